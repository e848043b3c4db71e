/*
 * Converts between integer codes, localized display names and the PlcType and AdFormat enums. Each
 * mapping sends anything it does not recognise to a fallback value instead of failing.
 */
package com.torvolia.debug.bean

import com.torvolia.debug.R
import com.torvolia.debug.util.getResString

/**
 * PLC
 * 1 正常
 * 其他 分享
 */
internal fun Int.toPlcType(): PlcType {
    // For example, 1 gives NORMAL, while 0, 2 or -1 give SHARE.
    return if (this == 1) PlcType.NORMAL else PlcType.SHARE
}

/**
 * 广告格式 int to 枚举
 */
internal fun Int.toAdFormat(): AdFormat {
    // For example, 4 gives SPLASH, and any code outside 0..4, such as 5 or -1, gives MEDIA_VIDEO.
    return when (this) {
        0 -> AdFormat.NATIVE
        1 -> AdFormat.REWARD_VIDEO
        2 -> AdFormat.BANNER
        3 -> AdFormat.INTERSTITIAL
        4 -> AdFormat.SPLASH
        else -> AdFormat.MEDIA_VIDEO
    }
}

/**
 * 根据名称返回枚举类型
 */
internal fun String.toAdFormat(): AdFormat {
    // Names are matched against strings resolved from resources at call time, so an unknown or
    // differently localized name falls to MEDIA_VIDEO.
    return when (this) {
        getResString(R.string.torvolia_debug_sdk_format_native) -> AdFormat.NATIVE
        getResString(R.string.torvolia_debug_sdk_format_reward_video) -> AdFormat.REWARD_VIDEO
        getResString(R.string.torvolia_debug_sdk_format_interstitial) -> AdFormat.INTERSTITIAL
        getResString(R.string.torvolia_debug_sdk_format_splash) -> AdFormat.SPLASH
        getResString(R.string.torvolia_debug_sdk_format_banner) -> AdFormat.BANNER
        else -> AdFormat.MEDIA_VIDEO
    }
}

/**
 * AdFormat to String
 */
internal fun AdFormat.flatAdFormatToStr() : String {
    // Uses the network label resources, not the sdk_format ones read above, so its output need not
    // map back through String.toAdFormat.
    return when(this) {
        AdFormat.NATIVE -> getResString(R.string.torvolia_debug_network_native)
        AdFormat.BANNER -> getResString(R.string.torvolia_debug_network_banner)
        AdFormat.SPLASH -> getResString(R.string.torvolia_debug_network_splash)
        AdFormat.INTERSTITIAL -> getResString(R.string.torvolia_debug_network_interstitial)
        AdFormat.REWARD_VIDEO -> getResString(R.string.torvolia_debug_network_reward_video)
        else -> getResString(R.string.torvolia_debug_network_media_info)
    }
}
