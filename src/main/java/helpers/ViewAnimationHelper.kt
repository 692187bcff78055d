/*
 * Applies an animator's current value as the view's translationY; the animator must produce Float
 * values, because animatedValue is cast.
 */
package helpers

import android.animation.ValueAnimator
import android.view.View

/**
 * Moves [view] vertically with an animator's Float values.
 */
class ViewAnimationHelper(val view: View) {

    companion object {
        fun applyAnimationUpdate(helper: ViewAnimationHelper, animation: ValueAnimator) {
            helper.view.translationY = animation.animatedValue as Float
        }
    }
}
