/*
 * A title bean that adds an arrow visibility value, which toString prints with the shared fields.
 */
package com.torvolia.debug.view.bean

class FoldTitleViewBean : BaseTitleViewBean() {

    var arrowVisibility = 0

    override fun toString(): String {
        return "FoldTitleViewBean(title='" + title + "', layout='" + layout +
                "', arrowVisibility='" + arrowVisibility + "')"
    }
}
