/*
 * Groups the SDK, app and device descriptions as data classes nested in an abstract class whose
 * constructor is private, so BasicInfo works only as a namespace and is never created itself. Each
 * nested class keeps its properties private behind explicit getters. Only the properties declared
 * with var get setters, so those values can change after construction. Because data classes build
 * equals, hashCode, toString and copy from every constructor property, a setter call also changes
 * how an instance compares and hashes.
 */
package com.torvolia.debug.bean

abstract class BasicInfo private constructor() {

    /**
     * appId and initStatus are the only mutable values here; changing either one after an Sdk has
     * been stored in a hash-based collection changes its hashCode under that key.
     */
    data class Sdk(
        /** Debugger plugin version */
        private val debuggerPluginVersion: String?,
        /** SDK version */
        private val sdkVersion: String?,
        /** Application ID */
        private var appId: String? = "",
        /** Application key */
        private val appKey: String? = "",
        /** Initialization status: 1 means initialized */
        private var initStatus: Int = 0,
        /** Debug key */
        private val debugKey: String? = ""
    ) {
        fun getDebuggerPluginVersion(): String? = debuggerPluginVersion
        fun getSdkVersion(): String? = sdkVersion
        fun getAppId(): String? = appId
        fun setAppId(value: String?) { appId = value }
        fun getAppKey(): String? = appKey
        fun getInitStatus(): Int = initStatus
        fun setInitStatus(value: Int) { initStatus = value }
        fun getDebugKey(): String? = debugKey
        /**
         * Only the exact value 1 counts as initialized, so the default of 0 and any other number,
         * such as 2 or -1, return false.
         */
        fun isInitialized(): Boolean = initStatus == 1
    }

    /**
     * Fully immutable, and versionCode is an Int here while Device keeps its versionCode as a
     * String.
     */
    data class App(
        private val packageName: String?,
        private val versionName: String?,
        private val versionCode: Int
    ) {
        fun getPackageName(): String? = packageName
        fun getVersionName(): String? = versionName
        fun getVersionCode(): Int = versionCode
    }

    /**
     * Nothing has a default, so every one of the sixteen arguments must be passed; only the
     * identifier and carrier fields (gaid, oaid, androidId, imei, mac, upId, mnc, mcc) can be
     * replaced later.
     */
    data class Device(
        private var gaid: String?,
        private var oaid: String?,
        private var androidId: String?,
        private var imei: String?,
        private var mac: String?,
        private var upId: String?,
        private val brand: String?,
        private val model: String?,
        private val versionName: String?,
        private val versionCode: String?,
        private val language: String?,
        private val timeZone: String?,
        private val netType: String?,
        private val ipAddress: String?,
        private var mnc: String?,
        private var mcc: String?,
    ) {
        fun getGaid(): String? = gaid
        fun setGaid(value: String?) { gaid = value }

        fun getOaid(): String? = oaid
        fun setOaid(value: String?) { oaid = value }

        fun getAndroidId(): String? = androidId
        fun setAndroidId(value: String?) { androidId = value }

        fun getImei(): String? = imei
        fun setImei(value: String?) { imei = value }

        fun getMac(): String? = mac
        fun setMac(value: String?) { mac = value }

        fun getUpId(): String? = upId
        fun setUpId(value: String?) { upId = value }

        fun getBrand(): String? = brand
        fun getModel(): String? = model
        fun getVersionName(): String? = versionName
        fun getVersionCode(): String? = versionCode
        fun getLanguage(): String? = language
        fun getTimeZone(): String? = timeZone
        fun getNetType(): String? = netType
        fun getIpAddress(): String? = ipAddress

        fun getMnc(): String? = mnc
        fun setMnc(value: String?) { mnc = value }

        fun getMcc(): String? = mcc
        fun setMcc(value: String?) { mcc = value }
    }
}
