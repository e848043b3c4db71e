/*
 * Turns the SDK's online placement configuration into fold-list rows for a debug screen, fetching
 * everything through DebugSdkBridge callbacks. loadFoldList builds an app info group and one
 * placement item per ad format; loadPlcFold fetches one placement's group strategy and shows it as
 * an A/B test item and a segment item; loadPlcFoldWithJson fetches that placement's ad sources and
 * splits them into a bidding group and a waterfall group. Group parsing saves network tips into
 * DebugNetworkManager, and ad source parsing reads them back as each source's load tip.
 * loadPlcFoldWithJson stores the strategy and source list on the passed PlcData, and
 * buildPlcParams reads that strategy, so it is sent only once loadPlcFoldWithJson has succeeded
 * for that object.
 */
package com.torvolia.debug.contract.onlineplc

import android.content.Context
import com.torvolia.core.debugger.api.DebuggerAdSourceInfo
import com.torvolia.core.debugger.api.DebuggerPlacementInfo
import com.torvolia.core.debugger.api.IOnlinePlcCfgGetter
import com.torvolia.debug.DebuggerConst
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdBidType
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.DebugAdProxy
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldItemViewData
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.FoldTitleExtraInfo
import com.torvolia.debug.bean.FoldTitleType
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.bean.flatAdFormatToStr
import com.torvolia.debug.bean.toAdFormat
import com.torvolia.debug.bean.toPlcType
import com.torvolia.debug.manager.DebugNetworkManager
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.DebugReflectUtils
import com.torvolia.debug.util.getResString
import com.torvolia.debug.util.removeUAPrefix
import org.json.JSONArray
import org.json.JSONObject

/**
 * 线上广告位 Model 实现
 * 
 * 职责：使用 DebugSdkBridge 获取数据并解析。
 */
class OnlineAdPlcModel : OnlineAdPlcContract.Model {

    /**
     * 解析线上广告位数据为 PlcData 列表
     * 
     * @param placementInfo SDK返回的广告位配置数据
     * @return PlcData 列表
     */
    private fun parsePlcDataList(placementInfo: DebuggerPlacementInfo): List<OnlinePlcInfo.PlcData> {
        // Entries keep the order of the "debug_pls" array, and duplicates are not merged, so the
        // same id listed twice gives two rows.
        val placementData = ArrayList<OnlinePlcInfo.PlcData>()
        // When the config is not a JSONObject or has no "debug_pls" array, the result is an empty
        // list, and every format item in loadFoldList then shows no placements. Elements that are
        // not objects are skipped.
        val json = placementInfo.onlinePlacementConfig as? JSONObject
        json?.optJSONArray("debug_pls")?.let { dpls ->
            val sz = dpls.length()
            for (i in 0 until sz) {
                dpls.optJSONObject(i)?.let {
                    // Missing "id" or "name" keys become empty strings, and missing "type" or
                    // "format" keys are read as 0 before conversion by toPlcType and toAdFormat.
                    val plcId = it.optString("id")
                    val plcName = it.optString("name")
                    val plcType = it.optInt("type").toPlcType()
                    val formatType = it.optInt("format").toAdFormat()
                    placementData.add(OnlinePlcInfo.PlcData(plcId, plcName, plcType, formatType))
                }
            }
        }
        return placementData
    }

    /**
     * 构建单个广告类型分组的折叠列表项
     * 
     * @param formatPlcData 广告位列表，按广告格式过滤
     * @param adFormat 广告格式类型
     * @return 包含标题和对应子项的 FoldItem
     */
    private fun buildPlcFormatFoldItem(
        formatPlcData: List<OnlinePlcInfo.PlcData>,
        adFormat: AdFormat
    ): FoldItem {
        // The full placement list is filtered here by format. Example: two native placements and
        // one banner give a NATIVE item with two entries, a BANNER item with one and empty lists
        // for the other formats. A placement whose format is not one of the six formats that
        // loadFoldList asks for appears under no item.
        return FoldItem(
            title = adFormat.flatAdFormatToStr(),
            type = FoldItemType.PLACE_LIST_INFO,
            viewData = FoldItemViewData(
                rightIconResId = R.drawable.torvolia_debug_arrow_right
            ),
            plcInfo = OnlinePlcInfo.PlcViewData(
                plcDataList = formatPlcData.filter { plcData ->
                    plcData.format == adFormat
                }
            )
        )
    }

