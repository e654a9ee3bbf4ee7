/*
 * Keeps the form input for two partners' names and a wedding date as StateFlows the UI observes,
 * and turns that input into hashtags with a generative text model. The UI writes each field
 * through its update method, then calls generateHashtag, which snapshots the fields, builds a
 * prompt and awaits the model in viewModelScope. isGenerating stays true while a request runs. The
 * reply is parsed line by line into the hashtags list, or replaced by a single error entry if
 * anything throws.
 */
package com.soldavia.weddinghashtaggenerator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.ai.client.generativeai.GenerativeModel
import com.google.ai.client.generativeai.type.BlockThreshold
import com.google.ai.client.generativeai.type.HarmCategory
import com.google.ai.client.generativeai.type.SafetySetting
import com.google.ai.client.generativeai.type.content
import com.google.ai.client.generativeai.type.generationConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WeddingHashtagViewModel : ViewModel() {
    private val _yourName = MutableStateFlow("")
    val yourName: StateFlow<String> = _yourName

    private val _yourLastName = MutableStateFlow("")
    val yourLastName: StateFlow<String> = _yourLastName

    private val _partnerName = MutableStateFlow("")
    val partnerName: StateFlow<String> = _partnerName

    private val _partnerLastName = MutableStateFlow("")
    val partnerLastName: StateFlow<String> = _partnerLastName

    private val _weddingDate = MutableStateFlow("")
    val weddingDate: StateFlow<String> = _weddingDate

    /**
     * Each generation replaces this list as a whole; nothing is appended to it.
     */
    private val _hashtags = MutableStateFlow<List<String>>(emptyList())
    val hashtags: StateFlow<List<String>> = _hashtags

    private val _isGenerating = MutableStateFlow(false)
    val isGenerating: StateFlow<Boolean> = _isGenerating

    /**
     * The sampling settings shape how varied the hashtags are. maxOutputTokens caps the reply,
     * which must hold the 20 or more numbered lines the prompt asks for.
     */
    private val model = GenerativeModel(
        modelName = "gemini-1.5-flash-001",
        apiKey = "YOUR_API_KEY",
        generationConfig = generationConfig {
            temperature = 0.7f
            topK = 32
            topP = 1f
            maxOutputTokens = 1000
        },
        safetySettings = listOf(
            SafetySetting(HarmCategory.HARASSMENT, BlockThreshold.MEDIUM_AND_ABOVE),
            SafetySetting(HarmCategory.HATE_SPEECH, BlockThreshold.MEDIUM_AND_ABOVE),
            SafetySetting(HarmCategory.SEXUALLY_EXPLICIT, BlockThreshold.MEDIUM_AND_ABOVE),
            SafetySetting(HarmCategory.DANGEROUS_CONTENT, BlockThreshold.MEDIUM_AND_ABOVE)
        )
    )

    /**
     * The setters store input verbatim, untrimmed and unchecked, so blank fields reach the prompt
     * as blank text.
     */
    fun updateYourName(name: String) {
        _yourName.value = name
    }

    fun updateYourLastName(lastName: String) {
        _yourLastName.value = lastName
    }

    fun updatePartnerName(name: String) {
        _partnerName.value = name
    }

    fun updatePartnerLastName(lastName: String) {
        _partnerLastName.value = lastName
    }

    fun updateWeddingDate(date: String) {
        _weddingDate.value = date
    }

    fun generateHashtag() {
        viewModelScope.launch {
            // It is raised before the try, so the finally block lowers it on success and on
            // failure alike.
            _isGenerating.value = true
            try {
                // This reads each field's value at the moment the coroutine runs, so later edits
                // do not change a request already in flight.
                val prompt = generateWeddingHashtagPrompt(
                    _yourName.value, 
                    _yourLastName.value, 
                    _partnerName.value, 
                    _partnerLastName.value, 
                    _weddingDate.value
                )
                val response = model.generateContent(
                    content {
                        text(prompt)
                    }
                )
                
                // Extract hashtags from the response
                val responseText = response.text
                // Worked example: the reply "Here you go\n1. #AnnaBen\n#Ben2025\n- #Skip" keeps
                // "1. #AnnaBen" through the numbered pattern and "#Ben2025" because it starts with
                // #. It drops the other two lines, then strips "1. " to give ["#AnnaBen",
                // "#Ben2025"]. A null text yields an empty list, which clears earlier results.
                _hashtags.value = responseText?.lines()
                    ?.mapNotNull { line ->
                        val trimmed = line.trim()
                        // Check if the line starts with # or has a number followed by a period and then a hashtag
                        when {
                            trimmed.startsWith("#") -> trimmed
                            // matches needs the whole line to fit the pattern, so "3. #Tag" passes
                            // while "3) #Tag" and "3.#Tag" are dropped.
                            Regex("\\d+\\.\\s+#.*").matches(trimmed) -> trimmed
                            else -> null
                        }
                    }
                    ?.map { 
                        // Remove the numbering if present (e.g., "1. #Hashtag" -> "#Hashtag")
                        it.replace(Regex("^\\d+\\.\\s+"), "")
                    } ?: emptyList()
                
            } catch (e: Exception) {
                // The error travels through the same hashtags flow as one entry; a null message
                // prints as "Error: null".
                _hashtags.value = listOf("Error: ${e.message}")
            } finally {
                _isGenerating.value = false
            }
        }
    }

    /**
     * This inserts the five values verbatim. The "N. #Hashtag" format it requests is what the
     * filter in generateHashtag accepts, so changing either means changing both.
     */
    private fun generateWeddingHashtagPrompt(yourName: String, yourLastName: String, partnerName: String, partnerLastName: String, weddingDate: String): String {
        return """
            Generate at least 20 creative and unique wedding hashtags based on the following information:
            
            Bride/Groom 1: $yourName $yourLastName
            Bride/Groom 2: $partnerName $partnerLastName
            Wedding Date: $weddingDate
            
            Please create hashtags that:
            1. Combine elements from both names (first names, last names, or initials)
            2. Include variations using different combinations of the names
            3. Incorporate plays on words, puns, or clever word combinations
            4. Are memorable and easy to spell
            5. Optionally include the year or a reference to the wedding date
            6. Are not longer than 30 characters each (excluding the # symbol)
            
            Provide a numbered list of at least 20 hashtags, one per line, without any additional explanation or commentary. 
            Format: 
            1. #Hashtag1
            2. #Hashtag2
            3. #Hashtag3
            ...and so on.
        """.trimIndent()
    }
}
