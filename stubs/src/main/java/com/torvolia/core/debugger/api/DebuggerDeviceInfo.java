// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.debugger.api;

/**
 * The device ids the SDK reads. Null where the device gives none or the stand-in cannot read it.
 */
public class DebuggerDeviceInfo {

    private final String androidId;
    private final String mcc;
    private final String mnc;
    private final String upId;

    DebuggerDeviceInfo(String androidId, String mcc, String mnc, String upId) {
        this.androidId = androidId;
        this.mcc = mcc;
        this.mnc = mnc;
        this.upId = upId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getGaid() {
        return null;
    }

    public String getMnc() {
        return mnc;
    }

    public String getMcc() {
        return mcc;
    }

    public String getImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getUpId() {
        return upId;
    }

    public String getMac() {
        return null;
    }
}
