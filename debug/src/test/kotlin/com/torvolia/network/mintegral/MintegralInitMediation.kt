package com.torvolia.network.mintegral

import com.torvolia.core.api.TUInitMediation

/** Test-only: an adapter built for an older SDK, so that its verification fails. */
class MintegralInitMediation : TUInitMediation() {
    override fun getNetworkName() = "Mintegral"
    override fun getNetworkVersion() = "16.0.1"
    override fun getAdapterVersion() = "UA_6.3.0"
    override fun getNetworkSDKClass() = "com.mbridge.msdk.MBridgeSDK"

    companion object {
        @JvmStatic
        fun getInstance() = MintegralInitMediation()
    }
}
