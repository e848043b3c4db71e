/*
 * Title text and layout value shared by every title view bean.
 */
package com.torvolia.debug.view.bean

abstract class BaseTitleViewBean {

    var title = ""
    var layout = 0
}
