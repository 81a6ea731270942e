/*
 * Bridges the Cocos game's JavaScript to the QGManager SDK. Static calls from JS start init,
 * login, logout, payment and role reporting. SDK callbacks become JSON objects posted to
 * window._jsNativeQGCallbackSdk on the game thread. State is shared through the static
 * targetContext, which init stores and many calls dereference, so init must have run before them.
 * initSdk and init use two flags so SDK start-up waits for that activity whichever side is called
 * first. A successful start also registers the logout listener, whose success path relaunches the
 * app.
 */
package com.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.fenrotec.QGManager;
import com.fenrotec.callback.QGCallBack;
import com.fenrotec.entity.QGOrderInfo;
import com.fenrotec.entity.QGRoleInfo;
import com.fenrotec.entity.QGUserInfo;
import com.sdk.BuAdSdk.BuAdSdk;

public class QGSdk {
    /**
     * Activity stored by init and read by the version, login, pay, logout, role and restart paths;
     * it is null until init runs.
     */
    static AppActivity targetContext;

    private static final String TAG = "QkGameSdkLog";
    private static QGSdk _instance;
    /**
     * needWaitInit stays true until init supplies the activity; needTryInit records that initSdk
     * arrived before then, so that init can run the deferred start.
     */
    public static boolean needWaitInit = true;
    public static boolean needTryInit = false;

    /**
     * Delegates straight to the BuAdSdk singleton without checking whether init has run.
     */
    public static void ShowAd(){
        BuAdSdk.getInstance().ShowAd();
    }

    
    /**
     * Calls initMsa with the application before init with the activity. Both read targetContext,
     * so this runs only after init has stored it, which the initSdk/init flags arrange.
     */
    private void _tryInitSdk(){
        QGManager.initMsa(targetContext.getApplication());
        QGManager.init(targetContext, "YOUR_QUICKGAME_PRODUCT_CODE", new QGCallBack() {
            @Override
            public void onFailed(String msg) {
                // The failure reason goes to JS as {"msg": ...} under onSdkInitFailed.
                Log.d(TAG, "init onFailed"+msg);
                JSONObject retOb = new JSONObject();
                retOb.put("msg",msg);
                getInstance().callJsSdkScript("onSdkInitFailed",retOb);
            }

            @Override
            public void onSuccess() {
                // Registering here means the logout listener exists only after a successful init.
                QGSdk.initAccountSys(); //初始化账号信息部分
                JSONObject retOb = new JSONObject();
                // Both version helpers read the package through targetContext; versionName "1.2.0"
                // and versionCode 12, for example, arrive as
                // {"versionName":"1.2.0","versionCode":12}.
                retOb.put("versionName",getVersionName());
                retOb.put("versionCode",getVersionCode());
                // JS learns the SDK is ready only on success; a failure sends onSdkInitFailed.
                getInstance().callJsSdkScript("onSdkInited",retOb);
                Log.d(TAG, "QGManager.init onSuccess");
            }
        });
    }
    /**
     * Ends the whole VM with status 0, without finishing activities or tearing down the SDK first.
     */
    public static void apkFinish(){
        System.exit(0);
    }
    
    public static void doLogin(){
            // A failed login is only logged, and JS receives no event for it.
            QGManager.login(targetContext, new QGCallBack() {
                @Override
                public void onFailed(String msg) {
                    Log.d(TAG, "onFailed" + msg);//登陆失败
    
                }
    
                @Override
                public void onSuccess() {      // 登陆成功
                    String uid = QGManager.getUID();// 快游戏用户id
                    String userName = QGManager.getUserName();// 快游戏用户名
                    String token = QGManager.getLoginToken();// 登陆生成的token
    
                    Log.d(TAG, "uid" + uid);
                    Log.d(TAG, "userName" + userName);
    
                    // openId and channelLoginType in the result below come from this bound channel
                    // info.
                    QGUserInfo.ExtInfo extInfo = QGManager.getExtInfo();  // 登录时绑定的渠道信息，可以获取到渠道的 openId等信息
                    Log.d("TAG", "QGManager.getExtInfo" + JSON.toJSONString(extInfo));
    
    
    
                    String channelId = QGManager.getChannelId();//渠道ID
                    
                    
                    // Result goes to JS under the event name getOpenId with keys uid, userName,
                    // token, openId, channelLoginType and channelId.
                    JSONObject retOb = new JSONObject();
                    retOb.put("uid",uid);
                    retOb.put("userName",userName);
                    retOb.put("token",token);
                    retOb.put("openId",extInfo.getOauthId());
                    retOb.put("channelLoginType",extInfo.getOauthType());
                    retOb.put("channelId",channelId);
                    getInstance().callJsSdkScript("getOpenId",retOb);
                    
                }
            });
        }
    
