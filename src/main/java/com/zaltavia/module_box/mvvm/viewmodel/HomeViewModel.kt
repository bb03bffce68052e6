/*
 * Runs BoxRepository lookups and exposes each reply to the UI as an observable result. Each public
 * method starts a repository request and subscribes with a ViewModelErrorObserver tied to this
 * view model. When the reply's status is 0, the method posts the result into its own
 * SingleLiveEvent; for any other status it shows the reply's msg as a toast. Nothing is returned
 * to the caller, so views observe the matching field instead.
 */
package com.zaltavia.module_box.mvvm.viewmodel

import android.app.Application

import app.rx.ViewModelErrorObserver

import box.repository.BoxRepository

import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_box.data.AreaCode
import com.zaltavia.module_box.data.CityData
import com.zaltavia.module_box.data.ConvertData
import com.zaltavia.module_box.data.PostCodeData
import com.zaltavia.module_box.data.StandardData
import com.zaltavia.utils.ToastUtil

class HomeViewModel(application: Application, model: BoxRepository?) : BaseViewModel<BoxRepository>(application, model) {
    /**
     * Each of these events is posted only by its matching query method. They use postValue, which
     * accepts calls from background threads.
     */
    var areaCode = SingleLiveEvent<AreaCode.Result>()
    var provinces = SingleLiveEvent<List<CityData.Result>>()
    var cities = SingleLiveEvent<List<CityData.Result>>()
    var postCodeByZip = SingleLiveEvent<List<PostCodeData.Result>>()
    var postCodeByAddress = SingleLiveEvent<List<PostCodeData.Result>>()
    var convertResult = SingleLiveEvent<ConvertData.Result>()
    var standardResult = SingleLiveEvent<StandardData.Result>()
    fun queryStandard(sex: String, height: String, weight: String) {
        // If the repository is null, or its method returns null, the safe calls skip the request
        // and no event or toast follows.
        model?.let {
            // Unlike the plain lookups, this call and convert pass this view model and true to the
            // observer.
            it.queryStandard(sex, height, weight)?.doOnSubscribe(this)?.subscribe(object : ViewModelErrorObserver<StandardData>(this, true) {
                override fun onNext(t: StandardData) {
                    // A status of 0 counts as success. Any other status leaves standardResult
                    // unchanged and only shows msg.
                    if (t.status == 0) {
                        standardResult.postValue(t.result)
                    } else {
                        ToastUtil.showToast(t.msg)
                    }
                }
            })
        }
    }

    fun queryAreaCode(city: String) {
        model?.let {
            it.getAreaCode(city)?.doOnSubscribe(this)?.subscribe(object : ViewModelErrorObserver<AreaCode>() {
                override fun onNext(t: AreaCode) {
                    if (t.status == 0) {
                        // Only the first entry of the result list is posted, so a successful reply
                        // must carry at least one entry or the index throws.
                        areaCode.postValue(t.result[0])
                    } else {
                        ToastUtil.showToast(t.msg)
                    }
                }
            })
        }
    }

    fun queryCities(parentid: String) {
        model?.let {
            // Results go to cities, while queryProvinces fills provinces from the same CityData
            // shape. Observers tell the two apart only by which field fires.
            it.getCity2(parentid)?.doOnSubscribe(this)?.subscribe(object : ViewModelErrorObserver<CityData>() {
                override fun onNext(t: CityData) {
                    if (t.status == 0) {
                        cities.postValue(t.result)
                    } else {
                        ToastUtil.showToast(t.msg)
                    }
                }
            })
        }
    }

    fun queryProvinces() {
        model?.let {
            it.getProvinces()?.doOnSubscribe(this)?.subscribe(object : ViewModelErrorObserver<CityData>() {
                override fun onNext(t: CityData) {
                    if (t.status == 0) {
                        provinces.postValue(t.result)
                    } else {
                        ToastUtil.showToast(t.msg)
                    }
                }
            })
        }
    }

    fun queryPostCodeByAddress(address: String) {
        model?.let {
            // Address and zip lookups share PostCodeData but post to separate events, so a view
            // can observe each one on its own.
            it.queryAddress(address)?.doOnSubscribe(this)?.subscribe(object : ViewModelErrorObserver<PostCodeData>() {
                override fun onNext(t: PostCodeData) {
                    if (t.status == 0) {
                        postCodeByAddress.postValue(t.result)
                    } else {
                        ToastUtil.showToast(t.msg)
                    }
                }
            })
        }
    }

    fun convert(type: String, content: String) {
        model?.let {
            it.queryConvert(type, content)?.doOnSubscribe(this)?.subscribe(object : ViewModelErrorObserver<ConvertData>(this, true) {
                override fun onNext(t: ConvertData) {
                    if (t.status == 0) {
                        convertResult.postValue(t.result)
                    } else {
                        ToastUtil.showToast(t.msg)
                    }
                }
            })
        }
    }

    fun queryPostCodeByZip(zipcode: String) {
        model?.let {
            it.queryPostCode(zipcode)?.doOnSubscribe(this)?.subscribe(object : ViewModelErrorObserver<PostCodeData>() {
                override fun onNext(t: PostCodeData) {
                    if (t.status == 0) {
                        postCodeByZip.postValue(t.result)
                    } else {
                        ToastUtil.showToast(t.msg)
                    }
                }
            })
        }
    }
}
