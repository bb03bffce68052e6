package app.guide;

import android.app.Application;

import com.zaltavia.frame.api.RetrofitManager;

import app.api.AppApi;
import frame.base.rx.viewmodel.BaseViewModel2;

public class ApiViewModel extends BaseViewModel2 {

    public AppApi api = RetrofitManager.getInstance().create(AppApi.class);

    public ApiViewModel(Application application) {
        super(application);
    }
}
