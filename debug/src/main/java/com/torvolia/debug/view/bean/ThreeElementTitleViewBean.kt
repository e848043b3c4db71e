/*
 * A title bean that adds top-right and bottom-right text, both empty by default, which toString
 * prints after the shared fields.
 */
package com.torvolia.debug.view.bean

class ThreeElementTitleViewBean : BaseTitleViewBean() {

    var topRightText = ""
    var bottomRightText = ""

    override fun toString(): String {
        return "ThreeElementTitleViewBean(title='" + title + "', layout='" + layout +
                "', topRightText='" + topRightText + "', bottomRightText='" +
                bottomRightText + "')"
    }
}
