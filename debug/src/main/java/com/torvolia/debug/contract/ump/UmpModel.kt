/*
 * Builds the fold lists of a consent debug screen from values read off DebugUmpSdkManager. The top
 * level has two sections, TCF parameters and CMP config, built inside
 * DebugTaskManager.runInBackground and handed to the callback through runOnMainThread. The
 * networks row in the config section carries the SDK's network consent list in its cmpBean.
 * getChildFoldListData later splits that list into five sections by consent state and protocol.
 * Row colors and the missed count share one condition: state MISS with a protocol other than
 * NOT_SUPPORT.
 */
package com.torvolia.debug.contract.ump

import android.view.View
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldItemViewData
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.UmpData
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.ump.DebugUmpSdkManager
import com.torvolia.debug.util.getResString

internal class UmpModel : UmpContract.Model {
    /**
     * Read only through getSdkManager; the lazy yields the DebugUmpSdkManager object itself, so
     * every call site uses the same instance.
     */
    private val sdkManager = lazy { DebugUmpSdkManager }

    /**
     * Every SDK getter used by the two item builders runs on the background task. The section
     * order here, parameters before config, is the order the callback receives.
     */
    override fun getFoldListDataList(callback: (List<FoldListData>) -> Unit) {
        DebugTaskManager.runInBackground {
            val datas = listOf(
                FoldListData(
                    title = getResString(R.string.torvolia_debug_cmp_tcf_params_title),
                    itemList = createTcfParamItems()
                ),
                FoldListData(
                    title = getResString(R.string.torvolia_debug_cmp_config_title),
                    itemList = createConfigItems()
                )
            )
            // The callback runs once, with the finished two-section list, through runOnMainThread
            // rather than on the background task.
            DebugTaskManager.runOnMainThread { callback(datas) }
        }
    }

    /**
     * Always returns the same five sections in this order. If foldItem, its cmpBean or its network
     * list is null, every section is empty. The filters are mutually exclusive, so a network lands
     * in at most one section; for example, a MISS network with protocol ATP goes only to the
     * second section.
     */
    override fun getChildFoldListData(foldItem: FoldItem?): List<FoldListData> {
        val networks = foldItem?.cmpBean?.networkList ?: emptyList()
        return listOf(
            FoldListData(
                title = getResString(R.string.torvolia_debug_ump_missing_tcf_vendors),
                itemList = networks.filter {
                    it.consentState == UmpData.ConsentState.MISS && it.vendorProtocol == UmpData.VendorProtocol.TCF
                }.map { it.toFoldItem() }
            ),
            FoldListData(
                title = getResString(R.string.torvolia_debug_ump_missing_atp_vendors),
                itemList = networks.filter {
                    it.consentState == UmpData.ConsentState.MISS && it.vendorProtocol == UmpData.VendorProtocol.ATP
                }.map { it.toFoldItem() }
            ),
            FoldListData(
                title = getResString(R.string.torvolia_debug_ump_list_tcf_vendors),
                itemList = networks.filter {
                    it.consentState == UmpData.ConsentState.INTEGRATED && it.vendorProtocol == UmpData.VendorProtocol.TCF
                }.map { it.toFoldItem() }
            ),
            FoldListData(
                title = getResString(R.string.torvolia_debug_ump_list_atp_vendors),
                itemList = networks.filter {
                    it.consentState == UmpData.ConsentState.INTEGRATED && it.vendorProtocol == UmpData.VendorProtocol.ATP
                }.map { it.toFoldItem() }
            ),
            FoldListData(
                title = getResString(R.string.torvolia_debug_ump_not_support_vendors),
                itemList = networks.filter {
                    // Unlike the four sections above, this one ignores consent state, so a
                    // NOT_SUPPORT network with state MISS is listed here and drawn in black.
                    it.vendorProtocol == UmpData.VendorProtocol.NOT_SUPPORT
                }.map { it.toFoldItem() }
            )
        )
    }

