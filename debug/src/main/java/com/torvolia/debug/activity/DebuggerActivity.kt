/*
 * Builds the debugger's main screen from the base class's hooks. initView finds the four tabs,
 * initData shows the basic-info fragment, and initListener wires the tabs. Two tabs swap a
 * fragment into the container through showFragment, which records it so share reads that
 * fragment's data; the other two open their own activities and leave the selection as it was.
 * showFragment in initData needs the tabs already found, or no tab gets marked selected.
 */
package com.torvolia.debug.activity

import android.view.View
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.fragment.BasicInfoFragment
import com.torvolia.debug.fragment.SdkSettingFragment
import com.torvolia.debug.fragment.base.BaseFragment
import com.torvolia.debug.util.startActivityWithExtras

/**
 * The main screen: four tabs over a container. Basic info and SDK settings show in place, integration
 * status and online placements open their own screens.
 */
@Suppress("DEPRECATION")
class DebuggerActivity : BaseCommonViewActivity() {

    /**
     * Each fragment is created on first use, and the same instance is reused on every later switch
     * to its tab.
     */
    private val basicInfoFragment by lazy { BasicInfoFragment.newInstance() }
    private val sdkSettingFragment by lazy { SdkSettingFragment() }
    /**
     * Source of the share data; it stays null until initData shows the first fragment.
     */
    private var shownFragment: BaseFragment? = null

    private var basicInfoTab: TextView? = null
    private var integrateStatusTab: TextView? = null
    private var onlinePlacementTab: TextView? = null
    private var sdkSettingTab: TextView? = null

    override fun getLayoutId(): Int = R.layout.torvolia_debug_activity_main

    override fun isShareSupported(): Boolean = true

    override fun initView() {
        super.initView()
        basicInfoTab = findViewById(R.id.torvolia_debug_tv_tab_basic_info)
        integrateStatusTab = findViewById(R.id.torvolia_debug_tv_tab_integrate_status)
        onlinePlacementTab = findViewById(R.id.torvolia_debug_tv_tab_online_placement)
        sdkSettingTab = findViewById(R.id.torvolia_debug_tv_tab_sdk_setting)
    }

    override fun initData() {
        showFragment(basicInfoFragment, basicInfoTab)
    }

    override fun initListener() {
        basicInfoTab?.setOnClickListener { showFragment(basicInfoFragment, it) }
        integrateStatusTab?.setOnClickListener { startActivityWithExtras<IntegrateStatusActivity>() }
        onlinePlacementTab?.setOnClickListener { startActivityWithExtras<OnlinePlacementActivity>() }
        sdkSettingTab?.setOnClickListener { showFragment(sdkSettingFragment, it) }
    }

    private fun showFragment(fragment: BaseFragment, tab: View?) {
        shownFragment = fragment
        // Only the two in-place tabs take part in selection. For example, tapping SDK settings
        // marks sdkSettingTab selected and clears basicInfoTab; the two tabs that open activities
        // are never marked.
        listOf(basicInfoTab, sdkSettingTab).forEach { it?.isSelected = it == tab }
        // Uses the platform fragmentManager, which the class-level deprecation suppression covers;
        // commit schedules the swap rather than running it at once.
        fragmentManager.beginTransaction().replace(R.id.torvolia_debug_fl_container, fragment).commit()
    }

    /**
     * Null before any fragment is shown, or when the shown fragment has no share data.
     */
    override fun getShareBean(): DebuggerShareBean? = shownFragment?.getShareBean()
}
