/*
 * Wraps content in MaterialTheme and leaves its default colors, typography and shapes unchanged.
 */
package com.soldavia.weddinghashtaggenerator.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun WeddingHashtagGeneratorTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