    /**
     * Turns one network into a title-only row: the network name is the title, and
     * contentVisibility GONE hides the content view.
     */
    private fun UmpData.NetworkConsentInfo.toFoldItem(): FoldItem {
        return FoldItem(
            title = networkName,
            viewData = FoldItemViewData(
                // Networks with missing consent (and a supported protocol) are shown in red
                titleColorResId = if (
                    consentState == UmpData.ConsentState.MISS && vendorProtocol != UmpData.VendorProtocol.NOT_SUPPORT
                ) {
                    android.R.color.holo_red_light
                } else {
                    android.R.color.black
                },
                contentVisibility = View.GONE
            )
        )
    }

    private fun getSdkManager(): DebugUmpSdkManager {
        return sdkManager.value
    }

    /**
     * Three rows from the SDK: gdprApplies shown via toString, then the TC string and the
     * additional-consent string. The last two use the arrow row type and a cmpBean with jumpEnable
     * true and jumpType 2, with no network list passed.
     */
    private fun createTcfParamItems(): List<FoldItem> {
        return listOf(
            FoldItem(
                title = getResString(R.string.torvolia_debug_cmp_tcf_params_gdpr_applies),
                content = getSdkManager().gdprApplies().toString()
            ),
            FoldItem(
                title = getResString(
                    R.string.torvolia_debug_cmp_tcf_params_tcf_string,
                    getSdkManager().tcString()
                ),
                type = FoldItemType.LEFT_TITLE_RIGHT_ICON,
                cmpBean = UmpData.CMPBean(
                    jumpEnable = true,
                    jumpType = 2
                ),
                viewData = FoldItemViewData(
                    rightIconResId = R.drawable.torvolia_debug_arrow_right,
                    subTitle = getSdkManager().tcString()
                )
            ),
            FoldItem(
                title = getResString(R.string.torvolia_debug_cmp_tcf_params_tcf_addtlconsent),
                type = FoldItemType.LEFT_TITLE_RIGHT_ICON,
                cmpBean = UmpData.CMPBean(
                    jumpEnable = true,
                    jumpType = 2
                ),
                viewData = FoldItemViewData(
                    rightIconResId = R.drawable.torvolia_debug_arrow_right,
                    subTitle = getSdkManager().addtlConsent()
                )
            )
        )
    }

    private fun createConfigItems(): List<FoldItem> {
        // The list is read once and used both for missedCount and as the networkList of the
        // networks row, so the count and the child sections come from the same list object.
        val networks = getSdkManager().networkConsentInfoList()
        // This counts the missed networks of a supported protocol, the ones the missing sections
        // list in red. Example: one missed TCF and one missed NOT_SUPPORT network gives a count of 1.
        val missedCount = networks.filter {
            it.consentState == UmpData.ConsentState.MISS && it.vendorProtocol != UmpData.VendorProtocol.NOT_SUPPORT
        }.size
        return listOf(
            FoldItem(
                title = getResString(R.string.torvolia_debug_cmp_config_cmp_sdkid),
                content = getSdkManager().cmpSdkId().toString()
            ),
            FoldItem(
                title = getResString(R.string.torvolia_debug_cmp_config_cmp_sdkversion),
                content = getSdkManager().cmpSdkVersion().toString()
            ),
            FoldItem(
                title = getResString(R.string.torvolia_debug_cmp_config_cmp_networks),
                type = FoldItemType.LEFT_TITLE_RIGHT_ICON,
                cmpBean = UmpData.CMPBean(
                    jumpEnable = true,
                    jumpType = 3,
                    networkList = networks
                ),
                viewData = FoldItemViewData(
                    rightIconResId = R.drawable.torvolia_debug_arrow_right,
                    subTitle = if (missedCount > 0) {
                        // Only when at least one network is missed does the row get a subtitle,
                        // formatted with the count, and a red subtitle color.
                        getResString(R.string.torvolia_debug_cmp_config_cmp_missing_networks, missedCount)
                    } else {
                        ""
                    },
                    subTitleColorResId = if (missedCount > 0) {
                        android.R.color.holo_red_light
                    } else {
                        // 0 is never a valid Android resource id; here it pairs with the empty
                        // subtitle as the no-color case.
                        0
                    }
                )
            )
        )
    }
}
