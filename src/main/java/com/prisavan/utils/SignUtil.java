/*
 * Request helpers: a time-based signature and a connectivity check.
 */
package com.prisavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {
    // 请求签名：当前秒级时间戳的MD5
    public static String getSign() {
        try {
            // The digest input is the Unix time in whole seconds as decimal text, so calls within
            // the same second give the same sign.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(System.currentTimeMillis() / 1000).getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number non-negative, and %032x pads with leading zeros so the
            // result is always 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service and no active network both report false.
        return info != null && info.isConnected();
    }
}
