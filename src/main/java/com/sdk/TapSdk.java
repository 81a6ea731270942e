/*
 * Wraps the TapTap SDK for the Cocos game through a lazily created singleton. init stores the
 * activity and then starts TapTapSdk with the client id, client token and log flag. The static
 * helpers read that stored activity, so they depend on init having run. Results go to JavaScript
 * as JSON passed to window._jsNativeCallbackTapSdk on the game thread. Account lookup caches the
 * current account and tags Bugly crash reports with its openId, and logEvent forwards JSON events
 * to TapTapEvent.
 */
package com.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.taptap.sdk.core.TapTapEvent;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.tencent.bugly.crashreport.CrashReport;

public class TapSdk {
    private static final String TAG = "TapSdkLog";
    static TapSdk s_self;
    String clientId = "YOUR_TAPTAP_CLIENT_ID";
    String clientToken = "YOUR_TAPTAP_CLIENT_TOKEN";
    boolean enableLog = false;
    /**
     * Null until init. The version helpers, initPackageInfo, forceUpdate, getCurrentTapAccount and
     * QGSdk.forceUpdate all read it.
     */
    AppActivity _context = null;
    /**
     * Refreshed by each getCurrentTapAccount call: the signed-in account, or null when there is
     * none.
     */
    public TapTapAccount curAccount = null;

    public static TapSdk getInstance(){
        if (s_self == null) {
            s_self = new TapSdk();
        }
        return s_self;
    }

    /**
     * Sends {"versionName":...,"versionCode":...} to JS as onInited, so _context must already be
     * set.
     */
    public static void initPackageInfo(){
        String verName = getVersionName();
        int verCode = getVersionCode();
        JSONObject retOb = new JSONObject();
        retOb.put("versionName",verName);
        retOb.put("versionCode",verCode);
        getInstance().callJsTapSdkScript("onInited",retOb);
    }

    public static int getVersionCode(){
        Context context = getInstance()._context.getApplicationContext();
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Stays 0 when the package lookup throws.
        return verCode;
    }
    
    public static String getVersionName() {
        Context context = getInstance()._context.getApplicationContext();
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Concatenating turns a null versionName into "null"; a failed lookup leaves "".
        return verName + "";
    }

    public static void forceUpdate () {
        final AppActivity context =  getInstance()._context;
        
        // Posting to the main looper runs the TapGameUtil branch on the UI thread.
        Handler handler =new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TapGameUtil.isTapTapInstalled(context)) {
                    TapGameUtil.openReviewInTapTap(context, "YOUR_TAPTAP_APP_ID");
                } else {
                    TapGameUtil.updateGameAndFailToWebInTapTap(context, "YOUR_TAPTAP_APP_ID");
                }
            }
        });
    }

    /**
     * Like logout, checkPaymentLimit and submitPayment, this has an empty body; loginWithScopes
     * only logs.
     */
    public static void checkCompliance () {
    }

    public static void logout() {
    }

    /**
     * 获取当前用户信息
     * 用户登录校验
     */
    public static String getCurrentTapAccount() {
        // 通过 TapTapLogin 获取用户信息
        Log.d(TAG, "getCurrentTapAccount: ");
        // Returns the account as JSON text after a serialize-and-reparse round trip, or "" when
        // nobody is signed in, so callers test for the empty string.
        TapTapAccount currentTapAccount = TapTapLogin.getCurrentTapAccount();
        if (currentTapAccount != null) {
            getInstance().curAccount = currentTapAccount;
            String curUser = JSON.toJSONString(currentTapAccount);
            Log.d(TAG, "loginWithScopes: currentTapAccount exist:" + curUser);
            JSON parse = JSON.parseObject(curUser);
            // Tags Bugly crash reports with the signed-in account's openId.
            CrashReport.setUserId(getInstance()._context, currentTapAccount.getOpenId());
            return parse.toJSONString();
        } else {
            // 未获取到用户信息
            getInstance().curAccount = null;
        }
        return "";
    }

    public static void checkPaymentLimit (int tapPayAmount) {
    }

    public static void submitPayment (int tapPayAmount) {
    }

    public static void loginWithScopes() {
        Log.d(TAG, "loginWithScopes: ");
    }

    public static void exitGame() {
        System.exit(0);
    }

    public static void logEvent (String eventDataStr) {
        try {
            // Input such as {"eventName":"level_up","level":3} logs the event level_up.
            org.json.JSONObject eventData = new org.json.JSONObject(eventDataStr);
            String eventName = eventData.getString("eventName");
            // The whole object, eventName key included, is passed as the event properties.
            TapTapEvent.logEvent(eventName, eventData);
            Log.d(TAG, eventName);
            Log.d(TAG, "eventData::" + eventData.toString());
        } catch (Exception e) {
            // Malformed JSON or a missing eventName is printed and swallowed, so no event is sent.
            e.printStackTrace();
        }
    }
    

    /**
     * _context must be set before initSdk, which reads it.
     */
    public void init(AppActivity activity){
        _context = activity;
        initSdk();
    }

    public void initSdk() {
        TapTapSdkOptions options = new TapTapSdkOptions(
            clientId, // client_id
            clientToken, // client_token
            0); // 游戏运营区域
        // enableLog is false unless it is changed before init; the region argument above is 0.
        options.setEnableLog(enableLog);
        TapTapSdk.init(_context, options);
        Log.e(TAG, "xxxxxxxxXxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
    }

    /**
     * Uses the same escaping and game-thread hand-off as QGSdk.callJsSdkScript, but targets
     * window._jsNativeCallbackTapSdk.
     */
    public void callJsTapSdkScript(final String funcName ,final JSONObject retOb){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {

                // 转义参数，避免破坏 JS 单引号字符串
                final String safeParam = String.valueOf(retOb).replace("\\", "\\\\").replace("'", "\\'");
                final String eventCallbackStr = String.format("window._jsNativeCallbackTapSdk('%s','%s')",funcName,safeParam);
                Log.d("-----------------------","Start Java2Js"+retOb.toJSONString());
                CocosJavascriptJavaBridge.evalString(eventCallbackStr);
                Log.d("----------------------","End Java2Js");
            }        
        });
    }

    public void setUserId (String openId) {
        // Passes an empty properties object along with the openId.
        TapTapEvent.setUserId(openId, new org.json.JSONObject());
    }
}
