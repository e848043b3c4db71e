/*
 * Shows the list of online ad placements and opens a placement's detail page when an entry is
 * tapped. A presenter is built by reflection from the online-placement model, asked to load the
 * list, and answers through showFoldList or showError. Video-format placements are refused with a
 * toast. The presenter is destroyed together with the view.
 */
package com.torvolia.debug.fragment.onlineplc

import android.app.Fragment
import android.view.View
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcModel
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcPresenter
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.DebugToastUtil
import com.torvolia.debug.util.getResString
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import com.torvolia.debug.view.loadstatus.LoadFailedView
import java.lang.reflect.Constructor

class OnlinePlcCfgFragment : BaseOnlinePlcFragment(), OnlineAdPlcContract.View {

    companion object {
        fun newInstance(): Fragment = OnlinePlcCfgFragment()
    }

    private var listView: ListView? = null

    private var loadFailedView: LoadFailedView? = null

    private var onlineAdPlcPresenter: OnlineAdPlcPresenter? = null

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    override fun initViews() {
        // Both lookups return null if the layout lacks these ids or the view is not yet created.
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
        loadFailedView = view?.findViewById(R.id.torvolia_debug_view_load_failed)
    }

    /**
     * Runs from onViewCreated and again on each updateFoldItem with updateData, so every call
     * builds a fresh presenter and replaces the stored one.
     */
    override fun initPresenter() {
        val model = OnlineAdPlcModel()
        val presenterClass = OnlineAdPlcPresenter::class.java
        // Create the presenter through its (view, model) constructor
        val basePresenter: IBasePresenter? = try {
            // Picks the first public constructor taking exactly two parameters, expected to be
            // (view, model).
            val constructor: Constructor<*>? = presenterClass.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(PresenterFactory::class.java.simpleName, "createPresenter() >>> constructor: ${constructor?.name}")
            // With no matching constructor, casting null to the non-null IBasePresenter throws,
            // and the catch turns that into null.
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            // Only the first stack frame is logged, under the PresenterFactory tag.
            DebugLog.e(PresenterFactory::class.java.simpleName, "createPresenter() >>> failed: ${e.stackTrace[0]}")
            null
        }
        // A failed creation leaves presenter null, so no list is requested and nothing is shown.
        val presenter = basePresenter as OnlineAdPlcPresenter?
        presenter?.showPlcList(context)
        onlineAdPlcPresenter = presenter
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        // Skips building an adapter once the fragment is detached from its activity.
        if (isDetached) return

        val adapter = FoldListViewAdapter(context, listView, foldListDataList)
        adapter.setOnItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(view: View?, foldItem: FoldItem?) {
                // Only placement-info entries react to taps; every other type is ignored.
                if (foldItem?.type == FoldItemType.PLACE_LIST_INFO) {
                    val plcData = foldItem.plcInfo?.plcData

                    if (plcData?.format == AdFormat.MEDIA_VIDEO) {
                        DebugToastUtil.show(getResString(
                            R.string.torvolia_debug_ol_place_format_unsupport))
                    } else {
                        // Passes the tapped item so the host can open the page for type 2 with it.
                        jumpToPage(2, foldItem)
                    }
                }
            }

            override fun onItemLongClick(view: View?, foldItem: FoldItem?): Boolean {
                // Long clicks keep the listener interface's default behaviour.
                return super.onItemLongClick(view, foldItem)
            }
        })
    }

    override fun showError(error: DebuggerError.Error) {
        DebugLog.d(DebugLog.ONLINE_TAG, "onLoadDataError() >>> 线上广告位加载失败：${error.errorMsg}")
        // The error message fills the placeholder in the load-failed text.
        loadFailedView?.setErrorTip(getResString(R.string.torvolia_debug_load_failed_msg, error.errorMsg))
    }

    override fun onDestroyView() {
        // The presenter is released before the view goes away, so it cannot deliver results to a
        // destroyed view.
        onlineAdPlcPresenter?.destroy()
        super.onDestroyView()
    }

}
