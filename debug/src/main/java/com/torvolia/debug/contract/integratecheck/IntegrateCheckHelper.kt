/*
 * Decides, for each network listed in JSON config assets, whether its third-party SDK and adapter
 * are present and whether the adapter verifies. checkNetworkIntegration loads the config and
 * advice JSON into fields and builds one NetworkStatus per firm id that has an SDK class entry. It
 * then probes the SDK class by reflection and calls checkAdapterIntegration. That method gets the
 * adapter through its static getInstance and passes it to AdapterVerifyHelper. Both steps fall
 * back to alternative class names from the config's network_sdk_class_check_new section, and
 * results are written into each NetworkStatus rather than returned.
 */
package com.torvolia.debug.contract.integratecheck

import com.torvolia.core.api.TUInitMediation
import com.torvolia.debug.R
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.DebugFileUtil
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getDrawableId
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getResString
import com.torvolia.debug.util.isCnSdk
import com.torvolia.debug.util.removeUAPrefix
import org.json.JSONObject

class IntegrateCheckHelper {

    companion object {
        private const val TAG = "IntegrateCheckHelper"

        // Configuration files
        private const val CONFIG_FILE_NAME: String = "network_debug_config.json"
        private const val ADVICE_FILE_NAME = "network_debug_advice.json"

        // JSONKey
        private const val CHINA_FIRMID_NETWORK_KEY: String = "china_firmid_network"
        private const val CHINA_FIRMID_NETWORK_EN_KEY: String = "china_firmid_network_en"
        private const val NONCHINA_FIRMID_NETWORK_KEY: String = "nonchina_firmid_network"
        private const val NETWORK_SDK_CLASS_CHECK_KEY: String = "network_sdk_class_check"
        private const val CHINA_REGION_KEY: String = "china"
        private const val NONCHINA_REGION_KEY: String = "nonchina"
        private const val SDK_CLASS_KEY: String = "sdk_class"
        private const val ADAPTER_CLASS_KEY: String = "adapter_class"
        private const val SDK_CLASS_CHECK_NEW_KEY = "network_sdk_class_check_new"
        private const val SDK_CLASS_ARRAY_KEY = "sdk_class_array"
        private const val ADAPTER_CLASS_ARRAY_KEY = "adapter_class_array"
        private const val DISABLED_NETWORK_FIRMID_KEY = "debug_mode_disable_network_firmid"
        private const val ADVICE_KEY = "advice"
        private const val ADVICE_EN_KEY = "advice_en"
    }

    /**
     * Loaded by the first checkNetworkIntegration call and kept afterwards.
     * checkAdapterIntegration reads it for alternative adapter classes, so it must be loaded
     * before that method runs.
     */
    private var configJson: JSONObject? = null
    /**
     * Loaded only together with configJson. If configJson loads but this does not, it stays null
     * on later calls, and every advice string is then empty.
     */
    private var adviceJson: JSONObject? = null

