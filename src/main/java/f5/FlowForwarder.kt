package f5

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

/**
 * Wraps [flow]; [b] sends each of its values into a producer scope.
 */
class h_2(private val flow: Flow<Any?>) {

    suspend fun b(scope: ProducerScope<Any?>) {
        flow.collect { scope.send(it) }
    }
}
