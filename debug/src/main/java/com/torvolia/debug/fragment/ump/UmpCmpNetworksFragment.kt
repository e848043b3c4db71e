/*
 * Lists CMP network entries for one UMP fold item. initPresenter builds a UmpPresenter by
 * reflection with this view and a new UmpModel, then hands it the current foldItem. The
 * presenter's reply arrives in showFoldListData, which binds the entries to the list view.
 */
package com.torvolia.debug.fragment.ump

import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.ump.UmpContract
import com.torvolia.debug.contract.ump.UmpModel
import com.torvolia.debug.contract.ump.UmpPresenter
import com.torvolia.debug.util.DebugLog
import java.lang.reflect.Constructor

class UmpCmpNetworksFragment : BaseUmpFragment(), UmpContract.View {

    companion object {
        @JvmStatic
        fun newInstance(): BaseUmpFragment = UmpCmpNetworksFragment()
    }

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    private var listView: ListView? = null

    override fun initViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    /**
     * The presenter is a local and is not kept; refreshItem in the base class reruns this method,
     * building a new presenter for the new item.
     */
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
            // A missing two-argument constructor makes the null cast throw, so the catch returns
            // null and no data is requested.
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.e(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: ${e.stackTrace[0]}"
            )
            null
        }
        val presenter = basePresenter as UmpPresenter?
        presenter?.onFoldItemClicked(foldItem)
    }

    override fun showFoldListData(foldListDataList: List<FoldListData>) {
        // The adapter is created with the list view and not stored; when the fragment has no view
        // or context, no adapter is built.
        view?.context?.let { FoldListViewAdapter(it, listView, foldListDataList) }
    }
}
