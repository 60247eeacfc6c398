// Stand-in for the app's servers (agreement list, feedback, star-sign fortunes, wallpaper
// pictures), on the JDK's HTTP server. Each answer is computed from the request. Run it with `main` (port argument,
// default 8321) or start it in a test with start(0) on a free port.
package standin.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ny.key.KeyInfro
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.LocalDate
import java.util.Collections
import javax.imageio.ImageIO

class StandInServer private constructor(private val server: HttpServer) {
    private val gson = Gson()

    /** Every feedback that passed the checks, in arrival order. */
    val feedbacks: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())

    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    init {
        server.createContext("/protocol/list") { reply(it, protocolList(it)) }
        server.createContext("/feedback") { reply(it, feedback(read(it))) }
        server.createContext("/astro/fortune") { reply(it, fortune(read(it), LocalDate.now())) }
        server.createContext("/bizhi/") { picture(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    /** The four agreement pages (1 privacy, 2 user, 7 SDK list, 8 detailed list) on this host. */
    private fun protocolList(exchange: HttpExchange): Map<String, Any> {
        val base = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port") + "/protocol/"
        val pages = listOf(1 to "privacy", 2 to "user", 7 to "sdk-list", 8 to "detailed-list")
        return mapOf("code" to 200, "data" to pages.map { (type, name) ->
            mapOf("protocolType" to type, "protocolUrl" to "$base$name.html")
        })
    }

    private fun feedback(request: JsonObject): Map<String, Any> {
        val content = request.get("content")?.asString.orEmpty()
        val contact = request.get("contactInformation")?.asString.orEmpty()
        val type = request.get("feedbackType")?.asInt
        val problem = when {
            content.isBlank() -> "反馈内容不能为空"
            contact.length != 11 -> "联系方式不正确"
            type !in listOf(1, 2, 3, 99) -> "反馈类型不正确"
            else -> null
        }
        if (problem != null) return mapOf("code" to 400, "msg" to problem)
        feedbacks.add(request)
        return mapOf("code" to 200, "msg" to "感谢您的反馈(第${feedbacks.size}条)")
    }

    /** A fortune drawn from the key, the sign and the date; only keys the key service gave pass. */
    private fun fortune(request: JsonObject, date: LocalDate): Map<String, Any> {
        val key = request.get("appkey")?.asString
        val astroId = request.get("astroid")?.asInt ?: 0
        if (!KeyInfro.gave(key)) return mapOf("msg" to "appkey error")
        if (astroId !in 1..12) return mapOf("msg" to "astroid error")
        fun pick(salt: String, size: Int) = Math.floorMod("$key|$astroId|$date|$salt".hashCode(), size)
        fun day(name: String) = mapOf(
            "summary" to 1 + pick("$name-summary", 5),
            "love" to 1 + pick("$name-love", 5),
            "money" to 1 + pick("$name-money", 5),
            "career" to 1 + pick("$name-career", 5),
            "health" to 1 + pick("$name-health", 5),
            "star" to SIGNS[pick("$name-star", 12)],
            "color" to COLORS[pick("$name-color", COLORS.size)],
            "number" to (1 + pick("$name-number", 9)).toString(),
            "presummary" to "${SIGNS[astroId - 1]}${name}：" + TEXTS[pick("$name-text", TEXTS.size)]
        )
        fun period(name: String) = ASPECTS.entries.associate { (field, label) ->
            field to "${SIGNS[astroId - 1]}$name$label：" + TEXTS[pick("$name-$field", TEXTS.size)]
        }
        return mapOf(
            "msg" to "ok",
            "result" to mapOf(
                "today" to day("今日"), "tomorrow" to day("明日"),
                "week" to period("本周"), "month" to period("本月"), "year" to period("今年")
            )
        )
    }

    /** GET /bizhi/<kind>/<n>.jpg: a JPEG in a colour drawn from n, with the kind and n written on it. */
    private fun picture(exchange: HttpExchange) {
        val match = Regex("/bizhi/(\\w+)/(\\d+)\\.jpg").matchEntire(exchange.requestURI.path)
            ?: return exchange.sendResponseHeaders(404, -1).also { exchange.close() }
        val (kind, number) = match.destructured
        val image = BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.getHSBColor(number.toInt() * 0.13f, 0.5f, 0.8f)
            fillRect(0, 0, image.width, image.height)
            color = Color.WHITE
            font = Font(Font.SANS_SERIF, Font.BOLD, 48)
            drawString("$kind $number", 40, 320)
            dispose()
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "image/jpeg")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun read(exchange: HttpExchange): JsonObject =
        gson.fromJson(exchange.requestBody.reader(Charsets.UTF_8).readText(), JsonObject::class.java) ?: JsonObject()

    private fun reply(exchange: HttpExchange, body: Any) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        private val SIGNS = listOf("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座")
        private val COLORS = listOf("红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "白色")
        private val ASPECTS = mapOf("job" to "求职", "love" to "爱情", "money" to "财运", "career" to "事业", "health" to "健康")
        private val TEXTS = listOf("运势平稳，按部就班即可。", "机会不少，主动一些会有收获。",
            "容易分心，重要的事先做。", "人缘不错，适合与人合作。", "压力稍大，注意休息。")

        fun start(port: Int): StandInServer =
            StandInServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 8321)
            println("stand-in server at ${server.url}")
        }
    }
}
