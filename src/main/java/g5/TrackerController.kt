package g5

/**
 * Follows the state of its [tracker]; PlaylistLoader kind 1 subscribes to it inside a callback
 * flow.
 */
class TrackerController<T>(val tracker: ConnectivityTracker)
