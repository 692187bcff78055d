/*
 * Singleton that writes debug lines to Android's log; get returns the object itself.
 */
package a5

import android.util.Log

/**
 * The app's logger; [get] gives it.
 */
object Logger {

    fun get() = this

    /** Writes a debug line. */
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
