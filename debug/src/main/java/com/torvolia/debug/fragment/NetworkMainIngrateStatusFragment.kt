/*
 * Displays the results of an integrate check as a foldable list and lets the user switch debugger
 * mode on or off. initPresenter builds the presenter through reflection, starts the check and sets
 * up the switch. The presenter then reports back through the contract's view callbacks, which fill
 * the list, open an item's page, ask for confirmation or show errors and tips. The presenter, the
 * list and the switch are shared fields, and every use of them is null-safe, so a missing view or
 * a failed presenter does nothing instead of crashing.
 */
package com.torvolia.debug.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.integratecheck.IntegrateCheckContract
import com.torvolia.debug.contract.integratecheck.IntegrateCheckModel
import com.torvolia.debug.contract.integratecheck.IntegrateCheckPresenter
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.DebugToastUtil
import com.torvolia.debug.util.exitApp
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getResString
import com.torvolia.debug.view.DebuggerModeSwitchFoldItemView
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import java.lang.reflect.Constructor

/**
 * Integrate Status page
 */
class NetworkMainIngrateStatusFragment : BaseIntegrateStatusFragment(), IntegrateCheckContract.View {

    /**
     * Stays null if reflective construction fails, and then list clicks, switch clicks and dialog
     * actions that go through it do nothing.
     */
    private var presenter: IntegrateCheckContract.Presenter? = null

    private var listView: ListView? = null
    private var debuggerModeSwitch: DebuggerModeSwitchFoldItemView? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_main_integrate_status
    }

    override fun initViews() {
        super.initViews()
        listView = view?.findViewById(R.id.torvolia_debug_list_view)

        debuggerModeSwitch = view?.findViewById(R.id.torvolia_debug_view_debug_mode)
    }

    override fun initData() {
        super.initData()
        // The presenter receives the negation of the flag the switch reports.
        debuggerModeSwitch?.setCheckBoxClickListener { isChecked ->
            presenter?.setDebuggerMode(!isChecked)
        }
    }

    override fun initPresenter() {
        super.initPresenter()

        // 通过反射查找两个参数的构造方法创建 presenter
        val model = IntegrateCheckModel()
        val presenter: IntegrateCheckPresenter? = try {
            val constructors: Array<Constructor<*>> = IntegrateCheckPresenter::class.java.constructors
            // Takes the first public constructor with exactly two parameters and passes (this,
            // model) in that order. If there is none, casting the null result to
            // IntegrateCheckPresenter throws, and the catch below turns that into a null
            // presenter.
            val constructor: Constructor<*>? = constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: ${constructor?.name}"
            )
            constructor?.newInstance(this, model) as IntegrateCheckPresenter
        } catch (e: Throwable) {
            // Only the top stack frame is logged, under the PresenterFactory tag rather than this
            // class's name.
            DebugLog.e(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: ${e.stackTrace[0]}"
            )
            null
        }
        if (presenter != null) {
            // The switch is set up only when the presenter exists, using the presenter's current
            // debugger-mode state as its initial value.
            presenter.startCheck()

            // 设置 debug 开关的初始状态
            debuggerModeSwitch?.initData(
                FoldItem(
                    title = getString(R.string.torvolia_debug_network_debugger_mode),
                    isInDebuggerMode = presenter.isDebuggerMode()
                )
            )
        }
        this.presenter = presenter
    }

    /**
     * 展示 数据
     * @param foldListDataList
     */
    override fun showFoldListData(foldListDataList: List<FoldListData>) {
        // An empty result leaves the list as it was, and no adapter or click listener is created.
        if (foldListDataList.isEmpty()) {
            return
        }

        // Throws if the fragment's view is gone when results arrive.
        val context: Context = view?.context!!
        val adapter = FoldListViewAdapter(context, listView, foldListDataList)
        adapter.setOnItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(itemView: View?, item: FoldItem?) {
                val networkStatus: MediatedInfo.NetworkStatus = item?.networkStatus ?: return
                val presenter: IntegrateCheckContract.Presenter = presenter ?: return
                // Only items whose mediation status is SUCCEED react to clicks, and items without
                // a network status are ignored.
                if (networkStatus.mediatedStatus != MediatedInfo.MediatedStatus.SUCCEED) {
                    return
                }

                // A missing switch counts as not in debug mode.
                val isInDebugMode: Boolean = debuggerModeSwitch?.debuggerMode ?: false
                presenter.onFoldItemChecked(item, isInDebugMode)
            }
        })
    }

    /**
     * Marks the item, if there is one, and the switch as being in debugger mode, then moves to the
     * page with the given index, passing the item even when it is null.
     */
    override fun showFoldItem(foldItem: FoldItem?) {
        if (null != foldItem) {
            foldItem.isInDebuggerMode = true
        }
        debuggerModeSwitch?.debuggerMode = true
        jumpToPage(2, foldItem)
    }

    /**
     * 弹窗确认 Debugger 模式的切换
     *
     * @param isDebuggerMode 是否打开 Debugger 模式
     */
    override fun updateDebuggerMode(isDebuggerMode: Boolean) {
        // 弹窗
        val msg: String = if (isDebuggerMode) {
            getResString(R.string.torvolia_debug_debug_mode_tip_content)
        } else {
            getResString(R.string.torvolia_debug_debug_mode_tip_content_2)
        }
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            .setTitle(getString(R.string.torvolia_debug_debug_mode_tip_title))
            .setMessage(msg)
            .setPositiveButton(
                getString(R.string.torvolia_debug_debug_mode_tip_confirm),
                object : DialogInterface.OnClickListener {
                    // Both branches end by exiting the app, so the new mode takes effect only
                    // after a restart.
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.cancel()

                        if (isDebuggerMode) {
                            // 打开 debug
                            presenter?.applySdkDebugConfig(true)
                        } else {
                            // 关闭 debug
                            presenter?.reload()
                        }

                        // 退出App
                        getSdkContext().exitApp()
                    }
                }
            )

        // Only the dialog for leaving debugger mode gets a cancel button. Turning the mode on
        // offers only confirm.
        if (false == isDebuggerMode) {
            // 由 debugger 模式 -> 非 debugger 模式
            builder.setNegativeButton(
                getString(R.string.torvolia_debug_debug_mode_tip_cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.cancel()
                    }
                }
            )
        }
        builder.create()
        builder.show()
    }

    /**
     * 设置开关的状态
     *
     * @param isChecked true 表示 已经开启
     */
    override fun setCheckedState(isChecked: Boolean) {
        // The presenter calls this to sync the switch with the actual mode. It does nothing if the
        // switch view was not found.
        debuggerModeSwitch?.debuggerMode = isChecked
    }

    override fun showError(errorMsg: String) {
        // Reuses the debugger-mode title and confirm text, and confirming only closes the dialog.
        AlertDialog.Builder(activity)
            .setTitle(getString(R.string.torvolia_debug_debug_mode_tip_title))
            .setMessage(errorMsg)
            .setPositiveButton(
                getString(R.string.torvolia_debug_debug_mode_tip_confirm),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.cancel()
                    }
                }
            )
            .create()
            .show()
    }

    override fun showTip(tip: String?) {
        // The tip is passed on as it is, including null.
        DebugToastUtil.show(tip)
    }

    companion object {
        /**
         * Create a new instance
         */
        @JvmStatic
        fun newInstance(): BaseIntegrateStatusFragment {
            // Returns the base fragment type so callers depend only on
            // BaseIntegrateStatusFragment.
            return NetworkMainIngrateStatusFragment()
        }
    }
}
