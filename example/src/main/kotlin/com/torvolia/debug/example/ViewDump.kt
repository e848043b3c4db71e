/*
 * Turns a view hierarchy into indented text lines, one for each shown TextView that has text,
 * ready for printing.
 */
package com.torvolia.debug.example

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Host-side helper: the texts of all visible TextViews, depth first. */
object ViewDump {
    fun visibleTexts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View, depth: Int) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) {
                // Each level below the root adds two spaces, so a TextView two levels down with
                // text Hi gives "    TextView: Hi".
                out += "  ".repeat(depth) + "${v.javaClass.simpleName}: ${v.text}"
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(root, 0)
        return out
    }
}
