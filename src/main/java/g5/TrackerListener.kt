package g5

import kotlinx.coroutines.channels.ProducerScope

/**
 * A tracker's listener: [a] sends each state it is told of into the flow of [scope].
 */
class c_2(controller: d_2<*>, private val scope: ProducerScope<Any?>) {

    fun a(state: Any?) {
        scope.trySend(state)
    }
}
