/*
 * Builds a bottom tab bar from navigation items, showing each item as a 20dp remote icon above a
 * label. initView picks the items: two fixed entries when the install channel read by
 * WalleChannelReader is "gbao", otherwise a list parsed by Gson from the navigation config. It
 * copies the names, icon URLs and colors into parallel arrays, and updateAddViews then builds one
 * child per item. setSelectorPosition first runs updateTextColor, which restyles labels, sets the
 * background, records lastPosition and calls the listener, and then runs updateIcon, which swaps
 * the icons. Items with status 2 skip selection and only call the listener; reselecting the
 * full-screen video tab shows a refresh icon and posts an EventBus message with code 2002.
 */
package com.zaltavia.core.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.utils.DensityUtils;
import com.zaltavia.frame.api.util.GsonUtil;
import com.zaltavia.utils.ReplaceLetterUtils;
import com.zaltavia.utils.Utils;

import app.navigation.pageid.PageId;
import com.meituan.android.walle.WalleChannelReader;

import com.app.base.common.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FreedomBottomLinearLayout extends LinearLayout {


    public interface OnClickBottomListener {
        void clickView(View view, int p);
    }

    private OnClickBottomListener mOnClickBottomListener;

    private int defaultTextColor = Color.parseColor("#9AA7BB");

    private int selectorTextColor = Color.parseColor("#DDBC58");

    /**
     * imageViewList and textViewList are rebuilt together in updateAddViews, so index i in each
     * list, in items and in the string arrays all refer to the same tab.
     */
    private List<ImageView> imageViewList = new ArrayList<>();

    private List<TextView> textViewList = new ArrayList<>();


    /**
     * texts, icons, selectorIcons, colors and selectColors are parallel arrays sized to items in
     * initView; icons holds the unselected URLs and selectorIcons the selected ones.
     */
    private String[] texts;

    private String[] icons;


    private String[] selectorIcons;

    private String[] colors;

    private String[] selectColors;

    /**
     * The non-"gbao" branch of initView replaces this list entirely, so the initial empty list
     * only matters until construction finishes.
     */
    private List<NavigationData.Item> items = new ArrayList<>();

    public FreedomBottomLinearLayout(Context context) {
        this(context, null);
    }

    public FreedomBottomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreedomBottomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Tabs with status 2 act like buttons: the listener gets the tap, but lastPosition, colors and
     * icons stay as they were. All other tabs go through setSelectorPosition.
     */
    private void onTabClick(int p, View view) {
        if (items.get(p).getStatus() == 2) {
            if (mOnClickBottomListener != null) {
                mOnClickBottomListener.clickView(textViewList.get(p), p);
            }
        } else {
            setSelectorPosition(p);

        }

    }

    /**
     * The container uses width 0 with weight 1 so the tabs split the bar evenly. The label starts
     * in its unselected color parsed from textcol, and Color.parseColor throws
     * IllegalArgumentException if the config string is not a valid color. The 5 top margin is in
     * pixels, not dp.
     */
    private View getItemView(String imgUrl, String textcol, String text) {

        LinearLayout v = new LinearLayout(getContext());
        v.setOrientation(LinearLayout.VERTICAL);
        v.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(0, -1);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        v.setLayoutParams(params);


        //图片
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewParams.width = DensityUtils.dp2px(20);
        imageViewParams.height = DensityUtils.dp2px(20);
        imageView.setLayoutParams(imageViewParams);
        loadImg(imgUrl, imageView);
        v.addView(imageView);

        //文字
        LayoutParams text_Params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView text_view = new TextView(getContext());
        text_view.setGravity(Gravity.CENTER_HORIZONTAL);
        text_view.setText(text);
        text_view.setTextColor(Color.parseColor(textcol));
        text_view.setTextSize(10);
        text_Params.setMargins(0, 5, 0, 0);
        text_view.setLayoutParams(text_Params);

        v.addView(text_view);

        imageViewList.add(imageView);
        textViewList.add(text_view);

        return v;
    }

    private int lastPosition = -1;

    private void initView() {
        setOrientation(HORIZONTAL);
        // getChannel returns the given default "production" when no channel is found, so only
        // installs whose channel is exactly "gbao" use the two built-in items.
        if (Objects.equals(WalleChannelReader.getChannel(Utils.getApplication(), "production"), "gbao")) {
            items.add(new NavigationData.Item(1, "赚金", 0, 1, "#EC4E00", "#8F8F8E",
                    "http://static.example/files/pg/赚金选中.png", "http://static.example/files/pg/赚金未选中.png", 1));
            items.add(new NavigationData.Item(2, ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x"), 80, 2, "#EC4E00", "#8F8F8E",
                    "http://static.example/files/pg/" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "未选中.png", "http://static.example/files/pg/" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "选中.png", 2));
        } else {
            // The loop below calls contains and trim on each item's icon and color fields, so
            // every parsed item needs those fields to be non-null.
            items = GsonUtil.GsonToList(ConfigManager.INSTANCE.getConfig_navigation(), NavigationData.Item.class);
        }
        texts = new String[items.size()];
        icons = new String[items.size()];
        selectorIcons = new String[items.size()];


        colors = new String[items.size()];
        selectColors = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            texts[i] = items.get(i).getName();
            // Icon paths without "http" are treated as relative and prefixed with the static host;
            // for example, "pg/a.png" becomes the host followed by "pg/a.png". Full URLs are kept
            // as they are.
            if (items.get(i).getIcon_choose().contains("http")) {
                selectorIcons[i] = items.get(i).getIcon_choose();
            } else {
                selectorIcons[i] = "http://static.example/" + items.get(i).getIcon_choose();
            }
            if (items.get(i).getIcon_lose().contains("http")) {
                icons[i] = items.get(i).getIcon_lose();
            } else {
                icons[i] = "http://static.example/" + items.get(i).getIcon_lose();
            }

            // Colors are trimmed because Color.parseColor expects the string to start with '#', so
            // a value such as " #8F8F8E" would otherwise throw.
            colors[i] = items.get(i).getColor_lose().trim();
            selectColors[i] = items.get(i).getColor().trim();
        }
        updateAddViews();
    }

    private void loadImg(String url, ImageView imageview) {
        // DiskCacheStrategy.ALL keeps both the fetched and the resized images on disk, so the
        // repeated swaps in updateIcon can be served from cache.
        Glide.with(getContext()).load(url).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageview);
    }

    private void updateAddViews() {

        // All arrays are sized from items in initView, so the lengths match; an empty items list
        // yields a bar with no children.
        if (icons.length == texts.length && icons.length == selectorIcons.length) {
            int childCount = icons.length;
            //清空
            removeAllViews();
            imageViewList.clear();
            textViewList.clear();

            for (int i = 0; i < childCount; i++) {
                //添加itemView
                View addView = getItemView(icons[i], colors[i], texts[i]);
                addView(addView);
                //Item Click
                final int p = i;
                addView.setOnClickListener(v -> onTabClick(p, v));
            }
        }
    }

    /**
     * Resets every tab to its range icon, then loads the des icon into the selected tab.
     * imageViewList holds the original ImageView, so this still targets the right view after a
     * refresh icon has been inserted at index 0 of a tab.
     */
    private void updateIcon(String[] range, String[] des, int position) {
        if (imageViewList.size() > position) {
            for (int i = 0; i < imageViewList.size(); i++) {
                loadImg(range[i], imageViewList.get(i));
            }
            loadImg(des[position], imageViewList.get(position));
        }
    }

    private void updateTextColor(int position) {

        // On reselection, only a tab whose master_id equals the full-screen video page id reacts;
        // the listener is not called again.
        if (lastPosition == position) {
            if (items.get(position).getMaster_id() == PageId.VIDEO_FULL_SCREEN_VERTICAL_1.id) {
                LinearLayout linearLayout = (LinearLayout) getChildAt(position);
                // Two children means the icon and label only, so the 24dp refresh icon is inserted
                // at index 0, which moves the tab icon to index 1 and the label to index 2. After
                // that the tab has three children and the refresh icon is only shown again. The
                // posted event carries the position as its payload.
                if (linearLayout.getChildCount() == 2) {
                    ImageView imageView1 = new ImageView(getContext());
                    RelativeLayout.LayoutParams imageViewParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imageViewParams1.width = DensityUtils.dp2px(24);
                    imageViewParams1.height = DensityUtils.dp2px(24);
                    imageView1.setLayoutParams(imageViewParams1);
                    imageView1.setImageResource(R.mipmap.main_icon_refresh);
                    linearLayout.addView(imageView1, 0);
                } else {
                    linearLayout.getChildAt(0).setVisibility(VISIBLE);
                }
                EventMessage<Integer> eventMessage_2000 = new EventMessage<>(2002, position);
                EventBus.getDefault().post(eventMessage_2000);

            }
            return;
        }

        // A tab with three children has a refresh icon; on any new selection that icon is hidden
        // with GONE and the original icon and label are shown.
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout textView = (LinearLayout) getChildAt(i);
            if (textView.getChildCount() > 2) {
                textView.getChildAt(0).setVisibility(GONE);
                textView.getChildAt(1).setVisibility(VISIBLE);
                textView.getChildAt(2).setVisibility(VISIBLE);
            }
        }

        // Stored before the bounds check, so an out-of-range position is still remembered even
        // though nothing is restyled.
        lastPosition = position;

        //更新颜色
        if (textViewList.size() > position) {
            // All labels return to their unselected colors from colors[], and then the selected
            // label takes selectColors[position]. A video tab also gets a black bar; every other
            // tab gets a white one.
            for (int i = 0; i < textViewList.size(); i++) {
                textViewList.get(i).setTextColor(Color.parseColor(colors[i]));
            }
            if (items.get(position).getMaster_id() == PageId.VIDEO_FULL_SCREEN_VERTICAL_1.id) {
                setBackgroundColor(Color.BLACK);
            } else {
                setBackgroundColor(Color.WHITE);
            }
            textViewList.get(position).setTextColor(Color.parseColor(selectColors[position]));

            //回调
            if (mOnClickBottomListener != null) {
                mOnClickBottomListener.clickView(textViewList.get(position), position);
            }
        }
    }


    /**
     * Returns the list object itself, so callers can map a clicked index back to its item.
     */
    public List<NavigationData.Item> getItems() {
        return items;
    }

    public void setOnClickBottomListener(OnClickBottomListener clickBottomListener) {
        this.mOnClickBottomListener = clickBottomListener;
    }

    //设置选中位置
    public void setSelectorPosition(int position) {
        updateTextColor(position);
        updateIcon(icons, selectorIcons, position);
    }
}
