// Stand-in for the Facebook Audience Network SDK: test devices change nothing without an ad network.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
