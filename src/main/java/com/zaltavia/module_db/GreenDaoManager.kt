/*
 * Wraps a greenDAO UserDao on the local "recipe.db" database for inserting, deleting and querying
 * User rows. The init block opens a writable database through DevOpenHelper, starts a session and
 * keeps only its userDao. getInstance hands out one shared manager, built from the first context
 * it receives.
 */
package com.zaltavia.module_db

import android.content.Context
import app.core.db.gen.DaoMaster
import com.zaltavia.module_db.dao.UserDao
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User

class GreenDaoManager(context: Context) {

    private val userDao: UserDao

    init {
        val helper = DaoMaster.DevOpenHelper(context, "recipe.db", null)

        val db = helper.writableDatabase

        val daoSession = DaoMaster(db).newSession()

        userDao = daoSession.userDao
    }

    fun insert(user: User) {

        userDao.insert(user)
    }

    fun deleteById(id: Long) {

        userDao.deleteByKey(id)
    }

    fun delete(user: User) {

        userDao.delete(user)

    }

    fun update(user: User) {

        // Uses insertOrReplace, so updating a user with no stored row inserts it rather than doing
        // nothing.
        userDao.insertOrReplace(user)
    }

    /**
     * Returns every row whose User_id matches; the list is empty when there is no match.
     */
    fun queryByUserId(id:String): MutableList<User> {

        return userDao.queryBuilder().where(
            UserDao.Properties.User_id.eq(id)
        ).list()
    }

    fun queryById(id: Long): MutableList<User> {

        return userDao.queryBuilder().where(
            UserDao.Properties._id.eq(id)
        ).list()
    }

    /**
     * Matches rows whose stored SearchList equals the given list as a whole value, not rows that
     * contain any one element.
     */
    fun queryBySearchList(search: List<Search>): List<User> {
        return userDao.queryBuilder().where(
            UserDao.Properties.SearchList.eq(
                search
            )
        ).list()
    }

    fun insertOrReplace(user: User) {
        userDao.insertOrReplace(user)
    }


    companion object {

        private var instance: GreenDaoManager? = null

        /**
         * Lazily builds the instance on first call; the context argument of later calls is
         * ignored.
         */
        fun getInstance(context: Context): GreenDaoManager {
            if (instance == null) {
                instance = GreenDaoManager(context)
            }
            return instance!!
        }
    }


}
