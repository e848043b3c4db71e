package com.torvolia.debug.ump

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.bean.UmpData
import com.torvolia.debug.contract.integratecheck.IntegrateCheckHelper
import com.torvolia.debug.util.DebugFileUtil
import com.torvolia.debug.util.getSdkContext

/**
 * Reads the IAB TCF v2 values that a consent platform (CMP) stores in the app's default
 * SharedPreferences.
 */
internal object DebugUmpSdkManager {

    private const val GDPR_APPLIES = "IABTCF_gdprApplies"
    private const val TC_STRING = "IABTCF_TCString"
    private const val ADDTL_CONSENT = "IABTCF_AddtlConsent"
    private const val CMP_SDK_ID = "IABTCF_CmpSdkID"
    private const val CMP_SDK_VERSION = "IABTCF_CmpSdkVersion"
    private const val VENDOR_CONSENTS = "IABTCF_VendorConsents"

    // Each network's TCF vendor id and Google ATP id, by firm id, in the network config
    private const val CONFIG_FILE_NAME = "network_debug_config.json"
    private const val VENDOR_IDS_KEY = "network_vendor_ids"
    private const val TCF_VENDOR_ID_KEY = "tcf_vendor_id"
    private const val ATP_ID_KEY = "atp_id"

    @Suppress("DEPRECATION")
    private fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(getSdkContext())

    /**
     * Ready once a CMP has stored its data.
     */
    fun isUmpSdkReady(): Boolean = prefs().contains(CMP_SDK_ID)

    fun gdprApplies(): Int = prefs().getInt(GDPR_APPLIES, 0)

    fun tcString(): String = prefs().getString(TC_STRING, null).orEmpty()

    fun addtlConsent(): String = prefs().getString(ADDTL_CONSENT, null).orEmpty()

    fun cmpSdkId(): Int = prefs().getInt(CMP_SDK_ID, 0)

    fun cmpSdkVersion(): Int = prefs().getInt(CMP_SDK_VERSION, 0)

    /**
     * One entry per network the integration check finds integrated. A network with a TCF vendor id is
     * checked against the vendor consent bits (position = id), one with only a Google ATP id against
     * the AddtlConsent ids ("2~id.id~dv.id"); one with neither is NOT_SUPPORT with the state MISS.
     */
    fun networkConsentInfoList(): List<UmpData.NetworkConsentInfo> {
        val vendorConsents = prefs().getString(VENDOR_CONSENTS, null).orEmpty()
        val atpIds = addtlConsent().split("~").getOrNull(1)?.split(".").orEmpty()
        val vendorIds = DebugFileUtil.loadJsonAsset(CONFIG_FILE_NAME)?.optJSONObject(VENDOR_IDS_KEY)
        return IntegrateCheckHelper().checkNetworkIntegration().orEmpty()
            .filter { it.mediatedStatus == MediatedInfo.MediatedStatus.SUCCEED }
            .map { networkStatus ->
                val ids = vendorIds?.optJSONObject(networkStatus.networkFirmId.toString())
                val tcfVendorId = ids?.optInt(TCF_VENDOR_ID_KEY) ?: 0
                val atpId = ids?.optInt(ATP_ID_KEY) ?: 0
                when {
                    tcfVendorId > 0 -> UmpData.NetworkConsentInfo(
                        networkStatus.networkName,
                        if (vendorConsents.getOrNull(tcfVendorId - 1) == '1') UmpData.ConsentState.INTEGRATED
                        else UmpData.ConsentState.MISS,
                        UmpData.VendorProtocol.TCF
                    )

                    atpId > 0 -> UmpData.NetworkConsentInfo(
                        networkStatus.networkName,
                        if (atpIds.contains(atpId.toString())) UmpData.ConsentState.INTEGRATED
                        else UmpData.ConsentState.MISS,
                        UmpData.VendorProtocol.ATP
                    )

                    else -> UmpData.NetworkConsentInfo(
                        networkStatus.networkName,
                        UmpData.ConsentState.MISS,
                        UmpData.VendorProtocol.NOT_SUPPORT
                    )
                }
            }
    }
}
