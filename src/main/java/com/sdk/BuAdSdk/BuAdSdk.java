/*
 * Loads a rewarded video through the TTAdSdk, plays it as soon as it is cached, and reports the
 * outcome to QGSdk and, on load errors, to the Cocos JavaScript side. init stores the activity and
 * starts TTAdManagerHolder. getInstance creates the shared instance that the static ShowAd calls
 * into, so both must run before ShowAd. ShowAd creates the TTAdNative once and issues a load. The
 * load listener hands the cached ad to showRewardAd, whose listener sets videoFinish when a valid
 * reward arrives and reads it on close to choose between playAdFinish and playAdFail.
 */
package com.sdk.BuAdSdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.sdk.QGSdk;

public class BuAdSdk {
    public static final String  Slot_ID = "YOUR_REWARD_SLOT_ID";
    public static final String  APPID = "YOUR_APP_ID";
    public static final String  APPName = "球球旅行记";
    String TAG = "BuAdSdk";
    final int ORIENTATION = 2;
    private static TTAdNative mTTAdNative;
    private static AdSlot adSlot;
    private static TTRewardVideoAd mRewardVideoAd;
    /**
     * Activity set by init; it is used both to create the TTAdNative and to show the cached ad, so
     * it must be set before ShowAd.
     */
    private static AppActivity _context;
    /**
     * Shared instance that the static ShowAd delegates to; it is null until getInstance runs.
     */
    private static BuAdSdk s_self = null;
    /**
     * Reset to false before each show and set only by a valid onRewardArrived; onAdClose reads it,
     * so closing before a valid reward reports a failure.
     */
    boolean videoFinish = false;

    public static void ShowAd() {
        // Created on the first call and reused by every later one.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(_context);
        }


        if (adSlot == null) {
            adSlot = s_self.buildRewardAdSlot();
        }
        // Every call issues a new load request; playback starts from the cached callback, not
        // here.
        s_self.loadRewardAd(mTTAdNative);
    }

    private AdSlot buildRewardAdSlot() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Slot_ID)
                .setOrientation(ORIENTATION)
                .build();
        return adSlot;
    }

    public static BuAdSdk getInstance() {
        if(s_self == null){
            s_self = new BuAdSdk();
        }
        return s_self;
    }

    /**
     * True only for a non-null ad whose expiration lies in the future: with now at 1000 and
     * expiration at 1500 it returns true, and at 1500 or later it returns false.
     */
    private boolean isAdReady(TTRewardVideoAd ad) {
        if (ad != null) {
            long expirationTimestamp = ad.getExpirationTimestamp();
            long milliseconds = System.currentTimeMillis();
            Log.d(TAG, "loadRewardVideoAd " + milliseconds + "  " + expirationTimestamp);
            if (milliseconds < expirationTimestamp) {
                return true;
            }
        }
        return false;
    }

    private void loadRewardAd(TTAdNative ttan){
        // The request always uses a freshly built slot.
        ttan.loadRewardVideoAd(buildRewardAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "onError: " + message);
                JSONObject result = new JSONObject();
                result.put("funcName", "onLoadVideoFail");
                result.put("message", message);
                result.put("code", code);
                // QGSdk hears of the failure at once; JavaScript receives a debugReport carrying
                // onLoadVideoFail with the SDK code and message.
                QGSdk.getInstance().playAdFail();
                callJsBuAdSdkScript("debugReport", result);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Only logs; playback waits for onRewardVideoCached.
                Log.d(TAG, "onRewardVideoAdLoad: ");

            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.d(TAG, "onRewardVideoCached: " );
                JSONObject result = new JSONObject();
                result.put("code", 1);
                result.put("funcName", "onLoadVideoSuccess");
                result.put("message", "success");

                // Playback starts only once the video is cached, and the ad is kept in
                // mRewardVideoAd.
                mRewardVideoAd = ttRewardVideoAd;
                showRewardAd(_context, mRewardVideoAd);
            }
        });
    }

    private void showRewardAd(Activity activity, final TTRewardVideoAd ttRewardVideoAd){
        // With no activity or no ad nothing is shown and neither QGSdk callback fires.
        if (activity != null && ttRewardVideoAd != null) {
            // Cleared before the listener is attached so that a reward from an earlier show cannot
            // count for this one.
            videoFinish = false;
            ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    // When mediation data exists, the shown ad's eCPM, network name and slot id
                    // are read and only printed.
                    MediationBaseManager manager = ttRewardVideoAd.getMediationManager();
                    if (manager != null) {
                        MediationAdEcpmInfo info = manager.getShowEcpm();
                        if (info != null) {
                            String ecpm=info.getEcpm();
                            String sdkName=info.getSdkName();
                            String slotId=info.getSlotId();
                            System.out.println(ecpm);
                            System.out.println(sdkName);
                            System.out.println(slotId);
                        }
                    }
                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {
                    // Closing is the only point that reports the result, so QGSdk gets exactly one
                    // answer per shown ad.
                    if (videoFinish){
                        QGSdk.getInstance().playAdFinish();
                    } else {
                        QGSdk.getInstance().playAdFail();
                    }
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    // An invalid reward leaves videoFinish false, which makes the close report a
                    // failure.
                    if (isRewardValid) {
                        videoFinish=true;
                    }
                    Log.d(TAG, "onRewardArrived" + isRewardValid);
                }

                @Override
                public void onSkippedVideo() {

                }
            });
            // The listener is attached first, so its callbacks cover this show.
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    /**
     * Posts to the Cocos game thread, where evalString runs window._jsNativeCallbackBuAdSdk with
     * funcName and the JSON text as two single-quoted strings.
     */
    public void callJsBuAdSdkScript(final String funcName, final JSONObject param){
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // escape the JSON so it stays inside the single-quoted JS string literal
                String json = param.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped, so the added escapes are not
                // doubled again; for example, {"message":"it's"} is passed as {"message":"it\'s"}.
                String toJsStr = String.format("window._jsNativeCallbackBuAdSdk('%s','%s')",funcName,json);
                Log.d("-----------------------","Start Java2Js" + param.toJSONString());
                CocosJavascriptJavaBridge.evalString(toJsStr);
                Log.d("----------------------","End Java2Js");
            }
        });
    }

    /**
     * Hands the activity to TTAdManagerHolder, which keeps its application context and starts the
     * SDK; the trailing get returns the same cached manager.
     */
    public void init(AppActivity context) {
        _context = context;
        TTAdManagerHolder.init(context);
        TTAdManagerHolder.get();
    }

}
