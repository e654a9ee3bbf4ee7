/*
 * Declares a navigation graph with one route, "wedding_hashtag". That route is both the start
 * destination and the only screen, and WeddingHashtagScreen gets the caller's controller to
 * navigate with.
 */
package com.techtools.spendmate.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.soldavia.weddinghashtaggenerator.screens.WeddingHashtagScreen

@Composable
fun AppNavHost(navController: NavHostController) {
    NavHost(navController = navController, startDestination = "wedding_hashtag") {
        composable("wedding_hashtag") { WeddingHashtagScreen(navController) }
    }
}
