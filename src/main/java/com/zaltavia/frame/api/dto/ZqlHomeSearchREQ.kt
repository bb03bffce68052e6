/*
 * Carries a home search request's seven parameters, paging values included, all as read-only
 * strings.
 */
package com.zaltavia.frame.api.dto

data class ZqlHomeSearchREQ(
        val saleId: String,
        val partId: String,
        val sign: String,
        val page: String,
        val pageSize: String,
        val groupCode: String,
        val orderBy: String
)
