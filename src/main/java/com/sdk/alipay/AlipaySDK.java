/*
 * Starts an Alipay payment on a background thread and brings the result back to the handler's
 * thread to show a toast and, on success, to notify the Cocos JavaScript side. init must store an
 * activity first, because the handler reads its string resources. getInstance creates the shared
 * instance that the static startAliPay calls into. payV2 runs PayTask.payV2 off the calling thread
 * and posts the result map with SDK_PAY_FLAG to mHandler, which wraps it in PayResult and checks
 * the status.
 */
package com.sdk.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.valsavan.nzgame.R;

import java.util.Map;

public class AlipaySDK {
    static String TAG = "AlipaySDK";
    private static AlipaySDK s_self = null;
    private static Activity s_context = null;
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this instance, so
     * getInstance must run on a thread with a looper, such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2, so this cast is unchecked.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.d(TAG,"AlipaySDK Alipay handleMessage payResult resultInfo" + payResult.toString());

                    // Only status 9000 counts as success; every other status gets the failure
                    // toast and no JavaScript callback.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AppActivity.getCurrentActivity(),
                                s_context.getString(R.string.pay_success), Toast.LENGTH_LONG).show();
                        Log.d(TAG,"Alipay handleMessage payResult success");
                        JSONObject result = new JSONObject();
                        // paySuccessCb receives an empty JSON object; failures send nothing to
                        // JavaScript.
                        callJsAlipaySdkScript("paySuccessCb",result);
                    } else {
                        Toast.makeText(AppActivity.getCurrentActivity(),
                                s_context.getString(R.string.pay_failed), Toast.LENGTH_LONG).show();
                        Log.d(TAG,"Alipay handleMessage payResult failed");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Package-private, so outside code gets the instance only through getInstance.
     */
    AlipaySDK() {}

    public static AlipaySDK getInstance() {
        if(s_self == null){
            s_self = new AlipaySDK();
        }
        return s_self;
    }

    public static void startAliPay(String orderInfo){
        Log.d(TAG,"startPay order_info:" + orderInfo);
        // In debug mode the Alipay environment is switched to the sandbox before paying; otherwise
        // it is left unchanged.
        if (AppActivity.DEBUG_MODE){
            Log.d(TAG,"startPay AlipayAPPID_DEBUG");
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }else{
            Log.d(TAG,"startPay AlipayAPPID");
        }
        // Needs getInstance to have run, since s_self is used here.
        s_self.payV2(orderInfo);
    }

    public void callJsAlipaySdkScript(final String funcName, final JSONObject param){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // param is formatted through its toString; with the empty object sent on success
                // the call reads window._jsNativeCallbackAlipaySdk('paySuccessCb','{}').
                String toJsStr = String.format("window._jsNativeCallbackAlipaySdk('%s','%s')",funcName,param);
                Log.d("-----------------------","Start Java2Js" + param.toJSONString());
                CocosJavascriptJavaBridge.evalString(toJsStr);
                Log.d("----------------------","End Java2Js");
            }
        });
    }

    public boolean init(Activity context) {
        AlipaySDK.s_context = context;
        return true;
    }


    /**
     * 支付宝支付业务
     *
     */
    public void payV2(final String orderInfo) {
        Log.d(TAG,"payV2");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 returns only when the payment flow ends, and it uses the current
                // activity rather than s_context.
                PayTask alipay = new PayTask(AppActivity.getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map to mHandler's thread, where handleMessage reads it.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
