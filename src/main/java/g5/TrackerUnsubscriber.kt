package g5

/**
 * Runs when the flow closes: takes [listener] off the controller's tracker and stops the tracking
 * once no listener is left.
 */
class b_2(private val controller: d_2<*>, private val listener: c_2) : () -> Unit {

    override fun invoke() {
        val tracker = controller.a
        synchronized(tracker.c) {
            if (tracker.d.remove(listener) && tracker.d.isEmpty()) tracker.stopTracking()
        }
    }
}
