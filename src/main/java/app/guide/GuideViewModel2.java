/*
 * Supplies a fixed list of three GuidePage entries built from image resources, plus a replaceable
 * GuideItem list that starts empty.
 */
package app.guide;

import android.app.Application;

import com.zaltavia.core.main.R;

import java.util.ArrayList;
import java.util.List;

import lib.modules.main.core.bean.GuideItem;
import lib.modules.main.core.bean.GuidePage;
import app.common.base.mvvm.viewmodel.BaseViewModel2;

public class GuideViewModel2 extends BaseViewModel2 {

    private List<GuideItem> items = new ArrayList<>();

    private List<GuidePage> guides;

    public GuideViewModel2(Application application) {
        super(application);

        guides = new ArrayList<>();

        guides.add(new GuidePage(R.mipmap.guide_new1, false));
        guides.add(new GuidePage(R.mipmap.guide_new2, false));
        // Only the last page is given true as its second argument.
        guides.add(new GuidePage(R.mipmap.guide_new3, true));
    }

    /**
     * Getters hand out the live lists, so changes made by callers show up here; setters replace
     * the lists outright.
     */
    public List<GuideItem> getItems() {
        return this.items;
    }

    public List<GuidePage> getGuides() {
        return this.guides;
    }

    public void setItems(List<GuideItem> items) {
        this.items = items;
    }


    public void setGuides(List<GuidePage> guides) {
        this.guides = guides;
    }


}
