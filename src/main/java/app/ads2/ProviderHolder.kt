package app.ads2

import app.ads.AdManager

abstract class ProviderHolder {

    companion object {
        private var provider: AdManager? = null

        fun setProvider(provider: AdManager) {
            this.provider = provider
        }

        fun getProvider(): AdManager {
            // Throws if called before setProvider or after clear; callers must register a provider
            // first.
            return provider!!
        }

        fun clear() {
            provider?.destroy()
            provider = null
        }
    }

}
