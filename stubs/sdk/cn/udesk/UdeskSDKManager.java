// Stand-in for Udesk's customer-service SDK (not served by any registry here): entryChat records
// the chat it was asked to open, with the user info it was given, instead of opening one.
package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();
    public UdeskConfig lastConfig;
    public String lastSdkToken;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        lastConfig = config;
        lastSdkToken = sdkToken;
    }
}
