package com.torvolia.debug.contract.integratecheck

import com.torvolia.core.api.TUInitMediation
import com.torvolia.debug.R
import com.torvolia.debug.bean.MediatedInfo.MediatedStatus
import com.torvolia.debug.bean.MediatedInfo.NetworkStatus
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.DebugFileUtil
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.formatVersion
import com.torvolia.debug.util.getAppContext
import com.torvolia.debug.util.getResIdByName
import com.torvolia.debug.util.getResString
import com.torvolia.debug.util.isChinaSdk
import org.json.JSONObject

class IntegrateCheckHelper {

    private var configJson: JSONObject? = null
    private var adviceJson: JSONObject? = null

    /**
     * 第一步，从 configJson 中获取 firminfo ;
     * 第二步，从 adviceJson 中获取 advices ;
     * 第三步，拼装结构体;
     */
    fun checkNetworkIntegration2(): List<NetworkStatus>? {
        try {
            // Loading is keyed on configJson alone: once it is set, adviceJson is never reloaded,
            // even if its own load gave null.
            if (configJson == null){
                configJson = DebugFileUtil.getJsonObjFromAssetsFile(CONFIG_FILE_NAME)
                adviceJson = DebugFileUtil.getJsonObjFromAssetsFile(ADVICE_FILE_NAME)
            }

            // Advice for the China SDK is always read from the china_firmid_network section; the
            // language choice for advice happens inside getAdviceText, not here.
            val key: String = if (isChinaSdk()) CHINA_FIRMID_NETWORK_KEY else NONCHINA_FIRMID_NETWORK_KEY
            val adviceFirmJsonObj = adviceJson?.getJSONObject(key)
            val netWorkKey: String
            netWorkKey = if (!isChinaSdk()) {
                NONCHINA_FIRMID_NETWORK_KEY
            } else {
                if (DebugDeviceUtils.isChineseLanguage()) {
                    CHINA_FIRMID_NETWORK_KEY
                } else {
                    CHINA_FIRMID_NETWORK_EN_KEY
                }
            }
            // The elvis only covers a null configJson; a missing section makes getJSONObject
            // throw, and the outer catch turns that into a null result.
            val firmIdNetworkJsonObj = configJson?.getJSONObject(netWorkKey) ?: return null
            val classCheckKey: String = if (isChinaSdk()) CHINA_KEY else NONCHINA_KEY
            val classCheckJsonObj = configJson?.getJSONObject(NETWORK_SDK_CLASS_CHECK_KEY)?.getJSONObject(
                classCheckKey) ?: return null
            // A missing disable array also throws, so the whole check returns null rather than
            // treating no firm as disabled.
            val disableFirmArray = configJson?.getJSONArray(DEBUG_MODE_DISABLE_NETWORK_FIRMID_KEY)
            val disableFirmIdList = ArrayList<Int>()
            if (disableFirmArray != null) {
                for (i in 0 until disableFirmArray.length()) {
                    disableFirmIdList.add(disableFirmArray.getInt(i))
                }
            }
            val networkList = ArrayList<NetworkStatus>()
            val keysItr = firmIdNetworkJsonObj.keys()
            while (keysItr.hasNext()) {
                val firmIdStr = keysItr.next()
                // Firms listed in the name table but absent from the class-check table are skipped
                // and never appear in the result.
                val firmObj = classCheckJsonObj.optJSONObject(firmIdStr) ?: continue
                // A non-numeric firm key throws NumberFormatException, which fails the whole list,
                // not just this entry.
                val firmId = firmIdStr.toInt()
                val firmName = firmIdNetworkJsonObj.getString(firmIdStr)
                // The icon is looked up by firm id, e.g. key "8" gives
                // "torvolia_debug_network_icon_8".
                val iconResID = getResIdByName("torvolia_debug_network_icon_$firmIdStr")
                val vLogo = getAdviceText(adviceFirmJsonObj, firmIdStr)
                val isVisible = !disableFirmIdList.contains(firmIdStr.toInt())
                val debugNetworkStatus = NetworkStatus(
                    firmId,
                    iconResID,
                    firmName,
                    advice = vLogo,
                    isVisible = isVisible
                )

                // 网络 SDK 类 check
                val adapterClsName = firmObj.optString(ADAPTER_CLASS_KEY)
                val netSdkClsName = firmObj.optString(SDK_CLASS_KEY)
                // Throwable is caught because loading a class can raise linkage errors as well as
                // ClassNotFoundException.
                try {
                    Class.forName(netSdkClsName)
                    checkAdapterIntegration(debugNetworkStatus, adapterClsName)
                } catch (e: Throwable) {
                    // 尝试下新的兼容类
                    val classJsonObj =
                        configJson?.getJSONObject(NETWORK_SDK_CLASS_CHECK_NEW_KEY)
                    val firmJsonObj = classJsonObj?.optJSONObject(firmIdStr)
                    val netSdkArray = firmJsonObj?.optJSONArray(SDK_CLASS_ARRAY_KEY)
                    if (netSdkArray == null || netSdkArray.length() == 0) {
                        debugNetworkStatus.setStatus(MediatedStatus.UNMEDIATED)
                    } else {
                        var sdkValid = false
                        // The first loadable class in the array is enough to treat the SDK as
                        // present.
                        for (i in 0 until netSdkArray.length()) {
                            val newNetSdkClsName = netSdkArray.optString(i)
                            try {
                                Class.forName(newNetSdkClsName)
                                sdkValid = true
                                break
                            } catch (e1: Throwable) {
                                // ignore 继续循环遍历
                            }
                        }
                        if (sdkValid) {
                            checkAdapterIntegration(debugNetworkStatus, adapterClsName)
                        } else {
                            debugNetworkStatus.setStatus(MediatedStatus.UNMEDIATED)
                        }
                    }
                }
                // Every checked firm is added whatever its status; disabled firms are kept and
                // only marked not visible.
                networkList.add(debugNetworkStatus)
            }
            return networkList
        } catch (e: Exception) {
            DebugLog.d(TAG, "checkNetworkIntegration() >>> failed: " + e.message)
            return null
        }
    }

