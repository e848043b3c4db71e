package com.torvolia.debug.activity

import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.fragment.ump.BaseUmpFragment
import com.torvolia.debug.fragment.ump.UmpCmpNetworksFragment
import com.torvolia.debug.fragment.ump.UmpMainFragment
import com.torvolia.debug.fragment.ump.UmpTcfDetailsFragment

/**
 * The consent platform (CMP) status: the main page, the TC string details and the CMP networks.
 */
@Suppress("DEPRECATION")
class UmpStatusActivity : BaseCommonViewActivity() {

    private val mainFragment by lazy { UmpMainFragment.newInstance() }
    private var shownFragment: BaseUmpFragment? = null

    override fun getLayoutId(): Int = R.layout.torvolia_debug_activity_common

    override fun getTitleText(): String = getString(R.string.torvolia_debug_cmp_setting)

    override fun isShareSupported(): Boolean = true

    override fun initData() {
        switchFragment(0, null)
    }

    /**
     * 2 shows the TC string details, 3 the CMP networks, anything else the main page.
     */
    fun switchFragment(type: Int, foldItem: FoldItem?) {
        val fragment = when (type) {
            2 -> UmpTcfDetailsFragment.newInstance()
            3 -> UmpCmpNetworksFragment.newInstance()
            else -> mainFragment
        }
        fragment.refreshItem(foldItem)
        shownFragment = fragment
        fragmentManager.beginTransaction().replace(R.id.torvolia_debug_fl_container, fragment).commit()
    }

    /**
     * Back returns to the main page, and from there closes the screen.
     */
    override fun onBackPressed() {
        val fragment = shownFragment
        if (fragment?.onBackPressed() == true) return
        if (fragment != null && fragment !== mainFragment) switchFragment(0, null) else super.onBackPressed()
    }

    override fun getShareBean(): DebuggerShareBean? = shownFragment?.getShareBean()
}
