/*
 * Entity that greenDAO maps to the USER table through UserDao. The key _id stays null until an
 * insert, when UserDao writes the new row id into it. On write, each list field is turned into a
 * single text column by its nested converter, and on read it is parsed back. Changing one element
 * therefore means saving the whole list again.
 */
package com.zaltavia.module_db.entity;

import com.zaltavia.frame.api.util.GsonUtil;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * Local record of one user (table USER): the user id with the search history and the collections,
 * both stored as JSON text columns.
 */
@Entity
public class User {

    /**
     * autoincrement makes SQLite pick the id, and the boxed Long lets null mean the row has not
     * been inserted yet.
     */
    @Id(autoincrement = true)
    private Long _id;

    private String user_id;

    @Convert(converter = SearchListConverter.class, columnType = String.class)
    private List<Search> searchList;

    @Convert(converter = CollectionListConverter.class, columnType = String.class)
    private List<Collection> collectionList;

    public User() {
    }

    /**
     * UserDao.readEntity calls this with the columns in table order: id, user id, search list,
     * collection list.
     */
    public User(Long _id, String user_id, List<Search> searchList, List<Collection> collectionList) {
        this._id = _id;
        this.user_id = user_id;
        this.searchList = searchList;
        this.collectionList = collectionList;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<Search> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<Search> searchList) {
        this.searchList = searchList;
    }

    public List<Collection> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<Collection> collectionList) {
        this.collectionList = collectionList;
    }

    /**
     * UserDao calls these converters only with non-null values; NULL columns and null lists skip
     * them.
     */
    public static class SearchListConverter implements PropertyConverter<List<Search>, String> {
        @Override
        public List<Search> convertToEntityProperty(String databaseValue) {
            return GsonUtil.GsonToList(databaseValue, Search.class);
        }

        @Override
        public String convertToDatabaseValue(List<Search> entityProperty) {
            return GsonUtil.GsonString(entityProperty);
        }
    }

    public static class CollectionListConverter implements PropertyConverter<List<Collection>, String> {
        @Override
        public List<Collection> convertToEntityProperty(String databaseValue) {
            // Used on read; convertToDatabaseValue is its counterpart on write, and both go
            // through GsonUtil.
            return GsonUtil.GsonToList(databaseValue, Collection.class);
        }

        @Override
        public String convertToDatabaseValue(List<Collection> entityProperty) {
            return GsonUtil.GsonString(entityProperty);
        }
    }
}
