package app.playlist

import com.nexuzy.davidtv.provider.ChannelsProvider

/**
 * The result of loading playlists: the channels, how many of the sources loaded and the errors of
 * the others, one line each.
 */
class ChannelsState(
    val channels: List<Channel>,
    val successfulSources: Int,
    val totalSources: Int,
    val errorMessages: String,
    val channelsProvider: ChannelsProvider
)
