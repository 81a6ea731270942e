// Stand-in for the ad SDK's reward video (ads are not rebuilt here): showing it plays the whole
// video and grants the reward through the listener set on it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
    private final long expirationTimestamp;
    private final MediationBaseManager mediationManager;
    private RewardAdInteractionListener listener;

    public TTRewardVideoAd(AdSlot slot, long expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
        this.mediationManager = new MediationBaseManager(slot.getCodeId());
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows nothing and ignores the activity: every callback fires inside this call, while the
     * real SDK opens a full-screen video and reports as the user watches.
     */
    public void showRewardVideoAd(Activity activity) {
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, "reward", 0, "");
        listener.onRewardArrived(true, 0, new Bundle());
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
