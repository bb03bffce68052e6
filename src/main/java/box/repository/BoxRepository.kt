/*
 * Wraps the ToolboxApi Retrofit service in query methods for postal codes, administrative division
 * codes, text conversion and body standard calculations. The service is created once, when the
 * repository is constructed. Each method passes its arguments plus a fixed key string to the
 * matching API call, then applies RxAdapter's scheduler and exception transformers to the returned
 * Observable. Nothing is cached, so every call builds a new request Observable.
 */
package box.repository

import android.app.Application
import app.common.base.mvvm.viewmodel.BaseViewModel2
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_box.data.AreaCode
import com.zaltavia.module_box.data.CityData
import com.zaltavia.module_box.data.ConvertData
import com.zaltavia.module_box.data.PostCodeData
import com.zaltavia.module_box.data.StandardData
import io.reactivex.Observable
import toolbox.api.ToolboxApi

/**
 * 工具箱数据仓库
 */
class BoxRepository(application: Application?) : BaseViewModel2(application) {

    var service: ToolboxApi? = null

    init {
        // The service is created from the Retrofit instance held by RetrofitManager, so every call
        // here uses that instance's base URL and client.
        service = RetrofitManager.getInstance().getmRetrofit().create(ToolboxApi::class.java)
    }

    // ====== 邮政编码查询 ======
    
    fun queryPostCode(zipcode: String): Observable<PostCodeData> {
        // The service is assigned in init, so this non-null assertion holds as long as nothing
        // later sets the public field to null.
        return service!!.queryZipcode(zipcode, "YOUR_APP_KEY")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun queryAddress(address: String): Observable<PostCodeData> {
        return service!!.addressToZipcode(address, "YOUR_APP_KEY")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    // ====== 区划代码查询 ======
    
    fun getProvinces(): Observable<CityData> {
        return service!!.getProvinces("YOUR_APP_KEY")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun getCity2(parentid: String): Observable<CityData> {
        return service!!.getCities(parentid, "YOUR_APP_KEY")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun getAreaCode(city: String): Observable<AreaCode> {
        // Here the key comes before the city argument, the reverse of the other calls, to match
        // the parameter order of getCityCode.
        return service!!.getCityCode("YOUR_APP_KEY", city)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    // ====== 文本转换 ======
    
    fun queryConvert(type: String, content: String): Observable<ConvertData> {
        return service!!.convertFont(type, content, "YOUR_APP_KEY")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    // ====== 体检标准 ======
    
    fun queryStandard(sex: String, height: String, weight: String): Observable<StandardData> {
        return service!!.calculateBmi(sex, height, weight, "YOUR_APP_KEY")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}