    /**
     * Fills mediatedStatus, versions and mediatedMsg on networkStatus. If anything fails and
     * isCheckAgain is true, each alternative adapter class is tried with isCheckAgain false, so
     * recursion is at most one level deep.
     */
    private fun checkAdapterIntegration(
        networkStatus: MediatedInfo.NetworkStatus,
        adapterClassName: String,
        firmId: String,
        isCheckAgain: Boolean,
    ) {
        try {
            //Reflection instantiation
            val adapterClass = Class.forName(adapterClassName)
            // getDeclaredMethod throws when the class has no getInstance method, which lands in
            // the outer catch and leads to the alternative adapter classes.
            val getInstanceMethod = adapterClass.getDeclaredMethod("getInstance")
            val initMediation = try {
                // invoke with a null receiver only works for a static method. Any failure here
                // becomes null instead of reaching the outer catch.
                getInstanceMethod.invoke(null)
            } catch (e: Throwable) {
                DebugLog.e(
                    TAG, "Cannot instantiate ${adapterClass.name}" +
                            ", please check if a third-party SDK is imported"
                )
                null
            }
            //Calling the validation method
            if (initMediation !is TUInitMediation) {
                networkStatus.mediatedStatus = MediatedInfo.MediatedStatus.UNMEDIATED
            } else {
                val verifyHelper = AdapterVerifyHelper()

                val networkVersion = initMediation.networkVersion
                // A null or empty networkVersion is replaced by a resource string; otherwise the
                // property is read a second time.
                networkStatus.sdkVersion =
                    if (networkVersion.isNullOrEmpty()) getResString(R.string.torvolia_debug_default_tip)
                    else initMediation.networkVersion

                // When hasCsjMediation is true, adapterVersion shows a fixed resource string
                // instead of the adapter's own version.
                if (verifyHelper.hasCsjMediation(initMediation)) {
                    networkStatus.adapterVersion = getResString(R.string.torvolia_debug_mix_version)
                } else {
                    networkStatus.adapterVersion = initMediation.adapterVersion.removeUAPrefix()
                }

                val verifiedSuccess =
                    verifyHelper.verifyIntegration(
                        getSdkContext(),
                        initMediation
                    )
                networkStatus.mediatedStatus =
                    if (verifiedSuccess) MediatedInfo.MediatedStatus.SUCCEED
                    else MediatedInfo.MediatedStatus.FAILED

                // mediatedMsg is only written on failure, so a later success keeps any message an
                // earlier alternative wrote.
                if (!verifiedSuccess) {
                    networkStatus.mediatedMsg = verifyHelper.errorLog
                }
            }
        } catch (e: Throwable) {
            /**
             * No Adapter integration exists, the Adapter class name is derived from the configuration file and an
             * attempt is made to instantiate the class if the Adapter class name fails.
             * At this point, it can be assumed that the Adapter class may not be the correct integration class,
             * such as mistakenly importing a new Adapter class for the old Adapter class. Or maybe the SDK is not
             * imported.
             */
            val adapterClassArray = configJson
                ?.optJSONObject(SDK_CLASS_CHECK_NEW_KEY)
                ?.optJSONObject(firmId)
                ?.optJSONArray(ADAPTER_CLASS_ARRAY_KEY)
            // The alternatives are tried in order until one verifies; each call rewrites the
            // status, so the last one tried decides it. Any Throwable in the try lands here,
            // including one from verifyIntegration.
            if (isCheckAgain && null != adapterClassArray && adapterClassArray.length() > 0) {
                val length = adapterClassArray.length()
                for (i in 0 until length) {
                    val className = adapterClassArray.optString(i)
                    checkAdapterIntegration(networkStatus, className, firmId, false)
                    if (networkStatus.mediatedStatus == MediatedInfo.MediatedStatus.SUCCEED) break
                }
            } else {
                // Reached on the first call when the config lists no alternatives. It is also
                // reached by each alternative that throws, since those calls pass isCheckAgain
                // false.
                networkStatus.mediatedStatus = MediatedInfo.MediatedStatus.FAILED
                networkStatus.mediatedMsg = getResString(R.string.torvolia_debug_un_integrate_adapter)
            }
        }
    }

    /**
     * Joins the advice lines for firmId with newlines, taking the key from the device language;
     * for example, ["a","b"] gives "a\nb". A null jsonObj returns "" early, and a missing firm id
     * or key, or a bad entry, returns "" through the catch.
     */
    private fun getAdvice(jsonObj: JSONObject?, firmId: String): String {
        try {
            val key = if (DebugDeviceUtils.isChineseLanguage()) ADVICE_KEY else ADVICE_EN_KEY
            val jsonObject = jsonObj?.getJSONObject(firmId) ?: return ""
            val adviceLines = jsonObject.getJSONArray(key) ?: return ""
            val sb = StringBuilder()
            val length = adviceLines.length()
            for (i in 0 until length) {
                sb.append(adviceLines.getString(i))
                if (i != adviceLines.length() - 1) {
                    sb.append("\n")
                }
            }
            return sb.toString()
        } catch (ignore: Exception) {
            return ""
        }
    }

