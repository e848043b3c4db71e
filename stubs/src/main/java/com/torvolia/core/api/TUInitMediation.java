// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.api;

import java.util.List;
import java.util.Map;

/**
 * A network adapter's self-description, read by integration checks. The status getters return
 * null ("nothing to check") unless an adapter overrides them.
 */
public abstract class TUInitMediation {

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public abstract String getAdapterVersion();

    public abstract String getNetworkSDKClass();

    /** Plugin class name -> whether it is present. */
    public Map<String, Boolean> getPluginClassStatus() {
        return null;
    }

    public List<String> getActivityStatus() {
        return null;
    }

    public List<String> getServiceStatus() {
        return null;
    }

    public List<String> getProviderStatus() {
        return null;
    }

    public List<String> getMetaValutStatus() {
        return null;
    }

    public List<String> getPermissionStatus() {
        return null;
    }

    public List<String> getResourceStatus() {
        return null;
    }
}
