/*
 * Shows a bottom sheet with one message and one confirm button, and reports what the user does
 * through three optional callbacks. The text goes in through newInstance, which stores it in the
 * fragment arguments. onCreate reads it back, and onCreateView inflates the layout and binds it,
 * so the text survives fragment recreation. The listeners are plain fields set by chainable
 * setters and are not part of the arguments.
 */
package com.app.booster.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.booster.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ad.StringDecoder;

public class PermissionBottomSheetDialog extends BottomSheetDialogFragment {
    private static final String ARG_MESSAGE = StringDecoder.decode("");
    private static final String ARG_BUTTON_TEXT = StringDecoder.decode("");

    /**
     * Both stay null when the fragment has no arguments, and setText then shows empty text.
     */
    private String message;
    private String buttonText;
    private CancelListener cancelListener;
    private DismissListener dismissListener;
    private ClickListener clickListener;

    private AppCompatTextView contentView;
    private AppCompatTextView confirmButton;

    public interface DismissListener {
        void onDismiss();
    }

    public interface ClickListener {
        void onClick();
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Relies on onCreate having already filled message and buttonText, which the fragment
     * lifecycle does before onCreateView.
     */
    private void bindViews(View view) {
        contentView = view.findViewById(R.id.tv_content);
        confirmButton = view.findViewById(R.id.btn_confirm);
        contentView.setText(message);
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * The click callback runs before dismiss(), and the dismissal then reaches onDismiss, so a
     * confirm tap notifies the click listener first and the dismiss listener second.
     */
    private void onConfirmClicked(View view) {
        if (clickListener != null) {
            clickListener.onClick();
        }
        dismiss();
    }

    /**
     * Use this instead of the constructor so the text lives in the arguments Bundle, which the
     * framework restores when it recreates the fragment.
     */
    public static PermissionBottomSheetDialog newInstance(String message, String buttonText) {
        PermissionBottomSheetDialog permissionBottomSheetDialog = new PermissionBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_BUTTON_TEXT, buttonText);
        permissionBottomSheetDialog.setArguments(args);
        return permissionBottomSheetDialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            message = args.getString(ARG_MESSAGE);
            buttonText = args.getString(ARG_BUTTON_TEXT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_permission_bottom_sheet, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public PermissionBottomSheetDialog setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public PermissionBottomSheetDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public PermissionBottomSheetDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }
}
