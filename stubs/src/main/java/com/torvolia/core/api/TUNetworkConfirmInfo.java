// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.api;

/**
 * What a network asks the user to confirm before a download (nothing in this stand-in).
 */
public class TUNetworkConfirmInfo {
}
