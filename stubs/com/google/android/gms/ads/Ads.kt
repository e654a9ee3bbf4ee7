// Plain stand-in for the ads library (com.google.android.gms.ads): the ad service and Google Play
// services behind it are not rebuilt here. Only the members that HomeScreen calls; no network.
// A loaded AdView shows a solid placeholder of its AdSize until it is destroyed.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.View

class AdSize(val width: Int, val height: Int) {
    companion object {
        val BANNER = AdSize(320, 50)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context) : View(context) {
    private var adSize: AdSize? = null
    var adUnitId: String? = null

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    /**
     * Ignores the request and never fails, whereas a real load can fail and reports through an
     * AdListener.
     */
    fun loadAd(adRequest: AdRequest) {
        setBackgroundColor(Color.rgb(96, 125, 139))
    }

    fun destroy() {
        background = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(((adSize?.width ?: 0) * density).toInt(), ((adSize?.height ?: 0) * density).toInt())
    }
}
