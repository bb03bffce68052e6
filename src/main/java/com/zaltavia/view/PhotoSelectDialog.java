/*
 * Bottom sheet with three buttons, take a photo, pick from the gallery, or cancel, that passes the
 * path of the first picked or taken image to an OnPhotoClickLisener. onClick starts the camera
 * with request code 1002 or the picker with 1001 through MultiMediaUtil, passing this fragment so
 * the result comes back to onActivityResult here. That method reads the PictureSelector result,
 * calls the listener and closes the sheet. One instance is shared through a static field until it
 * is destroyed.
 */
package com.zaltavia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaltavia.utils.DensityUtils;
import com.zaltavia.utils.picture.MultiMediaUtil;

import java.util.List;
import java.util.Objects;

public class PhotoSelectDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String TAG = PhotoSelectDialog.class.getSimpleName();

    private OnPhotoClickLisener mOnClickLisener;
    /**
     * Set when the camera is launched and only logged when the camera result arrives; the path
     * given to the listener comes from the PictureSelector result.
     */
    private String mPhotoPath;
    /**
     * Static single instance: newInstance returns the same fragment object until it is destroyed,
     * so its listener and mPhotoPath carry over between shows.
     */
    private static PhotoSelectDialog mPhotoSelectDialog = null;

    /**
     * Returns the cached fragment if one exists, so a listener set on an earlier call stays
     * attached.
     */
    public static PhotoSelectDialog newInstance() {
        if (mPhotoSelectDialog == null)
            mPhotoSelectDialog = new PhotoSelectDialog();
        return mPhotoSelectDialog;
    }

    /**
     * 关闭弹窗
     */
    public void dismissDialog() {
        // Skips dismissing when the host activity is gone or finishing; dismissAllowingStateLoss
        // avoids an exception if state has already been saved.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            // Gallery results are handled only for RESULT_OK, so a cancelled pick leaves the sheet
            // open.
            if (resultCode == Activity.RESULT_OK) {
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    if (mOnClickLisener != null) {
                        // Only the first item's getCutPath value is reported, even if several are
                        // returned. A null or empty list sends nothing to the listener, but the
                        // sheet still closes.
                        mOnClickLisener.onTakePhototClick(selectList.get(0).getCutPath());
                    }
                }
                dismissDialog();
            }
        } else if (requestCode == 1002) {
            // Camera results are read without checking resultCode, and the sheet is dismissed in
            // every case.
            Log.v(TAG, "img path:" + mPhotoPath);
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                if (mOnClickLisener != null) {
                    mOnClickLisener.onTakePhototClick(selectList.get(0).getCutPath());
                }
            }
            dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_take_photo) {//拍照
            // The fragment must be attached to an activity here; requireNonNull throws otherwise.
            mPhotoPath = MultiMediaUtil.getPhotoPath((Activity) Objects.requireNonNull(getActivity()));
            MultiMediaUtil.takePhoto(this, true, 1002);
        } else if (id == R.id.btn_select_photo) {//相册
            // Opens the picker for one image with request code 1001.
            MultiMediaUtil.pohotoSelect(this, 1, 1001);
        } else if (id == R.id.btn_cancel) {//取消
            dismissDialog();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_select, container, false);
        Button btSelectPhoto = (Button) rootView.findViewById(R.id.btn_select_photo);
        Button btTakePhoto = (Button) rootView.findViewById(R.id.btn_take_photo);
        Button btCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btSelectPhoto.setOnClickListener(this);
        btTakePhoto.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sheet width is the screen width minus 16dp on each side. For example, if 16dp converts
        // to 48px, a 1080px screen gives 1080 - 96 = 984px. This is done in onStart because the
        // dialog window exists by then.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setLayout(getResources().getDisplayMetrics().widthPixels
                - DensityUtils.dp2px(16) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置透明背景
        Objects.requireNonNull(getDialog().getWindow()).findViewById(R.id.design_bottom_sheet).
                setBackgroundResource(android.R.color.transparent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static cache only if it still points at this object, so destroying an older
        // instance does not drop a newer one.
        if (mPhotoSelectDialog == this) {
            mPhotoSelectDialog = null;
        }
    }

    public void setOnClickLisener(OnPhotoClickLisener listener) {
        this.mOnClickLisener = listener;
    }

    /**
     * 弹出Dialog
     *
     * @param fragmentManager
     */
    public void show(FragmentManager fragmentManager) {
        try {
            // An IllegalStateException, for example after the fragment manager has saved its
            // state, is swallowed, and the sheet simply does not appear.
            super.show(fragmentManager, this.getClass().getCanonicalName());
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Called for both gallery and camera results with the first result's getCutPath value.
     */
    public interface OnPhotoClickLisener {
        /**
         * 拍照
         */
        void onTakePhototClick(String picImg);
    }

}
