package toolbox.api

import com.zaltavia.module_box.data.AreaCode
import com.zaltavia.module_box.data.CityData
import com.zaltavia.module_box.data.ConvertData
import com.zaltavia.module_box.data.PostCodeData
import com.zaltavia.module_box.data.StandardData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Toolbox data service (postcode, region and area code, text conversion, standard weight). Every
 * call takes the service's app key and answers {status, msg, result}; status 0 means success.
 */
interface ToolboxApi {

    /** Addresses of a postcode. */
    @GET("https://toolbox.api.example/zipcode/query")
    fun queryZipcode(@Query("zipcode") zipcode: String, @Query("appkey") appkey: String): Observable<PostCodeData>

    /** Postcodes of an address. */
    @GET("https://toolbox.api.example/zipcode/address")
    fun addressToZipcode(@Query("address") address: String, @Query("appkey") appkey: String): Observable<PostCodeData>

    /**
     * Provinces. Each path here is an absolute URL, which Retrofit uses in place of the base URL,
     * so the Retrofit instance's base URL does not matter. Retrofit URL-encodes query values, so
     * address, city and content may hold Chinese text or spaces.
     */
    @GET("https://toolbox.api.example/area/province")
    fun getProvinces(@Query("appkey") appkey: String): Observable<CityData>

    /** Child regions of the region parentid. */
    @GET("https://toolbox.api.example/area/city")
    fun getCities(@Query("parentid") parentid: String, @Query("appkey") appkey: String): Observable<CityData>

    /** Telephone area code of a city. */
    @GET("https://toolbox.api.example/areacode/query")
    fun getCityCode(@Query("appkey") appkey: String, @Query("city") city: String): Observable<AreaCode>

    /** Converts content between simplified and traditional Chinese as type says. */
    @GET("https://toolbox.api.example/fontconvert/convert")
    fun convertFont(
        @Query("type") type: String,
        @Query("content") content: String,
        @Query("appkey") appkey: String
    ): Observable<ConvertData>

    /** BMI, ideal weight and level for a sex, height (cm) and weight (kg). */
    @GET("https://toolbox.api.example/weight/bmi")
    fun calculateBmi(
        @Query("sex") sex: String,
        @Query("height") height: String,
        @Query("weight") weight: String,
        @Query("appkey") appkey: String
    ): Observable<StandardData>
}
