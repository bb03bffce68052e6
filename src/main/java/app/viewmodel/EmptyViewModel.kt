package app.viewmodel

import android.app.Application
import app.common.base.mvvm.viewmodel.BaseViewModel2

/**
 * 无额外逻辑的空ViewModel
 */
class EmptyViewModel(application: Application?) : BaseViewModel2(application)
