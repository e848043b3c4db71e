package com.torvolia.debug.bean

import java.util.IdentityHashMap

/**
 * Gives the ad class of a bean's format, and the same instance again for the same bean, since
 * DebugAdProxy asks on every call. Beans are matched by identity: their fields change after creation.
 */
object AdOperateFactory {

    private val operates = IdentityHashMap<LoadAdBean, IAdOperate>()

    /**
     * Null for a null bean or a format with no ad class.
     */
    fun createAdOperate(loadAdBean: LoadAdBean?): IAdOperate? {
        if (loadAdBean == null) return null
        operates[loadAdBean]?.let { return it }
        val operate: IAdOperate = when (loadAdBean.adFormat) {
            AdFormat.NATIVE -> DebugNativeAd(loadAdBean)
            AdFormat.REWARD_VIDEO -> DebugRewardVideoAd(loadAdBean)
            AdFormat.BANNER -> DebugBannerAd(loadAdBean)
            AdFormat.INTERSTITIAL -> DebugInterstitialAd(loadAdBean)
            AdFormat.SPLASH -> DebugSplashAd(loadAdBean)
            else -> return null
        }
        operates[loadAdBean] = operate
        return operate
    }
}
