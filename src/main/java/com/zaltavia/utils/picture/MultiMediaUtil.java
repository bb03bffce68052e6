package com.zaltavia.utils.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;

/**
 * PictureSelector calls for picking or taking a head image; the square crop is returned as the
 * cut path of the LocalMedia in onActivityResult(requestCode).
 */
public class MultiMediaUtil {

    public static void pohotoSelect(Activity activity, int maxNum, int requestCode) {
        gallery(PictureSelector.create(activity), maxNum).forResult(requestCode);
    }

    public static void pohotoSelect(Fragment fragment, int maxNum, int requestCode) {
        gallery(PictureSelector.create(fragment), maxNum).forResult(requestCode);
    }

    public static void takePhoto(Fragment fragment, boolean isCrop, int requestCode) {
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(ENGINE)
                .isEnableCrop(isCrop)
                .withAspectRatio(1, 1)
                .forResult(requestCode);
    }

    /** A new file path for a camera photo in the app's pictures folder. */
    public static String getPhotoPath(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    private static PictureSelectionModel gallery(PictureSelector selector, int maxNum) {
        return selector.openGallery(PictureMimeType.ofImage())
                .imageEngine(ENGINE)
                .maxSelectNum(maxNum)
                .isCamera(false)
                .isEnableCrop(true)
                .withAspectRatio(1, 1);
    }

    /** Glide engine for PictureSelector's album, folder and preview images. */
    private static final ImageEngine ENGINE = new ImageEngine() {
        @Override
        public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        /** Preview: a long image goes into the subsampling view, any other into the ImageView. */
        @Override
        public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                              final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
            Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    if (callback != null) callback.onShowLoading();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (callback != null) callback.onHideLoading();
                }

                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (callback != null) callback.onHideLoading();
                    if (resource == null) return;
                    boolean isLong = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(isLong ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(isLong ? View.GONE : View.VISIBLE);
                    if (isLong) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            });
        }

        @Override
        public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().sizeMultiplier(0.5f).into(imageView);
        }

        @Override
        public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }
    };
}
