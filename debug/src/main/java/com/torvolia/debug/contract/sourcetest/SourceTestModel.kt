/*
 * Picks a fixed placement id for each ad format and passes the format's size extras through from
 * DebugAdProxy. A when expression maps four formats to their own constants and sends every other
 * format to a shared default, while extras come straight from the proxy.
 */
package com.torvolia.debug.contract.sourcetest

import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.DebugAdProxy

/**
 * Holds no instance state, so separate instances give the same results.
 */
internal class SourceTestModel : SourceTestContract.Model {

    /**
     * appKey and appId are public, while the placement ids are private and reachable only through
     * getPlacementId.
     */
    companion object {
        const val appKey = "YOUR_APP_KEY"
        private const val splashPlacementId = "b64e84eb25e7fd"
        private const val nativePlacementId = "b64e84eafa280b"
        private const val bannerPlacementId = "b64e84eb0a1f8a"
        private const val defaultPlacementId = "b64e84eb027504"
        private const val interstitialPlacementId = "b64e84eb11fa80"
        const val appId = "YOUR_APP_ID"

    }

    override fun getPlacementId(adFormat: AdFormat): String {
        // Splash, interstitial, banner and native each have their own id. Any other format gets
        // defaultPlacementId.
        return when (adFormat) {
            AdFormat.SPLASH -> {
                splashPlacementId
            }

            AdFormat.INTERSTITIAL -> {
                interstitialPlacementId
            }

            AdFormat.BANNER -> {
                bannerPlacementId
            }

            AdFormat.NATIVE -> {
                nativePlacementId
            }

            else -> {
                defaultPlacementId
            }
        }
    }

    override fun getAdExtras(adFormat: AdFormat): Map<String, Any>? {
        // Passes DebugAdProxy's result through unchanged, including null.
        return DebugAdProxy.buildSizeParams(adFormat)
    }
}
