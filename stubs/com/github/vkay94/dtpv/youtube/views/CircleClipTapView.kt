package com.github.vkay94.dtpv.youtube.views

import android.content.Context
import android.view.View

/**
 * Stand-in for the double-tap player view library's circle view, which no registry here serves:
 * just the members the app's UpdateListener uses.
 */
class CircleClipTapView(context: Context) : View(context) {

    /** The current radius. */
    var radius = 0f

    /** The radius the animation starts from. */
    var startRadius = 0f

    /** The radius the animation ends at. */
    var endRadius = 0f
}