    /**
     * 核心判定逻辑：适配器实现了没？
     */
    private fun checkAdapterIntegration(
        networkInfo: NetworkStatus,
        adapterClsName: String
    ) {
            // Any failure while checking this adapter marks only this network FAILED; the other
            // networks are still checked.
            try {
                val adapterCls = Class.forName(adapterClsName)
                // getInstance must be a static method declared on the adapter class itself, since
                // it is invoked with a null receiver.
                val getInstanceMethod = adapterCls.getDeclaredMethod("getInstance")
                val adapterInstance: Any? = try {
                    getInstanceMethod.invoke(null)
                } catch (e: Throwable) {
                    DebugLog.e(
                        TAG,
                        "Cannot instantiate " + adapterCls.name + ", please check if a third-party SDK is imported"
                    )
                    null
                }
                // A null instance or one that is not a TUInitMediation counts as UNMEDIATED, not
                // FAILED.
                if (adapterInstance is TUInitMediation) {
                    val adapterVerifyHelper = AdapterVerifyHelper()
                    val networkVersionEmpty = adapterInstance.networkVersion.isNullOrEmpty()
                    networkInfo.setNetworkVersion(
                        if (networkVersionEmpty) getResString(R.string.torvolia_debug_default_tip) else adapterInstance.networkVersion
                    )
                    if (adapterVerifyHelper.isMixVersion(adapterInstance)) {
                        networkInfo.setAdapterVersion(getResString(R.string.torvolia_debug_mix_version))
                    } else {
                        networkInfo.setAdapterVersion(formatVersion(adapterInstance.adapterVersion))
                    }
                    val pass = adapterVerifyHelper.verify(getAppContext(), adapterInstance)
                    val status = if (pass) MediatedStatus.SUCCEED else MediatedStatus.FAILED
                    networkInfo.setStatus(status)
                    // The message is only written on failure; a passing check leaves it untouched.
                    if (!pass) {
                        val errorMsg = adapterVerifyHelper.getErrorMsg()
                        networkInfo.setMessage(errorMsg)
                    }
                } else {
                    networkInfo.setStatus(MediatedStatus.UNMEDIATED)
                }
            } catch (e: Throwable) {
                // ignore just one adapter's failed
                e.printStackTrace()
                networkInfo.setStatus(MediatedStatus.FAILED)
                networkInfo.setMessage(getResString(R.string.torvolia_debug_un_integrate_adapter))
            }
    }

    /**
     * Joins the advice lines with newlines and no trailing one, e.g. ["a","b"] gives "a\nb";
     * returns an empty string when the firm has no advice or the JSON is malformed.
     */
    private fun getAdviceText(
        adviceFirmJsonObj: JSONObject?,
        firmIdStr: String
    ): String {
        return try {
            val key = if (DebugDeviceUtils.isChineseLanguage()) ADVICE_KEY else ADVICE_EN_KEY
            val advices = adviceFirmJsonObj?.getJSONObject(firmIdStr)?.getJSONArray(key) ?: return ""

            val sb = StringBuilder()
            for (i in 0 until advices.length()) {
                sb.append(advices.getString(i))
                if (i != advices.length() - 1) {
                    sb.append("\n")
                }
            }
            sb.toString()
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        private const val TAG = "IntegrateCheckHelper"

        private const val CONFIG_FILE_NAME = "network_debug_config.json"
        private const val ADVICE_FILE_NAME = "network_debug_advice.json"

        private const val CHINA_FIRMID_NETWORK_KEY = "china_firmid_network"
        private const val CHINA_FIRMID_NETWORK_EN_KEY = "china_firmid_network_en"
        private const val NONCHINA_FIRMID_NETWORK_KEY = "nonchina_firmid_network"
        private const val NETWORK_SDK_CLASS_CHECK_KEY = "network_sdk_class_check"

        private const val CHINA_KEY = "china"
        private const val NONCHINA_KEY = "nonchina"

        private const val SDK_CLASS_KEY = "sdk_class"
        private const val ADAPTER_CLASS_KEY = "adapter_class"

        private const val NETWORK_SDK_CLASS_CHECK_NEW_KEY = "network_sdk_class_check_new"
        private const val SDK_CLASS_ARRAY_KEY = "sdk_class_array"

        private const val DEBUG_MODE_DISABLE_NETWORK_FIRMID_KEY =
            "debug_mode_disable_network_firmid"

        private const val ADVICE_KEY = "advice"
        private const val ADVICE_EN_KEY = "advice_en"
    }

}
