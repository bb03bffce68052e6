/*
 * Loads the saved collections from the data-layer model and republishes them as
 * CategoryData.BusData items through a single-shot live event that the view observes.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import app.viewmodel.CollectionViewModel
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_common.data.CategoryData

open class CollectViewModel constructor(application: Application, model: CollectionViewModel?) : BaseRefreshViewModel<Any, CollectionViewModel?>(application, model) {

    override fun p(): Boolean {
        return true
    }

    var collectList = SingleLiveEvent<ArrayList<CategoryData.BusData>>()

    /**
     * Runs after the base z(). A null model or a null result throws NullPointerException, while an
     * empty list posts an empty list. Values the stored record does not carry are filled with
     * fixed false, zero, empty-string and null arguments, and a missing header becomes an empty
     * string.
     */
    override fun z() {
        super.z()
        val list = model?.loadCollections()
        val mList = ArrayList<CategoryData.BusData>()
        if (list == null){
            throw NullPointerException()
        }
        for (collection in list) {
            mList.add(CategoryData.BusData(
                collection.isVideo,
                false,
                false,
                collection.contentId,0L,
                collection.favoriteCount,
                collection.header ?: "",
                collection.imageUrl,
                collection.likeCount,
                collection.title,"","",
                collection.userName,
                collection.video,null,
                collection.isCollection,false,null
            ))
        }
        collectList.postValue(mList)
    }


}
