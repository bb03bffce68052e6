/*
 * Builds a fixed bottom bar of four tabs, each a local drawable icon above a small label, and
 * changes their look when one is selected. getItemView creates each tab and records its ImageView
 * and TextView in parallel lists whose indices match the texts, icons and selectorIcons arrays.
 * setSelectorPosition first runs updateTextColor, which recolors labels, sets the background,
 * stores lastPosition and calls the listener. It then runs updateIcon, which gives every tab its
 * default drawable and the selected tab its selected drawable. Reselecting tab 1 instead shows a
 * refresh icon above it and posts an EventBus message with code 2002.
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

import com.zaltavia.core.main.R;
import com.zaltavia.utils.DensityUtils;

import com.app.base.common.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImgTxtBottomLinearLayout extends LinearLayout {

    public interface OnClickBottomListener {
        void clickView(View view, int p);
    }

    private OnClickBottomListener mOnClickBottomListener;

    private int defaultTextColor = Color.parseColor("#9AA7BB");

    private int selectorTextColor = Color.parseColor("#DDBC58");

    private List<ImageView> imageViewList = new ArrayList<>();

    private List<TextView> textViewList = new ArrayList<>();


    /**
     * texts, icons and selectorIcons must have equal lengths; otherwise updateAddViews builds no
     * tabs at all.
     */
    private String[] texts = {"做菜", "美食", "玩赚", "我的"};

    private int[] icons = {R.mipmap.main_new_home_def, R.mipmap.main_new_fine_food_def, R.mipmap.main_new_wanzuan_def, R.mipmap.main_new_mine_def};

    private int[] selectorIcons = {R.mipmap.main_new_home_on, R.mipmap.main_new_fine_food_on, R.mipmap.main_new_wanzuan_on, R.mipmap.main_new_mine_on};

    public ImgTxtBottomLinearLayout(Context context) {
        this(context, null);
    }

    public ImgTxtBottomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgTxtBottomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void onTabClick(int p, View view) {
        setSelectorPosition(p);
    }

    /**
     * The icon is 28dp by 30dp, and the label's -10 top margin, in pixels, pulls the label up
     * toward the icon. The label starts in defaultTextColor at 9sp.
     */
    private View getItemView(int img, String text) {

        LinearLayout v = new LinearLayout(getContext());
        v.setOrientation(LinearLayout.VERTICAL);
        v.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(0, -1);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        v.setLayoutParams(params);


        //图片
        ImageView imageView1 = new ImageView(getContext());
        RelativeLayout.LayoutParams imageViewParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewParams1.width = DensityUtils.dp2px(28);
        imageViewParams1.height = DensityUtils.dp2px(30);
        imageView1.setLayoutParams(imageViewParams1);
        imageView1.setImageResource(img);
        v.addView(imageView1);

        //文字
        LayoutParams text_Params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView text_view = new TextView(getContext());
        text_view.setGravity(Gravity.CENTER_HORIZONTAL);
        text_view.setText(text);
        text_view.setTextColor(defaultTextColor);
        text_view.setTextSize(9);
        text_Params.setMargins(0, -10, 0, 0);
        text_view.setLayoutParams(text_Params);

        v.addView(text_view);

        imageViewList.add(imageView1);
        textViewList.add(text_view);

        return v;
    }

    /**
     * -1 ensures that the first selection, including position 0, restyles the bar instead of being
     * treated as a reselection.
     */
    private int lastPosition = -1;

    private void initView() {
        setOrientation(HORIZONTAL);
        updateAddViews();
    }

    private void updateAddViews() {

        if (icons.length == texts.length && icons.length == selectorIcons.length) {
            int childCount = icons.length;
            //清空
            removeAllViews();
            imageViewList.clear();
            textViewList.clear();

            // p is a per-iteration final copy, so each lambda reports its own tab index.
            for (int i = 0; i < childCount; i++) {
                //添加itemView
                View addView = getItemView(icons[i], texts[i]);
                addView(addView);
                //Item Click
                final int p = i;
                addView.setOnClickListener(v -> onTabClick(p, v));
            }
        }
    }

    /**
     * Works after a refresh icon has been added, because imageViewList keeps the original
     * ImageView instead of reading child 0.
     */
    private void updateIcon(int[] range, int[] des, int position) {
        if (imageViewList.size() > position) {
            for (int i = 0; i < imageViewList.size(); i++) {
                imageViewList.get(i).setImageResource(range[i]);
            }

            imageViewList.get(position).setImageResource(des[position]);
        }
    }

    private void updateTextColor(int position) {

        if (lastPosition == position) {

            // Only tab 1 reacts to reselection; repeated taps on any tab do not call the listener.
            if (position == 1) {
                LinearLayout linearLayout = (LinearLayout) getChildAt(1);
                // Two children means the refresh icon is not there yet, so it is inserted at index
                // 0 once; later reselections only make it visible.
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
                EventMessage eventMessage_2000 = new EventMessage(2002);
                EventBus.getDefault().post(eventMessage_2000);
            }
            return;
        }

        // Any other selection hides tab 1's refresh icon with GONE and makes its original icon and
        // label visible again.
        LinearLayout textView = (LinearLayout) getChildAt(1);
        if (textView.getChildCount() > 2) {
            textView.getChildAt(0).setVisibility(GONE);
            textView.getChildAt(1).setVisibility(VISIBLE);
            textView.getChildAt(2).setVisibility(VISIBLE);
        }

        // Stored before the bounds check, so a position of 4 or more is remembered but changes
        // nothing else.
        lastPosition = position;

        //更新颜色
        if (textViewList.size() > position) {
            for (int i = 0; i < textViewList.size(); i++) {
                textViewList.get(i).setTextColor(defaultTextColor);
            }
            // Tab 1 switches the bar to black; every other tab switches it to white.
            if (position == 1) {
                setBackgroundColor(Color.BLACK);
                textViewList.get(position).setTextColor(Color.WHITE);
            } else {
                setBackgroundColor(Color.WHITE);
                textViewList.get(position).setTextColor(selectorTextColor);
            }
            // This runs after the branch, so the selected label ends up in selectorTextColor for
            // every position, including 1.
            textViewList.get(position).setTextColor(selectorTextColor);
            //回调
            if (mOnClickBottomListener != null) {
                mOnClickBottomListener.clickView(textViewList.get(position), position);
            }
        }
    }

    public void setOnClickBottomListener(OnClickBottomListener clickBottomListener) {
        this.mOnClickBottomListener = clickBottomListener;
    }

    //设置选中位置
    public void setSelectorPosition(int position) {
        // Labels and the listener are handled first. Icons are updated even on reselection, where
        // they are set to the same drawables again.
        updateTextColor(position);
        updateIcon(icons, selectorIcons, position);
    }
}
