// Stand-in for the ad SDK's mediation privacy settings (the ad SDK is not rebuilt here).
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig {
    public abstract boolean isLimitPersonalAds();

    public abstract boolean isProgrammaticRecommend();
}