    /**
     * 解析广告位分组数据
     * 
     * @param placementInfo SDK返回的广告位分组配置
     * @return PlcGroupData 列表
     */
    private fun parsePlcGroupList(placementInfo: DebuggerPlacementInfo): List<OnlinePlcInfo.PlcGroupData> {
        // Groups keep the order of the "wfs" array.
        val strategyList = ArrayList<OnlinePlcInfo.PlcGroupData>()
        val json = placementInfo.onlinePlaceGroupStrategy as? JSONObject
        
        // A missing "wfs" array gives no groups, and entries that are not objects are skipped.
        json?.optJSONArray("wfs")?.let { wfList ->
            val wfSize = wfList.length()
            for (i in 0 until wfSize) {
                val wfItem = wfList.optJSONObject(i) ?: continue
                // A missing "t_g_id" becomes 0 and a missing "t_g_name" becomes an empty string.
                val groupId = wfItem.optInt("t_g_id")
                val groupName = wfItem.optString("t_g_name")
                
                // 解析 segs 数组
                val segmentList = ArrayList<OnlinePlcInfo.PlcGroupSegment>()
                wfItem.optJSONArray("segs")?.let { segsArray ->
                    val segsSize = segsArray.length()
                    for (j in 0 until segsSize) {
                        // Segment fields use opt defaults, so an entry without an id gets 0 and is
                        // then treated as the default segment by the reordering below. Entries
                        // that are not objects are skipped.
                        val segItem = segsArray.optJSONObject(j) ?: continue
                        segmentList.add(
                            OnlinePlcInfo.PlcGroupSegment(
                                id = segItem.optInt("id"),
                                name = segItem.optString("name")
                            )
                        )
                    }
                }
                
                // 处理线上默认情况：当存在多个实验分组时，id为0的分组始终显示在最前面
                if (segmentList.size > 1) {
                    // Example: segment ids [5, 0, 7] become [0, 5, 7]. Only the first segment with
                    // id 0 is moved. A list with no id 0 keeps its order, and a single segment is
                    // left as it is.
                    val defaultSegment = segmentList.find { it.id == 0 }
                    defaultSegment?.let {
                        segmentList.remove(it)
                        segmentList.add(0, it)
                    }
                }
                
                // A group is added even when it has no "segs" array, in which case its segment
                // list is empty.
                strategyList.add(
                    OnlinePlcInfo.PlcGroupData(
                        tgId = groupId,
                        tgName = groupName,
                        segments = segmentList
                    )
                )
            }
        }
        
        // 获取 nw_tips 并保存到 DebugNetworkManager
        json?.optJSONObject("nw_tips")?.let { nwTips ->
            DebugNetworkManager.instance.saveNwTips(nwTips)
        }
        
        // Network tips are saved whenever the strategy JSON carries "nw_tips", even if "wfs" is
        // missing. parseAdSource later reads them when it builds each source's load tip.
        return strategyList
    }


    // ==================== 广告源解析 ====================

