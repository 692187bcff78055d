/*
 * Tracks whether the active network is connected by listening for connectivity broadcasts.
 * startTracking registers the receiver and stopTracking unregisters it. Between those calls, each
 * broadcast rereads the state under lock and passes it to the listeners in insertion order, since
 * listeners is a LinkedHashSet. TrackerUnsubscriber removes listeners under the same lock.
 */
package g5

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Follows whether the device has a connected network. [currentState] is the state last read and
 * [listeners] the listeners, both guarded by [lock]; while it tracks, each connectivity broadcast
 * updates [currentState] and tells every listener.
 */
class ConnectivityTracker(private val context: Context) {

    val lock = Any()

    val listeners = LinkedHashSet<TrackerListener>()

    var currentState = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            synchronized(lock) {
                currentState = readSystemState()
                listeners.forEach { it.onStateChanged(currentState) }
            }
        }
    }

    @Suppress("DEPRECATION")
    fun readSystemState() = context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true

    @Suppress("DEPRECATION")
    fun startTracking() {
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun stopTracking() {
        context.unregisterReceiver(receiver)
    }
}
