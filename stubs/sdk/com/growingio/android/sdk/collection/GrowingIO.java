// Stand-in for GrowingIO's SDK entry (not served by any registry here): keeps the user id it is given.
package com.growingio.android.sdk.collection;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();
    public String userId;

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
