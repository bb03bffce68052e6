package app.common.base.mvvm.viewmodel;

import android.app.Application;

/** Base of the repositories ("models") that the MVVM view models hold; built with the Application. */
public class BaseViewModel2 {
    protected Application application;

    public BaseViewModel2(Application application) {
        this.application = application;
    }
}
