/*
 * Builds a horizontal bar of four equal-width text tabs and tracks which one is selected. Each tab
 * is a vertical LinearLayout holding one TextView, and the TextViews are also kept in textViewList
 * so that selection can restyle them by index. A tap, or an outside call to setSelectorPosition,
 * goes to updateTextColor. That method restyles the labels, switches the bar background, records
 * lastPosition and notifies the listener. Reselecting the current tab does nothing, except at
 * position 1, where a refresh icon is shown above the label and an EventBus message with code 2002
 * is posted.
 */
package com.zaltavia.core.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class CPBottomLinearLayout extends LinearLayout {

    /**
     * Receives the selected tab's TextView and its index each time the selection changes to a
     * different tab.
     */
    public interface OnClickBottomListener {
        void clickView(View view, int p);
    }

    private OnClickBottomListener mOnClickBottomListener;

    private int defaultTextColor = Color.parseColor("#535353");
    private int selectorTextColor = Color.parseColor("#121212");

    /**
     * Filled in tab order by getItemView, so index i matches child i of this layout and texts[i].
     */
    private List<TextView> textViewList = new ArrayList<>();

    private String[] texts = {"做菜", "美食", "玩赚", "我的"};

    public CPBottomLinearLayout(Context context) {
        this(context, null);
    }

    public CPBottomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CPBottomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every tab routes through the same path as an external setSelectorPosition call, so taps and
     * code-driven selection behave the same.
     */
    private void onTabClick(int p, View view) {
        setSelectorPosition(p);
    }

    /**
     * Creates one tab: a container of MATCH_PARENT size (-1) with weight 1, so the four tabs share
     * the bar's width, holding a 16sp label in the default color. It appends the label to
     * textViewList as a side effect, so it must run once per tab, in order.
     */
    private View getItemView(String text) {

        LinearLayout v = new LinearLayout(getContext());
        v.setOrientation(LinearLayout.VERTICAL);
        v.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LayoutParams(-1, -1);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        v.setLayoutParams(params);

        TextView text_view = new TextView(getContext());
        text_view.setGravity(Gravity.CENTER_HORIZONTAL);
        text_view.setText(text);
        text_view.setTextColor(defaultTextColor);
        text_view.setTextSize(16);

        v.addView(text_view);

        textViewList.add(text_view);

        return v;
    }

    /**
     * -1 means nothing is selected yet, so the first setSelectorPosition call, even for 0, takes
     * the restyle path.
     */
    private int lastPosition = -1;

    private void initView() {
        setOrientation(HORIZONTAL);
        updateAddViews();
    }

    /**
     * p is copied into a final local so that each click lambda captures its own index, 0 to 3.
     */
    private void updateAddViews() {

        for (int i = 0; i < texts.length; i++) {
            //添加itemView
            View addView = getItemView(texts[i]);
            addView(addView);
            //Item Click
            final int p = i;
            addView.setOnClickListener(v -> onTabClick(p, v));
        }
    }

    private void updateTextColor(int position) {

        // Reselecting the current tab triggers the refresh action only for position 1; any other
        // position returns without calling the listener.
        if (lastPosition == position) {

            if(position==1) {
                LinearLayout linearLayout = (LinearLayout) getChildAt(1);
                // A single child means only the label exists, so the 24dp refresh icon is created
                // once and inserted at index 0, above the label. Later reselections only make it
                // visible again.
                if (linearLayout.getChildCount() == 1) {
                    ImageView imageView1 = new ImageView(getContext());
                    RelativeLayout.LayoutParams imageViewParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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

        // Leaving a tab: if tab 1 has the refresh icon (more than one child), the icon is hidden
        // with GONE so it takes no space, and the label stays visible.
        LinearLayout textView = (LinearLayout) getChildAt(1);
        if (textView.getChildCount() > 1) {
            textView.getChildAt(0).setVisibility(GONE);
            textView.getChildAt(1).setVisibility(VISIBLE);
        }

        // Stored before the bounds check, so a position past the last tab is still remembered even
        // though no restyling happens.
        lastPosition = position;

        //更新颜色
        if (textViewList.size() > position) {
            for (int i = 0; i < textViewList.size(); i++) {
                if (i == position) {
                    textViewList.get(i).setTextColor(defaultTextColor);
                    textViewList.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    textViewList.get(i).setTextColor(defaultTextColor);
                    textViewList.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            // Tab 1 gets a black bar with a white label; every other tab gets a white bar with
            // selectorTextColor. In both cases the selected label is then made bold.
            if(position==1){
                setBackgroundColor(Color.BLACK);
                textViewList.get(position).setTextColor(Color.WHITE);
            }else{
                setBackgroundColor(Color.WHITE);
                textViewList.get(position).setTextColor(selectorTextColor);
            }
            textViewList.get(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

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
        updateTextColor(position);
    }
}
