/*
 * Holds a mutable list of template categories, empty by default.
 */
package judi.com.kottlinbase.model

data class TemplateCatWrapper(var list: MutableList<TemplateCat> = mutableListOf<TemplateCat>())
