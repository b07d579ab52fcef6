// Stand-in for Udesk's chat configuration (not served by any registry here): holds the user info.
package cn.udesk.config;

import java.util.Map;

public class UdeskConfig {
    public final Map<String, String> defaultUserInfo;

    private UdeskConfig(Map<String, String> defaultUserInfo) {
        this.defaultUserInfo = defaultUserInfo;
    }

    public static class Builder {
        private Map<String, String> defaultUserInfo;

        public Builder setdefaultUserInfo(Map<String, String> info) {
            defaultUserInfo = info;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(defaultUserInfo);
        }
    }
}
