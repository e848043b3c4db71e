/*
 * Lists SDK settings as foldable groups in a ListView. initPresenter builds the presenter by
 * reflection and asks it to load the settings; the presenter is not kept in a field. The fragment
 * hears back only through showFoldData, which stores the groups and attaches an adapter. Clicking
 * an item with consent data either opens the consent status screen or shows a not-integrated
 * dialog.
 */
package com.torvolia.debug.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView

import com.torvolia.debug.R
import com.torvolia.debug.activity.UmpStatusActivity
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.UmpData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.sdksetting.SdkSettingContract
import com.torvolia.debug.contract.sdksetting.SdkSettingModel
import com.torvolia.debug.contract.sdksetting.SdkSettingPresenter
import com.torvolia.debug.dialog.DebugDialogManager
import com.torvolia.debug.fragment.base.BaseFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getResString
import com.torvolia.debug.view.listener.FoldItemViewClickListener

import java.lang.reflect.Constructor

class SdkSettingFragment : BaseFragment(), SdkSettingContract.View {
    private var listView: ListView? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_common
    }

    override fun initViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    override fun initPresenter() {
        super.initPresenter()
        val model = SdkSettingModel()
        val presenterClass = SdkSettingPresenter::class.java
        // Same reflective creation as the other debug screens. Any failure, including no
        // two-parameter constructor, is logged and gives null, so loadSettings is never called and
        // the list stays unset.
        val createdPresenter: IBasePresenter? = try {
            // Uses the two-argument (view, model) constructor
            val constructor: Constructor<*>? =
                presenterClass.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: ${constructor?.name}"
            )
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.e(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: " + e.stackTrace[0]
            )
            null
        }
        // Cast to the concrete presenter class, since loadSettings is called on it directly.
        val presenter = createdPresenter as SdkSettingPresenter?
        presenter?.loadSettings()
    }

    /**
     * The list is stored even when empty, so shared data reflects it. The early return then leaves
     * the list view with whatever adapter it already had.
     */
    override fun showFoldData(foldListDataList: List<FoldListData>) {
        setFoldListData(foldListDataList)
        if (foldListDataList.isEmpty()) {
            return
        }
        // Throws if the presenter answers after the fragment's view is gone.
        val context = view?.context!!
        val foldListViewAdapter = FoldListViewAdapter(context, listView, foldListDataList)
        foldListViewAdapter.setOnItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(view: View?, foldItem: FoldItem?) {
                // Items without consent data ignore clicks.
                val cmpBean: UmpData.CMPBean? = foldItem?.cmpBean
                cmpBean?.let {
                    if (it.isIntegrated()) {
                        val intentContext = this@SdkSettingFragment.context
                        val intent = Intent(intentContext, UmpStatusActivity::class.java)
                        // Android requires a new task when starting an activity from a
                        // non-Activity context.
                        if (intentContext !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        // Throws if the fragment is detached when the item is clicked.
                        intentContext!!.startActivity(intent)
                    } else {
                        // The dialog is shown only while the fragment is attached to an activity;
                        // otherwise the click does nothing.
                        activity?.let { currentActivity ->
                            DebugDialogManager.showMessageDialog(
                                currentActivity, getResString(R.string.torvolia_debug_ump_not_integrate_tip)
                            )
                        }
                    }
                }
            }
        })
    }
}
