// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.debugger.api;

/**
 * A snapshot of the SDK's state for the debugger.
 */
public class DebuggerSdkInfo {

    private final String versionName;
    private final String appId;
    private final String appKey;
    private final String debugKey;
    private final int initStatus;
    private final String[] deniedUploadDeviceInfo;

    DebuggerSdkInfo(String versionName, String appId, String appKey, String debugKey, int initStatus,
                    String[] deniedUploadDeviceInfo) {
        this.versionName = versionName;
        this.appId = appId;
        this.appKey = appKey;
        this.debugKey = debugKey;
        this.initStatus = initStatus;
        this.deniedUploadDeviceInfo = deniedUploadDeviceInfo;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The server data's "debug_key"; "" when none. */
    public String getDebugKey() {
        return debugKey;
    }

    /** 1 after TUSDK.init, else 0. */
    public int getInitStatus() {
        return initStatus;
    }

    /** The keys the app forbids the SDK to upload; null when none were set. */
    public String[] getDeniedUploadDeviceInfo() {
        return deniedUploadDeviceInfo;
    }
}
