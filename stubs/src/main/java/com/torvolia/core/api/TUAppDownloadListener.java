// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.api;

/**
 * Follows app downloads started by an ad; the stand-in starts none.
 */
public interface TUAppDownloadListener {
}