    /**
     * 构建广告源折叠列表项列表
     * 
     * @param plcData 广告位数据
     * @param sourceList 广告源列表
     * @param adBiddingList 指定的竞价类型列表
     */
    private fun buildAdSourceFoldItems(
        plcData: OnlinePlcInfo.PlcData,
        sourceList: List<OnlinePlcInfo.AdSourceData>,
        adBiddingList: List<AdBidType>
    ): List<FoldItem> {
        // The filter keeps the order of sourceList, and every item carries the same plcData.
        // Example: sources [WF a, C2S b, S2S c] with [C2S, S2S] give items for b and c, in that
        // order.
        return sourceList.filter {
            adBiddingList.contains(it.adBidType)
        }.map { item ->
            FoldItem(
                type = FoldItemType.AD_SOURCE_INFO,
                adSourceInfo = item,
                plcInfo = OnlinePlcInfo.PlcViewData(plcData = plcData)
            )
        }
    }

    /**
     * 收集并解析广告位的广告源数据
     * 
     * @param plcData 广告位数据
     * @param placementInfo SDK返回的广告源配置
     * @return AdSourceData 列表
     */
    private fun collectAdSourceData(
        plcData: OnlinePlcInfo.PlcData,
        placementInfo: DebuggerPlacementInfo
    ): List<OnlinePlcInfo.AdSourceData> {
        // Sources are appended in the fixed order of the thirteen steps below. A source present in
        // several lists appears once per list, because nothing removes duplicates.
        val adSourceDataList = ArrayList<OnlinePlcInfo.AdSourceData>()
        
        // If a step throws, the sources already added are kept and the later steps are skipped.
        // The caller then receives a partial list.
        try {
            // With no ad source info, the result is an empty list, and both fold groups built from
            // it are empty.
            val adSourceInfo = placementInfo.debuggerAdSourceInfo ?: return adSourceDataList
            val adFormat = plcData.format
            
            // 1. 普通瀑布流广告源 (WF)
            adSourceDataList.addAll(parseAdSourceArray(
                adSourceInfo.normalUnitGroupListStr, AdBidType.WF, adFormat))
            
            // 2. 默认广告源 (WF)
            adSourceDataList.addAll(parseAdSourceArray(
                adSourceInfo.defaultUnitGroupListStr, AdBidType.WF, adFormat))
            
            // 3. C2S Mediation bidding 广告源
            adSourceDataList.addAll(parseAdSourceArray(
                adSourceInfo.c2sHeadBiddingUnitGroupListStr, AdBidType.C2S, adFormat))
            
            // 4. S2S Mediation Bidding 广告源
            adSourceDataList.addAll(parseAdSourceArray(
                adSourceInfo.s2sHeadBiddingUnitGroupListStr, AdBidType.S2S, adFormat))
            
            // 5. AdX 竞价广告源 (S2S)
            adSourceDataList.addAll(parseAdSourceArray(
                adSourceInfo.adxUnitGroupListStr, AdBidType.S2S, adFormat))
            
            // 6. 直投 竞价广告源 (S2S)
            adSourceDataList.addAll(parseAdSourceArray(
                adSourceInfo.directlyUnitGroupListStr, AdBidType.S2S, adFormat))
            
            // 7. 开发者外持 AdX 广告源 (S2S)
            adSourceDataList.addAll(parseAdSourceArray(
                adSourceInfo.adxOpenUnitGroupListStr, AdBidType.S2S, adFormat))
            
            // 8. 动态价格广告源 (C2S)
            invokeStringGetter(adSourceInfo, "getDynamicPriceAdSourceListStr")?.let { json ->
                if (json.isNotEmpty()) {
                    // invokeStringGetter returns null or an empty string when the getter is
                    // missing or fails. The null check and the emptiness check both skip that
                    // step, so parseAdSourceArray is never handed those values.
                    adSourceDataList.addAll(parseAdSourceArray(json, AdBidType.C2S, adFormat))
                }
            }
            
            // 9. C2S动态价格广告源 (C2S)
            invokeStringGetter(adSourceInfo, "getC2sDynamicPriceAdSourceListStr")?.let { json ->
                if (json.isNotEmpty()) {
                    // Same handling as the step above, but for the C2S dynamic price getter, whose
                    // sources are tagged C2S.
                    adSourceDataList.addAll(parseAdSourceArray(json, AdBidType.C2S, adFormat))
                }
            }
            
            // 10. S2S动态价格广告源 (S2S)
            invokeStringGetter(adSourceInfo, "getS2sDynamicPriceAdSourceListStr")?.let { json ->
                if (json.isNotEmpty()) {
                    // Same handling again, but these sources are tagged S2S.
                    adSourceDataList.addAll(parseAdSourceArray(json, AdBidType.S2S, adFormat))
                }
            }
            
            // 11. 线上广告源 (WF)
            adSourceDataList.addAll(parseAdSourceArray(
                adSourceInfo.onlineUnitGroupListStr, AdBidType.WF, adFormat))
            
            // 12. Meta 内投 Mediation Bidding 广告源 (C2S)
            adSourceDataList.addAll(parseAdSourceArray(
                adSourceInfo.fbInHouseHeadBiddingUnitGroupListStr, AdBidType.C2S, adFormat))
            
            // 13. 自建广告源内投 Mediation Bidding 广告源 (S2S)
            adSourceDataList.addAll(parseAdSourceArray(
                adSourceInfo.customInHouseHeadBiddingUnitGroupListStr, AdBidType.S2S, adFormat))
            
        } catch (e: Exception) {
            // 忽略解析异常
        }
        
        return adSourceDataList
    }