    public static void doLogout(){
        // Logout relies on targetContext already being set by init.
            QGManager.logout(targetContext);
        }
    
    public static void doPay(String backUrlData){
            // backUrlData must be JSON text; for missing keys fastjson's getString gives null and
            // getIntValue gives 0.
            JSONObject data = JSON.parseObject(backUrlData);
            //创建订单信息对象
            QGOrderInfo orderInfo = new QGOrderInfo();
            //创建角色信息
            QGRoleInfo roleInfo = new QGRoleInfo();
            roleInfo.setRoleId(data.getString("roleId"));
            roleInfo.setRoleLevel(data.getString("roleLevel"));
            roleInfo.setRoleName(data.getString("roleName"));
            roleInfo.setServerName(data.getString("serverName"));
    
            // money is read as an int and divided by 100 in integer arithmetic, then turned into a
            // string; money 600 gives amount "6".
            orderInfo.setAmount(data.getIntValue("money")/100+""); //订单支付的金额
            orderInfo.setCount(1); //商品数量
            // The goods id joins the name with the raw money text, so goodName "Gem" and money 600
            // give "Gem600".
            orderInfo.setGoodsId(data.getString("goodName")+data.getString("money"));  //商品id
            // cpOrderId is sent twice: as the pass-through extras and as the product order id.
            orderInfo.setExtrasParams(data.getString("cpOrderId"));//订单透传信息
            orderInfo.setPayParam(data.getString("goodDesc"));
            orderInfo.setOrderSubject(data.getString("goodName"));  // 订单名称
            orderInfo.setProductOrderId(data.getString("cpOrderId"));
             
            // Only success reaches JS, as an empty object under onPay; failures are only logged.
            QGManager.pay(targetContext, roleInfo, orderInfo, new QGCallBack() {
                @Override
                public void onFailed(String msg) {
                    Log.d(TAG, "QGManager.pay onFailed" + msg);
                }
    
                @Override
                public void onSuccess() {
                    Log.d(TAG, "QGManager.pay onSuccess");
                    JSONObject retOb = new JSONObject();
                    getInstance().callJsSdkScript("onPay",retOb);
                }
            });
    
        }

