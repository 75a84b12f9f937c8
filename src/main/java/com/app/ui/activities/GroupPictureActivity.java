/*
 * Shows a group's pictures in a grid and lets the user add more from the gallery or the camera.
 * onCreate sets up three things: the footer actions; a custom action bar with the group icon,
 * name, description and member count; and a grid adapter fed by a sections loader. It then sends a
 * "Pictures" action for the group through the session store. A background refresher runs only
 * between onResume and onPause. A picked or captured image comes back through onActivityResult,
 * which passes its URI to the upload activity. The "addpic" intent extra makes the screen open the
 * picker at once and close if that first pick is canceled.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.AppLogger;
import com.app.R;
import com.app.analytics.EventProperty;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;
import com.app.ui.Section;
import com.app.ui.SelectionCallbacks;
import com.app.util.ActivityUtils;
import com.app.util.StringUtils;
import com.calvilio.util.image.ImageUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class GroupPictureActivity extends BaseActivity2 {
	/**
	 * The launching intent, kept so onActivityResult can read and later clear its "addpic" flag.
	 */
	private Intent intent;
	RelativeLayout emptyLayout;
	private Button emptyButton;
	private GroupPictureAdapter pictureAdapter;
	StickyGridHeadersGridView picturesGrid;
	private FooterActionBar footerActionBar;
	final AppComponents appComponents = Alaska.getSessionStore();
	ObservingImageView groupIcon;
	InlineImageTextView groupName;
	InlineImageTextView groupDescription;
	TextView memberNumber;
	/**
	 * Where the camera writes its photo. It is saved in onSaveInstanceState so the result can
	 * still be found if the activity is recreated while the camera runs.
	 */
	Uri cameraFileUri = null;
	/**
	 * Column count read from resources in onCreate; zero until then.
	 */
	int gridColumns = 0;

	public GroupPictureActivity() {
		super(MainActivity.class);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Restored in onCreate. Without it a recreated activity would read a null camera URI in
		// onActivityResult and upload nothing.
		outState.putParcelable("cameraFileUri", cameraFileUri);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			cameraFileUri = (Uri)savedInstanceState.getParcelable("cameraFileUri");
		}

		setContentView(R.layout.activity_group_picture);

		intent = this.getIntent();

		// Only on a fresh start: after recreation the picker was already launched, so opening it
		// again would start a second one.
		if (savedInstanceState == null && intent.getBooleanExtra("addpic", false))
		{
			startImagePicker();
		}

		// add footer bar
		footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
		// The second argument is the action's index: 0 for adding from the gallery, 1 for the
		// camera.
		footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_addpic, R.string.group_picture_add), 0);

		// add camera option
		footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_camera, R.string.profile_icon_source_camera), 1);
		footerActionBar.setOverflowEnabled(false);
		footerActionBar.setFooterActionBarListener(footerListener);

		ActionBar actionbar = this.getActionBar();
		actionbar.setCustomView(R.layout.view_actionbar_group);
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		groupIcon = (ObservingImageView) actionbar.getCustomView().findViewById(R.id.actionbar_group_icon);
		groupName = (InlineImageTextView) actionbar.getCustomView().findViewById(R.id.actionbar_group_name);
		groupDescription = (InlineImageTextView) actionbar.getCustomView().findViewById(R.id.actionbar_group_description);
		memberNumber = (TextView) actionbar.getCustomView().findViewById(R.id.actionbar_group_member_number);

		emptyButton = (Button) findViewById(R.id.groupPicEmptyButton);
		emptyButton.setOnClickListener(new AddPictureClickListener(this));

		groupIcon.setOnClickListener(new GroupPictureIconClickListener(this));
		groupName.setOnClickListener(new GroupPictureNameClickListener(this));
		groupDescription.setOnClickListener(new GroupPictureDescriptionClickListener(this));

		emptyLayout = (RelativeLayout) findViewById(R.id.groupPicEmpty);

		gridColumns = this.getResources().getInteger(R.integer.group_picture_grid_columns_count);

		// The adapter is set up before it is attached to the grid below: init, three preview rows,
		// headers off, then an initial refresh.
		pictureAdapter = new GroupPictureAdapter(this, this, new GroupPictureSectionsLoader(this));
		pictureAdapter.init();
		pictureAdapter.setPreviewRowCount(3);
		pictureAdapter.setHeadersEnabled(false);
		pictureAdapter.refresh();
		pictureAdapter.setItemViewFactory(new GroupPictureItemViewFactory(this));

		picturesGrid = (StickyGridHeadersGridView) findViewById(R.id.pictures_grid);
		picturesGrid.setAdapter(pictureAdapter);
		picturesGrid.setOnItemClickListener(new GroupPictureItemClickListener(this));

		picturesGrid.setScrollingCacheEnabled(false);
		picturesGrid.setStackFromBottom(false);
		((GroupClient) appComponents.sessionStore).send(ActionFactory.create(groupUri, "Pictures"));
	}


	/**
	 * Started in onResume and stopped in onPause, so it refreshes only while the screen is in the
	 * foreground.
	 */
	private final BackgroundTask dataObserver = new GroupPictureRefresher(this);
	private final SelectionCallbacks footerListener = new GroupPictureMenuCallbacks(this);

	protected final int getPictureCount()
	{
		// Item count of the AllPictures section. When the adapter has no such section, findSection
		// hands back a newly built one instead of null.
		return findSection(PictureSectionType.AllPictures).items.size();
	}

	/**
	 * Scans the adapter's sections in order and returns the first whose key matches. It never
	 * returns null; when nothing matches it builds a new section holding only the key, which is
	 * not added to the adapter.
	 */
	private Section<GroupPictureKey, PictureSectionType> findSection(PictureSectionType key)
	{
		for (int i = 0; i < pictureAdapter.getNumHeaders(); i++)
		{
			Section<GroupPictureKey, PictureSectionType> current = pictureAdapter.getSection(i);
			if (current.key == key)
				return current;
		}

		return new Section<GroupPictureKey, PictureSectionType>(key);
	}

	/**
	 * Walks the AllPictures items in order, comparing each picture's URI. For example, if the URI
	 * belongs to the third item the result is 2; -1 if none matches.
	 */
	protected final int indexOfPicture(String uri)
	{
		int count = 0;
		Section<GroupPictureKey, PictureSectionType> currentSection = findSection(PictureSectionType.AllPictures);
		for (GroupPictureKey current : currentSection.items)
		{
			if (current.picture.uri.equals(uri))
				return count;
			count++;
		}

		return -1;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		dataObserver.start();
	}

	@Override
	protected void onPause()
	{
		dataObserver.stop();
		// Ends the time-in-group-photo analytics timer each time the screen leaves the foreground.
		Alaska.getInstance().getLifecycle().stopTimer(EventProperty.TimeInGroupPhoto);
		super.onPause();
	}

	public final void openGroupProfile()
	{
		Intent i = new Intent(this, GroupProfileActivity.class);
		i.putExtra("groupUri", groupUri);
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, from either request code, ends here without an upload.
		if (resultCode != Activity.RESULT_OK)
		{
			// we got canceled / no file selected from group picture entry
			if (intent.getBooleanExtra("addpic", false))
			{
				finish();
			}
			return;
		}

		Uri selectedImageUri = null;
		// Request code 1 comes from startImagePicker, 2 from startCamera.
		if (requestCode == 1)		// picked
		{
			if (data != null)
			{
				// Some pickers return the image as the data URI; others put it in the action
				// string, which is then parsed as a URI.
				if (data.getData() != null)
				{
					selectedImageUri = data.getData();
					// Clearing the flag means a later canceled request no longer closes the
					// activity.
					intent.putExtra("addpic", false);
				}
				else if (data.getAction() != null)
					selectedImageUri = Uri.parse(data.getAction());
			}
		}
		else if (requestCode == 2)	// camera
		{
			selectedImageUri = cameraFileUri;
			// Registers the new photo file with the media scanner before the upload starts.
			ImageUtils.scanMediaFile(this.getApplicationContext(), selectedImageUri);
		}
		AppLogger.logVerbose("selectedImageUri " + StringUtils.toStringOrEmpty(selectedImageUri));

		// Null when the pick result carried neither data nor an action, or when no camera URI
		// survived, and then nothing is uploaded.
		if (selectedImageUri != null)
		{
			Intent uploadIntent = new Intent(GroupPictureActivity.this, GroupPictureUploadActivity.class);
			intent.putExtra("addpic", false);
			uploadIntent.putExtra("groupUri", groupUri);
			uploadIntent.putExtra("picturePath", selectedImageUri.toString());
			startActivity(uploadIntent);
		}
	}

	// Start image picker
	final void startImagePicker()
	{
		Intent choosePictureIntent;
		// ACTION_GET_CONTENT is used only when the platform supports it and a handler for it
		// exists. Otherwise ACTION_PICK on the external image store is used.
		if (ActivityUtils.canUseGetContent() )
		{
			Context context = this.getApplicationContext();
			boolean hasPermission = ActivityUtils.hasGetContentHandler(context.getContentResolver());
			if (hasPermission)
			{
				choosePictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
			}
			else
			{
				choosePictureIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
		}
		else
		{
			choosePictureIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		choosePictureIntent.setType("image/*");
		choosePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.getOutputUri("image/jpeg"));

		startActivityForResult(choosePictureIntent, 1);
	}

	// Take a picture with the camera into a new output file
	final void startCamera()
	{
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A fresh output URI for each capture, stored in the field so the request-code-2 branch of
		// onActivityResult can find the file.
		cameraFileUri = ImageUtils.getOutputUri("image/jpeg");
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
		startActivityForResult(cameraIntent, 2);
	}

}
