package a5

import android.util.Log

/**
 * The app's logger; [d] gives it.
 */
object t_2 {

    fun d() = this

    /** Writes a debug line. */
    fun a(tag: String, message: String) {
        Log.d(tag, message)
    }
}
