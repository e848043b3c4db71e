// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the SDK: start-up, the "server" data and the app's settings.
 */
public final class TUSDK {

    private static final String SDK_VERSION_NAME = "UA_6.4.10";
    private static final int PERSONALIZED_AD_STATUS_ON = 1;
    private static final int GDPR_DATA_LEVEL_PERSONALIZED = 0;

    private TUSDK() {
    }

    /**
     * Starts the SDK and resets all runtime state (ad caches, filters, debugger config, denied
     * list). Server data set before stays. An empty app id or key leaves the SDK not initialised.
     */
    public static void init(Context context, String appId, String appKey) {
        Context appContext = context == null ? null : context.getApplicationContext();
        AdEngine.context = appContext != null ? appContext : context;
        AdEngine.appId = appId;
        AdEngine.appKey = appKey;
        AdEngine.initialised = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        AdEngine.resetRuntimeState();
    }

    /**
     * Hands the SDK its "server" data (placements, groups, segments, ad sources, nw_tips). Null
     * clears it; invalid JSON throws IllegalArgumentException.
     */
    public static void setServerData(String json) {
        if (json == null) {
            AdEngine.serverData = null;
            return;
        }
        try {
            AdEngine.serverData = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("invalid server data: " + e.getMessage(), e);
        }
    }

    /** The device info keys (e.g. "mac", "android_id") the app forbids the SDK to upload. */
    public static void deniedUploadDeviceInfo(String... deviceInfoKeys) {
        AdEngine.deniedUploadDeviceInfo = deviceInfoKeys == null ? null : deviceInfoKeys.clone();
    }

    /** While a config is set, every load serves one test ad of its network. Null clears. */
    public static void setDebuggerConfig(Context context, TUDebuggerConfig config) {
        AdEngine.debuggerConfig = config;
    }

    public static String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    /** This stand-in is the non-China build. */
    public static boolean isCnSDK() {
        return false;
    }

    public static int getPersionalizedAdStatus() {
        return PERSONALIZED_AD_STATUS_ON;
    }

    public static int getGDPRDataLevel(Context context) {
        return GDPR_DATA_LEVEL_PERSONALIZED;
    }

    /** Loads of this placement skip the listed ad source ids; null or empty clears the filter. */
    public static void setFilterAdSourceIdList(String placementId, List<String> adSourceIds) {
        if (adSourceIds == null || adSourceIds.isEmpty()) {
            AdEngine.FILTERS.remove(placementId);
        } else {
            AdEngine.FILTERS.put(placementId, new ArrayList<>(adSourceIds));
        }
    }
}
