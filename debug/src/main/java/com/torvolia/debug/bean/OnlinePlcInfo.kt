/*
 * Holds the models behind a placement debug popup and tracks which group or segment is chosen.
 * PlcViewData holds placement data and a list of groups, each with optional segments. It turns
 * either the groups or the selected group's segments into popup rows. The selection lives in the
 * mutable isSelected flags of PlcGroupData and PlcGroupSegment: updateSelection flips them in
 * place, and the getters read them back. PlcData and AdSourceData offer deepCopy so an ad source's
 * mutable price, status and selection can change without touching the source list.
 */
package com.torvolia.debug.bean

sealed class OnlinePlcInfo {

    data class PlcViewData(
        var plcData: PlcData? = null,
        val plcDataList: List<PlcData>? = null,
        val plcGroupDataList: List<PlcGroupData>? = null,
        val isSegment: Boolean = false,
    ) {

        /**
         * The fourth row argument is true for segment rows and false for group rows. The result is
         * null when there is no group list, or, in segment mode, when no group is selected.
         */
        fun toPlaceGroupDataList(): List<DebugPopWindowData.PlaceGroupData>? {
            if (isSegment) {
                // In segment mode only the segments of the selected group are listed
                val plcGroupData = plcGroupDataList?.firstOrNull { it.isSelected }
                return plcGroupData?.segments?.map {
                    DebugPopWindowData.PlaceGroupData(
                        it.id,
                        it.name,
                        it.isSelected,
                        true
                    )
                }
            } else {
                return plcGroupDataList?.map {
                    DebugPopWindowData.PlaceGroupData(
                        it.tgId,
                        it.tgName,
                        it.isSelected,
                        false
                    )
                }
            }
        }

        /**
         * Moves the selection to the group or segment matching [plcGroupData].
         * Returns true when the selected item changed.
         */
        fun updateSelection(plcGroupData: DebugPopWindowData.PlaceGroupData): Boolean {
            if (isSegment) {
                var oldSegment: PlcGroupSegment? = null
                var newSegment: PlcGroupSegment? = null
                // With no selected group both locals stay null and the method returns false
                // without changing anything.
                val selectedGroupData = plcGroupDataList?.firstOrNull { it.isSelected }
                selectedGroupData?.segments?.forEach {
                    if (it.isSelected) {
                        it.isSelected = false
                        oldSegment = it
                    }
                    // This check runs after clearing, so picking the current segment again sets it
                    // back to selected with old and new being the same object, giving false. An id
                    // that matches no segment leaves nothing selected and returns true.
                    if (it.id == plcGroupData.id) {
                        it.isSelected = true
                        newSegment = it
                    }
                }
                return oldSegment != newSegment
            } else {
                var oldGroupSelectedData: PlcGroupData? = null
                var newGroupSelectedData: PlcGroupData? = null
                // Group mode clears only the group flags; segment flags inside the old group stay
                // as they were.
                plcGroupDataList?.forEach {
                    if (it.isSelected) {
                        it.isSelected = false
                        oldGroupSelectedData = it
                    }
                    if (it.tgId == plcGroupData.id) {
                        it.isSelected = true
                        newGroupSelectedData = it
                    }
                }
                val isSameGroup = oldGroupSelectedData == newGroupSelectedData
                if (!isSameGroup) {
                    // A newly selected group starts with its first segment selected
                    val segments = newGroupSelectedData?.segments
                    // For example, moving from tgId 3 to tgId 5 marks group 5's first segment as
                    // selected. Other segment flags in group 5 are not cleared here.
                    segments?.firstOrNull()?.isSelected = true
                }
                return !isSameGroup
            }
        }

        fun getSelectedTgId(): Int {
            // Returns 0 when there is no group list or no group is selected.
            return plcGroupDataList?.firstOrNull { it.isSelected }?.tgId ?: 0
        }

        fun getSelectedSegmentId(): Int {
            // Returns 0 when no group is selected, the group has no segments, or none of them is
            // selected.
            return plcGroupDataList?.firstOrNull { it.isSelected }?.segments?.firstOrNull { it.isSelected }?.id
                ?: 0
        }
    }

    data class PlcData(
        val id: String,
        val name: String,
        val type: PlcType,
        val format: AdFormat,
        var placeStrategy: Any? = null,
        var adSourceDataList: List<AdSourceData>? = null,
    ) {

        /**
         * The ad source list is rebuilt from per-item copies, but placeStrategy is passed by
         * reference.
         */
        fun deepCopy(): PlcData {
            return PlcData(
                id = id,
                name = name,
                type = type,
                format = format,
                placeStrategy = placeStrategy,
                adSourceDataList = adSourceDataList?.map { it.deepCopy() },
            )
        }
    }

    /**
     * updateSelection and the getters use isSelected to find the current group;
     * toPlaceGroupDataList reads it to build rows.
     */
    data class PlcGroupData(
        val tgId: Int,
        val tgName: String,
        val segments: List<PlcGroupSegment>?,
        var isSelected: Boolean = false,
    )

    /**
     * In segment mode the id is matched against a popup row's id.
     */
    data class PlcGroupSegment(
        val id: Int,
        val name: String,
        var isSelected: Boolean = false,
    )

    data class AdSourceData(
        val id: Int,
        val name: String,
        val adBidType: AdBidType,
        val adFormat: AdFormat,
        val networkFirmId: Int,
        val networkName: String,
        var price: Double = 0.0,
        var loadStatus: AdLoadStatus = AdLoadStatus.IDLE,
        var isSelected: Boolean = true,
        var loadTip: String = "",
    ) {

        /**
         * Builds a new instance from every constructor field, so later changes to price,
         * loadStatus, isSelected or loadTip do not reach the original.
         */
        fun deepCopy(): AdSourceData {
            return AdSourceData(
                id,
                name,
                adBidType,
                adFormat,
                networkFirmId,
                networkName,
                price,
                loadStatus,
                isSelected,
                loadTip
            )
        }
    }
}
