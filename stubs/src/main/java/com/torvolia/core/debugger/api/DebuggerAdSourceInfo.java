// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.debugger.api;

/**
 * The ad sources of one segment as JSON array strings, one per kind. Elements:
 * {"unit_id", "unit_name", "nw_firm_id", "nw_firm_name", "ecpm"}. Kinds the stand-in's server
 * has not are "[]".
 */
public class DebuggerAdSourceInfo {

    private static final String EMPTY = "[]";

    private final String waterfall;
    private final String c2s;
    private final String s2s;

    DebuggerAdSourceInfo(String waterfall, String c2s, String s2s) {
        this.waterfall = waterfall;
        this.c2s = c2s;
        this.s2s = s2s;
    }

    public String getNormalUnitGroupListStr() {
        return waterfall;
    }

    public String getC2sHeadBiddingUnitGroupListStr() {
        return c2s;
    }

    public String getS2sHeadBiddingUnitGroupListStr() {
        return s2s;
    }

    public String getDefaultUnitGroupListStr() {
        return EMPTY;
    }

    public String getAdxUnitGroupListStr() {
        return EMPTY;
    }

    public String getDirectlyUnitGroupListStr() {
        return EMPTY;
    }

    public String getAdxOpenUnitGroupListStr() {
        return EMPTY;
    }

    public String getOnlineUnitGroupListStr() {
        return EMPTY;
    }

    public String getFbInHouseHeadBiddingUnitGroupListStr() {
        return EMPTY;
    }

    public String getCustomInHouseHeadBiddingUnitGroupListStr() {
        return EMPTY;
    }

    public String getDynamicPriceAdSourceListStr() {
        return EMPTY;
    }

    public String getC2sDynamicPriceAdSourceListStr() {
        return EMPTY;
    }

    public String getS2sDynamicPriceAdSourceListStr() {
        return EMPTY;
    }
}
