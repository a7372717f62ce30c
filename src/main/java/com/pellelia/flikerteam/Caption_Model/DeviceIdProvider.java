/*
 * Derives a stable device identifier string from the Wi-Fi MAC address and the Android ID.
 * getDeviceId hashes the two strings with SHA-256 and turns the digest into a name-based UUID, so
 * the same pair always yields the same lowercase UUID text. When the platform returns null for
 * either value, a fixed default string takes its place so hashing still proceeds.
 */
package com.pellelia.flikerteam.Caption_Model;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceIdProvider {

    /**
     * UUID.nameUUIDFromBytes builds a version 3 UUID from an MD5 of the given bytes, here the
     * 32-byte SHA-256 digest.
     */
    private static String toUuid(final byte[] bytes) {
        return UUID.nameUUIDFromBytes(bytes).toString().toLowerCase();
    }

    private static String buildDeviceId(final Context context) {
        return toUuid(sha256(getMacAddress(context), getAndroidId(context)));
    }

    private static String getMacAddress(Context context) {
        String macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        return macAddress == null ? "000000000000" : macAddress;
    }

    private static String getAndroidId(Context context) {

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "0000000000000000" : androidId;

    }

    public static String getDeviceId(final Context context) {
        return buildDeviceId(context);
    }

    /**
     * The two fields are fed in sequence with no separator, so ("ab", "c") and ("a", "bc") give
     * the same digest.
     */
    private static byte[] sha256(final String fieldA, final String fieldB) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.reset();
        try {
            messageDigest.update(fieldA.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            messageDigest.update(fieldB.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return messageDigest.digest();


    }
}
