/*
 * Renders a form for two people's first and last names and a wedding date, and shows the hashtags
 * the shared WeddingHashtagViewModel produces. Data flows one way: each field reads a StateFlow
 * through collectAsState, and its onValueChange calls the matching update method on the model. The
 * button calls generateHashtag. While isGenerating is true, the button is disabled and a message
 * and spinner appear above the result list. A banner ad at the top is a classic Android View
 * hosted through AndroidView.
 */
package com.soldavia.weddinghashtaggenerator.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.soldavia.weddinghashtaggenerator.R
import com.soldavia.weddinghashtaggenerator.WeddingHashtagViewModel

/**
 * With no argument, viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
 * recompositions and configuration changes reuse the same model and its state.
 */
@Composable
fun WeddingHashtagScreen(
    navController: NavController,
    viewModel: WeddingHashtagViewModel = viewModel()
) {
    // Each collectAsState subscribes while this composable is in composition, and every new
    // emission recomposes the parts that read it. The by delegate makes each read a plain value.
    val yourName by viewModel.yourName.collectAsState()
    val yourLastName by viewModel.yourLastName.collectAsState()
    val partnerName by viewModel.partnerName.collectAsState()
    val partnerLastName by viewModel.partnerLastName.collectAsState()
    val weddingDate by viewModel.weddingDate.collectAsState()
    val hashtags by viewModel.hashtags.collectAsState()
    // This one flag drives both the button's enabled state and the progress block, so the two
    // always switch together.
    val isGenerating by viewModel.isGenerating.collectAsState()

    // Used only by the button label, the progress text and the hashtag rows. The fields and their
    // labels keep the default font.
    val fontFamily = FontFamily(Font(R.font.kanitregular))

    // Remembered, so the scroll position survives recomposition.
    val scrollState = rememberScrollState()

    // Modifiers apply outer to inner. Padding comes before background, so the 16dp margin sits
    // outside the white fill. The scroll is applied last, so the whole padded white area scrolls
    // as one.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .background(Color.White)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(70.dp))
        BannerAdView()
        Spacer(modifier = Modifier.height(20.dp))

        // weight(1f) on both fields splits the row width evenly. The end padding on the first and
        // the start padding on the second leave a 16dp gap between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The field is controlled: it shows only what the model's flow emits back. Typing
            // appears once the matching update method changes the flow's value.
            OutlinedTextField(
                value = yourName,
                onValueChange = { viewModel.updateYourName(it) },
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                textStyle = TextStyle(color = Color.Black),
                label = { Text("Your Name") },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = Color(0xFFFFC0CB),
                    unfocusedBorderColor = Color(0xFFFFDAB9)
                )
            )
            OutlinedTextField(
                value = yourLastName,
                onValueChange = { viewModel.updateYourLastName(it) },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                textStyle = TextStyle(color = Color.Black),
                label = { Text("Your Last Name") },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = Color(0xFFFFC0CB),
                    unfocusedBorderColor = Color(0xFFFFDAB9)
                )
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            OutlinedTextField(
                value = partnerName,
                onValueChange = { viewModel.updatePartnerName(it) },
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                textStyle = TextStyle(color = Color.Black),
                label = { Text("Partner's Name") },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = Color(0xFFFFC0CB),
                    unfocusedBorderColor = Color(0xFFFFDAB9)
                )
            )
            OutlinedTextField(
                value = partnerLastName,
                onValueChange = { viewModel.updatePartnerLastName(it) },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                textStyle = TextStyle(color = Color.Black),
                label = { Text("Partner's Last Name") },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = Color(0xFFFFC0CB),
                    unfocusedBorderColor = Color(0xFFFFDAB9)
                )
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // This field is free text with no picker or format check here, and any string typed is
        // passed to updateWeddingDate. It sets no textStyle, so unlike the name fields it uses the
        // default text colour.
        OutlinedTextField(
            value = weddingDate,
            onValueChange = { viewModel.updateWeddingDate(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Wedding Date") },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = Color(0xFFFFC0CB),
                unfocusedBorderColor = Color(0xFFFFDAB9)
            )
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Disabling while isGenerating is true stops this button from starting a second
        // generateHashtag call during a run.
        Button(
            onClick = { viewModel.generateHashtag() },
            enabled = !isGenerating,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFC0CB))
        ) {
            Text("Generate Hashtag", color = Color.White, fontFamily = fontFamily)
        }

        Spacer(modifier = Modifier.height(24.dp))

        // This block is in composition only while generating. It sits between the button and the
        // list, so when it appears it pushes the list down.
        if (isGenerating) {
            Text(
                "Generating hashtags...",
                fontSize = 16.sp,
                fontFamily = fontFamily,
                color = Color.Gray,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            CircularProgressIndicator(color = Color(0xFFFFC0CB))
        }

        // The column scrolls, so the list gets a bounded height, at most one screen, not a weight.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = LocalConfiguration.current.screenHeightDp.dp)
        ) {
            // One Text per string, with no key given, so rows are tracked by position. For
            // example, with screenHeightDp at 800, the list grows with its content up to 800dp.
            // Beyond that, it scrolls inside its own bounds within the scrolling column.
            items(hashtags) { hashtag ->
                Text(
                    hashtag,
                    modifier = Modifier.padding(vertical = 4.dp),
                    fontSize = 16.sp,
                    fontFamily = fontFamily,
                    color = Color.Black
                )
            }
        }
    }
}

/**
 * Takes no parameters, so every use shows the same fixed-size banner from the same ad unit.
 */
@Composable
fun BannerAdView() {
    // The factory builds the AdView once when it enters composition. The update block runs right
    // after it and again on each recomposition, and every run sends a new AdRequest. The AdView is
    // destroyed when it leaves composition.
    AndroidView(
        factory = { ctx ->
            AdView(ctx).apply {
                // The ad size and unit id are set before the first loadAd, because the ad view
                // needs both before it can load.
                setAdSize(AdSize.BANNER)
                adUnitId = "ca-app-pub-0000000000000000/0000000000"
                loadAd(AdRequest.Builder().build())
            }
        },
        update = { adView ->
            adView.loadAd(AdRequest.Builder().build())
        },
        onRelease = { adView -> adView.destroy() }
    )
}