    /**
     * Returns null when the config asset or a required section is missing, or when anything in the
     * loop throws an Exception. Otherwise it returns one entry per firm id that is in the name
     * table and also in the region's SDK class section, in the name table's key order.
     */
    fun checkNetworkIntegration(): List<MediatedInfo.NetworkStatus>? {
        try {

            // configJson also marks whether loading happened, so if the config asset comes back
            // null, both assets are loaded again on the next call.
            if (null == configJson) {
                configJson = DebugFileUtil.loadJsonAsset(CONFIG_FILE_NAME)
                adviceJson = DebugFileUtil.loadJsonAsset(ADVICE_FILE_NAME)
            }
            // getJSONObject throws when the region key is absent, and the catch below then makes
            // the method return null.
            val adviceJsonObj = adviceJson?.getJSONObject(if (isCnSdk()) CHINA_FIRMID_NETWORK_KEY else NONCHINA_FIRMID_NETWORK_KEY)

            // Outside the isCnSdk() case, the key does not depend on language; inside it, language
            // chooses between two name tables.
            val loadDebugConfig = configJson?.getJSONObject(
                if (!isCnSdk()) NONCHINA_FIRMID_NETWORK_KEY else {
                    if (DebugDeviceUtils.isChineseLanguage()) CHINA_FIRMID_NETWORK_KEY else CHINA_FIRMID_NETWORK_EN_KEY
                }
            ) ?: return null
            val adapterFirmIdObj =
                configJson
                    ?.getJSONObject(NETWORK_SDK_CLASS_CHECK_KEY)
                    ?.getJSONObject(if (isCnSdk()) CHINA_REGION_KEY else NONCHINA_REGION_KEY)
                    ?: return null
            // getJSONArray throws when the key is missing, so the disabled list must be present,
            // and getInt needs every entry to be an int.
            val disabledNetworkFirmIdArray = configJson?.getJSONArray(DISABLED_NETWORK_FIRMID_KEY)
            val disabledNetworkFirmIds = ArrayList<Int>()
            disabledNetworkFirmIdArray?.let {
                for (i in 0 until it.length()) {
                    disabledNetworkFirmIds.add(it.getInt(i))
                }
            }

            val networkStatusList: ArrayList<MediatedInfo.NetworkStatus> = ArrayList()
            val keys = loadDebugConfig.keys()
            while (keys.hasNext()) {
                val firmId = keys.next()
                // Firm ids that have a name but no SDK class entry are skipped and get no
                // NetworkStatus.
                val adapterDetailObj = adapterFirmIdObj.optJSONObject(firmId) ?: continue

                // A non-numeric key throws NumberFormatException, which the outer catch turns into
                // a null result for all networks rather than skipping one.
                val firmIdNumber = firmId.toInt()
                val networkName = loadDebugConfig.getString(firmId)
                // The drawable name is built from the firm id; for example, firm id "12" looks up
                // "torvolia_debug_network_icon_12".
                val networkIcon = getDrawableId("torvolia_debug_network_icon_$firmId")
                val advice = getAdvice(adviceJsonObj, firmId)

                var isDebuggerMode = true
                // For example, with a disabled array of [12] and firmId "12", this network gets
                // isDebuggerMode false; every other network keeps true.
                if (disabledNetworkFirmIds.contains(firmIdNumber)) {
                    isDebuggerMode = false
                }

                val networkStatus = MediatedInfo.NetworkStatus(
                    firmIdNumber,
                    networkIcon,
                    networkName,
                    advice = advice,
                    isDebuggerMode = isDebuggerMode
                )
                val adapterClassName = adapterDetailObj.optString(ADAPTER_CLASS_KEY)

                //Determine if the SDK is dropped
                try {
                    // A failure here means the primary SDK class is absent, and the alternative
                    // SDK class names are tried instead.
                    Class.forName(adapterDetailObj.optString(SDK_CLASS_KEY))
                    //SDK has been imported, initiate Adapter reflection instantiation
                    checkAdapterIntegration(networkStatus, adapterClassName, firmId, true)
                } catch (e: Throwable) {
                    /**
                     * The SDK class named in the configuration file was not found; the third-party SDK may use
                     * another package name, so the alternative SDK class names are checked as well.
                     */
                    val sdkClassArray = configJson
                        ?.optJSONObject(SDK_CLASS_CHECK_NEW_KEY)
                        ?.optJSONObject(firmId)
                        ?.optJSONArray(SDK_CLASS_ARRAY_KEY)
                    // With no alternatives, the network is marked UNMEDIATED and its adapter is
                    // never checked.
                    if (null == sdkClassArray || sdkClassArray.length() == 0) {
                        networkStatus.mediatedStatus = MediatedInfo.MediatedStatus.UNMEDIATED
                    } else {
                        var isSdkClassFound = false
                        val length = sdkClassArray.length()

                        // One alternative that loads is enough, and the first such class ends the
                        // search.
                        for (i in 0 until length) {
                            val sdkClassName = sdkClassArray.optString(i)
                            try {
                                Class.forName(sdkClassName)
                                isSdkClassFound = true
                                break
                            } catch (ignore: Throwable) {
                                //ignore
                            }
                        }

                        // The adapter check still starts from the primary adapter class name, even
                        // when the SDK was found under an alternative name.
                        if (isSdkClassFound) {
                            checkAdapterIntegration(
                                networkStatus,
                                adapterClassName,
                                firmId,
                                true
                            )
                        } else {
                            networkStatus.mediatedStatus = MediatedInfo.MediatedStatus.UNMEDIATED
                        }
                    }
                }

                // Every network that gets here is added whatever its status, so UNMEDIATED, FAILED
                // and SUCCEED entries all appear in the list.
                networkStatusList.add(networkStatus)
            }

            return networkStatusList
        } catch (e: Exception) {
            DebugLog.d(TAG, "checkNetworkIntegration() >>> failed: ${e.message}")
        }
        return null
    }
}
