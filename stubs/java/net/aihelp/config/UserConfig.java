// Stand-in for the AIHelp SDK's UserConfig: the user shown to the support team.
package net.aihelp.config;

public final class UserConfig {
    public String userId, userName, userTags, serverId, customData;

    @Override
    public String toString() {
        return "UserConfig{userId=" + userId + ", userName=" + userName + ", userTags=" + userTags
                + ", serverId=" + serverId + ", customData=" + customData + "}";
    }

    public static final class Builder {
        private final UserConfig config = new UserConfig();

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            config.userName = userName;
            return this;
        }

        public Builder setUserTags(String userTags) {
            config.userTags = userTags;
            return this;
        }

        public Builder setServerId(String serverId) {
            config.serverId = serverId;
            return this;
        }

        public Builder setCustomData(String customData) {
            config.customData = customData;
            return this;
        }

        public UserConfig build() {
            return config;
        }
    }
}
