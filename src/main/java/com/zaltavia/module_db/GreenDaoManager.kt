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

        userDao.F(user)
    }

    fun deleteById(id: Long) {

        userDao.i(id)
    }

    fun delete(user: User) {

        userDao.g(user)

    }

    fun update(user: User) {

        userDao.K(user)
    }

    fun queryByUserId(id:String): MutableList<User> {

        return userDao.b0().M(
            UserDao.Properties.User_id.b(id)
        ).v()
    }

    fun queryById(id: Long): MutableList<User> {

        return userDao.b0().M(
            UserDao.Properties._id.b(id)
        ).v()
    }

    fun queryBySearchList(search: List<Search>): List<User> {
        return userDao.b0().M(
            UserDao.Properties.SearchList.b(
                search
            )
        ).v()
    }

    fun insertOrReplace(user: User) {
        userDao.o0(user)
    }


    companion object {

        private var instance: GreenDaoManager? = null

        fun getInstance(context: Context): GreenDaoManager {
            if (instance == null) {
                instance = GreenDaoManager(context)
            }
            return instance!!
        }
    }


}
