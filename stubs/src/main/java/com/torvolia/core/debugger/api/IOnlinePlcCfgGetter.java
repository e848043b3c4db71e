// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.debugger.api;

/**
 * Receives an answer of the debugger API about online placements, or why there is none.
 */
public interface IOnlinePlcCfgGetter {

    void onOnlinePlcCfgCallback(DebuggerPlacementInfo placementInfo);

    void onOnlinePlcCfgError(String message);
}
