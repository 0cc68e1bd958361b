/*
 * Shows one Google native ad inside a NativeAdView from an inflated layout (adLayout, default
 * view_native_banner), styled from the provider's banner config. loadAd asks the provider for an
 * ad. Its callback, or an outside onNativeAdLoaded call, passes the ad to
 * populateUnifiedNativeAdView, which wires and fills the asset views, binds the ad and releases
 * the one shown before. enable switches between the declared layout height and zero height,
 * reloading when shouldRefresh allows, and lastLoadTime records successful loads for that check.
 * After destroy, the destroyed flag makes both entry points drop incoming ads.
 */
package com.rendanex.ad.view

import android.annotation.SuppressLint
import com.google.android.gms.ads.LoadAdError
import judi.com.kottlinbase.R
import app.ads.NativeAdCallback
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import app.ads.AdBannerView
import app.ads.AdTimeChecker
import app.ads2.ProviderHolder
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

@SuppressLint("VisibleForTests")
open class NativeBanner(context: Context, attrs: AttributeSet?) : FrameLayout(
    context,
    attrs
), AdBannerView {
    /**
     * Views that a custom adLayout may omit are nullable, and every use goes through a null check;
     * nativeAdView, loadingView and headlineView are expected in every layout.
     */
    private var tintedView: View? = null
    private var cardView: CardView? = null
    private var priceView: TextView? = null
    private var nativeAdView: NativeAdView
    private var loadingView: AppCompatTextView
    private var mediaView: MediaView? = null
    private var headlineView: TextView
    private var bodyView: TextView? = null
    private var callToActionView: Button? = null

    private var iconView: ImageView? = null
    private var ratingBar: RatingBar? = null
    private var advertiserView: TextView? = null
    /**
     * The ad currently bound to nativeAdView; it is destroyed when a newer ad replaces it, or in
     * destroy.
     */
    private var shownAd: NativeAd? = null

    private var centerCrop = false
    private var lastLoadTime: Long = 0
    private var destroyed = false
    /**
     * When false, onFinishInflate skips the first load, and enable(true) triggers it instead.
     */
    private var autoLoad: Boolean = true
    private var applyStyleOnInit = true
    /**
     * The height that enable(true) restores after enable(false) has set it to zero; it is either a
     * LayoutParams constant or a pixel value.
     */
    private var heightParam = 0

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NativeBanner)
        centerCrop = ta.getBoolean(R.styleable.NativeBanner_centerCrop, false)
        val layoutId = ta.getResourceId(R.styleable.NativeBanner_adLayout, R.layout.view_native_banner)
        autoLoad = ta.getBoolean(R.styleable.NativeBanner_autoLoad, true)
        // The applyStyle attribute is read into applyStyleOnInit and decides whether provider colours
        // and shapes are applied at construction.
        applyStyleOnInit = ta.getBoolean(R.styleable.NativeBanner_applyStyle, true)

        //尝试获取布局中的高度值
        val lpHeight = attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height")
        // The raw XML value is compared as text with MATCH_PARENT (-1) and WRAP_CONTENT (-2).
        // Anything else is resolved as a dimension, so 100dp at density 3 becomes 300 px, and a
        // missing height falls back to WRAP_CONTENT.
        if (lpHeight?.startsWith("-1") == true) {
            heightParam = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (lpHeight?.startsWith("-2") == true) {
            heightParam = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            val layoutHeight = intArrayOf(android.R.attr.layout_height)
            val heightAttr = context.obtainStyledAttributes(
                attrs, layoutHeight
            )
            heightParam = heightAttr.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            heightAttr.recycle()
        }


        ta.recycle()

        // Inflation happens only after the attributes are read, so layoutId can come from
        // adLayout.
        val view =
            LayoutInflater.from(context).inflate(layoutId, this, true)
        tintedView = view.findViewById(R.id.tinted_view)
        cardView = view.findViewById(R.id.card_view)
        priceView = view.findViewById(R.id.price_view)
        nativeAdView = view.findViewById(R.id.native_ad_view)
        loadingView = view.findViewById(R.id.loading_text)
        mediaView = view.findViewById(R.id.media_view)
        headlineView = view.findViewById(R.id.headline_view)
        bodyView = view.findViewById(R.id.body_view)
        callToActionView = view.findViewById(R.id.call_to_action_view)
        iconView = view.findViewById(R.id.icon_view)
        ratingBar = view.findViewById(R.id.rating_bar)
        advertiserView = view.findViewById(R.id.advertiser_view)
        // Stays hidden until the first ad is populated.
        nativeAdView.visibility = GONE
        destroyed = false
        if (applyStyleOnInit){
            applyStyle()
        }
    }

    /**
     * Reads colours and shapes from the provider's banner config; an unrecognised action shape
     * falls back to the rectangle background.
     */
    private fun applyStyle() {
        val config = ProviderHolder.provider.getBannerConfig()

        callToActionView?.let {
            when (config.getActionShape()) {
                "circle" -> it.setBackgroundResource(R.drawable.bg_action_circle)
                "circle_fill" -> it.setBackgroundResource(R.drawable.bg_action_circle_fill)
                "gradient" -> it.setBackgroundResource(R.drawable.bg_action_gradient)
                "gradient_round" -> it.setBackgroundResource(R.drawable.bg_action_gradient_round)
                else -> it.setBackgroundResource(R.drawable.bg_action_rect)
            }
            it.setTextColor(config.getActionColor())
            // The tint is applied after the shape background is set, so it colours that drawable.
            setTintColor(it, config.getActionBgColor())
        }

        loadingView.setTextColor(config.getLoadingColor())
        cardView?.let {
            // Elevation and compat padding are turned off so the GradientDrawable alone defines
            // the card's look.
            it.elevation = 0f
            val styleUnit = it.context.resources.getDimension(R.dimen.style_unit)
            // The radius scales with style_unit and is used for both the card and its drawable;
            // for example, a config radius of 4 with a style_unit of 2 px gives 8 px.
            it.radius = styleUnit * config.getCardRadius()
            it.setClipToPadding(false)
            it.setUseCompatPadding(false)
            val gradientDrawable = GradientDrawable()
            gradientDrawable.cornerRadius = styleUnit * config.getCardRadius()
            gradientDrawable.setColor(config.getBgColor())
            // A zero stroke colour means no border; otherwise the border is two style units wide.
            if (config.getBgStrokeColor() != 0) {
                gradientDrawable.setStroke((styleUnit * 2).toInt(), config.getBgStrokeColor())
            }
            it.background = gradientDrawable
        }
        headlineView.setTextColor(config.getTitleColor())
        priceView?.let {
            it.setTextColor(config.getBadgeColor())
            setTintColor(it, config.getBadgeBgColor())
        }
        bodyView?.setTextColor(config.getContentColor())
        tintedView?.let {
            setTintColor(it, config.getContentBgColor())
        }
    }


    /**
     * Registers this banner's views as the NativeAdView's asset views, fills each one from the ad,
     * then binds the ad. Both loadAd's callback and onNativeAdLoaded reach it.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: NativeAd,
        nativeAdView: NativeAdView
    ) {
        Log.d("NativeBanner", "populateUnifiedNativeAdView")
        this.nativeAdView.visibility = VISIBLE
        // INVISIBLE rather than GONE keeps the loading text's space in the layout.
        loadingView.visibility = INVISIBLE
        // Inside with, the bare names resolve to NativeAdView's asset properties, so
        // this@NativeBanner is needed to pick this banner's own fields.
        with(this.nativeAdView) {
            headlineView = this@NativeBanner.headlineView
            bodyView = this@NativeBanner.bodyView
            starRatingView = this@NativeBanner.ratingBar
            mediaView = this@NativeBanner.mediaView
            iconView = this@NativeBanner.iconView
            advertiserView = this@NativeBanner.advertiserView
            callToActionView = this@NativeBanner.callToActionView
        }

        val scaleType = if (centerCrop) ImageView.ScaleType.CENTER_CROP else
            ImageView.ScaleType.FIT_CENTER
        mediaView?.setImageScaleType(scaleType)

        headlineView.setText(nativeAd.headline)
        val mediaContent = nativeAd.mediaContent
        if (mediaContent != null) {
            mediaView?.setMediaContent(mediaContent)
        }

        val body = nativeAd.body
        // Missing text assets become INVISIBLE, which keeps their space so the layout does not
        // shift.
        if (body == null) {
            bodyView?.setVisibility(View.INVISIBLE)
        } else {
            bodyView?.setText(body)
            bodyView?.setVisibility(View.VISIBLE)
        }

        val callToAction = nativeAd.callToAction
        // An empty call to action hides the button, while a null one leaves the button's text and
        // visibility as the previous ad set them.
        if (callToAction?.isEmpty() == true) {
            callToActionView?.setVisibility(View.INVISIBLE)
        } else if (callToAction != null) {
            callToActionView?.setText(nativeAd.callToAction)
            callToActionView?.setVisibility(View.VISIBLE)
        }

        val icon = nativeAd.icon
        if (icon == null) {
            iconView?.setVisibility(View.INVISIBLE)
        } else {
            iconView?.setImageDrawable(icon.drawable)
            iconView?.setVisibility(View.VISIBLE)
        }

        val rating = nativeAd.starRating
        // The rating bar is display-only; it shows the rating, so 4.5 fills four and a half
        // stars.
        ratingBar?.setEnabled(false)
        // Unlike the other assets, a missing rating uses GONE and gives up its space.
        if (rating == null) {
            ratingBar?.visibility = View.GONE
        } else {
            ratingBar?.rating = rating.toFloat()
            ratingBar?.visibility = View.VISIBLE
        }

        val advertiser = nativeAd.advertiser
        if (advertiser == null || advertiser.isEmpty()) {
            advertiserView?.setVisibility(View.INVISIBLE)
        } else {
            advertiserView?.setText(advertiser)
            advertiserView?.setVisibility(View.VISIBLE)
        }
        // setNativeAd must come after the asset views are registered and filled; the ad shown
        // before is destroyed.
        nativeAdView.setNativeAd(nativeAd)
        shownAd?.destroy()
        shownAd = nativeAd
    }

    /**
     * Reads and writes layoutParams, so the view must already have them, as it does once added to
     * a parent. Disabling keeps the view VISIBLE but collapses it to zero height.
     */
    override fun enable(enabled: Boolean) {
        Log.d("NativeBanner", "enable $enabled")
        if (enabled) {
            if (shouldRefresh()) {
                loadAd()
            }
            val p = layoutParams
            p.height = heightParam
            layoutParams = p
        } else {
            val p = layoutParams
            p.height = 0
            layoutParams = p
        }
        requestLayout()
    }

    /**
     * Lets a caller supply an ad directly; unlike loadAd's path, it does not update lastLoadTime.
     */
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        if (destroyed) {
            return
        }
        populateUnifiedNativeAdView(nativeAd, nativeAdView)
    }

    override fun destroy() {
        destroyed = true
        // Destroys both the NativeAdView and the bound ad; after this, the destroyed flag drops
        // later loads and arriving ads.
        nativeAdView.destroy()
        shownAd?.destroy()
    }

    /**
     * Open so a subclass can colour backgrounds differently; applyStyle routes every tint through
     * here.
     */
    open fun setTintColor(view: View, color: Int) {
        view.setBackgroundTintList(ColorStateList.valueOf(color))
    }

    open fun loadAd() {
        if (destroyed) {
            Log.d("NativeBanner", "loadAd ignore destroyed")
            return
        }
        Log.d("NativeBanner", "loadAd")
        // The loading text shows and the previous ad is hidden until populateUnifiedNativeAdView
        // swaps them back.
        loadingView.visibility = VISIBLE
        nativeAdView.visibility = INVISIBLE
        ProviderHolder.provider.loadNativeAd(object : NativeAdCallback() {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                // An ad that arrives after destroy is released at once instead of being bound.
                if (destroyed) {
                    nativeAd.destroy()
                    return
                }
                lastLoadTime = System.currentTimeMillis()
                populateUnifiedNativeAdView(nativeAd, this@NativeBanner.nativeAdView)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Log.d("NativeBanner", "onAdFailedToLoad $loadAdError")
                lastLoadTime = 0
            }
        })
    }

    open fun shouldRefresh(): Boolean {
        // Loads on the first enable, after a failure, or once the ad is 60 seconds old per
        // AdTimeChecker.
        return lastLoadTime <= 0 || AdTimeChecker.isExpired(
            lastLoadTime,
            60
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        Log.d("NativeBanner", "onFinishInflate")
        // Loads automatically only when the provider enables banners and the autoLoad attribute is
        // true.
        if (ProviderHolder.provider.isBannerEnabled && autoLoad) {
            loadAd()
        }
    }
}
