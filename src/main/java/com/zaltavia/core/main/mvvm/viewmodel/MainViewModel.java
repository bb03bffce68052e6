/*
 * Runs the main screen's server requests through its ApiViewModel repository and publishes each
 * reply on a SingleLiveEvent for the screen to observe. Each fetch subscribes with
 * doOnSubscribe(this), handing the Disposable to this view model, and posts the reply from onNext;
 * error handling is left to ViewModelErrorObserver, since only onNext is overridden. indexEvent
 * and luckBagEvent exist from construction and are posted to directly. The other events are set
 * through their getters and reached in callbacks through static peek methods, so each getter is
 * called before its fetch's reply arrives.
 */
package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import com.zaltavia.frame.api.bean.IndexV3Data;
import com.zaltavia.frame.api.bean.LuckBagData;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.bean.ZbRecommendOneInfoData;
import com.zaltavia.frame.api.bean.ZbUserVipInfoData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.DeviceIdReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

import app.guide.ApiViewModel;
import app.rx.ViewModelErrorObserver;

public class MainViewModel extends BaseViewModel<ApiViewModel> {

	public MainViewModel(@NonNull Application application, ApiViewModel repository) {
		super(application, repository);
	}

	public SingleLiveEvent<IndexV3Data> indexEvent = new SingleLiveEvent<>();

	public SingleLiveEvent<LuckBagData> luckBagEvent = new SingleLiveEvent<>();

	private SingleLiveEvent<NewUserPackageData.BusData> newUserPackageEvent;

	/**
	 * Stores whatever createLiveData returns back into the public field, so later posts from
	 * fetchLuckBag go to that object.
	 */
	public SingleLiveEvent<LuckBagData> getLuckBagEvent() {
		return luckBagEvent = createLiveData(luckBagEvent);
	}

	public SingleLiveEvent<NewUserPackageData.BusData> getNewUserPackageEvent() {
		return newUserPackageEvent = createLiveData(newUserPackageEvent);
	}

	private SingleLiveEvent<Integer> levelEvent;

	public SingleLiveEvent<UpdateVersionData.BusData> getUpdateVersionEvent() {
		return updateVersionEvent = createLiveData(updateVersionEvent);
	}

	private SingleLiveEvent<UpdateVersionData.BusData> updateVersionEvent;

	public SingleLiveEvent<Integer> getLevelEvent() {
		return levelEvent = createLiveData(levelEvent);
	}

	public SingleLiveEvent<UserBaseInfoRsp.BusData> getUserInfoEvent() {
		return userInfoEvent = createLiveData(userInfoEvent);
	}

	private SingleLiveEvent<UserBaseInfoRsp.BusData> userInfoEvent;

