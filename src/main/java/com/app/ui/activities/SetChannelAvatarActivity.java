package com.app.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.SelectionCallbacks;
import com.app.util.StorageUtils;
import com.calvilio.util.image.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for setting a Channel avatar.
 */
public class SetChannelAvatarActivity extends BaseActivity {
	
    /**
     * Kept as a field so the adapter created below can be given this activity as its context.
     */
    private Context context;
    
    private FooterActionBar footerActionBar;
    
    /**
     * the camera temporary location
     */
    Uri cameraFileUri = null;
    
    /**
     * the list of channel avatar sources
     */
    final List<ChannelAvatarAttachOption> sources = new ArrayList<ChannelAvatarAttachOption>();
    
    /**
     * the avatar source list view adapter
     */
    ChannelAvatarAttachAdapter sourceAdapter;
    
    /**
     * the avatar source list view
     */
    private ListView sourceList; 

    /**
     * the listener for actions on the footer
     */
    private final SelectionCallbacks footerListener =
    		new ChannelAvatarActionCallback(this);
    
    /**
     * the listener for items in the list
     */
    private AdapterView.OnItemClickListener itemClickListener;
    
    /**
     * Constructor
     */
    public SetChannelAvatarActivity() {
    	// The super constructor is given NewChannelActivity.class, the same class this activity
    	// later sends its result intent to.
    	super(NewChannelActivity.class);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        context = this;
        // The camera result under request code 1 reads cameraFileUri, so the value saved in
        // onSaveInstanceState must be restored if the activity is recreated while the camera is
        // open.
        if (savedInstanceState != null) {
        	// Restore value of members from saved state
        	cameraFileUri = savedInstanceState.getParcelable("cameraFileUri");
        }
        setContentView(R.layout.activity_profile_icon_source);
        
    	/** create the custom action bar view */
    	ActionBar actionBar = getActionBar();
    	actionBar.setCustomView(R.layout.view_actionbar_title);
    	TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
    	title.setText(R.string.select);
    	/** apply to the custom action bar view */
    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
        /** create and apply to the footer action bar view */
        footerActionBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        // The camera action is added at position 0. The footer listener decides what each action
        // does.
        footerActionBar.addAction(
        		new ActionBarItem(this,	R.drawable.ic_camera, R.string.profile_icon_source_camera), 0);
        // There is only one footer action, so no overflow menu is shown.
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);
        
		/** fill the list of channel avatar source options */
        sources.add(new ChannelAvatarAttachOption(
        		this,
        		getResources().getString(R.string.profile_icon_source_picture),
        		AvatarSourceType.PICTURE));

        /** initialise the adapter for the source list */
		sourceAdapter = new ChannelAvatarAttachAdapter(this, context);

        /** initialise the list view */
		sourceList = (ListView) findViewById(R.id.source_list);

		/** assign the adapters to the list views */
		sourceList.setAdapter(sourceAdapter);

        /** initialise the item click listener */
		itemClickListener = new ChannelAvatarItemClickListener(this);
		
		/** assign the item click listener to the list view */
		sourceList.setOnItemClickListener(itemClickListener);
    }
	
    /**
     * Back on the footer closes the source list.
     */
    final void hideAttachOptions() {
        finish();
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled pick leaves this activity open and sets no
        // result.
        if (Activity.RESULT_OK == resultCode) {
            Intent newPictureIntent = new Intent(this, NewChannelActivity.class);

            // 0: picture picked from the gallery, 1: picture taken with the camera
            if (requestCode == 0) {
                // If no data comes back, the result is still sent, but without an "imageUrl"
                // extra.
                if (null != data) {
                    Uri selectedImage = data.getData();
                    try {
                        newPictureIntent.putExtra(
                                "imageUrl",
                                StorageUtils.getPathFromUri(this, selectedImage));
                    } catch (IOException e) {
                        // If the path lookup fails, the error is only logged and the result is
                        // still sent without "imageUrl".
                        AppLogger.logError(e);
                    }
                }
            } else if (requestCode == 1) {
                ImageUtils.scanMediaFile(this, cameraFileUri);
                // This relies on cameraFileUri having been set before the camera was started, or
                // restored in onCreate.
                newPictureIntent.putExtra("imageUrl", cameraFileUri.getPath());
            }
            // The result code is 10, not RESULT_OK, so the caller must check for 10. Any other
            // request code also returns 10, with no image extra.
            setResult(10, newPictureIntent);
            finish();
        }
    }

    /**
     * This pairs with the restore in onCreate. The same "cameraFileUri" key must be used in both
     * places.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save UI state changes to the savedInstanceState.
        savedInstanceState.putParcelable("cameraFileUri", cameraFileUri);
    }
}
