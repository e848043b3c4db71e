// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.api;

/**
 * One loaded ad: the ad source it came from and the placement it was loaded for.
 */
public class TUAdInfo {

    private final String placementId;
    private final String adsourceId;
    private final int networkFirmId;
    private final double ecpm;
    private final String format;

    TUAdInfo(String placementId, String adsourceId, int networkFirmId, double ecpm, String format) {
        this.placementId = placementId;
        this.adsourceId = adsourceId;
        this.networkFirmId = networkFirmId;
        this.ecpm = ecpm;
        this.format = format;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public double getEcpm() {
        return ecpm;
    }

    /** One of "Native", "RewardedVideo", "Banner", "Interstitial", "Splash". */
    public String getFormat() {
        return format;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "TUAdInfo{placementId=" + placementId + ", adsourceId=" + adsourceId
                + ", networkFirmId=" + networkFirmId + ", ecpm=" + ecpm + ", format=" + format + "}";
    }
}
