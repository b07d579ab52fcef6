// Stand-in for Gensee's VOD SDK (not served by any registry here): release() only records that it ran.
package com.gensee.vod;

public class VodSite {
    public static boolean released;

    public static void release() {
        released = true;
    }
}
