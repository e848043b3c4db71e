/*
 * Fixes the activity setup order: platform onCreate, no title bar, the subclass layout from
 * getLayoutId, then initView, initData and initListener.
 */
package com.torvolia.debug.activity.base

import android.app.Activity
import android.os.Bundle
import android.view.Window

/**
 * 基础 Activity，提供统一的初始化流程
 */
abstract class BaseActivity: Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Window features must be requested before content is set, so the no-title request has to
        // stay above this call.
        setContentView(getLayoutId())

        initView()
        initData()
        initListener()
    }

    /**
     * 获取布局资源 ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * 初始化数据，默认空实现
     */
    protected open fun initData() {
        // 子类可选实现
    }

    /**
     * 初始化监听器，默认空实现
     */
    protected open fun initListener() {
        // 子类可选实现
    }
}
