/*
 * Holds the colours, action shape and corner radius for an ad banner, starting from fixed
 * defaults. The defaults can be overridden by a comma-separated key=value string. applyConfig
 * turns that string into a map and replaces each field whose key is present. Colour values go
 * through parseColorOr, so a colour that cannot be parsed keeps the field's earlier value. The
 * getters return whatever values are current at the time they are called.
 */
package app.ads

import android.graphics.Color

/**
 * As a data class, its equals, hashCode and toString cover all twelve constructor fields,
 * including changes made by applyConfig.
 */
data class BannerConfig(
    private var loadingColor: Int = Color.WHITE,
    private var bgColor: Int = Color.WHITE,
    private var bgStrokeColor: Int = Color.TRANSPARENT,
    private var titleColor: Int = Color.BLACK,
    private var badgeColor: Int = Color.WHITE,
    private var badgeBgColor: Int = Color.YELLOW,
    private var contentColor: Int = Color.BLACK,
    private var contentBgColor: Int = Color.WHITE,
    private var actionBgColor: Int = Color.BLUE,
    private var actionColor: Int = Color.WHITE,
    private var actionShape: String = "",
    private var cardRadius: Int = 8,
) {

    /**
     * Each getter reflects any earlier applyConfig call, so read the values after applying the
     * configuration string.
     */
    fun getContentBgColor(): Int {
        return contentBgColor
    }

    fun getLoadingColor(): Int {
        return loadingColor
    }

    fun getBgColor(): Int {
        return bgColor
    }

    fun getActionBgColor(): Int {
        return actionBgColor
    }

    fun getBadgeBgColor(): Int {
        return badgeBgColor
    }

    fun getActionColor(): Int {
        return actionColor
    }

    fun getBadgeColor(): Int {
        return badgeColor
    }

    fun getBgStrokeColor(): Int {
        return bgStrokeColor
    }

    fun getContentColor(): Int {
        return contentColor
    }

    fun getActionShape(): String {
        return actionShape
    }

    fun getTitleColor(): Int {
        return titleColor
    }

    fun getCardRadius(): Int {
        return cardRadius
    }

    /** The colour the trimmed value names; an unknown colour keeps [current], so the other entries still apply. */
    private fun parseColorOr(value: String, current: Int): Int =
        runCatching { Color.parseColor(value.trim()) }.getOrDefault(current)

    // Parses "key=value" pairs separated by commas and overrides the matching fields
    fun applyConfig(strCfg: String) {
        // Keys are not trimmed, so "a=1, bgColor=red" stores " bgColor" and no field matches it.
        // An entry without "=" maps to itself. In "k=a=b", first and last give k to b. A repeated
        // key keeps its last value.
        val map = strCfg.split(",").map { it.split("=") }.associate {
            return@associate it.first() to it.last()
        }

        if (map.containsKey("loadingColor")) {
            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a name such as "red", so
            // "loadingColor=#000000" sets black.
            loadingColor = parseColorOr(map["loadingColor"]!!, loadingColor)
        }
        if (map.containsKey("contentBgColor")) {
            contentBgColor = parseColorOr(map["contentBgColor"]!!, contentBgColor)
        }
        if (map.containsKey("bgColor")) {
            bgColor = parseColorOr(map["bgColor"]!!, bgColor)
        }
        if (map.containsKey("titleColor")) {
            titleColor = parseColorOr(map["titleColor"]!!, titleColor)
        }
        if (map.containsKey("badgeColor")) {
            badgeColor = parseColorOr(map["badgeColor"]!!, badgeColor)
        }
        if (map.containsKey("badgeBgColor")) {
            badgeBgColor = parseColorOr(map["badgeBgColor"]!!, badgeBgColor)
        }
        if (map.containsKey("contentColor")) {
            contentColor = parseColorOr(map["contentColor"]!!, contentColor)
        }
        if (map.containsKey("actionBgColor")) {
            actionBgColor = parseColorOr(map["actionBgColor"]!!, actionBgColor)
        }
        if (map.containsKey("actionColor")) {
            actionColor = parseColorOr(map["actionColor"]!!, actionColor)
        }
        if (map.containsKey("bgStrokeColor")) {
            bgStrokeColor = parseColorOr(map["bgStrokeColor"]!!, bgStrokeColor)
        }
        if (map.containsKey("actionShape")) {
            // The shape string is stored exactly as given, spaces included, and "actionShape="
            // stores an empty string.
            actionShape = map["actionShape"] ?: ""
        }
        if (map.containsKey("cardRadius")) {
            // Surrounding spaces are trimmed, so " 12" gives 12; a value that is not a number
            // gives the default 8.
            cardRadius = map["cardRadius"]?.trim()?.toIntOrNull() ?: 8
        }

    }
}
