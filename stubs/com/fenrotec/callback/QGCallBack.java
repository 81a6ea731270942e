// Stand-in for the account and payment SDK's callback type (the SDK is not rebuilt here).
package com.fenrotec.callback;

public interface QGCallBack {
    void onSuccess();

    void onFailed(String msg);
}
