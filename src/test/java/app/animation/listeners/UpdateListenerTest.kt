/*
 * Robolectric tests of what UpdateListener does for each kind: 0 the time bar, 1 the translation
 * helper, 2 the circle radius, 3 the fade holder, 4 StateDrawable, 5 the text colour, and any
 * other kind a holder view's alpha. Each test builds its target, runs one animator frame through
 * update and checks the visible effect.
 */
package app.animation.listeners

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.media3.ui.DefaultTimeBar
import com.github.vkay94.dtpv.youtube.views.CircleClipTapView
import drawables.DrawableState
import drawables.ProgressLayer
import drawables.StateDrawable
import fade.FadeableHolder
import helpers.ViewAnimationHelper
import holders.AlphaDrawableHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateListenerTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Runs one frame of [animator], which gives 0.5 by default, through UpdateListener. */
    private fun update(kind: Int, target: Any, animator: ValueAnimator = ValueAnimator.ofFloat(0.5f, 0.5f)) {
        animator.addUpdateListener(UpdateListener(kind, target))
        animator.setCurrentFraction(1f)
    }

    @Test
    fun timeBarScalesScrubberAndRedrawsSeekBounds() {
        val bar = DefaultTimeBar(context)
        update(0, bar)
        assertEquals(0.5f, bar.scrubberScale)
        assertTrue(bar.isDirty)
    }

    @Test
    fun helperMovesItsView() {
        val helper = ViewAnimationHelper(View(context))
        update(1, helper)
        assertEquals(0.5f, helper.view.translationY)
    }

    @Test
    fun circleRadiusGoesFromStartToEnd() {
        val view = CircleClipTapView(context).apply { startRadius = 10f; endRadius = 30f }
        update(2, view)
        // 20 is halfway from 10 to 30 at an animated value of 0.5.
        assertEquals(20f, view.radius)
        assertTrue(shadowOf(view).wasInvalidated())
    }

    @Test
    fun holderFadesWithTruncatedAlpha() {
        val holder = FadeableHolder(GradientDrawable())
        update(3, holder)
        // Alpha 255 × 0.5 = 127.5 is truncated to 127, not rounded.
        assertEquals(127, holder.alphaTarget.alpha)
        assertEquals(0.5f, holder.fadeProgress)
    }

    @Test
    fun stateDrawableLayerFollowsItsAnimatorUnlessEnabled() {
        val layer = ProgressLayer(Color.BLUE)
        val drawable = StateDrawable(layer)
        // At fraction 0.25 the layer takes the animator's value. After the switch to ENABLED, a
        // frame only invalidates, so the layer keeps the old value. The null-layer drawable checks
        // that a frame with no layer does not throw.
        drawable.animator.setCurrentFraction(0.25f)
        assertEquals(drawable.animator.progress(), layer.progress)

        drawable.state = DrawableState.ENABLED
        drawable.animator.setCurrentFraction(0.75f)
        assertTrue(shadowOf(drawable).wasInvalidated())
        assertNotEquals(drawable.animator.progress(), layer.progress)

        StateDrawable(null).animator.setCurrentFraction(0.5f)
    }

    @Test
    fun textColorFollowsArgbAnimator() {
        val view = TextView(context)
        update(5, view, ValueAnimator.ofArgb(Color.RED, Color.RED))
        assertEquals(Color.RED, view.currentTextColor)
    }

    @Test
    fun otherKindsSetHolderViewAlpha() {
        val holder = AlphaDrawableHolder(View(context))
        update(9, holder)
        assertEquals(0.5f, holder.view.alpha)
    }
}
