package g5

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Follows whether the device has a connected network. [e] is the state last read and [d] the
 * listeners, both guarded by the lock [c]; while it tracks, each connectivity broadcast updates
 * [e] and tells every listener.
 */
class ConnectivityTracker(private val context: Context) {

    val c = Any()

    val d = LinkedHashSet<c_2>()

    var e = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            synchronized(c) {
                e = a()
                d.forEach { it.a(e) }
            }
        }
    }

    /** Reads the state from the system. */
    @Suppress("DEPRECATION")
    fun a() = context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true

    /** Starts tracking. */
    @Suppress("DEPRECATION")
    fun c() {
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun stopTracking() {
        context.unregisterReceiver(receiver)
    }
}
