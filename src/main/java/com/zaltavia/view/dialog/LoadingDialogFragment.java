package com.zaltavia.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Modal loading spinner. Back closes it and runs the back listener (the page uses it to cancel
 * the running requests).
 */
public class LoadingDialogFragment extends DialogFragment {

    public boolean isShowing;

    private Runnable onBackClickListener;

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    public void setOnBackClickListener(Runnable onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void show(FragmentManager manager) {
        if (isShowing || isAdded()) {
            return;
        }
        isShowing = true;
        show(manager, "LoadingDialogFragment");
    }

    public void dismissDialog() {
        isShowing = false;
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(new ProgressBar(requireContext()));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dismissDialog();
                if (onBackClickListener != null) {
                    onBackClickListener.run();
                }
                return true;
            }
            return false;
        });
        return dialog;
    }
}
