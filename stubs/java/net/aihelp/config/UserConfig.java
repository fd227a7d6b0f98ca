// Stand-in for the AIHelp SDK's UserConfig: the user shown to the support team.
package net.aihelp.config;

public final class UserConfig {
    public final String userId, userName, userTags, serverId, customData;

    private UserConfig(Builder b) {
        userId = b.userId;
        userName = b.userName;
        userTags = b.userTags;
        serverId = b.serverId;
        customData = b.customData;
    }

    @Override
    public String toString() {
        return "UserConfig{userId=" + userId + ", userName=" + userName + ", userTags=" + userTags
                + ", serverId=" + serverId + ", customData=" + customData + "}";
    }

    public static final class Builder {
        private String userId, userName, userTags, serverId, customData;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
