/*
 * Collects app, network and device identifier details for debugging. App details come from the
 * PackageManager entry for the calling context's own package. Network type and local IP come from
 * the system, and any failure while reading them becomes an empty string. Each identifier getter
 * calls DebuggerDeviceInfo accessors by name through DebugReflectUtils. When both accessors throw,
 * it reads a key from the JSON returned by getDeviceInfoJsonObj. The companion holds only private
 * constant keys, so the methods share no changing state and can be called in any order.
 */
package com.torvolia.debug.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import com.torvolia.core.debugger.api.DebuggerDeviceInfo
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import org.json.JSONObject

class DebugDeviceUtils {

    companion object {

        /**
         * Keys read only by the last JSON fallback of the matching getter. A key that does not
         * match the name in the device info JSON makes that fallback return null.
         */
        private val upidKey = "upid"
        private val androidIdKey = "android_id"
        private val gaidKey = "gaid"
        private val oaidKey = "oaid"
        private val imeiKey = "imei"
        private val macKey = "mac"
        private val mncKey = "mnc"
        private val mccKey = "mcc"

        @JvmStatic
        fun getPackageName(context: Context): String = context.packageName

        /**
         * The !! throws NullPointerException when the package info has no versionName, and nothing
         * here catches it.
         */
        @JvmStatic
        fun getVersionName(context: Context) = getPackageInfo(context).versionName!!

        /**
         * Reads the Int versionCode field of the same package info, with no exception handling.
         */
        @JvmStatic
        fun getVersionCode(context: Context) = getPackageInfo(context).versionCode

        /**
         * Flags of 0 ask only for the basic package info, with no activities, permissions or
         * signatures.
         */
        @JvmStatic
        fun getPackageInfo(context: Context): PackageInfo {
            return context.packageManager.getPackageInfo(getPackageName(context), 0)
        }

        @JvmStatic
        @SuppressLint("MissingPermission")
        fun getNetworkType(context: Context): String {
            try {
                // A failed cast or a missing network state permission throws here and lands in the
                // catch below, which turns it into an empty string.
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo

                // A null active network or one that is not connected is reported as no connection.
                if (networkInfo == null || !networkInfo.isConnected)
                    return "no internet connection"

                // Only Wi-Fi and mobile are told apart. Any other connected type, such as
                // Bluetooth or VPN, is reported as "Ethernet".
                when (networkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> return "Wi-Fi"
                    ConnectivityManager.TYPE_MOBILE -> return "Mobile"
                    else -> return "Ethernet"
                }
            } catch (e: Exception) {
                // The exception is only printed, so the caller sees an empty string rather than an
                // error.
                e.printStackTrace()
            }
            // Reached only when reading the network state threw.
            return "";
        }


        @JvmStatic
        fun getLocalIp(): String {
            try {
                // Returns the first non-loopback IPv4 address in interface enumeration order. It
                // returns "" when there is none or enumeration fails.
                val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (intf in interfaces) {
                    val addrs = Collections.list(intf.inetAddresses);
                    for (addr in addrs) {
                        // IPv6 addresses are skipped, so an interface that has only IPv6 addresses
                        // adds nothing, and a device with no IPv4 address at all gets an empty
                        // string.
                        if (!addr.isLoopbackAddress && (addr is Inet4Address)) {
                            val sAddr = addr.hostAddress;
                            // Returns from inside both loops, so later interfaces are never
                            // inspected. The elvis turns a null hostAddress into an empty string.
                            return sAddr ?: ""
                        }
                    }
                }
            } catch ( ex : Exception) {
                ex.printStackTrace();
            }
            return ""
        }

        @JvmStatic
        fun getAppLabel(context: Context, packageName: String): String? {
            val pm = context.packageManager
            // A package that is not installed, or is not visible to this app, makes
            // getApplicationInfo throw, and the catch turns that into null.
            return try {
                val info = pm.getApplicationInfo(packageName, 0)
                pm.getApplicationLabel(info).toString() // 获取应用名称
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Reads the default locale on every call, so the result follows any change to the default
         * locale while the app runs.
         */
        fun isChineseLanguage(): Boolean {
            // Compares only the language code, so zh-CN and zh-TW both count as Chinese.
            return Locale.getDefault().language == Locale.CHINESE.language
        }


        // 获取debugger device信息 json
        private fun getDeviceInfoJson(deviceInfo: DebuggerDeviceInfo?): JSONObject? {
            // Builds a fresh JSON object on each call. Each getter calls it at most once, and only
            // after both accessors have thrown.
            return try {
                // Returns null when the reflective call fails or the result is not a JSONObject.
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDeviceInfoJsonObj",
                    deviceInfo
                ) as JSONObject?
            } catch (e: Exception) {
                null
            }
        }


        /**
         * The function must be inline and reified so the as? cast checks the real type at runtime.
         * Without that, the cast would be unchecked and a wrong type would surface later, at the
         * caller.
         */
        private inline fun <reified T> getDeviceInfoByKey(key: String, jsonObject: JSONObject?): T? {
            // opt gives null for a missing key. The checked cast gives null when the stored value
            // is not a T.
            return jsonObject?.opt(key) as? T
        }


        /**
         * Each identifier getter tries three sources in order: the getDebug accessor, then the
         * plain accessor, then the key in the device info JSON. Only an exception moves on to the
         * next source. A null returned by an accessor is returned as is and does not fall through.
         * All getters below follow the same pattern, so a changed order or key changes which value
         * wins.
         */
        fun getAndroidId(deviceInfo: DebuggerDeviceInfo? = null): String? {
            return try {
                // The as String? cast also sits inside the try. An accessor that returns a
                // non-String value throws ClassCastException and falls through to the next source,
                // just as a missing method does.
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugAndroidId",
                    deviceInfo
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getAndroidId",
                        deviceInfo
                    ) as String?
                } catch (e: Exception) {
                    // Last fallback. A missing key, a non-string value or a failed JSON
                    // lookup all give null.
                    getDeviceInfoByKey<String>(
                        androidIdKey,
                        getDeviceInfoJson(deviceInfo)
                    )
                }
            }
        }

