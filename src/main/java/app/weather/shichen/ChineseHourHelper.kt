/*
 * Picks a request key by application package, and turns clock hours or hour-range labels into the
 * twelve two-hour periods. getKeyForPackage reads the package name from the app context on every
 * call. The two period methods are pure lookups with no shared state.
 */
package app.weather.shichen

import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.utils.Utils

object ChineseHourHelper {
    // 默认 key（包名未匹配时使用）
    private const val defaultKey = "YOUR_DEFAULT_KEY"

    // 各包名对应的 key
    private const val key106 = "YOUR_KEY_106"
    private const val key114 = "YOUR_KEY_114"
    private const val key116 = "YOUR_KEY_116"
    private const val key133 = "YOUR_KEY_133"
    private const val key136 = "YOUR_KEY_136"
    private const val key137 = "YOUR_KEY_137"
    private const val key141 = "YOUR_KEY_141"
    private const val key145 = "YOUR_KEY_145"
    // 老黄历接口（聚合数据）key
    const val apiKey = "YOUR_JUHE_APP_KEY"

    /**
     * 根据当前应用包名选择对应的 key。
     */
    fun getKeyForPackage(): String {
        val ctx = Utils.getAppContext()
        val pkg = ctx.packageName
        // The package name must equal one of the listed SystemEnum values exactly; any other
        // package gets the default key.
        return when (pkg) {
            SystemEnum.Sjzq106.packgName -> key106
            SystemEnum.Sjzq133.packgName -> key133
            SystemEnum.Sjzq114.packgName -> key114
            SystemEnum.Sjzq116.packgName -> key116
            SystemEnum.Sjzq136.packgName -> key136
            SystemEnum.Sjzq137.packgName -> key137
            SystemEnum.Sjzq141.packgName -> key141
            SystemEnum.Sjzq145.packgName -> key145
            else -> defaultKey
        }
    }

    /**
     * Maps a range label such as "13-15" to 未时. A label must match exactly, with no spaces, and
     * any unknown label falls back to 子时, the same result as "23-1".
     */
    fun shichenForRange(range: String): String {
        return when (range) {
            "23-1" -> "子时"
            "1-3" -> "丑时"
            "3-5" -> "寅时"
            "5-7" -> "卯时"
            "7-9" -> "辰时"
            "9-11" -> "巳时"
            "11-13" -> "午时"
            "13-15" -> "未时"
            "15-17" -> "申时"
            "17-19" -> "酉时"
            "19-21" -> "戌时"
            "21-23" -> "亥时"
            else -> "子时"
        }
    }

    /**
     * 将小时(0-23)映射到时辰顺序
     * 每个时辰 2 小时，按起始小时分段：
     * 23-1 子(0) -> 1-3 丑(1) -> 3-5 寅(2) -> ... -> 21-23 亥(11)
     */
    fun shichenIndex(hour: Int): Int {
        // For example, hour 14 falls in 13..14 and gives 7, while hours 23 and 0 both give 0
        // because that period spans midnight. Values outside 0..23, such as 24 or -1, also return
        // 0.
        return when (hour) {
            23, 0 -> 0 // 子
            in 1..2 -> 1 // 丑
            in 3..4 -> 2 // 寅
            in 5..6 -> 3 // 卯
            in 7..8 -> 4 // 辰
            in 9..10 -> 5 // 巳
            in 11..12 -> 6 // 午
            in 13..14 -> 7 // 未
            in 15..16 -> 8 // 申
            in 17..18 -> 9 // 酉
            in 19..20 -> 10 // 戌
            in 21..22 -> 11 // 亥
            else -> 0
        }
    }
}
