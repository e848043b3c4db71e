/*
 * Top-level UMP debug page: it builds a UmpPresenter by reflection, asks it to load the fold list,
 * and shows the returned entries in a list view. Tapping an entry of type LEFT_TITLE_RIGHT_ICON
 * asks the host activity, through showUmpStatus, to switch to the page given by the entry's jump
 * type, passing the entry along.
 */
package com.torvolia.debug.fragment.ump

import android.view.View
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.ump.UmpContract
import com.torvolia.debug.contract.ump.UmpModel
import com.torvolia.debug.contract.ump.UmpPresenter
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import java.lang.reflect.Constructor

class UmpMainFragment : BaseUmpFragment(), UmpContract.View {

    companion object {
        @JvmStatic
        fun newInstance(): BaseUmpFragment = UmpMainFragment()
    }

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    private var listView: ListView? = null

    override fun initViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    override fun initPresenter() {
        super.initPresenter()
        val model = UmpModel()
        // Builds the presenter through its two-argument (view, model) constructor
        val basePresenter: IBasePresenter? = try {
            val constructor: Constructor<*>? =
                UmpPresenter::class.java.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: ${constructor?.name}"
            )
            // If no two-argument constructor exists, the null cast throws and is caught, leaving a
            // null presenter, so no list is loaded.
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.e(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: ${e.stackTrace[0]}"
            )
            null
        }
        val presenter: UmpPresenter? = basePresenter as UmpPresenter?
        presenter?.loadFoldListData()
    }

    override fun showFoldListData(foldListDataList: List<FoldListData>) {
        view?.context?.let {
            // No adapter or click listener is set up when the fragment has no view or context.
            FoldListViewAdapter(it, listView, foldListDataList).setOnItemClickListener(object : FoldItemViewClickListener {
                override fun onItemClick(view: View?, foldItem: FoldItem?) {
                    // Other item types ignore taps; === compares the enum constant by identity,
                    // which for enums matches equality.
                    if (foldItem?.type === FoldItemType.LEFT_TITLE_RIGHT_ICON) {
                        // A missing cmpBean or jumpType falls back to type 0.
                        showUmpStatus(foldItem?.cmpBean?.jumpType ?: 0, foldItem)
                    }
                }
            })
        }
    }
}
