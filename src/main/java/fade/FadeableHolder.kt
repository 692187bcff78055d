/*
 * Pairs a drawable with a fade fraction that an animator updates.
 */
package fade

import android.graphics.drawable.Drawable

/**
 * Holds a drawable that fades; [fadeProgress] runs from 0 (hidden) to 1 (shown).
 */
class FadeableHolder(val alphaTarget: Drawable) {
    var fadeProgress = 0f
}
