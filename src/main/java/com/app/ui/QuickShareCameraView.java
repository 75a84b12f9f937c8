/*
 * Inflates the camera quick-share layout and sends shot-button clicks to a
 * CameraShareClickListener built with this view. onShown reports onToggled(false) to the
 * ToggleListener set through setOnQuickShareCameraListener.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;

import com.app.R;

/**
 * A quick share view with a camera shot button.
 */
public class QuickShareCameraView extends QuickShareBaseView {
    private final ImageButton shotButton;
    /**
     * Package-private, so classes in com.app.ui such as CameraShareClickListener can reach it;
     * null until a listener is set.
     */
    ToggleListener shareListener;

    public QuickShareCameraView(Context context) {
        this(context, null);
    }

    public QuickShareCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickShareCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_quick_share_camera, this, true);

        shotButton = (ImageButton) findViewById(R.id.quick_action_camera_shot_button);

        // The click listener receives this view rather than the button.
        shotButton.setOnClickListener(new CameraShareClickListener(this));
    }

    public void setOnQuickShareCameraListener(ToggleListener listener) {
        shareListener = listener;
    }

    @Override
    public final void onShown() {
        super.onShown();

        // With no listener set, showing the panel has no effect beyond the base hook; onShown is
        // final, so subclasses cannot change this.
        if (shareListener != null) {
            shareListener.onToggled(false);
        }
    }
}
