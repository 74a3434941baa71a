package remoteconfig

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stand-in for the ad library's remote-config server: a local HTTP server on 127.0.0.1 that
 * answers every request with the status and JSON it was given, and keeps the request bodies.
 * Point the library at it with CasConfigService.configUrl = server.url.
 */
class ConfigServer(@JvmField var status: Int, @JvmField var json: String?) {

    @JvmField
    val requests = java.util.Collections.synchronizedList(ArrayList<String>())

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    val url: String
        get() = "http://127.0.0.1:${server.address.port}/Scr/cas.php"

    fun start(): ConfigServer {
        server.createContext("/Scr/cas.php") { exchange ->
            requests.add(String(exchange.requestBody.readBytes(), Charsets.UTF_8))
            val body = json?.toByteArray(Charsets.UTF_8)
            if (status == 200 && body != null) {
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.responseHeaders.add("Last-Modified", "Mon, 01 Jan 2024 00:00:00 GMT")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            } else {
                exchange.sendResponseHeaders(status, -1)
            }
            exchange.close()
        }
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
    }
}
