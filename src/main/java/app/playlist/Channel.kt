package app.playlist

/**
 * One channel of a playlist: the name of its #EXTINF line and its stream URL.
 */
data class Channel(val name: String, val url: String)
