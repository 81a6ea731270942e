// Stand-in for the account and payment SDK's WeChat entry activity: WeChat's results are not
// handled here, so it only finishes.
package com.fenrotec.activity;

import android.app.Activity;
import android.os.Bundle;

public class QGWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
