/*
 * Holds an app's title, package name and thumb, each defaulting to empty.
 */
package judi.com.kottlinbase.model

class OtherApp(
        var title: String = "",
        var packageName: String = "",
        var thumb :String  = "")
