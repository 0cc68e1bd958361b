/*
 * Wraps a list of OtherApp entries, defaulting to an empty list.
 */
package judi.com.kottlinbase.model

class OtherAppWrapper(var otherApp:List<OtherApp> = ArrayList())
