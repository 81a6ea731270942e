// Stand-in for the account and payment SDK's user entity: the signed-in user and its channel
// information.
package com.fenrotec.entity;

public class QGUserInfo {
    public String uid;
    public String userName;
    public String token;
    public String channelId;
    public ExtInfo extInfo;

    public static class ExtInfo {
        private final String oauthId;
        private final String oauthType;

        public ExtInfo(String oauthId, String oauthType) {
            this.oauthId = oauthId;
            this.oauthType = oauthType;
        }

        public String getOauthId() {
            return oauthId;
        }

        public String getOauthType() {
            return oauthType;
        }
    }
}
