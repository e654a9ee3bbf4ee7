/*
 * Entry activity that draws edge to edge and sets its Compose content to the app theme wrapping
 * AppNavHost.
 */
package com.soldavia.weddinghashtaggenerator

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.navigation.compose.rememberNavController
import com.soldavia.weddinghashtaggenerator.ui.theme.WeddingHashtagGeneratorTheme
import com.techtools.spendmate.navigation.AppNavHost

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            WeddingHashtagGeneratorTheme {
                // rememberNavController keeps the same controller across recompositions, so the
                // back stack is not reset on each redraw.
                val navController = rememberNavController()
                AppNavHost(navController = navController)
            }
        }
    }
}
