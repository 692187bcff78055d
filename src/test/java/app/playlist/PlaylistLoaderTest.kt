/*
 * Tests the three PlaylistLoader kinds: kind 0 loads M3U sources over HTTP and records failures,
 * kind 1 turns a ConnectivityTracker into a callback flow, and kind 2 forwards another flow. The
 * HTTP test uses a local server on a free port, and the tracker test drives Robolectric's
 * connectivity shadow and main looper.
 */
package app.playlist

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.nexuzy.davidtv.provider.ChannelsProvider
import com.sun.net.httpserver.HttpServer
import f5.FlowForwarder
import g5.ConnectivityTracker
import g5.TrackerController
import java.net.InetSocketAddress
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaylistLoaderTest {

    @Test
    fun loadsEachSourceAndRecordsTheFailingOnes() {
        // Port 0 picks a free port, which is read back through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/list.m3u") { exchange ->
            val body = "#EXTM3U\r\n#EXTINF:-1,One\r\nhttp://tv/1\r\n#EXTINF:-1,Two\r\nhttp://tv/2\r\n".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        try {
            // Three sources give one success, one 404 and one malformed URL. Errors are numbered
            // by 1-based source position, in source order, and each line ends with a newline.
            val state = load(listOf("$base/list.m3u", "$base/missing", "not a url"))
            assertEquals(listOf(Channel("One", "http://tv/1"), Channel("Two", "http://tv/2")), state.channels)
            assertEquals(1 to 3, state.successfulSources to state.totalSources)
            assertEquals("Source 2: HTTP 404\nSource 3: Network I/O error - no protocol: not a url\n", state.errorMessages)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun emptyListLoadsNothingAndParserSkipsWhatIsNoChannel() {
        val state = load(emptyList())
        // With no URLs the loader still stores a state, with every count at zero.
        assertEquals(listOf(0, 0, 0), listOf(state.channels.size, state.successfulSources, state.totalSources))

        // The parser drops the orphan URL, the header, the blank line and the #EXTVLCOPT line, and
        // takes the name after the comma following the attributes.
        val m3u = "http://orphan\n#EXTM3U\n#EXTINF:-1 tvg-id=\"n\",News\n\n#EXTVLCOPT:x=y\nhttp://news\n"
        assertEquals(listOf(Channel("News", "http://news")), ChannelsProvider().parseM3UFile(m3u))
    }

    @Test
    fun followsTheTrackerUntilTheFlowCloses() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val tracker = ConnectivityTracker(app)
        val flow = callbackFlow<Any?> { PlaylistLoader(1, this, TrackerController<Any?>(tracker)).run() }
        val values = async { flow.take(2).toList() }
        // Waiting until a listener is registered ensures the first subscription has read the state
        // before the network is removed.
        while (tracker.listeners.isEmpty()) yield()

        // A second subscriber gets the stored state, not a new read.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The shadow now reports no active network, so true shows the stored state was returned
        // rather than a new read.
        assertEquals(true, flow.first())

        @Suppress("DEPRECATION")
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Idling delivers the broadcast, which rereads false; take(2) then completes and the flow
        // closes.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), withTimeout(5000) { values.await() })
        // Once both flows have closed, the unsubscriber has removed the last listener and
        // unregistered the receiver.
        assertTrue(tracker.listeners.isEmpty())
        assertTrue(shadowOf(app).registeredReceivers.isEmpty())
    }

    @Test
    fun forwardsTheValuesOfAFlow() = runBlocking {
        val flow = channelFlow<Any?> { PlaylistLoader(2, this, FlowForwarder(flowOf(1, 2, 3))).run() }
        // toList finishes because channelFlow closes when the forwarding block returns.
        assertEquals(listOf(1, 2, 3), flow.toList())
    }
}
