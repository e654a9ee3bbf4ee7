// Replacement for the Gemini client library's type package: the request and answer types that
// WeddingHashtagViewModel uses, read by GenerativeModel when it builds the request.
package com.google.ai.client.generativeai.type

/**
 * Holds only plain texts, unlike the library's Content, which carries a role and typed parts.
 */
class Content(val texts: List<String>) {
    class Builder {
        val texts = mutableListOf<String>()

        fun text(text: String) {
            texts += text
        }
    }
}

fun content(init: Content.Builder.() -> Unit) = Content(Content.Builder().apply(init).texts)

class GenerationConfig {
    var temperature: Float? = null
    var topK: Int? = null
    var topP: Float? = null
    var maxOutputTokens: Int? = null
}

fun generationConfig(init: GenerationConfig.() -> Unit) = GenerationConfig().apply(init)

enum class HarmCategory { HARASSMENT, HATE_SPEECH, SEXUALLY_EXPLICIT, DANGEROUS_CONTENT }

enum class BlockThreshold { MEDIUM_AND_ABOVE }

class SafetySetting(val harmCategory: HarmCategory, val threshold: BlockThreshold)

class GenerateContentResponse(val text: String?)
