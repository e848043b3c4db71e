// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The stand-in's in-memory "server", its ad caches and the load engine shared by all five ad
 * formats. Not SDK API: it is public only because the ad classes and the debugger API live in
 * other packages.
 */
public final class AdEngine {

    private static final String STRATEGY_KEY = "torvolia_debug_place_strategy_obj";

    // SDK state, written by TUSDK.
    static Context context;
    static String appId;
    static String appKey;
    static boolean initialised;
    static JSONObject serverData;
    static String[] deniedUploadDeviceInfo;
    static TUDebuggerConfig debuggerConfig;
    /** Placement id -> ad source ids that loads skip. */
    static final Map<String, List<String>> FILTERS = new HashMap<>();
    /** Placement id -> loaded ads, highest ecpm first; shared by all ad objects. */
    private static final Map<String, List<TUAdInfo>> CACHES = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String format;
    private String placementId;
    private Map<String, Object> localExtra;
    private TUAdSourceStatusListener statusListener;

    public AdEngine(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    static void resetRuntimeState() {
        CACHES.clear();
        FILTERS.clear();
        debuggerConfig = null;
        deniedUploadDeviceInfo = null;
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static JSONObject getServerData() {
        return serverData;
    }

    public static String[] getDeniedUploadDeviceInfo() {
        return deniedUploadDeviceInfo == null ? null : deniedUploadDeviceInfo.clone();
    }

    /**
     * The element of the array whose value at key, read as a string, equals id; with a null id
     * the first element. Null when there is none.
     */
    public static JSONObject find(JSONArray array, String key, String id) {
        if (array == null) {
            return null;
        }
        if (id == null) {
            return array.optJSONObject(0);
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && id.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Loads asynchronously: every callback, onLoaded or onFailed, comes from one task posted to the
     * main thread.
     */
    public void load(Runnable onLoaded, Consumer<AdError> onFailed) {
        handler.post(() -> runLoad(onLoaded, onFailed));
    }

    public boolean isAdReady() {
        return !cache().isEmpty();
    }

    public TUAdStatusInfo checkAdStatus() {
        List<TUAdInfo> cache = cache();
        return new TUAdStatusInfo(!cache.isEmpty(), cache.isEmpty() ? null : cache.get(0));
    }

    public List<TUAdInfo> checkValidAdCaches() {
        return new ArrayList<>(cache());
    }

    /** Takes the best cached ad out of the cache; null when it is empty. */
    public TUAdInfo takeTopAd() {
        List<TUAdInfo> cache = cache();
        return cache.isEmpty() ? null : cache.remove(0);
    }

    private List<TUAdInfo> cache() {
        return CACHES.computeIfAbsent(placementId, id -> new ArrayList<>());
    }

    private void runLoad(Runnable onLoaded, Consumer<AdError> onFailed) {
        List<TUAdInfo> bidding = new ArrayList<>();
        List<TUAdInfo> waterfall = new ArrayList<>();
        if (debuggerConfig != null) {
            int firmId = debuggerConfig.getFirmId();
            waterfall.add(new TUAdInfo(placementId, String.valueOf(firmId), firmId, 0, format));
        } else {
            JSONObject placement = find(placements(), "id", String.valueOf(placementId));
            if (placement == null) {
                onFailed.accept(new AdError("4001", "placement " + placementId + " not found", "", ""));
                return;
            }
            List<String> filter = FILTERS.getOrDefault(placementId, Collections.emptyList());
            JSONArray sources = segmentSources(placement);
            for (int i = 0; i < sources.length(); i++) {
                JSONObject source = sources.optJSONObject(i);
                if (source == null) {
                    continue;
                }
                String adSourceId = String.valueOf(source.optLong("unit_id"));
                if (filter.contains(adSourceId)) {
                    continue;
                }
                TUAdInfo ad = new TUAdInfo(placementId, adSourceId, source.optInt("nw_firm_id"),
                        source.optDouble("ecpm", 0), format);
                String bidType = source.optString("bid_type", "wf");
                if (bidType.equals("c2s") || bidType.equals("s2s")) {
                    bidding.add(ad);
                } else {
                    waterfall.add(ad);
                }
            }
        }
        if (bidding.isEmpty() && waterfall.isEmpty()) {
            onFailed.accept(new AdError("4002", "no ad source to load", "", ""));
            return;
        }
        for (TUAdInfo ad : bidding) {
            reportStatus(ad, true);
        }
        for (TUAdInfo ad : waterfall) {
            reportStatus(ad, false);
        }
        onLoaded.run();
    }

    /** Reports the fill of one ad source to the status listener, then caches it. */
    private void reportStatus(TUAdInfo ad, boolean bidding) {
        TUAdSourceStatusListener listener = statusListener;
        if (listener != null) {
            if (bidding) {
                listener.onAdSourceBiddingAttempt(ad);
                listener.onAdSourceBiddingFilled(ad);
            }
            listener.onAdSourceAttempt(ad);
            listener.onAdSourceLoadFilled(ad);
        }
        addToCache(ad);
    }

    /** Replaces any cached ad of the same ad source; keeps the highest ecpm first. */
    private void addToCache(TUAdInfo ad) {
        List<TUAdInfo> cache = cache();
        cache.removeIf(cached -> cached.getAdsourceId().equals(ad.getAdsourceId()));
        int index = 0;
        while (index < cache.size() && cache.get(index).getEcpm() >= ad.getEcpm()) {
            index++;
        }
        cache.add(index, ad);
    }

    private static JSONArray placements() {
        return serverData == null ? null : serverData.optJSONArray("placements");
    }

    /**
     * The sources of the group and segment named by the local extra's strategy object, or of the
     * first group's first segment when there is none. Empty when they are not found.
     */
    private JSONArray segmentSources(JSONObject placement) {
        Object value = localExtra == null ? null : localExtra.get(STRATEGY_KEY);
        JSONObject strategy = value instanceof JSONObject ? (JSONObject) value : null;
        JSONObject group = find(placement.optJSONArray("groups"), "t_g_id",
                strategy == null ? null : strategy.optString("t_g_id"));
        JSONObject segment = group == null ? null : find(group.optJSONArray("segs"), "id",
                strategy == null ? null : strategy.optString("seg_id"));
        JSONArray sources = segment == null ? null : segment.optJSONArray("sources");
        return sources == null ? new JSONArray() : sources;
    }
}
