/*
 * Reads and writes the token user's collection list through GreenDaoManager. The user row that
 * loadCollections keeps is the one saveCollections writes back.
 */
package app.viewmodel

import android.app.Application
import app.common.base.mvvm.viewmodel.BaseViewModel2
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_db.entity.User

class CollectionViewModel(application: Application?) : BaseViewModel2(application) {
    var greenDaoManager: GreenDaoManager? = null
    var user: User? = null
    /**
     * Takes the first row matching the token's user id. No match gives a new User and an empty
     * list, and a null or empty list, or one starting with null, also gives an empty list.
     */
    fun loadCollections(): ArrayList<Collection> {
        val users: List<User> = greenDaoManager!!.queryByUserId(
            java.lang.String.valueOf(
                TokenManager.getUseID()
            )
        )
        if (!users.isEmpty()) {
            user = users[0]
            if (user!!.getCollectionList() != null && user!!.getCollectionList().size > 0 && user!!.getCollectionList()
                    .get(0) != null
            ) {
                return user!!.getCollectionList() as ArrayList<Collection>
            }
        } else {
            user = User()
        }
        return ArrayList()
    }

    /**
     * 保存收藏列表
     */
    fun saveCollections(collections: ArrayList<Collection>) {
        // Must follow loadCollections, which sets user. The id is rewritten so that a newly
        // created User carries the token's id before update.
        user!!.user_id = java.lang.String.valueOf(TokenManager.getUseID())
        user!!.collectionList = collections
        greenDaoManager!!.update(user!!)
    }

    init {
        greenDaoManager = GreenDaoManager.getInstance(application!!.applicationContext)
    }
}
