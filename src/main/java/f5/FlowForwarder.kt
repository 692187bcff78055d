/*
 * Copies every value of the wrapped flow into a producer scope, suspending on each send until it
 * is accepted.
 */
package f5

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

/**
 * Wraps [flow]; [forwardTo] sends each of its values into a producer scope.
 */
class FlowForwarder(private val flow: Flow<Any?>) {

    suspend fun forwardTo(scope: ProducerScope<Any?>) {
        flow.collect { scope.send(it) }
    }
}
