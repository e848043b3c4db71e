// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.debugger.api;

/**
 * Receives the SDK info snapshot.
 */
public interface ISdkInfoGetter {

    void onSdkInfoCallback(DebuggerSdkInfo sdkInfo);
}
