/*
 * Cleanup run when the subscribing flow closes. Under the tracker's lock, tracking stops only if
 * this call removed the listener and left the set empty, so a repeated call does nothing.
 */
package g5

/**
 * Runs when the flow closes: takes [listener] off the controller's tracker and stops the tracking
 * once no listener is left.
 */
class TrackerUnsubscriber(
    private val controller: TrackerController<*>,
    private val listener: TrackerListener
) : () -> Unit {

    override fun invoke() {
        val tracker = controller.tracker
        synchronized(tracker.lock) {
            if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) tracker.stopTracking()
        }
    }
}
