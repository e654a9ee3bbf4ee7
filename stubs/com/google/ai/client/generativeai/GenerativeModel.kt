// Replacement for the Gemini client library (com.google.ai.client.generativeai), which no registry
// here serves: only the members that WeddingHashtagViewModel calls. generateContent posts the
// request as JSON to the Gemini API's generateContent route at the endpoint that the system
// property "generativeai.endpoint" gives (the public Gemini API by default) and returns the
// answer's text.
package com.google.ai.client.generativeai

import com.google.ai.client.generativeai.type.Content
import com.google.ai.client.generativeai.type.GenerateContentResponse
import com.google.ai.client.generativeai.type.GenerationConfig
import com.google.ai.client.generativeai.type.SafetySetting
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class GenerativeModel(
    val modelName: String,
    val apiKey: String,
    val generationConfig: GenerationConfig? = null,
    val safetySettings: List<SafetySetting>? = null
) {
    /**
     * Takes a single Content, while the real method takes vararg Content and also has a String
     * overload.
     */
    suspend fun generateContent(prompt: Content): GenerateContentResponse = withContext(Dispatchers.IO) {
        val body = JSONObject()
            .put("contents", JSONArray().put(JSONObject().put("role", "user")
                .put("parts", JSONArray(prompt.texts.map { JSONObject().put("text", it) }))))
            .put("generationConfig", generationConfig?.run {
                JSONObject().put("temperature", temperature).put("topK", topK).put("topP", topP)
                    .put("maxOutputTokens", maxOutputTokens)
            })
            .put("safetySettings", safetySettings?.let { settings ->
                JSONArray(settings.map {
                    JSONObject().put("category", "HARM_CATEGORY_${it.harmCategory}")
                        .put("threshold", "BLOCK_${it.threshold}")
                })
            })
        val endpoint = System.getProperty("generativeai.endpoint", "https://generativelanguage.googleapis.com")
        val connection = URL("$endpoint/v1beta/models/$modelName:generateContent").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("x-goog-api-key", apiKey)
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            // A non-2xx answer throws a plain IOException here, whereas the real library throws
            // its own GoogleGenerativeAIException subclasses.
            if (connection.responseCode !in 200..299) {
                throw IOException("Gemini API answered ${connection.responseCode}: ${connection.errorStream?.reader()?.readText()}")
            }
            val parts = JSONObject(connection.inputStream.reader().readText()).optJSONArray("candidates")
                ?.optJSONObject(0)?.optJSONObject("content")?.optJSONArray("parts")
            val texts = parts?.let { (0 until it.length()).map { i -> it.getJSONObject(i).optString("text") } }.orEmpty()
            GenerateContentResponse(texts.joinToString("").ifEmpty { null })
        } finally {
            connection.disconnect()
        }
    }
}
