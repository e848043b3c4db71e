package com.torvolia.debug.activity

import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BasePageActivity
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcCfgFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcDebugFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcSourceDebugFragment

/**
 * Online placements in three pages: 1 the placements, 2 one placement, 3 one of its ad sources.
 */
class OnlinePlacementActivity : BasePageActivity<BaseOnlinePlcFragment>(
    { updateFoldItem(it, true) },
    { needsRefresh() },
) {

    override fun getTitleText(): String = getString(R.string.torvolia_debug_tab_online_placement)

    /** None of its pages keeps share data, so it offers no share. */
    override fun isShareSupported(): Boolean = false

    override fun createPage(type: Int): BaseOnlinePlcFragment = when (type) {
        1 -> OnlinePlcCfgFragment.newInstance()
        2 -> OnlinePlcDebugFragment.newInstance()
        else -> OnlinePlcSourceDebugFragment.newInstance()
    } as BaseOnlinePlcFragment
}
