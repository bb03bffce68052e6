/*
 * Generic request envelope that pairs app, device, channel, timestamp, auth token and package
 * fields with a business payload of type BusinessParam.
 */
package com.zaltavia.frame.api.dto

/**
 * DeviceNo is nullable and defaults to an empty string; BusParam is mutable and starts null, so
 * the payload can be attached after the envelope is built.
 */
data class BaseReq<BusinessParam>(
        /**
         * 应用名称
         */
        val AppName: String,



        /**
         * 应用版本号.
         */
        val AppVer: Int,
        /**
         * 设备id.
         */
        val DeviceNo: String? = "",
        /**
         * 设备操作系统版本.
         */
        val DeviceOsVer: String,
        /**
         * 设备品牌名称.
         */
        val DeviceBrand: String,

        val DeviceManufacturer: String,

        /**
         * 渠道.
         */
        val Channel: String,

        /**
         * 发送请求的时间戳.
         */
        val ReqTime: String,

        /**
         * 授权令牌.
         */
        val AuthToken: String,
        /**
         * 包名
         */
        val PackageName: String,
        /**
         * 业务接口参数.
         */
        var BusParam: BusinessParam? = null
)
