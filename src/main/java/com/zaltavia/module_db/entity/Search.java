package com.zaltavia.module_db.entity;

/**
 * One entry of a user's search history, kept inside {@link User}'s search list.
 */
public class Search {
}