    /**
     * 解析广告源 JSON 数组字符串
     * 
     * @param jsonArrayStr JSON数组字符串
     * @param adBidType 广告竞价类型
     * @param adFormat 广告类型
     */
    private fun parseAdSourceArray(
        jsonArrayStr: String,
        adBidType: AdBidType,
        adFormat: AdFormat
    ): List<OnlinePlcInfo.AdSourceData> {
        val list = ArrayList<OnlinePlcInfo.AdSourceData>()
        try {
            // Text that is not a JSON array, including an empty string, throws here. The exception
            // is caught and the result is an empty list.
            val jsonArray = JSONArray(jsonArrayStr)
            val count = jsonArray.length()
            for (index in 0 until count) {
                // Elements that are not JSON objects are skipped.
                jsonArray.optJSONObject(index)?.let { jsonObj ->
                    val adSourceData = parseAdSource(jsonObj, adBidType, adFormat)
                    list.add(adSourceData)
                }
            }
        } catch (e: Exception) {
            // 忽略解析异常
        }
        return list
    }

    /**
     * 解析单个广告源 JSONObject
     */
    private fun parseAdSource(
        jsonObj: JSONObject,
        adBidType: AdBidType,
        adFormat: AdFormat
    ): OnlinePlcInfo.AdSourceData {
        // Missing numeric keys become 0 and missing name keys become empty strings.
        val networkFirmId = jsonObj.optInt("nw_firm_id")
        val unitId = jsonObj.optInt("unit_id")
        val unitName = jsonObj.optString("unit_name")
        val networkName = jsonObj.optString("nw_firm_name")
        // Only waterfall sources read "ecpm". C2S and S2S sources always get a price of 0.0,
        // whatever their JSON holds.
        val ecpm = if (adBidType == AdBidType.WF) jsonObj.optDouble("ecpm", 0.0) else 0.0

        val nwTips = DebugNetworkManager.instance.getNwTips()
        // Tips are looked up by the network firm id as a string, then by language code. Example:
        // firm id 8 on a Chinese-language device reads nwTips["8"]["cn"]. A missing tips object,
        // firm entry or language key gives an empty load tip.
        val invalidReason = nwTips?.optJSONObject(networkFirmId.toString())?.optString(getLanguageCode())?:""
        
        return OnlinePlcInfo.AdSourceData(
            id = unitId,
            name = unitName,
            adBidType = adBidType,
            adFormat = adFormat,
            networkFirmId = networkFirmId,
            networkName = networkName,
            price = ecpm,
            loadTip = invalidReason
        )
    }

