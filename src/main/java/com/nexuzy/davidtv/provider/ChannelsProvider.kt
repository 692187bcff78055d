/*
 * Turns M3U playlist text into Channel entries and holds the most recent loading state.
 * parseM3UFile walks the trimmed lines while holding one pending name, which the next URL line
 * takes.
 */
package com.nexuzy.davidtv.provider

import app.playlist.Channel
import app.playlist.ChannelsState

/**
 * Parses M3U playlists and keeps the latest [state] that PlaylistLoader hands it.
 */
class ChannelsProvider {

    var state: ChannelsState? = null

    /**
     * Each #EXTINF line names the channel whose URL is the next line that isn't a comment; other
     * comments, blank lines and a URL with no #EXTINF before it are skipped.
     */
    fun parseM3UFile(content: String): List<Channel> {
        val channels = mutableListOf<Channel>()
        var name: String? = null
        for (line in content.lines().map { it.trim() }) {
            when {
                // The name is the text after the first comma; with no comma the whole trimmed line
                // is kept. A later #EXTINF overwrites a name still pending.
                line.startsWith("#EXTINF") -> name = line.substringAfter(',').trim()
                line.isEmpty() || line.startsWith("#") -> {}
                name != null -> {
                    channels.add(Channel(name, line))
                    name = null
                }
            }
        }
        return channels
    }
}