    /**
     * Reads TapSdk's stored activity rather than targetContext, so TapSdk.init must have run. The
     * TapGameUtil branch is posted to that activity's main looper so it runs on the UI thread.
     */
    public static void forceUpdate () {
        final AppActivity context = TapSdk.getInstance()._context;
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
     * Created lazily on first call and then reused; the SDK callbacks reach callJsSdkScript
     * through it.
     */
    public static QGSdk getInstance(){
        if(_instance==null){
            _instance = new QGSdk();
        }
        return _instance;
    }
    
    public static int getVersionCode(){
        Context context = targetContext.getApplicationContext();
        // Stays 0 when the package lookup throws NameNotFoundException.
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
    }
    
    public static String getVersionName() {
        Context context = targetContext.getApplicationContext();
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A failed lookup leaves ""; concatenating turns a null versionName into the text "null".
        return verName + "";
    }
    
    private static void initAccountSys(){
            // Pins the activity that is current at registration for the Toasts in the listener.
            final AppActivity mActivity = targetContext;
            QGManager.setLogoutCallback(new QGCallBack() {  // 设置退出登陆的监听
                @Override
                public void onFailed(String msg) {  //注销失败
                    Toast.makeText(mActivity, "注销失败", Toast.LENGTH_SHORT).show();
                }  
    
                @Override
                public void onSuccess() {   //注销成功
                     
                    Toast.makeText(mActivity, "注销成功", Toast.LENGTH_SHORT).show();
    
                    // After the float is hidden, restartGame relaunches the app and kills this
                    // process.
                    QGManager.hideFloat(); //隐藏浮点
    
                    restartGame();// 重启游戏
     
                    
                    Log.d("QGsdk","注销成功");
                }
            });
        }
    
    public static void initSdk() {
        // If JS calls initSdk before the activity's init, only needTryInit is set and init
        // performs the start; if it is called afterwards, the start happens at once.
        if(needWaitInit) {
            needTryInit = true;
        }
        else{
            getInstance()._tryInitSdk();
            needTryInit = false;
        }
    }

    /**
     * targetContext is set before _tryInitSdk, which reads it. Clearing needWaitInit here makes
     * later initSdk calls start directly.
     */
    public void init(AppActivity activity){
        QGSdk.targetContext = activity;
        Log.d(TAG, "JavaInit");
        needWaitInit = false;
        if(needTryInit){
            needTryInit = false;
            _tryInitSdk();
        }
    }
    
    /**
     * Tests FLAG_DEBUGGABLE in the application info; any exception, including one from a null
     * targetContext, yields false.
     */
    public static boolean isApkInDebug() {
        try {
            ApplicationInfo info = targetContext.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
    
    
    /**
     * Does nothing when targetContext is null or the package has no launch intent. Otherwise it
     * starts the launch activity in a cleared new task and then kills this process, so the app
     * returns without its old activities or static state.
     */
    private static void restartGame() {
            //获取启动Activity
            Context context = QGSdk.targetContext;
            if (context != null){
    
                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(QGSdk.targetContext.getPackageName());
                if (intent != null) {
                    //设置代码设置组件的启动模式
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    QGSdk.targetContext.startActivity(intent);
    
                    // kill包括LauncherActivity在内的所有activity
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    
    
    
    public static void submitExtraData(String backUrlData) {
            // Party name and balance are fixed literals; the other role fields come from the JSON
            // keys power, roleId, roleLevel, roleName, serverName and vip.
            JSONObject data = JSON.parseObject(backUrlData);
            QGRoleInfo info = new QGRoleInfo();
            info.setPartyName("天地");//公会名
            info.setBalance("9999");//玩家游戏币数量
            info.setRolePower(data.getString("power"));//游戏战力
            info.setRoleId(data.getString("roleId"));        //角色ID
            info.setRoleLevel(data.getString("roleLevel"));        //角色等级
            info.setRoleName(data.getString("roleName"));   //角色名字
 
            info.setServerName(data.getString("serverName"));
            info.setVipLevel(data.getString("vip"));//对应的vip等级
     
            Log.d(TAG,"数据上报：："+data.toJSONString());
            QGManager.setGameRoleInfo(targetContext, info);//设置游戏角色信息
    
        }
    
    /**
     * 广告播放失败
     */
    public void playAdFail(){
        // Sends an empty object, so JS receives videoFailCb with "{}"; playAdFinish does the same
        // with videoFinishCb.
        JSONObject retOb = new JSONObject();
        getInstance().callJsSdkScript("videoFailCb",retOb);
    }
    
    /**
     * 激励广告播放完成回调
     */
    public void playAdFinish(){
        JSONObject retOb = new JSONObject();
        getInstance().callJsSdkScript("videoFinishCb",retOb);
    }

    /**
     * Hands off to the Cocos game thread before evaluating JS, so SDK callbacks on other threads
     * can call this.
     */
    public void callJsSdkScript(final String funcName ,final JSONObject retOb){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {

                // 转义参数，避免破坏 JS 单引号字符串
                final String safeParam = String.valueOf(retOb).replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped; otherwise the backslash added
                // for each quote would itself be doubled and close the string. With msg it's, for
                // example, the call becomes
                // window._jsNativeQGCallbackSdk('onSdkInitFailed','{"msg":"it\'s"}').
                final String eventCallbackStr = String.format("window._jsNativeQGCallbackSdk('%s','%s')",funcName,safeParam);
                Log.d("-----------------------","Start Java2Js"+retOb.toJSONString());
                CocosJavascriptJavaBridge.evalString(eventCallbackStr);
                Log.d("----------------------","End Java2Js");
            }        
        });
    }
}
