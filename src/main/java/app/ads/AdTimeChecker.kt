package app.ads

/** Whether an amount of time has passed since a moment; a moment of 0 (never) has always passed. */
object AdTimeChecker {
    fun isPassed(since: Long, millis: Int): Boolean = System.currentTimeMillis() - since >= millis

    fun isElapsed(since: Long, millis: Int): Boolean = isPassed(since, millis)

    /**
     * 30 seconds checks 30000 ms; seconds above 2147483 overflow the Int product.
     */
    fun isExpired(since: Long, seconds: Int): Boolean = isPassed(since, seconds * 1000)
}
