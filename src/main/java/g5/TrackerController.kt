package g5

/**
 * Follows the state of its tracker [a]; PlaylistLoader kind 1 subscribes to it inside a callback
 * flow.
 */
class d_2<T>(val a: ConnectivityTracker)
