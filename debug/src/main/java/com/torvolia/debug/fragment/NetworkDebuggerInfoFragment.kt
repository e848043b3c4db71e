/*
 * Lists debugger details for one network's integration status and opens a detail page when a row
 * is tapped. initPresenter builds a DebuggerInfoPresenter reflectively, with this fragment as its
 * view and a new DebuggerInfoModel. It then hands the presenter the base class's network status.
 * showFoldList is the DebuggerInfoContract.View callback, and it builds a FoldListViewAdapter over
 * listView.
 */
package com.torvolia.debug.fragment

import android.view.View
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.debuggerinfo.DebuggerInfoContract
import com.torvolia.debug.contract.debuggerinfo.DebuggerInfoModel
import com.torvolia.debug.contract.debuggerinfo.DebuggerInfoPresenter
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import java.lang.reflect.Constructor

class NetworkDebuggerInfoFragment : BaseIntegrateStatusFragment(), DebuggerInfoContract.View {

    companion object {
        @JvmStatic
        fun newInstance(): BaseIntegrateStatusFragment {
            return NetworkDebuggerInfoFragment()
        }
    }

    private var listView: ListView? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_common
    }

    override fun initViews() {
        super.initViews()
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Without the list view, no presenter is made and nothing is loaded.
        if (listView == null) {
            return
        }
        val model = DebuggerInfoModel()
        // Create the presenter through its two-argument (view, model) constructor
        val debuggerInfoPresenter: DebuggerInfoPresenter? = try {
            val constructor: Constructor<*>? =
                DebuggerInfoPresenter::class.java.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: ${constructor?.name}"
            )
            // The lookup takes the first two-parameter public constructor. A missing constructor
            // or a constructor error is logged and leaves the presenter null, which skips the
            // load.
            constructor?.newInstance(this, model) as DebuggerInfoPresenter
        } catch (e: Throwable) {
            DebugLog.e(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: ${e.stackTrace[0]}"
            )
            null
        }
        // The network status is passed on even when it is null.
        debuggerInfoPresenter?.loadDebuggerInfo(getNetworkStatus())
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        // view?.context!! throws if the fragment has no view when this is called. A tap opens page
        // 4 with the tapped item, which may be null.
        val adapter = FoldListViewAdapter(view?.context!!, listView, foldListDataList)
        adapter.setOnItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(view: View?, foldItem: FoldItem?) {
                jumpToPage(4, foldItem)
            }
        })
    }
}
