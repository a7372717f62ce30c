/*
 * Holds a single public, static, mutable placement id string.
 */
package com.pellelia.flikerteam;

public class AdPlacements {

    public static String placementId = "YOUR_FB_PLACEMENT_ID";
}
