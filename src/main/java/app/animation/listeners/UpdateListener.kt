/*
 * Routes each animator tick to one of seven update behaviours chosen by the integer kind, casting
 * target to the type that kind expects. The caller must pair kind with a matching target and value
 * type, or the first update throws ClassCastException. Kinds 0, 2, 3 and the default read a Float
 * value, kind 5 reads an Int colour, and kinds 1 and 4 take their progress from elsewhere.
 */
package app.animation.listeners

import android.animation.ValueAnimator
import android.widget.TextView
import androidx.media3.ui.DefaultTimeBar
import com.github.vkay94.dtpv.youtube.views.CircleClipTapView
import drawables.DrawableState
import drawables.StateDrawable
import fade.FadeableHolder
import helpers.ViewAnimationHelper
import holders.AlphaDrawableHolder

/**
 * Shared animator update listener; [kind] selects how [target] is updated.
 */
class UpdateListener(
    val kind: Int,
    val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val bar = target as DefaultTimeBar
                bar.scrubberScale = animation.animatedValue as Float
                // Only the seek bounds are invalidated, so just the bar's region is redrawn.
                bar.invalidate(bar.seekBounds)
            }

            1 -> {
                val helper = target as ViewAnimationHelper
                ViewAnimationHelper.applyAnimationUpdate(helper, animation)
            }

            2 -> {
                val view = target as CircleClipTapView
                val value = animation.animatedValue as Float
                // Interpolate between the start and end radii.
                view.radius =
                    (view.endRadius - view.startRadius) * value + view.startRadius
                view.invalidate()
            }

            3 -> {
                val holder = target as FadeableHolder
                val value = animation.animatedValue as Float
                // Maps progress 0..1 to alpha 0..255; for example, 0.5 gives 127.5, which toInt
                // truncates to 127.
                holder.alphaTarget.alpha = (value * 255f).toInt()
                holder.fadeProgress = value
            }

            4 -> {
                val drawable = target as StateDrawable
                // The animation's own value is ignored here; progress comes from the drawable's
                // animator, and the update is skipped when layer is null.
                if (drawable.state == DrawableState.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    drawable.layer?.setProgress(drawable.animator.progress())
                }
            }

            5 -> {
                val view = target as TextView
                val color = animation.animatedValue as Int
                view.setTextColor(color)
            }

            else -> {
                // Any kind outside 0 to 5, including negative values, lands here.
                val holder = target as AlphaDrawableHolder
                holder.view.alpha =
                    animation.animatedValue as Float
            }
        }
    }
}
