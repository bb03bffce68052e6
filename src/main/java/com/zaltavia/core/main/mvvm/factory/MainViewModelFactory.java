/*
 * Builds the main module's view models from one process-wide factory that holds the Application.
 * getInstance creates that factory lazily under double-checked locking. create pairs each
 * supported view model with a fresh repository object built from the same Application, and rejects
 * any other class.
 */
package com.zaltavia.core.main.mvvm.factory;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.core.main.mvvm.viewmodel.GuideViewModel;
import com.zaltavia.core.main.mvvm.viewmodel.MainViewModel;
import com.zaltavia.core.main.mvvm.viewmodel.SplashViewModel;

import app.guide.ApiViewModel;
import app.guide.GuideViewModel2;
import app.guide.StartupViewModel;

public class MainViewModelFactory extends ViewModelProvider.NewInstanceFactory {

	/**
	 * The field is volatile so that a thread which sees a non-null instance outside the lock also
	 * sees its application field already written.
	 */
	@SuppressLint("StaticFieldLeak") // We hold only application context.
	private static volatile MainViewModelFactory instance;

	private final Application application;

	private MainViewModelFactory(Application application) {
		this.application = application;
	}

	@VisibleForTesting
	public static void clearInstance() {
		MainViewModelFactory.instance = null;
	}

	/**
	 * Only the first call's Application is kept. Later calls return the same instance and ignore
	 * their argument until clearInstance resets the field.
	 */
	public static MainViewModelFactory getInstance(Application application) {
		if (instance == null) {
			synchronized (MainViewModelFactory.class) {
				if (instance == null) {
					instance = new MainViewModelFactory(application);
				}
			}
		}
		return instance;
	}

	@NonNull
	@Override
	public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
		// isAssignableFrom asks whether the built class fits the requested type. So a request for
		// ViewModel.class itself already matches this first branch and yields a SplashViewModel.
		if (modelClass.isAssignableFrom(SplashViewModel.class)) {
			return (T) new SplashViewModel(application, new StartupViewModel(application));
		}
		if (modelClass.isAssignableFrom(GuideViewModel.class)) {
			return (T) new GuideViewModel(application, new GuideViewModel2(application));
		}
		if (modelClass.isAssignableFrom(MainViewModel.class)) {
			return (T) new MainViewModel(application, new ApiViewModel(application));
		}
		throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
	}
}
