package androidx.media3.ui

import android.content.Context
import android.graphics.Rect
import android.view.View

/**
 * Stand-in for media3's time bar, which only Google's repository serves: just the members the
 * app's UpdateListener uses.
 */
class DefaultTimeBar(context: Context) : View(context) {

    /** The scrubber's scale. */
    var scrubberScale = 1f

    /** The seek bounds, redrawn when the scrubber's scale changes. */
    val seekBounds = Rect()
}
