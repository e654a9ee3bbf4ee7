// Plain stand-in for the Gemini model behind Google's server, which cannot be had here: an HTTP
// server on 127.0.0.1 that answers generateContent with a numbered list of hashtags made from the
// names and the date in the prompt it receives. Point "generativeai.endpoint" at its address.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

object GeminiStandIn {
    /** Starts the stand-in, which makes hashtags from the prompt. */
    fun start() = serve(::hashtags)

    /**
     * Starts a server that answers every generateContent request with the text that [reply] makes
     * from its prompt, and points the "generativeai.endpoint" setting at it.
     */
    fun serve(reply: (String) -> String): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every request under /v1beta/models/ gets a 200 answer with one candidate, whatever
            // the model name or API key, unlike the real Gemini API, which rejects an invalid key.
            createContext("/v1beta/models/") { exchange ->
                val prompt = JSONObject(exchange.requestBody.reader().readText()).getJSONArray("contents")
                    .getJSONObject(0).getJSONArray("parts").getJSONObject(0).getString("text")
                val part = JSONObject().put("text", reply(prompt))
                val answer = JSONObject().put("candidates", JSONArray().put(JSONObject()
                    .put("content", JSONObject().put("role", "model").put("parts", JSONArray().put(part)))))
                val bytes = answer.toString().toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
            System.setProperty("generativeai.endpoint", "http://127.0.0.1:${address.port}")
        }

    private fun hashtags(prompt: String): String {
        fun line(label: String) = prompt.lines().first { it.startsWith(label) }.substringAfter(":")
        fun names(label: String) = line(label).split(" ").filter { it.isNotBlank() }
            .let { it.firstOrNull().orEmpty() to it.drop(1).joinToString("") }
        val (name, lastName) = names("Bride/Groom 1")
        val (partner, partnerLast) = names("Bride/Groom 2")
        val year = Regex("\\d{4}").find(line("Wedding Date"))?.value.orEmpty()
        return listOf(
            "${name}And$partner", "${partner}Loves$name", "$lastName${partnerLast}Wedding",
            "Forever$partnerLast", "$name$partner$year", "${lastName}Meets$partnerLast$year"
        ).mapIndexed { i, tag -> "${i + 1}. #$tag" }.joinToString("\n")
    }
}
