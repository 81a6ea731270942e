// Stand-in for the ad SDK's mediation manager: it tells which slot an ad showed in.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final String slotId;

    public MediationBaseManager(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Always reports a fixed eCPM and network name.
     */
    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo("0", "stand-in", slotId);
    }
}
