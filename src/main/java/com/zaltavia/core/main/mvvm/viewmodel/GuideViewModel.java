/*
 * Supplies guide-screen content from its repository and turns the stored login state into a level
 * code that the screen observes.
 */
package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.sp.SPUtils;

import lib.modules.main.core.bean.GuideItem;
import lib.modules.main.core.bean.GuidePage;
import app.guide.GuideViewModel2;

import java.util.List;

public class GuideViewModel extends BaseViewModel<GuideViewModel2> {

    public static String TAG = "GuideViewModel";

    public GuideViewModel(@NonNull Application application, GuideViewModel2 repository) {
        super(application, repository);
    }

    public List<GuideItem> getGuidePages() {
        return model.getItems();
    }

    public List<GuidePage> getGuideBanners() {
        return model.getGuides();
    }

    /**
     * levelEvent is assigned only in getLevelEvent, so getLevelEvent is called before
     * dispatchLevel posts to it.
     */
    private SingleLiveEvent<Integer> levelEvent;

    public SingleLiveEvent<Integer> getLevelEvent() {
        return levelEvent = createLiveData(levelEvent);
    }

    /**
     * Maps stored values to a code. An empty token gives 0 whatever the level. With a token, level
     * 1 gives 1, level 2 gives 2, and any other stored level, including the default 0, gives 3.
     */
    public void dispatchLevel() {
        if (TextUtils.isEmpty(SPUtils.getInstance().get("token", ""))) {
            levelEvent.postValue(0);
        } else {
            if (SPUtils.getInstance().get("level", 0) == 1) {
                levelEvent.postValue(1);
            } else if (SPUtils.getInstance().get("level", 0) == 2) {
                levelEvent.postValue(2);
            } else {
                levelEvent.postValue(3);
            }
        }
    }
}
