/*
 * Reports uncaught exceptions to a crash-report endpoint, then lets the previously installed
 * handler finish the crash. initCrashHandler saves the context and the current default handler,
 * then installs this instance. uncaughtException starts a worker thread that calls postCrash and
 * afterwards the saved handler. postCrash turns the throwable into its printed stack trace, caps
 * its length, adds device, network and user values, and hands the request to DataManager.
 */
package com.fenrotec.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fenrotec.QGManager;
import com.fenrotec.constant.Constant;
import com.fenrotec.manager.DataManager;
import com.fenrotec.net.HttpRequest;
import com.fenrotec.net.QGParameter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
public class QGCrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "quickgame_crash";
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static QGCrashHandler instance;
    private Context mContext;//程序的Context对象
    private Map<String, String> infos = new HashMap<>();


    /**
     * 保证只有一个CrashHandler实例
     */
    private QGCrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static QGCrashHandler getInstance() {
        // Lazily creates the shared instance on the first call; later calls return that same
        // object.
        if (instance == null){
            instance = new QGCrashHandler();
        }
        return instance;
    }

    /**
     * Any Exception thrown while building or sending the report is caught and logged here, so the
     * runnable in uncaughtException still goes on to call the saved default handler.
     */
    private void postCrash(Context context,Throwable ex) {
        try{

            Log.e(TAG,"start post ex ");
            String errorCrash = getCrashString(ex);
            // Traces longer than 3000 characters are cut to their first 2998. For example, a
            // 5000-character trace becomes 2998 characters, while one of exactly 3000 is kept
            // whole.
            if (errorCrash.length()>3000){
                errorCrash = errorCrash.substring(0, 2998);
            }

            // The passed context only builds QGParameter; network type and device id are read from
            // the stored mContext, which initCrashHandler sets.
            String params = new QGParameter(context).addParameter("sdkVersion", 588)
                    .addParameter("gameVersion", Constant.VERSION_CODE)
                    .addParameter("uid", QGManager.getUID())
                    .addParameter("netType", QGSdkUtils.getNetworkType(mContext))
                    .addParameter("device_id", QGSdkUtils.getDeviceID(mContext))
                    .addParameter("deviceName", Build.MODEL)
                    .addParameter("osVersion",Build.VERSION.SDK_INT)
                    .addParameter("crashName", ex.getMessage())
                    .addParameter("crashTarce", errorCrash)
                    .create();

            HttpRequest<String> httpRequest = new HttpRequest<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, " post cancle status: " + result);
                }

                @Override
                public void onFailed(int statusCode, String errorMsg) {
                    Log.e(TAG,"post failed message: " + errorMsg);
                }
            }.addParameter(params).post().setUrl(Constant.HOST + "/v1/system/crashReport");

            // requestHttp returns once the post has completed, before the default handler runs.
            DataManager.getInstance().requestHttp(httpRequest);
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG," post exed: " + e.toString());

        }

    }

    /**
     * Prints the stack trace into an in-memory writer and returns the whole printout as one
     * string.
     */
    public String getCrashString(Throwable ex) throws IOException{
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        // The throwable's printout already includes every cause under it, in order.
        ex.printStackTrace(pw);


        pw.close();
        return writer.toString();
    }


    /**
     * 初始化
     *
     * @param context
     */
    public void initCrashHandler(Context context) {
        // Keeps the previous default handler before replacing it, so each crash can still be
        // passed on to it after the report.
        mContext = context;
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(@NonNull Thread thread,@NonNull Throwable ex) {
        Log.e(TAG, "uncaughtException ex :" + ex.getMessage());

        // The report runs on a fresh thread, and this method returns right after starting it; the
        // runnable captures the crashing thread and its exception.
        Runnable r = new Runnable(){//创建新线程专门发生异常崩溃信息
            public void run(){

                postCrash(mContext,ex);
                // Passes the crash on only after the report is sent. If initCrashHandler never
                // ran, mDefaultHandler is null and this throws.
                mDefaultHandler.uncaughtException(thread,ex);
            }
        };
        new Thread(r).start();

    }


}
