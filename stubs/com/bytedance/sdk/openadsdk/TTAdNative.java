// Stand-in for the ad SDK's ad loader (ads are not rebuilt here): once the SDK has started it
// fills each request with a reward video; a test can make the network answer with no fill.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    private static boolean noFill = false;

    /** For tests only: the network has no ad to fill. */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    /**
     * Callbacks fire inside this call here; the real SDK loads over the network and calls back
     * later.
     */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!TTAdSdk.isStarted()) {
            listener.onError(4000, "sdk not started");
        } else if (noFill) {
            listener.onError(20001, "no ad to fill");
        } else {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot, System.currentTimeMillis() + 30 * 60 * 1000);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        }
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
