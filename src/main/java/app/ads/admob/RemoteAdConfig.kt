/*
 * Supplies ad settings from Firebase Remote Config, building every remote key from the prefix
 * returned by getPrefix plus a fixed suffix. Each remote-backed getter reads its value on every
 * call, so later calls return newly fetched values.
 */
package app.ads.admob

import app.ads.AdConfig
import app.ads.BannerConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteAdConfig: AdConfig {
    override fun getAppId(): String = "YOUR_APP_ID"
    override fun getAdDiffTime(): Long = FirebaseRemoteConfig.getInstance().getLong(getPrefix() + "_ad_diff_time")
    override fun getOpenAdDiffTime(): Long = FirebaseRemoteConfig.getInstance().getLong(getPrefix() + "_ad_diff_time_open")
    /**
     * The remote long is narrowed to Int, so values outside the Int range wrap.
     */
    override fun getBannerRemoteSize(): Int = FirebaseRemoteConfig.getInstance().getLong(getPrefix() + "_banner_remote_size").toInt()
    /**
     * A new BannerConfig is built on each call and filled from the remote string.
     */
    override fun getBannerConfig(): BannerConfig {
        val result = BannerConfig()
        result.applyConfig(FirebaseRemoteConfig.getInstance().getString(getPrefix() + "_banner_config"))
        return result
    }
    /**
     * The index argument is not used: every ad id getter returns the single layer-1 key for its
     * format.
     */
    override fun getOpenAdId(index: Int): String = FirebaseRemoteConfig.getInstance()
        .getString(getPrefix() + "_open_admod_layer_1")
    override fun getBannerAdId(index:Int): String = FirebaseRemoteConfig.getInstance()
        .getString(getPrefix() + "_banner_admod_layer_1")
    override fun getFullAdId(index:Int): String = FirebaseRemoteConfig.getInstance()
        .getString(getPrefix() + "_full_admod_layer_1")
    override fun getNativeAdId(index:Int): String = FirebaseRemoteConfig.getInstance()
        .getString(getPrefix() + "_native_admod_layer_1")
    override fun getRewardAdId(index:Int): String = FirebaseRemoteConfig.getInstance()
        .getString(getPrefix() + "_reward_admod_layer_1")
    /**
     * With this prefix, for example, getAdDiffTime reads the key collage_ad_diff_time.
     */
    fun getPrefix():String = "collage"

}