    /**
     * 获取语言代码辅助方法
     */
    private fun getLanguageCode(): String {
        // Only two codes are produced, so every non-Chinese language reads the "en" tip.
        return if (DebugDeviceUtils.isChineseLanguage()) "cn" else "en"
    }
    
    /**
     * 通过反射调用 DebuggerAdSourceInfo 的方法获取 String 值
     */
    private fun invokeStringGetter(adSourceInfo: DebuggerAdSourceInfo, methodName: String): String? {
        // The getter is called by name through reflection. Any exception, including a
        // ClassCastException when the result is not a String, gives an empty string instead.
        return try {
            DebugReflectUtils.invokeMethod(
                DebuggerAdSourceInfo::class.java,
                methodName,
                adSourceInfo
            ) as String?
        } catch (e: Exception) {
            ""
        }
    }

    // ==================== Model 接口实现 ====================

    /**
     * 加载广告位折叠列表
     * 
     * 内部调用 DebugSdkBridge.getOnlinePlcConfig() 获取数据，解析后通过回调返回。
     * 
     * @param context 应用上下文
     * @param callback 加载成功回调
     * @param errorCallback 加载失败回调
     */
    override fun loadFoldList(
        context: Context,
        callback: (List<FoldListData>) -> Unit,
        errorCallback: (DebuggerError.Error) -> Unit
    ) {
        // Each call fetches the full config again; nothing is cached in this class.
        DebugSdkBridge.getOnlinePlcConfig(context, object : IOnlinePlcCfgGetter {
            override fun onOnlinePlcCfgCallback(placementInfo: DebuggerPlacementInfo?) {
                // A null placementInfo calls neither callback, so the caller receives no response
                // at all.
                if (placementInfo != null) {
                    // 【查看应用信息】分组
                    val appInfoFoldList = ArrayList<FoldListData>()
                    // A missing SDK version name or app id is shown as an empty string.
                    val sdkInfo = DebugSdkBridge.getSDKInfo()
                    appInfoFoldList.add(
                        FoldListData(
                            title = getResString(R.string.torvolia_debug_app_info),
                            itemList = mutableListOf(
                                FoldItem(
                                    title = getResString(R.string.torvolia_debug_app_package_name),
                                    content = DebugDeviceUtils.getPackageName(context)
                                ), FoldItem(
                                    title = getResString(R.string.torvolia_debug_sdk_version_name),
                                    content = sdkInfo.versionName?.removeUAPrefix() ?:""
                                )
                            ),
                            type = FoldTitleType.THREE_ELEMENT,
                            extraTitleInfo = FoldTitleExtraInfo(
                                rightTopText = DebugDeviceUtils.getAppLabel(context, DebugDeviceUtils.getPackageName(context))?:"",
                                rightBottomText = sdkInfo.appId?:"",
                            )
                        )
                    )

                    // If the config holds no placements, the second group still lists all six
                    // format items, each with an empty placement list.
                    val placementData = parsePlcDataList(placementInfo)
                    // 【广告位配置】分组
                    appInfoFoldList.add(
                        FoldListData(
                            title = getResString(R.string.torvolia_debug_ol_place_config),
                            itemList = mutableListOf(
                                buildPlcFormatFoldItem(placementData, AdFormat.NATIVE),
                                buildPlcFormatFoldItem(placementData, AdFormat.BANNER),
                                buildPlcFormatFoldItem(placementData, AdFormat.INTERSTITIAL),
                                buildPlcFormatFoldItem(placementData, AdFormat.SPLASH),
                                buildPlcFormatFoldItem(placementData, AdFormat.REWARD_VIDEO),
                                buildPlcFormatFoldItem(placementData, AdFormat.MEDIA_VIDEO)
                            ),
                            type = FoldTitleType.THREE_ELEMENT,
                        )
                    )

                    // The callback always receives two groups in fixed order: app info first, then
                    // the placement configuration with one item each for native, banner,
                    // interstitial, splash, reward video and media video.
                    callback.invoke(appInfoFoldList)
                }
            }

            override fun onOnlinePlcCfgError(message: String?) {
                errorCallback.invoke(DebuggerError.Error(message ?: ""))
            }
        })
    }

