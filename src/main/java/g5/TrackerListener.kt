/*
 * Bridges tracker callbacks into a flow; trySend does not suspend, so the broadcast receiver never
 * waits on the flow.
 */
package g5

import kotlinx.coroutines.channels.ProducerScope

/**
 * A tracker's listener: [onStateChanged] sends each state it is told of into the flow of [scope].
 */
class TrackerListener(controller: TrackerController<*>, private val scope: ProducerScope<Any?>) {

    fun onStateChanged(state: Any?) {
        scope.trySend(state)
    }
}
