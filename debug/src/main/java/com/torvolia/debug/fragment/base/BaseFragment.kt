/*
 * Gives the debug screens' fragments a shared lifecycle: the subclass layout is inflated, then
 * view setup, data setup and presenter creation run in that order once the view exists. It also
 * holds the fold list data that getShareBean turns into a share bean, and a context lookup that
 * works across API levels.
 */
package com.torvolia.debug.fragment.base

import android.app.Fragment
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.toShareBean
import com.torvolia.debug.contract.base.IBaseView
import com.torvolia.debug.util.getSdkContext

abstract class BaseFragment : Fragment(), IBaseView {

    private var foldListData: List<FoldListData>? = null

    protected fun getFoldListData(): List<FoldListData>? {
        return foldListData
    }

    protected fun setFoldListData(foldListData: List<FoldListData>?) {
        this.foldListData = foldListData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance survives configuration changes, so fields such as foldListData are kept
        // instead of being rebuilt.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the framework adds the returned view itself; a null
        // inflater yields no view.
        return inflater?.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are looked up before the presenter is created, since the presenter may call back
        // into the view at once.
        initViews()
        initData()
        initPresenter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    protected open fun initData() {

    }

    protected open fun initPresenter() {

    }

    override fun getContext(): Context {
        // Fragment.getContext exists only from API M; older levels fall back to the root view's
        // context, and getSdkContext covers both being null.
        val ctx: Context? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.getContext()
        } else {
            view?.context
        }
        return ctx ?: getSdkContext()
    }

    protected fun <T : View> findView(id: Int): T? {
        // Returns null until onCreateView has produced a view.
        return view?.findViewById<T>(id)
    }

    override fun getShareBean(): DebuggerShareBean? {
        return foldListData?.toShareBean()
    }
}
