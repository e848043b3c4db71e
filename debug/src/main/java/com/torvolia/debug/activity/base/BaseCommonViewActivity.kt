/*
 * Adds a title bar to BaseActivity's setup. initView looks the bar up in the inflated layout and
 * sets its title, share button and back and share listeners. Subclasses steer the bar by
 * overriding getTitleText, isShareSupported and getShareBean. A subclass that overrides initView
 * must call super, or the bar is never wired.
 */
package com.torvolia.debug.activity.base

import android.content.Intent
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.view.TitleBar

/**
 * 带通用标题栏的基础 Activity，提供标题、返回、分享等通用功能
 */
abstract class BaseCommonViewActivity: BaseActivity() {

    /**
     * Null when the layout has no torvolia_debug_title_bar view; every use goes through ?. so
     * calls on the bar then do nothing.
     */
    private var titleBar: TitleBar? = null

    private fun initTitleBar() {
        titleBar = findViewById(R.id.torvolia_debug_title_bar)
        
        val titleText = getTitleText()
        // An empty title leaves the bar's own text in place.
        if (titleText.isNotEmpty()) {
            titleBar?.setTitle(titleText)
        }
        
        // Share support follows isShareSupported(), which defaults to false.
        setShareSupport(isShareSupported())
        
        titleBar?.setOnBackListener {
            onBackPressed()
        }
        
        titleBar?.setOnShareListener {
            // The bean is fetched on each tap, so a subclass can return fresh data; a null bean or
            // null or empty jsonData sends nothing.
            getShareBean()?.let { shareBean ->
                val shareText = shareBean.jsonData ?: ""
                if (shareText.isEmpty()) return@let
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                startActivity(Intent.createChooser(shareIntent, "Share Debugger Data"))
            }
        }
    }

    override fun initView() {
        initTitleBar()
    }

    /**
     * 获取标题文本，默认取资源字符串
     */
    protected open fun getTitleText(): String {
        return getString(R.string.torvolia_debug_debugger_tool)
    }

    /**
     * 设置标题文本
     */
    protected fun setTitle(title: String) {
        val titleBar = findViewById<TitleBar>(R.id.torvolia_debug_title_bar)
        titleBar?.setTitle(title)
    }

    /**
     * 标题栏是否支持分享，默认 false
     */
    protected open fun isShareSupported(): Boolean {
        return false
    }

    /**
     * 设置是否支持分享
     */
    protected open fun setShareSupport(isSupportShare: Boolean) {
        titleBar?.setShareSupport(isSupportShare)
    }

    /**
     * 获取分享数据实体，子类可重写以提供分享内容
     */
    protected open fun getShareBean(): DebuggerShareBean? {
        return null
    }
}
