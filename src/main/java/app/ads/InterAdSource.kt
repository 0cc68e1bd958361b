/*
 * Minimal ad source: start a load, check it finished, change the unit id.
 */
package app.ads

interface InterAdSource {
    fun load()
    fun isLoaded(): Boolean
    fun updateId(id: String)
}
