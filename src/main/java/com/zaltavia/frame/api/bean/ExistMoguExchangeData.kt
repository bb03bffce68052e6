package com.zaltavia.frame.api.bean

//是否绑定蘑菇钱包
data class ExistMoguExchangeData(val exist: Boolean)
