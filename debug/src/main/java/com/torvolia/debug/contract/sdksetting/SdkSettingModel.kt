/*
 * Builds the two fold sections shown on the SDK settings debug screen: a privacy section and a
 * section listing the app's requested permissions. loadFoldData calls both builders in order, so
 * the privacy section always comes first. The privacy items read one lazily created privacy
 * config. That config captures the personalized-ad status and the GDPR level once, and hands
 * DebugSdkBridge a callback that later writes the list of device info the SDK may not upload. The
 * items show that list only if the callback has set it before createDataUploadItems reads it. The
 * permission section queries the package manager and logs and swallows any error.
 */
package com.torvolia.debug.contract.sdksetting

import android.content.pm.PackageManager
import com.torvolia.core.api.TUSDK
import com.torvolia.core.debugger.api.DebuggerSdkInfo
import com.torvolia.core.debugger.api.ISdkInfoGetter
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.bean.SettingInfo
import com.torvolia.debug.bean.UmpData
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.ump.DebugUmpSdkManager
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getResString
import com.torvolia.debug.util.isCnSdk

internal class SdkSettingModel : SdkSettingContract.Model {
    /**
     * Built on first access and then reused, so the status and GDPR level are read once per model
     * instance; the callback below changes this same object, so a later build of the privacy items
     * can show a denied list that an earlier one did not.
     */
    private val privacyConfig by lazy {
        val pc = SettingInfo.PrivacyConfig(
            TUSDK.getPersionalizedAdStatus(),
            SettingInfo.SdkPrivacyInfoSwitch(
                gdprLevel = TUSDK.getGDPRDataLevel(getSdkContext())
            )
        )
        // Fill in the device info the SDK is not allowed to upload once the SDK reports it
        DebugSdkBridge.init(object : ISdkInfoGetter {
            override fun onSdkInfoCallback(sdkInfo: DebuggerSdkInfo?) {
                val deniedUploadDeviceInfo = sdkInfo?.deniedUploadDeviceInfo
                val spis = pc.sdkPrivacyInfoSwitch
                // The list is replaced only when the SDK info, its denied list and the switch
                // object are all present; a null in any of them leaves the current value as it is.
                if (sdkInfo != null && deniedUploadDeviceInfo != null && spis != null) {
                    spis.deniedUploadDeviceInfo = deniedUploadDeviceInfo.toList()
                }
            }
        })
        // The config object itself is the lazy value, and the callback holds the same reference,
        // so its updates reach what privacyConfig returns.
        pc
    }

    private fun createPrivacyFoldData(): FoldListData {
        return FoldListData(
            getResString(R.string.torvolia_debug_privacy_setting),
            createDataUploadItems()
        )
    }

    private fun createPermissionFoldData(): FoldListData {
        val permissions = arrayListOf<String>()
        // Any throwable from the lookups is logged and swallowed; entries added before the failure
        // stay, so the section can end up partial or empty.
        try {
            val packageManager = getSdkContext().packageManager
            val permissionsList = packageManager.getPackageInfo(
                getSdkContext().packageName,
                PackageManager.GET_PERMISSIONS
            ).requestedPermissions
            for (permission in permissionsList) {
                val permissionLabel = packageManager.getPermissionInfo(permission, 0)
                    .loadLabel(packageManager).toString()
                DebugLog.d(
                    SdkSettingModel::class.java.simpleName,
                    "createPermissionConfig() >>> permission: $permission permissionLabel: $permissionLabel"
                )
                // Each entry is the permission name followed by its label in parentheses, e.g.
                // android.permission.INTERNET(label).
                permissions.add(String.format("%s(%s)", permission, permissionLabel))
            }
        } catch (e: Throwable) {
            DebugLog.e(
                SdkSettingModel::class.java.simpleName,
                "createPermissionConfig() >>> failed: ${e.message}"
            )
        }
        return FoldListData(
            getResString(R.string.torvolia_debug_permission_setting),
            permissions.map { FoldItem(it) }
        )
    }

    /**
     * Only two outcomes are produced: SUCCEED when the UMP SDK reports ready, otherwise
     * UNMEDIATED.
     */
    private fun getConsentStatus(): MediatedInfo.MediatedStatus {
        return if (DebugUmpSdkManager.isUmpSdkReady()) {
            MediatedInfo.MediatedStatus.SUCCEED
        } else {
            MediatedInfo.MediatedStatus.UNMEDIATED
        }
    }

    private fun createDataUploadItems(): List<FoldItem> {
        val items = arrayListOf<FoldItem>()
        val subTitleStringBuilder = StringBuilder()
        // size is used to leave out the comma after the last entry: for three entries a, b and c
        // the text becomes "a,b,c".
        val size = privacyConfig.sdkPrivacyInfoSwitch?.deniedUploadDeviceInfo?.size ?: 0
        privacyConfig.sdkPrivacyInfoSwitch?.deniedUploadDeviceInfo?.forEachIndexed { index, info ->
            subTitleStringBuilder.append(info)
            if (index != size - 1) {
                subTitleStringBuilder.append(",")
            }
        }

        // An empty builder means there are no denied entries, so the content falls back to the
        // "none" string and the item type is BASIC_INFO rather than BASIC_INFO_SUB.
        items.add(
            FoldItem(
                title = getResString(R.string.torvolia_debug_data_upload_setting),
                content = subTitleStringBuilder.toString()
                    .ifEmpty { getResString(R.string.torvolia_debug_data_upload_setting_none) },
                type = if (subTitleStringBuilder.isNotEmpty()) {
                    FoldItemType.BASIC_INFO_SUB
                } else {
                    FoldItemType.BASIC_INFO
                }
            )
        )

        // Exactly one of the personalized-ad item or the GDPR item is added, chosen by isCnSdk; if
        // the switch is missing, the GDPR item's content is an empty string.
        if (isCnSdk()) {
            items.add(
                FoldItem(
                    title = getResString(R.string.torvolia_debug_personal_ad_setting),
                    content = privacyConfig.personalizedAdStatusDesc
                )
            )
        } else {
            items.add(
                FoldItem(
                    title = getResString(R.string.torvolia_debug_gdpr_setting),
                    content = privacyConfig.sdkPrivacyInfoSwitch?.gdprLevelDesc ?: ""
                )
            )
        }

        // The consent platform item carries its status, so a tap opens the CMP screens or explains
        // that no CMP is integrated.
        val cmpBean = UmpData.CMPBean(consentStatus = getConsentStatus())
        items.add(
            FoldItem(
                title = getResString(R.string.torvolia_debug_cmp_setting),
                content = getResString(
                    if (cmpBean.isIntegrated()) R.string.torvolia_debug_cmp_integrated
                    else R.string.torvolia_debug_cmp_not_integrated
                ),
                cmpBean = cmpBean
            )
        )
        // The list always holds three items: data upload, then personalized ad or GDPR, then the
        // consent platform.
        return items
    }

    /**
     * The order of this list is the order in which the view receives the sections.
     */
    override fun loadFoldData(): List<FoldListData> {
        return listOf(
            createPrivacyFoldData(),
            createPermissionFoldData()
        )
    }
}
