/*
 * Holds a mutable list of templates, empty by default.
 */
package judi.com.kottlinbase.model

data class TemplateWrapper(var list: MutableList<Template> = mutableListOf<Template>())
