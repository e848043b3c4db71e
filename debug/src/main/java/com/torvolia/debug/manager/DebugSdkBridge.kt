package com.torvolia.debug.manager

import android.content.Context
import com.torvolia.core.debugger.api.DebuggerApi
import com.torvolia.core.debugger.api.DebuggerSdkInfo
import com.torvolia.core.debugger.api.IOnlinePlcCfgGetter
import com.torvolia.core.debugger.api.ISdkInfoGetter
import com.torvolia.debug.bean.BasicInfo
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.getSdkContext
import org.json.JSONObject

/**
 * The one place that asks the SDK's debugger API.
 */
internal object DebugSdkBridge {

    /**
     * The SDK calls back with its info.
     */
    fun init(getter: ISdkInfoGetter) {
        DebuggerApi.getSdkInfo(getter)
    }

    /**
     * The SDK's version name, app id, app key, debug key and init status.
     */
    fun getSDKInfo(): DebuggerSdkInfo = DebuggerApi.getSdkInfo()

    /**
     * Fills what the SDK knows into the given info: the device identifiers of a BasicInfo.Device, or the
     * app id and init status of a BasicInfo.Sdk. Anything else is left as it is.
     */
    fun <T> fillInfo(provider: () -> T) {
        when (val info = provider()) {
            is BasicInfo.Device -> {
                val deviceInfo = DebuggerApi.getDeviceInfo(getSdkContext())
                info.setGaid(DebugDeviceUtils.getGaid(deviceInfo))
                info.setOaid(DebugDeviceUtils.getOaid(deviceInfo))
                info.setAndroidId(DebugDeviceUtils.getAndroidId(deviceInfo))
                info.setImei(DebugDeviceUtils.getImei(deviceInfo))
                info.setMac(DebugDeviceUtils.getMac(deviceInfo))
                info.setUpId(DebugDeviceUtils.getUpId(deviceInfo))
                info.setMnc(DebugDeviceUtils.getMnc(deviceInfo))
                info.setMcc(DebugDeviceUtils.getMcc(deviceInfo))
            }

            is BasicInfo.Sdk -> {
                val sdkInfo = getSDKInfo()
                info.setAppId(sdkInfo.appId)
                info.setInitStatus(sdkInfo.initStatus)
            }
        }
    }

    fun getOnlinePlcConfig(context: Context, getter: IOnlinePlcCfgGetter) {
        DebuggerApi.getOnlinePlcConfig(context, getter)
    }

    fun getOnlinePlcCfg(context: Context, placementId: String, getter: IOnlinePlcCfgGetter) {
        DebuggerApi.getOnlinePlcCfg(context, placementId, getter)
    }

    /**
     * groupJson names the A/B group and segment: {"t_g_id": .., "seg_id": ..}.
     */
    fun getOnlinePlcDebugAdSource(
        context: Context,
        placementId: String,
        groupJson: JSONObject,
        getter: IOnlinePlcCfgGetter,
    ) {
        DebuggerApi.getOnlinePlcDebugAdSource(context, placementId, groupJson, getter)
    }
}
