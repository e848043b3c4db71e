/*
 * Builds the five label/value fold lists of a basic info screen (app, device IDs, device, system,
 * network), taking labels from string resources and turning null values into empty strings.
 * fetchFoldListData returns one set built at once on the calling thread. It also starts a
 * background task that hands device and sdk to DebugSdkBridge.fillInfo, builds a second set and
 * delivers it to the callback on the main thread. Device and sdk info are created once per model
 * instance through lazy delegates and shared by both builds, while app info is read anew each time
 * the app list is built.
 */
package com.torvolia.debug.contract.basicinfo

import android.os.Build
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.DebuggerConst
import com.torvolia.debug.R
import com.torvolia.debug.bean.BasicInfo
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemViewData
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getResString
import com.torvolia.debug.util.removeUAPrefix
import java.util.Locale
import java.util.TimeZone

/**
 * Model implementation for Basic Info screen.
 *
 * Assembles FoldListData from BasicInfo sub-models.
 *
 * Uses Lazy delegation for lazy initialization of device and sdk info.
 */
internal class BasicInfoModel : BasicInfoContract.Model {

    /**
     * Both delegates use the default synchronized lazy mode, so whichever thread reads first (the
     * caller's immediate build or the background task) creates the object once, and the other
     * thread gets that same instance.
     */
    private val deviceLazy = lazy { createDeviceInfo() }
    private val sdkLazy = lazy { createSdkInfo() }

    /**
     * Each read goes through the lazy value, so after the first access these getters return the
     * cached object and do not run the create methods again.
     */
    private val device: BasicInfo.Device get() = deviceLazy.value
    private val sdk: BasicInfo.Sdk get() = sdkLazy.value

    /**
     * Load basic info data.
     *
     * The current data is returned immediately; a refreshed copy is built in
     * the background and handed to [updateCallback] when ready.
     *
     * @see DebugTaskManager.runInBackground for thread dispatch
     * @see DebugTaskManager.runOnMainThread for callback dispatch
     */
    override fun fetchFoldListData(
        updateCallback: (List<FoldListData>) -> Unit
    ): List<FoldListData> {

        // Load async data in background thread
        DebugTaskManager.runInBackground {
            // Let the SDK bridge fill in device and sdk info
            DebugSdkBridge.fillInfo { device }
            // The rebuild below starts only after both fillInfo calls return, on the same
            // background thread.
            DebugSdkBridge.fillInfo { sdk }

            // Rebuild all fold lists with the filled info
            val updatedFoldInfos = listOf(
                buildAppInfoFoldList(),
                buildDeviceIdFoldList(),
                buildDeviceInfoFoldList(),
                buildSystemInfoFoldList(),
                buildNetworkInfoFoldList(),
            )

            // updatedFoldInfos is built on the background thread but passed to the callback only
            // on the main thread, so the callback can work with UI.
            DebugTaskManager.runOnMainThread {
                updateCallback(updatedFoldInfos)
            }
        }

        // Return current data immediately. This copy is built on the calling thread without
        // waiting for the background task, so device and sdk are read as they stand at this moment.
        return listOf(
            buildAppInfoFoldList(),
            buildDeviceIdFoldList(),
            buildDeviceInfoFoldList(),
            buildSystemInfoFoldList(),
            buildNetworkInfoFoldList(),
        )
    }

    /**
     * Rows appear in the order listed here. The init status row shows yes in black or no in
     * holo_red_light, both chosen by the same isInitialized() check. The SDK version row has its
     * prefix stripped by removeUAPrefix, and the version code is turned into text with toString
     * rather than falling back to an empty string.
     */
    private fun buildAppInfoFoldList(): FoldListData {
        // App info is not cached like device and sdk, so each build reads the package name and
        // version from the context again.
        val app = createAppInfo()
        return FoldListData(
            getResString(R.string.torvolia_debug_app_info),
            mutableListOf(
                FoldItem(
                    getResString(R.string.torvolia_debug_app_package_name),
                    app.getPackageName().orEmpty(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_app_version_name),
                    app.getVersionName().orEmpty(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_app_version_code),
                    app.getVersionCode().toString(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_sdk_version_name),
                    sdk.getSdkVersion().removeUAPrefix(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_debugger_lib_version_name),
                    sdk.getDebuggerPluginVersion().orEmpty(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_sdk_app_id),
                    sdk.getAppId().orEmpty(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_sdk_debug_key),
                    sdk.getDebugKey().orEmpty(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_sdk_init_status),
                    if (sdk.isInitialized()) getResString(R.string.torvolia_debug_yes)
                    else getResString(R.string.torvolia_debug_no),
                    viewData = FoldItemViewData(
                        contentColorResId = if (sdk.isInitialized())
                            android.R.color.black
                        else
                            android.R.color.holo_red_light
                    ),
                ),
            ),
        )
    }

