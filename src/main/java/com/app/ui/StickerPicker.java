/*
 * Frame that shows a grid of stickers for one sticker pack, or an empty-state image until a pack
 * is chosen. The grid is hidden at construction. setStickerPackId creates a new adapter with a
 * load callback, attaches it, and swaps the empty state for the grid. Item clicks and empty-state
 * clicks go through wrapper listeners that are given this picker. Monitoring can be started or
 * stopped on the current adapter.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.UserProfileManager;

public class StickerPicker extends FrameLayout {
	private final GridView stickerGrid;
	private final ImageView emptyStateView;
	StickerAdapter adapter;
	private final View emptyStateContainer;
	String stickerPackId = null;
	/**
	 * This is fetched once per picker, when the instance is created and before the constructor
	 * body runs.
	 */
	final UserProfileManager repository = Alaska.getUserProfileManager();

	StickerPickerListener pickerListener = null;

	public StickerPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater vi = LayoutInflater.from(context);
		View view = vi.inflate(R.layout.view_sticker_picker, this, true);

		stickerGrid = (GridView) view.findViewById(R.id.sticker_grid);
		// The grid stays hidden until setStickerPackId makes it visible.
		stickerGrid.setVisibility(GONE);
		stickerGrid.setOnItemClickListener(new StickerItemClickListener(this));

		emptyStateView = (ImageView) view.findViewById(R.id.empty_state);

		emptyStateContainer = view.findViewById(R.id.empty_state_container);
	}

	public StickerPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickerPicker(Context context) {
		this(context, null);
	}

	public void setStickerPackId(String stickerPackId) {
		this.stickerPackId = stickerPackId;
		// Each call replaces the adapter, so a later setMonitorState acts only on the new one.
		adapter = new StickerAdapter(this, new StickerPackLoadCallback(this));
		stickerGrid.setAdapter(adapter);
		stickerGrid.setVisibility(VISIBLE);
		emptyStateContainer.setVisibility(View.GONE);
	}

	public void setMonitorState(boolean shouldMonitor) {
		// Does nothing before a pack id is set, since no adapter exists yet.
		if (adapter != null) {
			if (shouldMonitor) {
				adapter.startMonitoring();
			} else {
				adapter.stopMonitoring();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Return false so sub views get a shot at events for user interaction
		return false;
	}

	/**
	 * @param listener
	 *            the pickerListener to set
	 */
	public void setStickerPickerListener(StickerPickerListener listener) {
		this.pickerListener = listener;
	}

	public void setOnCartClickedListener(View.OnClickListener l) {
		// The listener is attached to the empty-state image, not the grid, wrapped together with
		// this picker.
		emptyStateView.setOnClickListener(new CartClickWrapper(this, l));
	}
}
