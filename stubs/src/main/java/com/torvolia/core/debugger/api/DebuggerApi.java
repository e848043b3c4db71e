// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.debugger.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.torvolia.core.api.AdEngine;
import com.torvolia.core.api.TUSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * What the SDK tells its debugger: SDK and device info, and the online placements of the
 * "server" data. The SDK info getter is called before the method returns; the online placement
 * getters are answered on a later turn of the main thread (a Handler post), as a fetched config is.
 */
public final class DebuggerApi {

    private static final String PREFS_NAME = "torvolia_sdk_stub";
    private static final String PREF_UPID = "upid";

    private DebuggerApi() {
    }

    public static DebuggerSdkInfo getSdkInfo() {
        JSONObject serverData = AdEngine.getServerData();
        String debugKey = serverData == null ? "" : serverData.optString("debug_key", "");
        return new DebuggerSdkInfo(TUSDK.getSDKVersionName(), AdEngine.getAppId(), AdEngine.getAppKey(),
                debugKey, AdEngine.isInitialised() ? 1 : 0, AdEngine.getDeniedUploadDeviceInfo());
    }

    public static void getSdkInfo(ISdkInfoGetter getter) {
        getter.onSdkInfoCallback(getSdkInfo());
    }

    /** Reads the android id and the network operator; the upid is made once and kept. */
    public static DebuggerDeviceInfo getDeviceInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getNetworkOperator();
        boolean hasOperator = operator != null && operator.length() > 3;

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String upId = prefs.getString(PREF_UPID, null);
        if (upId == null) {
            upId = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_UPID, upId).apply();
        }
        return new DebuggerDeviceInfo(androidId, hasOperator ? operator.substring(0, 3) : null,
                hasOperator ? operator.substring(3) : null, upId);
    }

    /** All placements: {"debug_pls": [{"id", "name", "type", "format"}, ...]}. */
    public static void getOnlinePlcConfig(Context context, IOnlinePlcCfgGetter answer) {
        IOnlinePlcCfgGetter getter = later(answer);
        JSONArray placements = placements(getter);
        if (placements == null) {
            return;
        }
        JSONArray debugPls = new JSONArray();
        for (JSONObject placement : objects(placements)) {
            debugPls.put(copy(placement, "id", "name", "type", "format"));
        }
        JSONObject config = new JSONObject();
        put(config, "debug_pls", debugPls);
        getter.onOnlinePlcCfgCallback(new DebuggerPlacementInfo(config, null, null, null));
    }

    /** The A/B groups and segments of one placement, and the server's nw_tips. */
    public static void getOnlinePlcCfg(Context context, String placementId, IOnlinePlcCfgGetter answer) {
        IOnlinePlcCfgGetter getter = later(answer);
        JSONObject placement = placement(placementId, getter);
        if (placement == null) {
            return;
        }
        JSONArray wfs = new JSONArray();
        for (JSONObject group : objects(placement.optJSONArray("groups"))) {
            JSONArray segs = new JSONArray();
            for (JSONObject segment : objects(group.optJSONArray("segs"))) {
                segs.put(copy(segment, "id", "name"));
            }
            JSONObject wf = copy(group, "t_g_id", "t_g_name");
            put(wf, "segs", segs);
            wfs.put(wf);
        }
        JSONObject nwTips = AdEngine.getServerData().optJSONObject("nw_tips");
        JSONObject groupStrategy = new JSONObject();
        put(groupStrategy, "wfs", wfs);
        put(groupStrategy, "nw_tips", nwTips == null ? new JSONObject() : nwTips);
        getter.onOnlinePlcCfgCallback(new DebuggerPlacementInfo(null, groupStrategy, null, null));
    }

    /** The ad sources of one segment, wf = {"t_g_id": int, "seg_id": int}, split by bid type. */
    public static void getOnlinePlcDebugAdSource(Context context, String placementId, JSONObject wf,
                                                 IOnlinePlcCfgGetter answer) {
        IOnlinePlcCfgGetter getter = later(answer);
        JSONObject placement = placement(placementId, getter);
        if (placement == null) {
            return;
        }
        String groupId = wf == null ? "" : wf.optString("t_g_id");
        String segmentId = wf == null ? "" : wf.optString("seg_id");
        JSONObject group = AdEngine.find(placement.optJSONArray("groups"), "t_g_id", groupId);
        if (group == null) {
            getter.onOnlinePlcCfgError("group " + groupId + " not found");
            return;
        }
        JSONObject segment = AdEngine.find(group.optJSONArray("segs"), "id", segmentId);
        if (segment == null) {
            getter.onOnlinePlcCfgError("segment " + segmentId + " not found");
            return;
        }

        JSONArray waterfall = new JSONArray();
        JSONArray c2s = new JSONArray();
        JSONArray s2s = new JSONArray();
        for (JSONObject source : objects(segment.optJSONArray("sources"))) {
            JSONObject item = copy(source, "unit_id", "unit_name", "nw_firm_id", "nw_firm_name", "ecpm");
            switch (source.optString("bid_type", "wf")) {
                case "c2s":
                    c2s.put(item);
                    break;
                case "s2s":
                    s2s.put(item);
                    break;
                default:
                    waterfall.put(item);
                    break;
            }
        }
        JSONObject strategy = new JSONObject();
        put(strategy, "t_g_id", group.opt("t_g_id"));
        put(strategy, "seg_id", segment.opt("id"));
        DebuggerAdSourceInfo adSourceInfo =
                new DebuggerAdSourceInfo(waterfall.toString(), c2s.toString(), s2s.toString());
        getter.onOnlinePlcCfgCallback(new DebuggerPlacementInfo(null, null, strategy, adSourceInfo));
    }

    /** Passes the getter's answers on from a Handler post to the main thread. */
    private static IOnlinePlcCfgGetter later(IOnlinePlcCfgGetter getter) {
        Handler main = new Handler(Looper.getMainLooper());
        return new IOnlinePlcCfgGetter() {
            @Override
            public void onOnlinePlcCfgCallback(DebuggerPlacementInfo placementInfo) {
                main.post(() -> getter.onOnlinePlcCfgCallback(placementInfo));
            }

            @Override
            public void onOnlinePlcCfgError(String message) {
                main.post(() -> getter.onOnlinePlcCfgError(message));
            }
        };
    }

    /** The server's placements; null after reporting the error when there are none to give. */
    private static JSONArray placements(IOnlinePlcCfgGetter getter) {
        if (!AdEngine.isInitialised()) {
            getter.onOnlinePlcCfgError("SDK is not initialized");
            return null;
        }
        JSONObject serverData = AdEngine.getServerData();
        if (serverData == null) {
            getter.onOnlinePlcCfgError("no server data");
            return null;
        }
        JSONArray placements = serverData.optJSONArray("placements");
        return placements == null ? new JSONArray() : placements;
    }

    /** The placement with this id; null after reporting the error when it is not there. */
    private static JSONObject placement(String placementId, IOnlinePlcCfgGetter getter) {
        JSONArray placements = placements(getter);
        if (placements == null) {
            return null;
        }
        JSONObject placement = AdEngine.find(placements, "id", String.valueOf(placementId));
        if (placement == null) {
            getter.onOnlinePlcCfgError("placement " + placementId + " not found");
        }
        return placement;
    }

    /** The JSON objects of an array (null: none), skipping other elements. */
    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    private static JSONObject copy(JSONObject from, String... keys) {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            put(to, key, from.opt(key));
        }
        return to;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
