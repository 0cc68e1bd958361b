package app.ads2

import app.ads.AdManager

abstract class ProviderHolder {

    companion object {
        private var current: AdManager? = null

        // Banner and NativeBanner read the provider as a property, BaseActivity as the ad manager.
        val provider: AdManager @JvmName("provider") get() = getProvider()

        fun getAdManager(): AdManager = getProvider()

        fun setProvider(provider: AdManager) {
            this.current = provider
        }

        fun getProvider(): AdManager {
            // Throws if called before setProvider or after clear; callers must register a provider
            // first.
            return current!!
        }

        fun clear() {
            current?.destroy()
            current = null
        }
    }

}
