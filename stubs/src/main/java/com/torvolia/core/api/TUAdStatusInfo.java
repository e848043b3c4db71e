// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.api;

/**
 * The answer of checkAdStatus(): whether an ad is cached, and the one a show would take.
 */
public class TUAdStatusInfo {

    private final boolean ready;
    private final TUAdInfo topAdInfo;

    TUAdStatusInfo(boolean ready, TUAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return ready;
    }

    /** The first cached ad; null when the cache is empty. */
    public TUAdInfo getTuTopAdInfo() {
        return topAdInfo;
    }
}
