/*
 * Starts the game activity. After the base class's own setup, it records itself as the current
 * activity and installs the crash handler. It then passes itself to the init of QGSdk, TapSdk,
 * BuAdSdk and AlipaySDK, and finally shows the PrivaceDialog. The positive button only dismisses
 * the dialog, while the negative one finishes the activity.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.fenrotec.utils.QGCrashHandler;
import com.fenrotec.view.PrivaceDialog;
import com.sdk.BuAdSdk.BuAdSdk;
import com.sdk.QGSdk;
import com.sdk.TapSdk;
import com.sdk.alipay.AlipaySDK;

public class AppActivity extends CocosActivity {
    public static boolean DEBUG_MODE = false;
    /**
     * Set in onCreate, so it holds the most recently created instance, and it is null before any
     * onCreate has run.
     */
    private static AppActivity s_currentActivity;

    public static Activity getCurrentActivity() {
        return s_currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_currentActivity = this;
        // The crash handler goes in before the SDK inits, so any uncaught exception from here on
        // passes through it.
        QGCrashHandler.getInstance().initCrashHandler(this);
        QGSdk.getInstance().init(this);
        TapSdk.getInstance().init(this);
        BuAdSdk.getInstance().init(this);
        AlipaySDK.getInstance().init(this);
        showPrivaceDialog();
    }

    private void showPrivaceDialog() {
        new PrivaceDialog.Builder(this)
                .setTitle("用户协议和隐私政策")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }
}
