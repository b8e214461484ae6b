// Stand-in for the Daro ad server, for the example and the tests: listens on 127.0.0.1 on a free
// port, answers the init fetch with the ad units and fee rate it is given, and keeps the event
// batches it receives. It can be told to fail with a status code, or stopped and started again.
package adserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import droom.daro.core.data.network.model.AdEventsDto
import droom.daro.core.data.network.model.AdUnitDto
import droom.daro.core.data.network.model.InitResponseDto
import droom.daro.mediation.json.JsonCodec
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class DaroAdServer {
    /** One init fetch as the server saw it. */
    class Fetch(val query: Map<String, String>, val appKey: String?, val sdkVersion: String?, val time: Long)

    /** Daro ad unit id to mediation ad unit id, as the next init fetches answer. */
    @Volatile var adUnits: Map<String, String> = emptyMap()
    @Volatile var feeRate: Float = 0.2f

    /** Answer the next [failures] requests with [failStatus] (a negative count: all of them). */
    @Volatile var failStatus: Int = 500
    @Volatile var failures: Int = 0

    val fetches = CopyOnWriteArrayList<Fetch>()
    internal val eventBatches = CopyOnWriteArrayList<AdEventsDto>()
    val eventNames: List<String> get() = eventBatches.flatMap { batch -> batch.events.map { it.payload.eventName } }

    private var server: HttpServer? = null
    var port: Int = 0
        private set
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(): DaroAdServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/v1/init") { exchange -> record(exchange); answer(exchange) { initResponse() } }
        http.createContext("/v1/events") { exchange -> answer(exchange) { events(exchange) } }
        http.start()
        port = http.address.port
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange, handle: () -> String) {
        exchange.use {
            val failing = failures != 0
            if (failing && failures > 0) failures--
            val (status, body) = if (failing) failStatus to "{\"error\":\"status $failStatus\"}" else 200 to handle()
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    private fun record(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (key, value) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        fetches += Fetch(
            query, exchange.requestHeaders.getFirst("Daro-App-Key"), exchange.requestHeaders.getFirst("Sdk-Version"),
            System.currentTimeMillis()
        )
    }

    private fun initResponse(): String {
        val response = InitResponseDto(
            adUnits = adUnits.map { (daroId, mediationId) -> AdUnitDto(daroId, mediationId, null) },
            mediationPlatform = "admob",
            feeRate = feeRate,
        )
        return JsonCodec.json.encodeToString(InitResponseDto.serializer(), response)
    }

    private fun events(exchange: HttpExchange): String {
        val body = exchange.requestBody.readBytes().decodeToString()
        eventBatches += JsonCodec.json.decodeFromString(AdEventsDto.serializer(), body)
        return "{}"
    }
}
