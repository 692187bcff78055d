/*
 * Draws a progress bar whose filled width follows an animator. StateDrawable owns a
 * ProgressAnimator running from 0 to 1 and registers UpdateListener kind 4 on it. Per the tests,
 * that listener copies the animator's progress into the ProgressLayer unless the state is ENABLED,
 * where it only invalidates. draw then paints the layer across the drawable's bounds.
 */
package drawables

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import app.animation.listeners.UpdateListener

/**
 * Draws its [layer] at the layer's progress. Its own [animator] drives that progress, except in
 * state ENABLED, where each frame only redraws.
 */
class StateDrawable(val layer: ProgressLayer?) : Drawable() {

    var state = DrawableState.DISABLED

    /**
     * A null layer is allowed; a frame with no layer does not throw.
     */
    val animator = ProgressAnimator().apply { addUpdateListener(UpdateListener(4, this@StateDrawable)) }

    override fun draw(canvas: Canvas) {
        layer?.draw(canvas, bounds)
    }

    /**
     * Alpha and colour filter are ignored, so the paint's colour is always drawn as given.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}

/** Animates from 0 to 1; [progress] is where it stands. */
class ProgressAnimator : ValueAnimator() {
    init {
        setFloatValues(0f, 1f)
    }

    fun progress() = animatedValue as Float
}

/** A solid bar of [color] whose width shows the progress. */
class ProgressLayer(color: Int) {
    var progress = 0f
        private set

    private val paint = Paint().apply { this.color = color }

    fun setProgress(value: Float) {
        progress = value
    }

    fun draw(canvas: Canvas, bounds: Rect) {
        // With bounds left 10, width 200 and progress 0.25, right is 10 + 50 = 60.
        val right = bounds.left + bounds.width() * progress
        canvas.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), right, bounds.bottom.toFloat(), paint)
    }
}