	/**
	 * Posts the reply's bus data through peekUpdateVersionEvent, which reads updateVersionEvent
	 * without creating it; only getUpdateVersionEvent sets that field.
	 */
	public void checkUpdateVersion() {
		model.getUpdateVersion().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<UpdateVersionData>>() {
			@Override
			public void onNext(RespDTO<UpdateVersionData> respDTO) {
				peekUpdateVersionEvent(MainViewModel.this).postValue(respDTO.data.getBusData());
			}
		});
	}

	/**
	 * These static accessors return the raw field as it stands, without creating it, so they hold
	 * whatever the matching getter last stored.
	 */
	public static SingleLiveEvent peekUpdateVersionEvent(MainViewModel mainViewModel) {
		return mainViewModel.updateVersionEvent;
	}

	public static SingleLiveEvent peekUserInfoEvent(MainViewModel mainViewModel) {
		return mainViewModel.userInfoEvent;
	}

	/**
	 * deviceType is 1 below Android Q (API 29) and 2 from Q on, so API 28 sends 1 and API 33 sends
	 * 2. The reply is not used.
	 */
	public void reportDeviceId(String deviceId) {
		int deviceType = 1;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			deviceType = 1;
		} else {
			deviceType = 2;
		}
		model.reportDeviceId(new DeviceIdReq(deviceId, deviceType))
				.doOnSubscribe(this)
				.subscribe(new ViewModelErrorObserver<RespDTO<Object>>() {

					@Override
					public void onNext(RespDTO<Object> objectRespDTO) {

					}
				});
	}

	public void fetchLuckBag() {
		model.getLuckBag().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
			@Override
			public void onNext(RespDTO<BusDataDTO<LuckBagData>> respDTO) {
				luckBagEvent.postValue(respDTO.data.getBusData());
			}
		});
	}

	/**
	 * indexEvent is created at construction, so fetchIndex can post before getIndexEvent is ever
	 * called.
	 */
	public void fetchIndex() {
		model.getIndex().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<BusDataDTO<IndexV3Data>>>() {
			@Override
			public void onNext(@NonNull RespDTO<BusDataDTO<IndexV3Data>> respDTO) {
				indexEvent.postValue(respDTO.data.getBusData());
			}
		});
	}

	/**
	 * This and fetchNewUserPackageV2 post to the same newUserPackageEvent, so an observer cannot
	 * tell which request produced a value.
	 */
	public void fetchNewUserPackage() {
		model.getNewUserPackage().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<NewUserPackageData>>() {
			@Override
			public void onNext(RespDTO<NewUserPackageData> respDTO) {
				peekNewUserPackageEvent(MainViewModel.this).postValue(respDTO.data.getBusData());
			}
		});
	}
	public void fetchNewUserPackageV2() {
		model.getNewUserPackageV2().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<NewUserPackageData>>() {
			@Override
			public void onNext(RespDTO<NewUserPackageData> respDTO) {
				peekNewUserPackageEvent(MainViewModel.this).postValue(respDTO.data.getBusData());
			}
		});
	}

	public static SingleLiveEvent peekNewUserPackageEvent(MainViewModel mainViewModel) {
		return mainViewModel.newUserPackageEvent;
	}

	public static SingleLiveEvent peekVipInfoEvent(MainViewModel mainViewModel) {
		return mainViewModel.vipInfoEvent;
	}

	/**
	 * This and fetchVipInfo post the whole reply data rather than its bus data.
	 */
	public void fetchRecommend() {
		model.getRecommend().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<ZbRecommendOneInfoData>>() {
			@Override
			public void onNext(RespDTO<ZbRecommendOneInfoData> respDTO) {
				peekRecommendEvent(MainViewModel.this).postValue(respDTO.data);
			}
		});
	}

	public static SingleLiveEvent peekRecommendEvent(MainViewModel mainViewModel) {
		return mainViewModel.recommendEvent;
	}

	/**
	 * Posts the user's bus data through peekUserInfoEvent; getUserInfoEvent is what sets that
	 * field.
	 */
	public void fetchUserInfo() {
		model.getUserInfo().doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<UserBaseInfoRsp>>() {
			@Override
			public void onNext(RespDTO<UserBaseInfoRsp> userBaseInfoRespDTO) {
				peekUserInfoEvent(MainViewModel.this).postValue(userBaseInfoRespDTO.data.getBusData());
			}
		});
	}

	private SingleLiveEvent<ZbUserVipInfoData> vipInfoEvent;
	private SingleLiveEvent<ZbRecommendOneInfoData> recommendEvent;


	/**
	 * Wraps userId and videoId in a ZbUserVipInfoReq. getVipInfoEvent has to have set vipInfoEvent
	 * before the reply arrives.
	 */
	public void fetchVipInfo(String userId, int videoId) {
		model.getVipInfo(new ZbUserVipInfoReq(userId, videoId)).doOnSubscribe(this).subscribe(new ViewModelErrorObserver<RespDTO<ZbUserVipInfoData>>() {
			@Override
			public void onNext(RespDTO<ZbUserVipInfoData> zbUserVipInfoRespDTO) {
				peekVipInfoEvent(MainViewModel.this).postValue(zbUserVipInfoRespDTO.data);
			}
		});
	}

	public SingleLiveEvent<ZbUserVipInfoData> getVipInfoEvent() {
		return vipInfoEvent = createLiveData(vipInfoEvent);
	}

	public SingleLiveEvent<ZbRecommendOneInfoData> getRecommendEvent() {
		return recommendEvent = createLiveData(recommendEvent);
	}

	/**
	 * The ZB tab is shown for the first time today (MainActivity keeps the day in key_zb_vip_day):
	 * fetch the task recommended for today into recommendEvent.
	 */
	public void onFirstVisitToday() {
		// recommendEvent is assigned only in getRecommendEvent, so calling it first gives
		// fetchRecommend's callback a field to post to through peekRecommendEvent.
		getRecommendEvent();
		fetchRecommend();
	}

	/** Shown again the same day: today's recommendation was fetched already. */
	public void onRepeatVisitToday() {
	}

	public SingleLiveEvent<IndexV3Data> getIndexEvent() {
		return indexEvent = createLiveData(indexEvent);
	}

}
