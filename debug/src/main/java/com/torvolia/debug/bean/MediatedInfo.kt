package com.torvolia.debug.bean

/**
 * Groups the integration check results; never instantiated itself.
 */
abstract class MediatedInfo private constructor() {

    enum class MediatedStatus {
        SUCCEED, FAILED, UNMEDIATED
    }

    /**
     * One configured network. The check fills the versions, status and message after construction;
     * isDebuggerMode tells whether the network supports debugger mode.
     */
    class NetworkStatus(
        val networkFirmId: Int,
        val iconResId: Int,
        val networkName: String,
        var sdkVersion: String? = null,
        var adapterVersion: String? = null,
        var mediatedStatus: MediatedStatus = MediatedStatus.UNMEDIATED,
        var mediatedMsg: String = "",
        val advice: String? = null,
        val isDebuggerMode: Boolean = false,
    )

    /**
     * One debug type (key, with its SDK value) of one ad format of a network. The format name is the
     * localised name that String.toAdFormat reads.
     */
    class NetworkDebuggerInfo(adFormatName: String, key: String, value: Int) {
        val formatName: String = key
        val debugType: Int = value
        val adFormat: AdFormat = adFormatName.toAdFormat()
        val iconRes: Int = 0
    }
}
