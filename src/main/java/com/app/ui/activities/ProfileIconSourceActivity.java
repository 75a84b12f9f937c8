/*
 * Lets the user choose where a new profile icon comes from: a picture, a sample picture, or the
 * camera action in the footer. The chosen image returns through onActivityResult. Picked or
 * captured images (request codes 1 and 3) go to the cropper under request code 4, and a sample
 * path (code 2) is sent at once. The crop result (code 4) is saved as a JPEG and sent as an avatar
 * change request. cameraFileUri survives recreation through the saved instance state.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.ImageCropper;
import com.app.ui.SelectionCallbacks;
import com.app.util.StorageUtils;
import com.calvilio.util.image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileIconSourceActivity extends BaseActivity {
    private Context context;
    private FooterActionBar footerActionBar;
    protected UserProfileManager dataStore;
    private ListView sourceList;
    final List<IconSourceItem> sources = new ArrayList<IconSourceItem>();
	IconSourceAdapter adapter;
    Uri cameraFileUri = null;

    public ProfileIconSourceActivity() {
        super(ProfileActivity.class);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.context = this;
		this.dataStore = Alaska.getProfileManager();
        // Restored here and saved in onSaveInstanceState, so the camera output uri outlives a
        // recreation of the activity. Without it, a camera result carrying no data would have
        // nothing to crop.
        if (savedInstanceState != null) {
            cameraFileUri = savedInstanceState.getParcelable("cameraFileUri");
        }
        setContentView(R.layout.activity_profile_icon_source);
        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_title);
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
        title.setText(R.string.select);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_camera, R.string.profile_icon_source_camera), 0);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);

        this.sources.add(new IconSourceItem(
              	this,
               R.drawable.ic_attach_picture, 
               this.getResources().getString(R.string.profile_icon_source_picture), 
               IconSourceType.PICTURE
        ));

        this.sources.add(new IconSourceItem(
             this,
             R.drawable.ic_attach_contacts, 
             this.getResources().getString(R.string.profile_icon_source_sample_picture), 
             IconSourceType.SAMPLE_PICTURE
        ));

        adapter = new IconSourceAdapter(this, this.context);
        sourceList = (ListView) findViewById(R.id.source_list);
        sourceList.setAdapter(adapter);
        sourceList.setOnItemClickListener(itemClickListener);
	}

    private final SelectionCallbacks footerListener = new IconSourceActionListener(this);

	private final AdapterView.OnItemClickListener itemClickListener = new IconSourceItemClickListener(this);
	

    @Override 
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraFileUri", cameraFileUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel, leaves the activity open and changes nothing.
		if (resultCode != RESULT_OK) return;
		
		switch (requestCode) {
			// picture taken or picked: crop it first
			case 1:
			case 3:
                // Uses the uri in the returned Intent when there is one. A result with no Intent
                // or no data falls back to the saved cameraFileUri.
                Uri mainUri = null;
				if (data != null && data.getData() != null) {
					mainUri = data.getData();
				} else {
                    mainUri = cameraFileUri;
                }
				// launchCrop is true only when no crop starts (a GIF is sent as it is), and then the
				// activity finishes. Otherwise it stays open for the crop's result.
				if (mainUri != null && ImageCropper.launchCrop(this, 4, mainUri)) {
                    finish();
				}
				break;
			// sample icon chosen
			case 2:
                // The sample's path is sent as an avatar change of type "image/jpeg", and the
                // activity then finishes.
                String iconProfilePath = data.getStringExtra("file");
				((ChatDataService)dataStore).send(InvitationsLoader.createRequestChangeAvatar(iconProfilePath, "image/jpeg"));
                finish();
                break;
			// cropped image returned
			case 4:
                // Reached when the cropper started above under request code 4 returns.
                Bundle extras = data.getExtras();
				if (extras != null) {
	                Bitmap croppedImage = extras.getParcelable("data");
					try {
						// The file is named after the local pin: pin 1234 gives "1234.jpg" in the
						// storage directory, so every crop uses the same path.
						String profileIconStoragePath = StorageUtils.getStorageDirectory(this) + File.separator + dataStore.getLocalPin() + ".jpg";
                        ImageUtils.compressBitmapToFile(croppedImage, profileIconStoragePath, false);
						((ChatDataService)dataStore).send(InvitationsLoader.createRequestChangeAvatar(profileIconStoragePath, "image/jpeg"));
					} catch (Exception e) {
		                // Any failure while writing or sending is logged, and the activity still
		                // finishes below.
		                AppLogger.logError(e);
					}
            	}
                // Finishes whether or not the result carried extras.
                finish();
				break;
		}
	}
}
