/*
 * Shows basic app information as a foldable list and lets a long press copy an entry's value. The
 * fragment builds a BasicInfoPresenter reflectively, with itself as the view and a new
 * BasicInfoModel, then asks it to load data. The list arrives through showFoldListData, which
 * stores it with the base class and builds a FoldListViewAdapter. listView is found in initViews
 * and handed to the adapter as it stands, or as null if initViews has not run.
 */
package com.torvolia.debug.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ListView
import android.widget.Toast
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.basicinfo.BasicInfoContract
import com.torvolia.debug.contract.basicinfo.BasicInfoModel
import com.torvolia.debug.contract.basicinfo.BasicInfoPresenter
import com.torvolia.debug.fragment.base.BaseFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getResString
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import java.lang.reflect.Constructor

/**
 * Function:App基本信息
 */
class BasicInfoFragment : BaseFragment(), BasicInfoContract.View {

    companion object {
        @JvmStatic
        fun newInstance(): BasicInfoFragment {
            return BasicInfoFragment()
        }
    }

    private var listView: ListView? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_common
    }

    override fun initViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    override fun initPresenter() {
        super.initPresenter()
        val model = BasicInfoModel()
        // Create the presenter through its two-argument (view, model) constructor
        val presenter: BasicInfoPresenter? = try {
            val constructor: Constructor<*>? =
                BasicInfoPresenter::class.java.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: ${constructor?.name}"
            )
            // The first public constructor with two parameters is used. If none exists, the null
            // result fails the cast. That error, like any error thrown by the constructor, is
            // logged under PresenterFactory's tag and turns into a null presenter, so loadData is
            // skipped.
            constructor?.newInstance(this, model) as BasicInfoPresenter
        } catch (e: Throwable) {
            DebugLog.e(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: ${e.stackTrace[0]}"
            )
            null
        }
        presenter?.loadData()
    }

    override fun showFoldListData(foldListDataList: List<FoldListData>) {
        setFoldListData(foldListDataList)
        view?.context?.let {
            val foldListViewAdapter = FoldListViewAdapter(it, listView, foldListDataList)
            foldListViewAdapter.setOnItemClickListener(object : FoldItemViewClickListener {
                override fun onItemClick(view: View?, foldItem: FoldItem?) {}
                // Returns true, consuming the long press, only when the item has non-empty
                // content; for example, content "" returns false and nothing is copied. Any
                // failure while copying or showing the toast is swallowed, and the method still
                // returns true.
                override fun onItemLongClick(view: View?, foldItem: FoldItem?): Boolean {
                    val content = foldItem?.content ?: ""

                    if (content.isNotEmpty()) {
                        try {
                            // The clipboard comes from the SDK context, while the toast uses this
                            // fragment's application context. The toast text puts the item's title
                            // into the copy tip string.
                            val clipboard: ClipboardManager =
                                getSdkContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip =
                                ClipData.newPlainText("Copied Text", content)
                            clipboard.setPrimaryClip(clip)

                            val toast = Toast.makeText(
                                context!!.applicationContext,
                                getResString(
                                    R.string.torvolia_debug_copy_text_tip,
                                    foldItem?.title ?: ""
                                ),
                                Toast.LENGTH_SHORT
                            )
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        } catch (e: Throwable) {
                        }

                        return true
                    }
                    return false
                }
            })

        }
    }
}
