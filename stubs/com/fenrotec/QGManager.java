// Stand-in for the account and payment SDK's facade (a sign-in and billing service, not rebuilt
// here): init succeeds unless a test sets an error, login signs in a guest made on the spot, and
// billing answers unpaid unless a test sets it.
package com.fenrotec;

import android.app.Activity;
import android.app.Application;

import com.fenrotec.callback.QGCallBack;
import com.fenrotec.entity.QGOrderInfo;
import com.fenrotec.entity.QGRoleInfo;
import com.fenrotec.entity.QGUserInfo;

import java.util.UUID;

public class QGManager {
    private static QGUserInfo user;
    private static QGCallBack logoutCallback;
    private static QGRoleInfo roleInfo;
    private static QGOrderInfo lastOrder;
    private static boolean billingPays = false;
    private static String initError;

    public static void initMsa(Application application) {
    }

    public static void init(Activity activity, String productCode, QGCallBack callBack) {
        if (initError != null) {
            callBack.onFailed(initError);
        } else {
            callBack.onSuccess();
        }
    }

    public static void login(Activity activity, QGCallBack callBack) {
        String id = UUID.randomUUID().toString().replace("-", "");
        QGUserInfo guest = new QGUserInfo();
        guest.uid = id.substring(0, 10);
        guest.userName = "guest_" + guest.uid;
        guest.token = id;
        guest.channelId = "0";
        guest.extInfo = new QGUserInfo.ExtInfo("guest_" + id.substring(10, 20), "guest");
        user = guest;
        callBack.onSuccess();
    }

    public static String getUID() {
        return user == null ? null : user.uid;
    }

    public static String getUserName() {
        return user == null ? null : user.userName;
    }

    public static String getLoginToken() {
        return user == null ? null : user.token;
    }

    public static QGUserInfo.ExtInfo getExtInfo() {
        return user == null ? null : user.extInfo;
    }

    public static String getChannelId() {
        return user == null ? null : user.channelId;
    }

    public static void setLogoutCallback(QGCallBack callBack) {
        logoutCallback = callBack;
    }

    public static void logout(Activity activity) {
        if (logoutCallback == null) {
            return;
        }
        if (user == null) {
            logoutCallback.onFailed("not logged in");
        } else {
            user = null;
            logoutCallback.onSuccess();
        }
    }

    public static void pay(Activity activity, QGRoleInfo role, QGOrderInfo order, QGCallBack callBack) {
        lastOrder = order;
        if (billingPays) {
            callBack.onSuccess();
        } else {
            callBack.onFailed("unpaid");
        }
    }

    public static void setGameRoleInfo(Activity activity, QGRoleInfo info) {
        roleInfo = info;
    }

    public static void hideFloat() {
    }

    /** For tests only: makes billing answer paid. */
    public static void setBillingPays(boolean pays) {
        billingPays = pays;
    }

    /** For tests only: makes init fail with this message; null makes it succeed. */
    public static void setInitError(String msg) {
        initError = msg;
    }

    public static QGOrderInfo getLastOrder() {
        return lastOrder;
    }

    public static QGRoleInfo getGameRoleInfo() {
        return roleInfo;
    }
}
