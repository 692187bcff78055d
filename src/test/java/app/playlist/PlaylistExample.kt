/*
 * Runs the loader against real URLs and prints the result. load is shared with PlaylistLoaderTest.
 */
package app.playlist

import android.os.Looper
import com.nexuzy.davidtv.provider.ChannelsProvider
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's example: loads the playlists at the comma-separated URLs of -Durls and prints them.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistExample {

    @Test
    fun run() {
        // Throws when -Durls is not set, because getProperty then returns null.
        val state = load(System.getProperty("urls").split(","))
        state.channels.forEach { println("${it.name}: ${it.url}") }
        println("${state.successfulSources} of ${state.totalSources} sources loaded")
        print(state.errorMessages)
    }
}

/**
 * Runs PlaylistLoader kind 0 off the main thread, running the main looper until it is done, and
 * gives the state that it handed to the provider.
 */
fun load(urls: List<String>): ChannelsState {
    val provider = ChannelsProvider()
    // The loader runs on its own thread while this thread keeps idling the main looper. Joining
    // with a 10 ms timeout lets the loop check both.
    val loader = thread { runBlocking { PlaylistLoader(0, urls, provider).run() } }
    while (loader.isAlive) {
        shadowOf(Looper.getMainLooper()).idle()
        loader.join(10)
    }
    // The !! throws if the loader finished without storing a state in the provider.
    return provider.state!!
}
