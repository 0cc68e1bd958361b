package app.ads

import android.graphics.Color

/**
 * Fields are private vars behind getters, and only applyConfig changes them after construction.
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

    // Parses "key=value" pairs separated by commas and overrides the matching fields
    fun applyConfig(strCfg: String) {
        // Keys are not trimmed, so "a=1, b=2" yields the key " b", which matches nothing.
        // Duplicate keys keep the last value. A piece with no "=" maps to itself, and "a=b=c"
        // gives a to c. An empty input gives one key "", which is ignored.
        val map = strCfg.split(",").map { it.split("=") }.associate {
            return@associate it.first() to it.last()
        }

        if (map.containsKey("loadingColor")) {
            // parseColor throws IllegalArgumentException on an unknown color. Fields assigned
            // before the bad entry stay changed, because each one is applied in turn.
            loadingColor = Color.parseColor(map["loadingColor"]!!.trim())
        }
        if (map.containsKey("contentBgColor")) {
            contentBgColor = Color.parseColor(map["contentBgColor"]!!.trim())
        }
        if (map.containsKey("bgColor")) {
            bgColor = Color.parseColor(map["bgColor"]!!.trim())
        }
        if (map.containsKey("titleColor")) {
            titleColor = Color.parseColor(map["titleColor"]!!.trim())
        }
        if (map.containsKey("badgeColor")) {
            badgeColor = Color.parseColor(map["badgeColor"]!!.trim())
        }
        if (map.containsKey("badgeBgColor")) {
            badgeBgColor = Color.parseColor(map["badgeBgColor"]!!.trim())
        }
        if (map.containsKey("contentColor")) {
            contentColor = Color.parseColor(map["contentColor"]!!.trim())
        }
        if (map.containsKey("actionBgColor")) {
            actionBgColor = Color.parseColor(map["actionBgColor"]!!.trim())
        }
        if (map.containsKey("actionColor")) {
            actionColor = Color.parseColor(map["actionColor"]!!.trim())
        }
        if (map.containsKey("bgStrokeColor")) {
            bgStrokeColor = Color.parseColor(map["bgStrokeColor"]!!.trim())
        }
        if (map.containsKey("actionShape")) {
            // This value is not trimmed, unlike the colors, so surrounding spaces are kept.
            actionShape = map["actionShape"] ?: ""
        }
        if (map.containsKey("cardRadius")) {
            // The value is not trimmed, so " 12" makes toInt throw NumberFormatException. The key
            // is present here, so the value is never null.
            cardRadius = map["cardRadius"]?.toInt() ?: 8
        }

    }
}
