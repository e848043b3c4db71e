/*
 * Shows the subtitle text of the current UMP fold item and shares it as JSON; it has no presenter,
 * so initPresenter only fills the text view.
 */
package com.torvolia.debug.fragment.ump

import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebuggerShareBean
import org.json.JSONObject

class UmpTcfDetailsFragment : BaseUmpFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): BaseUmpFragment = UmpTcfDetailsFragment()
    }

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_ump_tcf_details

    private var detailsView: TextView? = null
    
    override fun initViews() {
        detailsView = view?.findViewById(R.id.torvolia_debug_tv_details)
    }

    override fun initPresenter() {
        super.initPresenter()
        detailsView?.also {
            // Shows an empty text when no item or subTitle exists.
            it.text = foldItem?.viewData?.subTitle ?: ""
        }
    }

    override fun getShareBean(): DebuggerShareBean {
        val jsonObject = JSONObject().apply {
            // Builds a one-key object: for example, title "TCF" and text "abc" give {"TCF":"abc"};
            // a null title becomes an empty key.
            put(foldItem?.title ?: "", detailsView?.text?.toString() ?: "")
        }.toString()
        return DebuggerShareBean(jsonObject)
    }
}
