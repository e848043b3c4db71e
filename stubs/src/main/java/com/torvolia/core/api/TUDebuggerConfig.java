// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.api;

/**
 * Debugger mode: every load serves a test ad of one network (see TUSDK.setDebuggerConfig).
 */
public class TUDebuggerConfig {

    private final int firmId;
    private final int bannerType;
    private final int nativeType;
    private final int rewardedVideoType;
    private final int interstitialType;
    private final int splashType;

    private TUDebuggerConfig(Builder builder) {
        firmId = builder.firmId;
        bannerType = builder.bannerType;
        nativeType = builder.nativeType;
        rewardedVideoType = builder.rewardedVideoType;
        interstitialType = builder.interstitialType;
        splashType = builder.splashType;
    }

    public int getFirmId() {
        return firmId;
    }

    public int getBannerType() {
        return bannerType;
    }

    public int getNativeType() {
        return nativeType;
    }

    public int getRewardedVideoType() {
        return rewardedVideoType;
    }

    public int getInterstitialType() {
        return interstitialType;
    }

    public int getSplashType() {
        return splashType;
    }

    public static class Builder {

        private final int firmId;
        private int bannerType;
        private int nativeType;
        private int rewardedVideoType;
        private int interstitialType;
        private int splashType;

        public Builder(int firmId) {
            this.firmId = firmId;
        }

        public Builder setBannerType(int bannerType) {
            this.bannerType = bannerType;
            return this;
        }

        public Builder setNativeType(int nativeType) {
            this.nativeType = nativeType;
            return this;
        }

        public Builder setRewardedVideoType(int rewardedVideoType) {
            this.rewardedVideoType = rewardedVideoType;
            return this;
        }

        public Builder setInterstitial(int interstitialType) {
            this.interstitialType = interstitialType;
            return this;
        }

        public Builder setSplashType(int splashType) {
            this.splashType = splashType;
            return this;
        }

        public TUDebuggerConfig build() {
            return new TUDebuggerConfig(this);
        }
    }
}