    /**
     * createDeviceInfo passes empty strings for all six of these identifiers; only brand, model
     * and the system and network fields get values read from the device there.
     */
    private fun buildDeviceIdFoldList(): FoldListData {
        return FoldListData(
            getResString(R.string.torvolia_debug_device_id),
            mutableListOf(
                FoldItem(getResString(R.string.torvolia_debug_gaid), device.getGaid().orEmpty()),
                FoldItem(getResString(R.string.torvolia_debug_oaid), device.getOaid().orEmpty()),
                FoldItem(getResString(R.string.torvolia_debug_android_id), device.getAndroidId().orEmpty()),
                FoldItem(getResString(R.string.torvolia_debug_imei), device.getImei().orEmpty()),
                FoldItem(getResString(R.string.torvolia_debug_mac), device.getMac().orEmpty()),
                FoldItem(getResString(R.string.torvolia_debug_upid), device.getUpId().orEmpty()),
            ),
        )
    }

    private fun buildDeviceInfoFoldList(): FoldListData {
        return FoldListData(
            getResString(R.string.torvolia_debug_device_info),
            mutableListOf(
                FoldItem(getResString(R.string.torvolia_debug_device_brand), device.getBrand().orEmpty()),
                FoldItem(getResString(R.string.torvolia_debug_device_model), device.getModel().orEmpty()),
            ),
        )
    }

    /**
     * Unlike the other rows, the version name goes into a template without orEmpty, so with
     * RELEASE "14" the row reads Android 14, and a null value would be printed as null after
     * Android.
     */
    private fun buildSystemInfoFoldList(): FoldListData {
        return FoldListData(
            getResString(R.string.torvolia_debug_device_sys_info),
            mutableListOf(
                FoldItem(
                    getResString(R.string.torvolia_debug_device_sys_version_name),
                    "Android ${device.getVersionName()}",
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_device_sys_version),
                    device.getVersionCode().orEmpty(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_device_sys_language),
                    device.getLanguage().orEmpty(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_device_sys_time_zone),
                    device.getTimeZone().orEmpty(),
                ),
            ),
        )
    }

    /**
     * Type and IP are the values read when device was first created; MNC and MCC are created as
     * empty strings.
     */
    private fun buildNetworkInfoFoldList(): FoldListData {
        return FoldListData(
            getResString(R.string.torvolia_debug_device_net_info),
            mutableListOf(
                FoldItem(
                    getResString(R.string.torvolia_debug_device_net_type),
                    device.getNetType().orEmpty(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_device_net_ip_address),
                    device.getIpAddress().orEmpty(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_device_net_mnc),
                    device.getMnc().orEmpty(),
                ),
                FoldItem(
                    getResString(R.string.torvolia_debug_device_net_mcc),
                    device.getMcc().orEmpty(),
                ),
            ),
        )
    }

    // Factory methods for data sub-models

    private fun createAppInfo(): BasicInfo.App {
        val context = getSdkContext()
        return BasicInfo.App(
            packageName = DebugDeviceUtils.getPackageName(context),
            versionName = DebugDeviceUtils.getVersionName(context),
            versionCode = DebugDeviceUtils.getVersionCode(context),
        )
    }

    private fun createSdkInfo(): BasicInfo.Sdk {
        val sdkVersion = TUSDK.getSDKVersionName()
        val bridgeInfo = DebugSdkBridge.getSDKInfo()

        // debuggerPluginVersion is DebuggerConst.version, so the app list shows 1.1.0; appId is an
        // empty string and initStatus is 0, while appKey and debugKey come from the bridge's SDK
        // info read at creation time.
        return BasicInfo.Sdk(
            sdkVersion = sdkVersion,
            debuggerPluginVersion = DebuggerConst.version,
            appId = "",
            initStatus = 0,
            appKey = bridgeInfo.appKey,
            debugKey = bridgeInfo.debugKey,
        )
    }

    /**
     * Everything here is read once, at the first device access, so later changes to locale, time
     * zone, IP or network type are not re-read by this model instance. SDK_INT is stored as text,
     * so API level 34 becomes "34", and language is the locale's language code, such as en.
     */
    private fun createDeviceInfo(): BasicInfo.Device {
        val br = Build.BRAND
        val model = Build.MODEL
        val rel = Build.VERSION.RELEASE
        val sd = Build.VERSION.SDK_INT.toString()
        val lg = Locale.getDefault().language
        val tz = TimeZone.getDefault().id
        val context = getSdkContext()
        val ip = DebugDeviceUtils.getLocalIp()
        val netType = DebugDeviceUtils.getNetworkType(context)

        return BasicInfo.Device(
            gaid = "",
            oaid = "",
            androidId = "",
            imei = "",
            mac = "",
            upId = "",
            brand = br,
            model = model,
            versionName = rel,
            versionCode = sd,
            language = lg,
            timeZone = tz,
            ipAddress = ip,
            netType = netType,
            mnc = "",
            mcc = "",
        )
    }
}
