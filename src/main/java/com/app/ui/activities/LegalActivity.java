/*
 * Builds the legal screen from two parallel string resources, labels and URLs paired by index.
 * Each pair becomes a full-width button that carries its URL as the view tag and shares one click
 * listener. The action bar shows a centred title, and the footer has its overflow turned off and a
 * LegalUpdateTask as its listener.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.FooterActionBar;

public class LegalActivity extends BaseSlidingMenuActivity {
	private final View.OnClickListener linkClickListener = new LegalLinkClickListener(LegalActivity.this);

	public LegalActivity() {
		// The settings screen class is handed to the sliding-menu base class.
		super(SettingsActivity.class);
	}

	@Override
	public void onCreate(final Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_legal);
		String[] legalLabels = getResources().getStringArray(R.array.legal_option_list_label);
		String[] legalUrls = getResources().getStringArray(R.array.legal_option_list_url);
		final LinearLayout legalContainer = (LinearLayout) findViewById(R.id.legal_container);
		if (legalLabels != null && legalUrls != null) {
			if (legalLabels.length > 0 && legalUrls.length > 0) {
				// The loop stops at the shorter array, so an unpaired label or URL gets no button;
				// for example, 5 labels and 4 URLs give 4 buttons.
				for (int i = 0; i < legalLabels.length && i < legalUrls.length; i++) {
					final LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					final LinearLayout urlLayout = (LinearLayout) inflate.inflate(R.layout.view_button_settings_full_width, null);
					final Button button = (Button) urlLayout.findViewById(R.id.setting_button);
					button.setText(legalLabels[i]);
					// The URL is stored as the button's tag, which lets a single shared listener
					// serve every button.
					button.setTag(legalUrls[i]);
					button.setOnClickListener(linkClickListener);
					legalContainer.addView(urlLayout);
				}
			}
		}
		final ActionBar ac = getActionBar();
		ac.setCustomView(R.layout.view_actionbar_title_centered);
		final TextView title = (TextView) ac.getCustomView().findViewById(R.id.actionbar_title);
		title.setText(getResources().getString(R.string.legal_activity_title));
		ac.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		final FooterActionBar footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
		footerActionBar.setOverflowEnabled(false);

		footerActionBar.setFooterActionBarListener(new LegalUpdateTask(this));
	}	

	/**
	 * onResume and onPause only delegate to the base class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
