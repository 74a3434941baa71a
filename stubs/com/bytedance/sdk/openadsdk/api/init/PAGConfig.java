package com.bytedance.sdk.openadsdk.api.init;

/** Stand-in for the Pangle SDK: the app's configuration (app id), and settings set at any time. */
public class PAGConfig {
    public static String userData;
    public static int appIconId;
    public final String appId;

    PAGConfig(String appId) {
        this.appId = appId;
    }

    public static void setUserData(String data) {
        userData = data;
    }

    public static void setAppIconId(int iconId) {
        appIconId = iconId;
    }

    public static class Builder {
        private String appId = "";

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId);
        }
    }
}
