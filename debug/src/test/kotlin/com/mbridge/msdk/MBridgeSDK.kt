package com.mbridge.msdk

/** Test-only: stands for a network SDK class, so that the integration check finds this network's SDK. */
class MBridgeSDK
