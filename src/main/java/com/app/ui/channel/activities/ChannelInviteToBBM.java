/*
 * Builds the commenter screen in code: an optional picture, the name and an invite button, stacked
 * and centred in a padded vertical column. The commenter's uri is kept in a field so that
 * InviteToBBMClickListener can read it when the button is tapped.
 */
package com.app.ui.channel.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.ObservingImageView;
import com.app.ui.activities.BaseActivity;

/**
 * Shows a channel commenter (extras userUri, userName and, if the comment had one, imageUri) and
 * offers to invite them as a contact.
 */
public class ChannelInviteToBBM extends BaseActivity {

    /**
     * Read in onCreate from the "userUri" extra; it is null when the extra is absent.
     */
    String userUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userUri = getIntent().getStringExtra("userUri");
        // 16 dp converted to pixels and truncated; at density 2.625 this gives 42.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        String imageUri = getIntent().getStringExtra("imageUri");
        // A null or empty "imageUri" adds no image view, so the name moves to the top of the
        // column.
        if (!TextUtils.isEmpty(imageUri)) {
            ObservingImageView image = new ObservingImageView(this);
            image.setObservableImage(imageUri);
            root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra("userName"));
        name.setTextSize(20);
        name.setGravity(Gravity.CENTER);
        root.addView(name);

        Button invite = new Button(this);
        invite.setText(R.string.slide_menu_invite);
        // With no uri the button stays disabled, so the listener never sends an invitation without
        // one.
        invite.setEnabled(!TextUtils.isEmpty(userUri));
        invite.setOnClickListener(new InviteToBBMClickListener(this));
        root.addView(invite);
        setContentView(root);
    }
}
