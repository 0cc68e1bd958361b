/*
 * Hosts a Google Mobile Ads banner in a layout inflated from view_banner, with a loading label
 * that stays up until a banner arrives. The ad size is chosen once, at construction, from the
 * adSize attribute or the provider's default. onFinishInflate starts the first load when the
 * provider has banners enabled. After that, enable(true) reserves height and reloads only when
 * shouldRefresh allows, and enable(false) hides the frame and drops the reserved height.
 * lastLoadTime links the load callbacks to that refresh check, and destroyed stops a late success
 * from changing state.
 */
package com.rendanex.ad.view

import android.annotation.SuppressLint
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import judi.com.kottlinbase.R
import app.ads.BannerAdListener
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AdBannerView
import app.ads.AdTimeChecker
import app.ads2.ProviderHolder
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Banner view that hosts one AdView at a time; each loadAd call destroys the previous AdView and
 * replaces it inside adFrame.
 */
@SuppressLint("VisibleForTests")
class Banner(context: Context, attrs: AttributeSet?) : FrameLayout(
    context,
    attrs
), AdBannerView {
    private var adSize = AdSize.BANNER
    private var adTag: String? = null
    private var adView: AdView? = null
    private var sizeContainer: FrameLayout
    private var adFrame: FrameLayout
    private var labelView: TextView
    private var lastLoadTime: Long = 0
    private var destroyed = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_banner, this, true)
        sizeContainer = view.findViewById(R.id.banner_container)
        adFrame = view.findViewById(R.id.ad_frame)
        labelView = view.findViewById(R.id.loading_text)
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner)
        // The adSize XML attribute takes priority; the provider's defaultAdSizeType is used only
        // when the attribute is absent.
        val defaultSize: Int =
            ta.getInt(R.styleable.Banner_adSize, ProviderHolder.provider.getAdConfig().defaultAdSizeType)
        adTag = ta.getString(R.styleable.Banner_adTag)
        adSize = selectAdSize(defaultSize)
        ta.recycle()
        destroyed = false
    }


    /**
     * Converts the chosen size's dp height to pixels; for example, BANNER's 50 dp at density 2.0
     * gives 100 px.
     */
    private val adHeightPx: Int
        get() {
            val density = context.resources.displayMetrics.density
            return (adSize.height * density).toInt()
        }

    /**
     * Codes 0 and 3 both give SMART_BANNER, 1 gives BANNER and 2 gives LARGE_BANNER; any other
     * value, negatives included, falls through to an anchored adaptive size.
     */
    private fun selectAdSize(size: Int): AdSize {
        return when (size) {
            0 -> AdSize.SMART_BANNER
            2 -> AdSize.LARGE_BANNER
            1 -> AdSize.BANNER
            3 -> AdSize.SMART_BANNER
            else -> {
                // This is the width in dp of the whole display, not of this view: 1080 px at
                // density 2.75 gives 392.
                val adWidth =
                    (Resources.getSystem().displayMetrics.widthPixels / resources.displayMetrics.density).toInt()
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
            }
        }
    }

    override fun enable(enabled: Boolean) {
        if (enabled) {
            adFrame.visibility = VISIBLE
            // Reserving the ad's height before loading keeps the layout from jumping when the
            // banner fills in.
            sizeContainer.minimumHeight = adHeightPx
            requestLayout()
            if (shouldRefresh()) {
                loadAd()
            }
        } else {
            setLabelVisible(false)
            adFrame.visibility = GONE
            sizeContainer.minimumHeight = 0
            requestLayout()
        }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {

    }

    override fun destroy() {
        destroyed = true
        // Only the success callback reads destroyed; loadAd does not check it.
        if (adView != null) {
            adView!!.destroy()
        }
    }

    fun loadAd() {
        Log.d("Banner", "loadAd")
        adView?.destroy()
        adView = AdView(context)
        adView!!.setAdSize(adSize)
        adFrame.removeAllViews()
        adView!!.tag = adTag
        adFrame.addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        adFrame.visibility = VISIBLE
        // The label stays visible if the load fails, because only onAdLoaded hides it.
        setLabelVisible(true)
        ProviderHolder.provider.loadBanner(adView!!, object : BannerAdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // Resetting to zero makes shouldRefresh return true, so the next enable(true)
                // retries instead of waiting 60 seconds.
                lastLoadTime = 0
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // After destroy, a late success leaves lastLoadTime and the label untouched.
                if (destroyed) {
                    return
                }
                lastLoadTime = System.currentTimeMillis()
                setLabelVisible(false)
            }
        })
    }

    fun shouldRefresh(): Boolean {
        // Zero means never loaded or last load failed; otherwise the ad reloads only after it is
        // 60 seconds old per AdTimeChecker.
        return lastLoadTime == 0L || AdTimeChecker.isExpired(
            lastLoadTime,
            60
        )
    }

    fun setLabelVisible(visible: Boolean) {
        labelView.visibility = if (visible) VISIBLE else GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The first load happens only when the provider enables banners; otherwise nothing loads
        // until enable(true) finds shouldRefresh true.
        if (ProviderHolder.provider.isBannerEnabled) {
            sizeContainer.minimumHeight = adHeightPx
            loadAd()
        }
    }
}