    /**
     * 加载具体广告位的折叠详情
     * 
     * 内部调用 DebugSdkBridge.getOnlinePlcCfg() 获取数据。
     * 
     * @param context 应用上下文
     * @param plcData 广告位数据
     * @param callback 加载成功回调
     * @param errorCallback 加载失败回调
     */
    override fun loadPlcFold(
        context: Context,
        plcData: OnlinePlcInfo.PlcData,
        callback: (FoldListData) -> Unit,
        errorCallback: (DebuggerError.Error) -> Unit
    ) {
        // Only the placement id is sent to the bridge. The returned config is combined with the
        // plcData passed in.
        DebugSdkBridge.getOnlinePlcCfg(context, plcData.id, object : IOnlinePlcCfgGetter {
            override fun onOnlinePlcCfgCallback(placementInfo: DebuggerPlacementInfo?) {
                if (placementInfo != null) {
                    // Besides returning the groups, this call saves the network tips that later ad
                    // source loads read.
                    val groupList = parsePlcGroupList(placementInfo)
                    // Both items share one group list and differ only in isSegment. The header
                    // shows the placement's name and id.
                    val plcFoldListData = FoldListData(
                        title = getResString(R.string.torvolia_debug_ol_place_info),
                        itemList = mutableListOf(
                            FoldItem(
                                title = getResString(R.string.torvolia_debug_ol_place_ab_test),
                                type = FoldItemType.PLACE_GROUP_INFO,
                                viewData = FoldItemViewData(
                                    rightIconResId = R.drawable.torvolia_debug_icon_arrow
                                ),
                                plcInfo = OnlinePlcInfo.PlcViewData(
                                    plcData = plcData,
                                    plcGroupDataList = groupList,
                                    isSegment = false
                                )
                            ), FoldItem(
                                title = getResString(R.string.torvolia_debug_ol_place_segment),
                                type = FoldItemType.PLACE_GROUP_INFO,
                                viewData = FoldItemViewData(
                                    rightIconResId = R.drawable.torvolia_debug_icon_arrow
                                ),
                                plcInfo = OnlinePlcInfo.PlcViewData(
                                    plcData = plcData,
                                    plcGroupDataList = groupList,
                                    isSegment = true
                                )
                            )
                        ),
                        type = FoldTitleType.THREE_ELEMENT,
                        extraTitleInfo = FoldTitleExtraInfo(
                            rightTopText = plcData.name,
                            rightBottomText = plcData.id
                        )
                    )
                    callback.invoke(plcFoldListData)
                }
            }

            override fun onOnlinePlcCfgError(message: String?) {
                errorCallback.invoke(DebuggerError.Error(message ?: ""))
            }
        })
    }

