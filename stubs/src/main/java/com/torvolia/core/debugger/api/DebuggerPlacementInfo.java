// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.debugger.api;

/**
 * One answer of the debugger API; each getter is null when not part of that answer.
 */
public class DebuggerPlacementInfo {

    private final Object onlinePlacementConfig;
    private final Object onlinePlaceGroupStrategy;
    private final Object onlinePlacementStrategy;
    private final DebuggerAdSourceInfo debuggerAdSourceInfo;

    DebuggerPlacementInfo(Object onlinePlacementConfig, Object onlinePlaceGroupStrategy,
                          Object onlinePlacementStrategy, DebuggerAdSourceInfo debuggerAdSourceInfo) {
        this.onlinePlacementConfig = onlinePlacementConfig;
        this.onlinePlaceGroupStrategy = onlinePlaceGroupStrategy;
        this.onlinePlacementStrategy = onlinePlacementStrategy;
        this.debuggerAdSourceInfo = debuggerAdSourceInfo;
    }

    /** {"debug_pls": [{"id", "name", "type", "format"}, ...]} */
    public Object getOnlinePlacementConfig() {
        return onlinePlacementConfig;
    }

    /** {"wfs": [{"t_g_id", "t_g_name", "segs": [{"id", "name"}]}], "nw_tips": {...}} */
    public Object getOnlinePlaceGroupStrategy() {
        return onlinePlaceGroupStrategy;
    }

    /** {"t_g_id", "seg_id"}: the group and segment the ad sources belong to. */
    public Object getOnlinePlacementStrategy() {
        return onlinePlacementStrategy;
    }

    public DebuggerAdSourceInfo getDebuggerAdSourceInfo() {
        return debuggerAdSourceInfo;
    }
}