        /**
         * Follows the same three sources as getAndroidId, using getDebugGaid, getGaid and the
         * "gaid" key.
         */
        fun getGaid(deviceInfo: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugGaid",
                    deviceInfo
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getGaid",
                        deviceInfo
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoByKey<String>(
                        gaidKey,
                        getDeviceInfoJson(deviceInfo)
                    )
                }
            }
        }

        /**
         * getMnc and getMcc run separately, so one value may come from an accessor while the other
         * comes from the JSON in the same debug view.
         */
        fun getMnc(deviceInfo: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugMnc",
                    deviceInfo
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getMnc",
                        deviceInfo
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoByKey<String>(
                        mncKey,
                        getDeviceInfoJson(deviceInfo)
                    )
                }
            }
        }

        /**
         * Follows the same pattern with getDebugMcc, getMcc and the "mcc" key. It is independent
         * of getMnc, so a failure here does not affect that value.
         */
        fun getMcc(deviceInfo: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugMcc",
                    deviceInfo
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getMcc",
                        deviceInfo
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoByKey<String>(
                        mccKey,
                        getDeviceInfoJson(deviceInfo)
                    )
                }
            }
        }

        /**
         * Follows the same pattern with getDebugImei, getImei and the "imei" key. When every
         * source fails or holds no string, the result is null.
         */
        fun getImei(deviceInfo: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugImei",
                    deviceInfo
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getImei",
                        deviceInfo
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoByKey<String>(
                        imeiKey,
                        getDeviceInfoJson(deviceInfo)
                    )
                }
            }
        }

        /**
         * Follows the same pattern with getDebugOaid, getOaid and the "oaid" key. A null from
         * getDebugOaid is returned as is, and getOaid is not consulted.
         */
        fun getOaid(deviceInfo: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugOaid",
                    deviceInfo
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getOaid",
                        deviceInfo
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoByKey<String>(
                        oaidKey,
                        getDeviceInfoJson(deviceInfo)
                    )
                }
            }
        }

        /**
         * The accessor names spell UpId while the JSON key is "upid", so renaming either one
         * affects only its own step of the fallback.
         */
        fun getUpId(deviceInfo: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugUpId",
                    deviceInfo
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getUpId",
                        deviceInfo
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoByKey<String>(
                        upidKey,
                        getDeviceInfoJson(deviceInfo)
                    )
                }
            }
        }

        /**
         * Follows the same pattern with getDebugMac, getMac and the "mac" key. The value is
         * whatever string the source holds, with no format check.
         */
        fun getMac(deviceInfo: DebuggerDeviceInfo? = null): String? {
            return try {
                DebugReflectUtils.invokeMethod(
                    DebuggerDeviceInfo::class.java,
                    "getDebugMac",
                    deviceInfo
                ) as String?
            } catch (e: Exception) {
                try {
                    DebugReflectUtils.invokeMethod(
                        DebuggerDeviceInfo::class.java,
                        "getMac",
                        deviceInfo
                    ) as String?
                } catch (e: Exception) {
                    getDeviceInfoByKey<String>(
                        macKey,
                        getDeviceInfoJson(deviceInfo)
                    )
                }
            }
        }
    }

}
