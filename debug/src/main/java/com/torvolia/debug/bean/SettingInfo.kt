package com.torvolia.debug.bean

import com.torvolia.debug.R
import com.torvolia.debug.util.getResString

/**
 * Groups the SDK's privacy settings; never instantiated itself.
 */
abstract class SettingInfo private constructor() {

    /**
     * personalizedAdStatus is the SDK's value: 1 on, 2 off, anything else unknown.
     */
    class PrivacyConfig(
        val personalizedAdStatus: Int,
        val sdkPrivacyInfoSwitch: SdkPrivacyInfoSwitch?,
    ) {
        val personalizedAdStatusDesc: String
            get() = getResString(
                when (personalizedAdStatus) {
                    1 -> R.string.torvolia_debug_personal_ad_on
                    2 -> R.string.torvolia_debug_personal_ad_off
                    else -> R.string.torvolia_debug_unknown
                }
            )
    }

    /**
     * gdprLevel is the SDK's value: 0 personalised, 1 non-personalised, anything else unknown.
     */
    class SdkPrivacyInfoSwitch(
        val gdprLevel: Int,
        var deniedUploadDeviceInfo: List<String>? = null,
    ) {
        val gdprLevelDesc: String
            get() = getResString(
                when (gdprLevel) {
                    0 -> R.string.torvolia_debug_gdpr_level_personalized
                    1 -> R.string.torvolia_debug_gdpr_level_nonpersonalized
                    else -> R.string.torvolia_debug_unknown
                }
            )
    }
}
