// Stand-in for the AIHelp SDK's ApiConfig: which support entrance to open, with its welcome message.
package net.aihelp.config;

public final class ApiConfig {
    public String entranceId, welcomeMessage;

    @Override
    public String toString() {
        return "ApiConfig{entranceId=" + entranceId + ", welcomeMessage=" + welcomeMessage + "}";
    }

    public static final class Builder {
        private final ApiConfig config = new ApiConfig();

        public Builder setEntranceId(String entranceId) {
            config.entranceId = entranceId;
            return this;
        }

        public Builder setWelcomeMessage(String welcomeMessage) {
            config.welcomeMessage = welcomeMessage;
            return this;
        }

        public ApiConfig build() {
            return config;
        }
    }
}
