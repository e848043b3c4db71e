/*
 * Gives BasePageActivity a title and a page factory. The two lambdas let the base call each page's
 * updateFoldItem with true when it opens or refreshes a page, and call needsRefresh when back is
 * pressed.
 */
package com.torvolia.debug.activity

import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BasePageActivity
import com.torvolia.debug.fragment.NetworkDebuggerFragment
import com.torvolia.debug.fragment.NetworkDebuggerInfoFragment
import com.torvolia.debug.fragment.NetworkMainIngrateStatusFragment
import com.torvolia.debug.fragment.NetworkSourceTestFragment
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment

/**
 * Integration status in four pages: 1 the networks, 2 one network, 3 its debug types, 4 the test ad.
 */
class IntegrateStatusActivity : BasePageActivity<BaseIntegrateStatusFragment>(
    { updateFoldItem(it, true) },
    { needsRefresh() },
) {

    override fun getTitleText(): String = getString(R.string.torvolia_debug_tab_integrate_status)

    // Any type other than 1 to 3, not only 4, yields the test-ad page.
    override fun createPage(type: Int): BaseIntegrateStatusFragment = when (type) {
        1 -> NetworkMainIngrateStatusFragment.newInstance()
        2 -> NetworkDebuggerFragment.newInstance()
        3 -> NetworkDebuggerInfoFragment.newInstance()
        else -> NetworkSourceTestFragment.newInstance()
    }
}
