package ad.init

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltavia.frame.api.util.GsonUtil

/**
 * Gson parsing of the ad configs cached in SPUtils (the adConfig2 slots, "ad_gromore").
 * parse, fromJson and parseConfig are the same call under the names the loaders use.
 */
object AdConfigParser {

    /**
     * Used only by parseList. The three single-object names all go through GsonUtil.
     */
    private val gson = Gson()

    /**
     * parse, fromJson and parseConfig share this one path, so a change here changes every loader's
     * parsing.
     */
    fun <T> parse(json: String?, clazz: Class<T>): T = GsonUtil.GsonToBean(json, clazz)

    fun <T> fromJson(json: String?, clazz: Class<T>): T = parse(json, clazz)

    fun <T> parseConfig(json: String?, clazz: Class<T>): T = parse(json, clazz)

    /** A JSON array of [clazz] items. */
    fun <T> parseList(json: String?, clazz: Class<T>): List<T> =
        gson.fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)
}
