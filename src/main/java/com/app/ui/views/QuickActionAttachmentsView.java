/*
 * Compound view that shows a growing list of quick action items in a grid. Each constructor
 * inflates the layout into this view and attaches the grid to an adapter built over this view.
 * Each added item triggers notifyDataSetChanged so the grid redraws.
 */
package com.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.app.R;
import com.app.ui.QuickShareBaseView;

import java.util.ArrayList;

public class QuickActionAttachmentsView extends QuickShareBaseView {
	
	final AttachmentGridAdapter adapter = new AttachmentGridAdapter(this, (byte) 0);
	private GridView attachmentsGrid;
	/**
	 * Backing list of items shown in the grid; adding goes through addAttachment, and addItem
	 * forwards to it.
	 */
	final ArrayList<QuickActionItem> attachments = new ArrayList<QuickActionItem>();
	
	public QuickActionAttachmentsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	} 	
	
	public QuickActionAttachmentsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
 
	public QuickActionAttachmentsView(Context context) {
		super(context);
		initView();
	}
	
	public final void addAttachment(QuickActionItem item) {
		attachments.add(item);
		adapter.notifyDataSetChanged();		
	}

	public final void addItem(QuickActionItem item) {
		addAttachment(item);
	}
	
	private void initView() {
		setClickable(true);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// With attachToRoot true, the inflated layout is added to this view, and the returned view
		// is this view itself.
		final View view = inflater.inflate(R.layout.view_quick_action_attachments, this, true);
		attachmentsGrid = (GridView) view.findViewById(R.id.attachments_grid);
		attachmentsGrid.setAdapter(adapter);
	}
}
