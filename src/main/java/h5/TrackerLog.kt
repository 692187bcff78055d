package h5

object f_2 {
    /** The trackers' log tag. */
    const val a = "ConnectivityTracker"
}
