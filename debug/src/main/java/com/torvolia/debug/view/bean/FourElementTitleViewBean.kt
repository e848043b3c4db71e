/*
 * A title bean that adds middle and lower-left text and a right resource id, which toString prints
 * after the shared title and layout.
 */
package com.torvolia.debug.view.bean

class FourElementTitleViewBean : BaseTitleViewBean() {

    var middleText = ""
    var leftBottomText = ""
    var rightResId = 0

    override fun toString(): String {
        return "FourElementTitleViewBean(title='" + title + "', layout='" + layout +
                "', middleText='" + middleText + "', " +
                "leftBottomText='" + leftBottomText + " rightResId='" + rightResId + "')"
    }
}
