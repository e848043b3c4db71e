// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.network.demo;

import com.torvolia.core.api.TUInitMediation;
import com.torvolia.core.api.TUSDK;

/**
 * The stand-in's one network adapter, so that an integration check has a verified network.
 */
public class DemoInitMediation extends TUInitMediation {

    private static final DemoInitMediation INSTANCE = new DemoInitMediation();

    private DemoInitMediation() {
    }

    public static DemoInitMediation getInstance() {
        return INSTANCE;
    }

    @Override
    public String getNetworkName() {
        return "Demo Network";
    }

    @Override
    public String getNetworkVersion() {
        return "1.0.0";
    }

    @Override
    public String getAdapterVersion() {
        return TUSDK.getSDKVersionName();
    }

    @Override
    public String getNetworkSDKClass() {
        return DemoInitMediation.class.getName();
    }
}
