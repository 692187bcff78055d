/*
 * Holds the constant log tag for connectivity tracker messages.
 */
package h5

object TrackerLog {
    /** The trackers' log tag. */
    const val TAG = "ConnectivityTracker"
}
