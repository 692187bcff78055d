/*
 * Runs one of three suspending jobs chosen by kind, casting the untyped data and source to the
 * types that branch needs. Kind 0 downloads every playlist URL in turn, parses each body through
 * ChannelsProvider.parseM3UFile, collects channels and per-source error lines, and publishes a
 * single ChannelsState on the main dispatcher. Kind 1 registers a TrackerListener under the
 * tracker's lock, starting tracking for the first listener, then suspends until the producer scope
 * closes. Any other kind hands the scope to a FlowForwarder.
 */
package app.playlist

import a5.Logger

import kotlinx.coroutines.channels.awaitClose
import android.util.Log

import com.nexuzy.davidtv.provider.ChannelsProvider

import f5.FlowForwarder

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

import kotlinx.coroutines.channels.ProducerScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The caller must match data and source to kind: List<String> and ChannelsProvider for 0,
 * ProducerScope and TrackerController for 1, ProducerScope and FlowForwarder otherwise; a
 * mismatched cast throws ClassCastException.
 */
class PlaylistLoader(

    private  val kind:Int,      // какой из трёх блоков выполняет run()
    private var data:Any?,
    private val source:Any?
) {

    @Suppress("UNCHECKED_CAST", "NestedBlockDepth")
    suspend fun run(): Any? {
        when (kind){
            0-> {
                // Загрузка плейлистов из всех источников с обработкой ошибок
                var urls = data as List<String>
                var channelsProvider = source as ChannelsProvider
                val allChannels = mutableListOf<Channel>()
                val errorMessages = StringBuilder()
                var successfulSources = 0
                val totalSources = urls.size

                // Sources are fetched one after another, and a failing source only adds a line to
                // errorMessages. With three URLs where the second times out, the result is
                // successfulSources 2, totalSources 3 and one line "Source 2: Connection timeout".
                urls.forEachIndexed { index, url ->
                    var connection: HttpURLConnection? = null
                    // UnknownHostException and SocketTimeoutException are subclasses of
                    // IOException, so they must be caught before it. The final Exception catch
                    // also takes a failed HttpURLConnection cast for a non-HTTP URL and any
                    // exception from parsing.
                    try {
                        Log.d("ChannelsProvider", "Fetching source ${index + 1}/$totalSources: $url")
                        val realUrl = URL(url)
                        connection = realUrl.openConnection() as HttpURLConnection

                        // Устанавливаем таймауты
                        connection.connectTimeout = 10000 // 10 секунд на соединение
                        // The connect and read limits make a dead host end in
                        // SocketTimeoutException instead of blocking the loop.
                        connection.readTimeout = 10000     // 10 секунд на чтение

                        // Устанавливаем метод и заголовки
                        connection.requestMethod = "GET"
                        connection.setRequestProperty("User-Agent", "Stream Player/1.0 (Android)")
                        connection.setRequestProperty("Accept", "*/*")
                        connection.instanceFollowRedirects = true

                        // Проверяем код ответа
                        val responseCode = connection.responseCode
                        // Only 200 counts as success. Any other code, such as 404, is recorded as
                        // "Source N: HTTP 404".
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            val inputStream = connection.inputStream
                            // Читаем построчно, каждая строка завершается "\n"
                            val m3uContent = BufferedReader(InputStreamReader(inputStream)).use { reader ->
                                val content = StringBuilder()
                                // readLine drops line terminators, so CRLF input becomes LF and
                                // the last line always ends with a newline.
                                while (true) {
                                    val line = reader.readLine() ?: break
                                    content.append(line)
                                    content.append("\n")
                                }
                                content.toString()
                            }
                            // If parsing throws, this source's channels are not added and
                            // successfulSources stays unchanged.
                            val channels = channelsProvider.parseM3UFile(m3uContent)
                            allChannels.addAll(channels)
                            successfulSources++
                            Log.d("ChannelsProvider", "Loaded ${channels.size} channels from source ${index + 1}")
                        } else {
                            errorMessages.append("Source ${index + 1}: HTTP ${connection.responseCode}\n")
                        }

                    } catch (e: UnknownHostException) {
                        errorMessages.append("Source ${index + 1}: No internet connection or DNS error\n")
                        Log.e("ChannelsProvider", "Network error for source ${index + 1}", e)
                    } catch (e: SocketTimeoutException) {
                        errorMessages.append("Source ${index + 1}: Connection timeout\n")
                        Log.e("ChannelsProvider", "Timeout for source ${index + 1}", e)
                    } catch (e: IOException) {
                        errorMessages.append("Source ${index + 1}: Network I/O error - ${e.message}\n")
                        Log.e("ChannelsProvider", "I/O error for source ${index + 1}", e)
                    } catch (e: Exception) {
                        val errorMsg = e.localizedMessage ?: e.message ?: "Unknown error"
                        errorMessages.append("Source ${index + 1}: $errorMsg\n")
                        Log.e("ChannelsProvider", "Error fetching source ${index + 1}", e)
                    } finally {
                        // Runs on every path, including non-200 responses and exceptions.
                        connection?.disconnect()
                    }
                }

                // Передаём результаты загрузки в главный поток
                withContext(Dispatchers.Main) {
                    // State is assigned once, after all sources, even if every source failed or
                    // the URL list was empty. In those cases channels is empty and totalSources
                    // may be 0.
                    channelsProvider.state = ChannelsState(
                        channels = allChannels,
                        successfulSources = successfulSources,
                        totalSources = totalSources,
                        errorMessages = errorMessages.toString(),
                        channelsProvider = channelsProvider
                    )
                }
                return Unit
            }
            1->{
                // Подписываем слушателя на трекер и ждём закрытия канала
                var scope = data as ProducerScope<Any?>
                var controller = source as g5.TrackerController<Any?>
                val listener = g5.TrackerListener(controller, scope)
                val tracker = controller.tracker
                // The add, the first-listener check and the initial delivery all run under the
                // tracker's lock, so two subscribers can't both see size 1.
                synchronized(tracker.lock) {
                    // If add returns false, the whole block is skipped and this listener gets no
                    // initial state.
                    if (tracker.listeners.add(listener)) {
                        // Первый слушатель: читаем начальное состояние и запускаем отслеживание
                        if (tracker.listeners.size == 1) {
                            // The state is read before startTracking, so the first delivery below
                            // already has a value.
                            tracker.currentState = tracker.readSystemState()
                            Logger.get().debug(h5.TrackerLog.TAG, "${tracker.javaClass.simpleName}: initial state = ${tracker.currentState}")
                            tracker.startTracking()
                        }
                        // Every newly added listener gets tracker.currentState at once; later
                        // listeners reuse the value read by the first.
                        listener.onStateChanged(tracker.currentState)
                    }
                }

                // awaitClose suspends until the scope is closed or cancelled, then runs the
                // TrackerUnsubscriber with this controller and listener.
                scope.awaitClose(g5.TrackerUnsubscriber(controller, listener))
                return Unit
            }

            else ->{
                var scope = data as ProducerScope<Any?>
                var forwarder = source as FlowForwarder
                // Returns only after forwardTo returns.
                forwarder.forwardTo(scope)
                return Unit
            }

        }

    }
}
