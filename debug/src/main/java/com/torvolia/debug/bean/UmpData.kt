package com.torvolia.debug.bean

/**
 * Groups the consent platform (CMP) data; never instantiated itself.
 */
abstract class UmpData private constructor() {

    enum class ConsentState {
        MISS, INTEGRATED
    }

    enum class VendorProtocol {
        TCF, ATP, NOT_SUPPORT
    }

    data class NetworkConsentInfo(
        val networkName: String,
        val consentState: ConsentState,
        val vendorProtocol: VendorProtocol,
    )

    /**
     * jumpType picks the CMP page a tap opens (2 the TC string details, 3 the networks); consentStatus is
     * whether a CMP has stored its data.
     */
    data class CMPBean(
        val jumpEnable: Boolean = false,
        val jumpType: Int = 0,
        val networkList: List<NetworkConsentInfo>? = null,
        val consentStatus: MediatedInfo.MediatedStatus = MediatedInfo.MediatedStatus.UNMEDIATED,
    ) {
        fun isIntegrated(): Boolean = consentStatus == MediatedInfo.MediatedStatus.SUCCEED
    }
}
