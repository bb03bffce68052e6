/*
 * Lets the user search Baidu places by keyword and pages the results into a list; tapping a result
 * returns its id and address to the caller and closes the screen. A new search from the keyboard
 * or a pull-to-refresh resets currentPage to 1, while load-more increments it. searchCity then
 * sends that page, and the result listener overwrites currentPage and totalPage from the response.
 * From those numbers the listener decides whether to replace or append the list and whether
 * load-more stays enabled. initView sets privacy consent and the API key and initializes the map
 * SDK, and onDestroy releases the shared PoiSearch.
 */
package com.zaltavia.module_weather.activity

import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.location.LocationClient
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_weather.R
import com.zaltavia.module_weather.adapter.WeatherSearchResultAdapter
import com.zaltavia.module_weather.vm.WeatherViewModel
import com.zaltavia.module_weather.vm.factory.WeatherModelFactory
import com.zaltavia.utils.StatusBarUtils
import app.weather.shichen.ChineseHourHelper
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_weather_search.*

@Route(path = "/moduleWeather/WeatherSearchCityActivity", name = "搜索城市")
class WeatherSearchCityActivity : BaseMvvmActivity<ViewDataBinding, WeatherViewModel>() {
    override fun getViewModelFactory(): WeatherModelFactory {
        // The !! turns a null from getOrCreateInstance into a NullPointerException when the view
        // model is created.
        return WeatherModelFactory.getOrCreateInstance(application)!!
    }

    fun isTransparentStatusBarDisabled() = false

    override fun getLayoutId() = R.layout.activity_weather_search

    override fun getBindingVariableId() = 0

    override fun getViewModelClass() = WeatherViewModel::class.java

    fun onRetry() = Unit

    override fun initData() {
    }

    // Page sent with the next request; it is overwritten by the page number each response reports.
    private var currentPage = 1;
    // Page count from the last response, used only to decide whether load-more stays enabled.
    private var totalPage = 1;

    override fun initListener() {
        search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed by returning true; any other editor action
                // returns false so default handling continues.
                return when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        // Resetting to 1 makes the result handler replace the list instead of
                        // appending to it.
                        currentPage = 1
                        searchCity(search.text.toString())
                        true
                    }
                    else ->
                        false
                }
            }
        })
        back.setOnClickListener {
            finish()
        }
        delete.setOnClickListener {
            search.setText("")
        }
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                currentPage += 1
                searchCity(search.text.toString())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                currentPage = 1
                searchCity(search.text.toString())
            }
        })
        poiSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiResult(poi: PoiResult) {
                // Example: a response with totalPageNum 3 and currentPageNum 2 keeps load-more on
                // and appends; with currentPageNum 3, load-more is switched off.
                totalPage = poi.totalPageNum
                currentPage = poi.currentPageNum
                refresh.setEnableLoadMore(totalPage > currentPage)
                if (currentPage > 1) {
                    refresh.finishLoadMore()
                    weatherSearchResultAdapter.addData(poi.allPoi)
                } else {
                    refresh.finishRefresh()
                    weatherSearchResultAdapter.setList(poi.allPoi)
                }
            }

            // The detail and indoor callbacks exist only to satisfy the listener interface; only
            // list results are used here.
            @Deprecated("Deprecated in Java")
            override fun onGetPoiDetailResult(result: PoiDetailResult?) {
            }

            override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {
            }

            override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {
            }
        })
    }

    private fun searchCity(keyWord:String) {
        this.poiSearch.searchInCity(
            PoiCitySearchOption().city("北京")
                .keyword(keyWord)
                .cityLimit(false)
                .pageNum(currentPage)
        )
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        // Consent is given to both the location and map SDKs before the key is set and initialize
        // is called.
        LocationClient.setAgreePrivacy(true)
        SDKInitializer.setAgreePrivacy(applicationContext, true)
        try {
            SDKInitializer.setApiKey(ChineseHourHelper.getKeyForPackage())
            SDKInitializer.initialize(applicationContext)
        } catch (ex: Exception) {
            // Errors from key lookup or initialization are only logged, so the activity still
            // opens.
            Log.e("baidu map init", ex.message, ex)
        }
        search_recycler.layoutManager = LinearLayoutManager(this)
        weatherSearchResultAdapter = WeatherSearchResultAdapter() {
            // The caller reads the picked place from the "id" and "address" extras.
            setResult(RESULT_OK, Intent().apply {
                putExtra("id", it.id)
                putExtra("address", it.address)
            })
            finish()
        }
        search_recycler.adapter = weatherSearchResultAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        searchDisposable?.dispose()
        // Releases the search instance; it must not be used after this.
        poiSearch.destroy()
    }

    // Created when the activity is constructed and shared by searchCity and the result listener.
    private val poiSearch = PoiSearch.newInstance()
    private var searchDisposable: Disposable? = null
    // Read by the result listener; reading it before initView assigns it throws
    // UninitializedPropertyAccessException.
    private lateinit var weatherSearchResultAdapter: WeatherSearchResultAdapter
}
