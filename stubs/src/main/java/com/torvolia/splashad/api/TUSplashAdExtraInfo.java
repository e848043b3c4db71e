// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.splashad.api;

/**
 * Extra details of a splash dismissal (none in this stand-in).
 */
public class TUSplashAdExtraInfo {
}
