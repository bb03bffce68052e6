/*
 * Plain bean for one collected item, with getters and setters only and no checks. User's
 * CollectionListConverter turns a list of these into one text column of the USER table and back. A
 * new instance starts with false flags, a zero content id and null texts until they are set.
 */
package com.zaltavia.module_db.entity;

/**
 * One saved (collected) content item of a user, kept inside {@link User}'s collection list.
 */
public class Collection {

    private boolean isVideo;
    private long contentId;
    /**
     * The counts are kept as text, so no number format is enforced here.
     */
    private String favoriteCount;
    private String header;
    private String imageUrl;
    private String likeCount;
    private String title;
    private String userName;
    private String video;
    private boolean isCollection;

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * Sets the isVideo flag. It shares its name with setVideo(String) below, which sets the video
     * text, and only the argument type decides which one runs.
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }
}
