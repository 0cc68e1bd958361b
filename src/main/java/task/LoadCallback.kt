package task

/**
 * Work for BaseView.runTask: the load runs off the main thread and its result comes back on it.
 * Callers override the load under one of several names, each default passing on to the next, and
 * take the result in onLoaded or onResult.
 */
interface LoadCallback {
    /**
     * Overriding any one name in the chain supplies the result; overriding none ends at save,
     * which returns null.
     */
    fun load(): Any? = loadItems()
    fun loadItems(): Any? = data
    val data: Any? get() = fetch()
    fun fetch(): Any? = loadInBackground()
    fun loadInBackground(): Any? = save()
    fun save(): Any? = null

    fun onLoaded(result: Any) = onResult(result)
    fun onResult(result: Any) {}
}