    /**
     * 加载广告源折叠列表（带 JSONObject 参数）
     * 
     * 内部调用 DebugSdkBridge.getOnlinePlcDebugAdSource() 获取数据。
     * 
     * @param context 应用上下文
     * @param plcData 广告位数据
     * @param wfJsonObj 瀑布流配置 JSONObject
     * @param callback 加载成功回调
     * @param errorCallback 加载失败回调
     */
    override fun loadPlcFoldWithJson(
        context: Context,
        plcData: OnlinePlcInfo.PlcData,
        wfJsonObj: JSONObject,
        callback: (List<FoldListData>) -> Unit,
        errorCallback: (DebuggerError.Error) -> Unit
    ) {
        // The waterfall JSON is passed to the bridge unchanged, together with the placement id.
        DebugSdkBridge.getOnlinePlcDebugAdSource(
            context, plcData.id, wfJsonObj, object : IOnlinePlcCfgGetter {
                override fun onOnlinePlcCfgCallback(placementInfo: DebuggerPlacementInfo?) {
                    if (placementInfo != null) {
                        // 缓存广告位策略
                        plcData.placeStrategy = placementInfo.onlinePlacementStrategy
                        
                        // 收集广告源数据
                        val adSourceDataList = collectAdSourceData(plcData, placementInfo)
                        // 缓存到 plcData
                        plcData.adSourceDataList = adSourceDataList
                        
                        // 构建折叠列表
                        val listFoldListData = ArrayList<FoldListData>()
                        
                        // 竞价广告源分组
                        listFoldListData.add(
                            FoldListData(
                                title = getResString(R.string.torvolia_debug_ol_ad_bidding),
                                itemList = buildAdSourceFoldItems(
                                    plcData, adSourceDataList, mutableListOf(AdBidType.C2S, AdBidType.S2S)
                                ),
                                type = FoldTitleType.FOUR_ELEMENT,
                                extraTitleInfo = FoldTitleExtraInfo(
                                    leftBottomText = getResString(R.string.torvolia_debug_ol_ad_debug_switch),
                                    middleText = getResString(R.string.torvolia_debug_ol_ad_price),
                                    rightIconResId = R.drawable.torvolia_debug_icon_arrow
                                )
                            )
                        )
                        
                        // 普通广告源分组
                        listFoldListData.add(
                            FoldListData(
                                title = getResString(R.string.torvolia_debug_ol_ad_waterfall),
                                itemList = buildAdSourceFoldItems(
                                    plcData, adSourceDataList, mutableListOf(AdBidType.WF)
                                ),
                                type = FoldTitleType.FOUR_ELEMENT,
                                extraTitleInfo = FoldTitleExtraInfo(
                                    leftBottomText = getResString(R.string.torvolia_debug_ol_ad_debug_switch),
                                    middleText = getResString(R.string.torvolia_debug_ol_ad_price),
                                    rightIconResId = R.drawable.torvolia_debug_icon_arrow
                                )
                            )
                        )
                        
                        // The bidding group, holding C2S and S2S sources, always comes before the
                        // waterfall group. Both groups are sent even when one has no items.
                        callback.invoke(listFoldListData)
                    }
                }

                override fun onOnlinePlcCfgError(message: String?) {
                    errorCallback.invoke(DebuggerError.Error(message ?: ""))
                }
            }
        )
    }

    // ==================== 广告请求参数 ====================

    /**
     * 构建广告请求参数
     * 
     * 外部传入 PlcData（可选），实现类负责从中获取必要参数。
     * 
     */
    override fun buildPlcParams(plcData: OnlinePlcInfo.PlcData?): Map<String, Any>? {        
        // 获取选中的广告位数据
        if (plcData == null) {
            // Without a selected placement, the caller gets no parameters at all, not an empty
            // map.
            return null
        }
        // null is returned when there is no plcData or no format; a format without preset sizes
        // starts from an empty map. Callers must handle a null map.
        val adFormat = plcData.format
                ?: return null
        // The map returned by buildSizeParams is modified in place below, so the strategy entry is
        // added to that same map.
        val params = DebugAdProxy
                .buildSizeParams(adFormat) ?: mutableMapOf()
        val strategyObj = plcData.placeStrategy
        if (strategyObj != null) {
            DebugLog.d(DebugLog.ONLINE_TAG, "getLoadAdLocalExtra() >>> 广告位id: ${plcData.id} 广告位策略对象：$strategyObj")
            // The strategy is added only after loadPlcFoldWithJson has stored it on this PlcData.
            // Before that, only the size parameters are present.
            params[DebuggerConst.placeStrategyKey] = strategyObj
        }
        // The map holds only size entries and, when present, the strategy under placeStrategyKey.
        return params
    }
}
