package holders

import android.view.View

/**
 * Holds the view whose alpha an animator sets.
 */
class AlphaDrawableHolder(val view: View)
