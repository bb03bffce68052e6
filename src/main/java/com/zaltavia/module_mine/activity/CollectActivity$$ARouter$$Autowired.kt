/*
 * Router-generated style injector for CollectActivity: inject casts the target and fills
 * adapterProvider from the "/moduleCaipu/HomeFragment" route. A null navigation result stays null
 * through the nullable cast, and a non-AdapterProvider result throws.
 */
package com.zaltavia.module_mine.activity

import app.core.frame.base.provider.AdapterProvider
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CollectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CollectActivity
        substitute.adapterProvider = ARouter.getInstance().build("/moduleCaipu/HomeFragment").navigation() as AdapterProvider?
    }
}
