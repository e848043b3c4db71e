package com.torvolia.debug.bean

enum class AdFormat {
    NATIVE, REWARD_VIDEO, BANNER, INTERSTITIAL, SPLASH, MEDIA_VIDEO
}

enum class PlcType {
    NORMAL, SHARE
}

/**
 * typeName is shown as the bid type of an ad source.
 */
enum class AdBidType(val typeName: String) {
    WF("Waterfall"), C2S("C2S Bidding"), S2S("S2S Bidding")
}

/**
 * statusName goes into the ad source log lines, statusText onto the ad source row.
 */
enum class AdLoadStatus(val statusName: String, val statusText: String) {
    IDLE("idle", ""),
    LOADING("loading", "Loading"),
    LOAD_SUCCEED("load succeed", "Loaded"),
    LOAD_FAILED("load failed", "Load failed"),
    START_BIDDING("start bidding", "Bidding"),
    BIDDING_SUCCESS("bidding success", "Bid won"),
    BIDDING_FAILED("bidding failed", "Bid failed"),
    IMPRESSED("impressed", "Impressed"),
    CLICKED("clicked", "Clicked"),
}

enum class FoldItemType {
    BASIC_INFO, BASIC_INFO_SUB, INTEGRATE_STATUS, DEBUGGER_INFO, LEFT_TITLE_RIGHT_ICON, AD_SOURCE_INFO,
    PLACE_LIST_INFO, PLACE_GROUP_INFO
}

enum class FoldTitleType {
    FOLD_ARROW, THREE_ELEMENT, FOUR_ELEMENT
}
