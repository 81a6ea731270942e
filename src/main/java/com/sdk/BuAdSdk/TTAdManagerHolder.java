/*
 * Starts the TTAdSdk once per process and hands out its TTAdManager. init(Context) must run first:
 * it stores the application context that the private init passes to TTAdSdk.init, then calls get.
 * get checks ttAdManager twice around the class lock and creates it through the private init,
 * which guards the SDK setup with sInit. The config takes BuAdSdk's app id and name, plus a
 * controller that grants device-data access and sets the mediation privacy flags.
 */
package com.sdk.BuAdSdk;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

/**
 * Initializes TTAdSdk with a TTAdConfig.Builder config and holds the TTAdManager.
 */
public class TTAdManagerHolder {

    /**
     * Set once the init and start calls have been issued, not when start reports success, so later
     * calls never repeat them.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        // The unlocked read skips the lock once the manager exists; the second check inside the
        // lock stops two threads that both saw null from initializing twice.
        if (ttAdManager == null) {
            synchronized (TTAdManagerHolder.class) {
                if (ttAdManager == null) {
                    ttAdManager = init();
                }
            }
        }
        return ttAdManager;
    }

    /**
     * Cached result of TTAdSdk.getAdManager; once set, get returns it without entering init.
     */
    private static TTAdManager ttAdManager;
    private static Context sApplicationContext;

    /**
     * Only static members are used, so no instance is created.
     */
    private TTAdManagerHolder() {

    }

    private static TTAdManager init() {
        if (!sInit) {
            synchronized (TTAdManagerHolder.class) {
                if (!sInit) {
                    TTAdConfig config = new TTAdConfig.Builder()
                            .appId(BuAdSdk.APPID)
                            .appName(BuAdSdk.APPName)
                            .useMediation(false)
                            .supportMultiProcess(true)
                            .customController(getTTCustomController())
                            .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                            .build();
                    // Relies on sApplicationContext, so init(Context) must have stored it before
                    // the first get.
                    TTAdSdk.init(sApplicationContext, config);
                    // start reports asynchronously and both outcomes are only logged; sInit is set
                    // below without waiting for either.
                    TTAdSdk.start(new TTAdSdk.Callback() {
                        @Override
                        public void success() {
                            Log.d("BuAdSdk", "MediationAdSdk 初始化成功");
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.d("BuAdSdk", "初始化失败");
                        }
                    });

                    sInit = true;
                }
            }
        }
        // Returned on every call, including when the SDK was already set up.
        return TTAdSdk.getAdManager();
    }

    public static void init(Context applicationContext) {
        // Keeps the application context rather than the context passed in, so the holder never
        // holds an activity.
        sApplicationContext = applicationContext.getApplicationContext();
        get();
    }

    /**
     * 配置类：SDK 可使用的设备信息与隐私设置
     */
    private static TTCustomController getTTCustomController() {
        // Every permission query answers true, so the SDK may read location, phone state, Wi-Fi
        // state, external storage and the Android ID.
        return new TTCustomController() {

            @Override
            public boolean isCanUseLocation() {
                //允许SDK主动使用地理位置信息
                return true;
            }

            @Override
            public boolean isCanUsePhoneState() {//是否允许sdk主动使用手机硬件参数，如：imei
                //允许使用手机状态
                return true;
            }

            @Override
            public boolean isCanUseWifiState() {
                //允许sdk主动使用wifi状态
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                //允许sdk主动使用WRITE_EXTERNAL_STORAGE权限
                return true;
            }

            @Override
            public boolean isCanUseAndroidId() {
                //允许使用androidid
                return true;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // isLimitPersonalAds and isProgrammaticRecommend both answer true.
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return true;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return true;
                    }

                };
            }

        };
    }
}
