/*
 * Nested data classes model a recognition response: the top level wraps one Result, each of whose
 * fields holds a Content pairing the recognized text with its Position, alongside count, direction
 * and log metadata.
 */
package com.zaltavia.frame.api.bean

data class ScanBusinessLicenseData(
    val words_result: Result
) {
    data class Result(
        var jyfw: Content,//经营范围
        var zcxs: Content,
        var fr: Content,//法人代表
        var zjbh: Content,//证件编号
        var zczb: Content,//注册资本
        var dwmc: Content,//单位名称
        var shxydm: Content,//社会信用代码
        var sszb: Content,
        var hzrq: Content,
        var clrq: Content,//成立日期
        var swdjh: Content,//税务登记号
        var dz: Content,//地址
        var djjg: Content,//登记机关
        var lx: Content,//类型
        var direction: Int,//识别结果方向
        var words_result_num: Int,//图片中的文字结果数
        var log_id: String//log id
    )

    data class Content(
        var location: Position,
        var words: String//识别结果字符串
    )

    /**
     * Box locating the text in the image, given as a top-left corner plus width and height.
     */
    data class Position(
        var top: Int,
        var left: Int,
        var width: Int,
        var height: Int
    )
}
