/*
 * Starts a rotation animation on a view through the given angle keyframes; a null view is ignored.
 */
package com.torvolia.debug.util

import android.animation.ObjectAnimator
import android.view.View

fun View?.rotateView(
    values: FloatArray,
    duration: Long = 500,
) {
    if (this == null) return

    val animator = ObjectAnimator.ofFloat(this, "rotation", *values)
    animator.duration = duration
    animator.start()
}
