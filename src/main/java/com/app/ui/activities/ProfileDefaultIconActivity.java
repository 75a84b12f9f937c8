/*
 * Lets the user pick a profile icon from the default avatars kept in the app's private
 * "default_avatars" folder, shown in a grid. onCreate turns the folder listing into absolute paths
 * in iconPaths. It then builds a header with a cancel button and a footer, and hands the grid a
 * DefaultIconAdapter and an item click listener, both built around this activity.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.app.R;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;

import java.io.File;

public class ProfileDefaultIconActivity extends Activity {
	private FooterActionBar footerActionBar;
	String[] iconPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		File iconsFolder = new File(getFilesDir(), "default_avatars");
		// File.list returns null when the folder is missing or cannot be read; that becomes an
		// empty array, and the grid is simply empty.
		iconPaths = iconsFolder.list();
		if (iconPaths == null) {
			iconPaths = new String[] {};
		} else {
			String folder = iconsFolder.getAbsolutePath() + File.separator;
			// Each bare file name becomes a full path: "a.png" becomes the folder's absolute path
			// followed by "/a.png".
			for (int index = 0; index < iconPaths.length; index++) {
				iconPaths[index] = folder + iconPaths[index];
			}
		} 
		setContentView(R.layout.activity_profile_icon);
		HeaderButtonActionBar actionBar = new HeaderButtonActionBar(this, 
			getResources().getString(R.string.title_activity_profile_icon), 
			getResources().getString(R.string.cancel_narrowbutton)
    	);
		actionBar.setNegativeButtonOnClickListener(new CancelClickListener(this));
		final ActionBar actBar = getActionBar();
		actBar.setCustomView(actionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(new DefaultIconActionListener(this));
        DefaultIconAdapter adapter = new DefaultIconAdapter(this, this);
        GridView grid = ((GridView) findViewById(R.id.profile_icons_grid));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new DefaultIconItemClickListener(this));
	}
}
