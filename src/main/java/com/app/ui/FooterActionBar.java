package com.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.AppLogger;
import com.app.R;
import com.app.ResourceIds;

import java.util.HashMap;
import java.util.Map;

/**
 * This view is used for the action row at the bottom of the screen.
 * Once added the actions stays in a fixed position and when clicked the corresponding action is invoked.
 *
 */
public class FooterActionBar extends LinearLayout implements View.OnClickListener {

	//sum of the weights used and should be the total of back action weight, overflow action weight and actions
	private final int weightSum;
	//the weight for the actions
	private final int contentWeight;
	//sum of the weights to be used if no back action.
	private final int noBackWeightSum;

	/**
	 * Never above 3, because addAction rejects a fourth action.
	 */
	private int actionCount = 0;

	// current weight amount to be applied to the filler view and all the actions.
	private int fillerWeight;
	private final ActionBarItem backAction;
	private final ImageView backDivider;
	private final ActionBarItem overflowAction;
	private final LinearLayout contentLayout;
	private final View fillerView;

	private final Map<ActionBarItem,Integer> itemIds = new HashMap<ActionBarItem, Integer>();
	private final Map<Integer, ActionBarItem> itemsById = new HashMap<Integer, ActionBarItem>();
	private SelectionCallbacks actionBarListener = null;

	//---------------------
	// public methods
	//---------------------

	public FooterActionBar(Context context) {
		this(context, null);
	}

	public FooterActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FooterActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		weightSum = getResources().getInteger(R.integer.footer_actionbar_weight_sum);
		contentWeight = weightSum
				- getResources().getInteger(R.integer.footer_actionbar_weight_back)
				- getResources().getInteger(R.integer.footer_actionbar_weight_overflow);
		noBackWeightSum = getResources().getInteger(R.integer.footer_actionbar_no_back_weight_sum);
		// Same formula as contentWeight, so the filler starts with the weight used when the back
		// action shows.
		fillerWeight = getResources().getInteger(R.integer.footer_actionbar_weight_sum)
				- getResources().getInteger(R.integer.footer_actionbar_weight_back)
				- getResources().getInteger(R.integer.footer_actionbar_weight_overflow);

		LayoutInflater.from(context).inflate(R.layout.view_footer_actionbar, this, true);
		backAction = (ActionBarItem) findViewById(R.id.back_action);
		backAction.setOnClickListener(this);
		backDivider = (ImageView)findViewById(R.id.back_divider);
		overflowAction = (ActionBarItem) findViewById(R.id.overflow_action);
		overflowAction.setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.footer_actionbar_content);
		fillerView = findViewById(R.id.filler_view);
		((LayoutParams)fillerView.getLayoutParams()).weight = fillerWeight;

		// Styleable indices: 0 is show-overflow, defaulting to true; 1 is the back icon; 2 is the
		// back text.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.FooterActionBar, defStyle, 0);
		try {
			boolean showOverflow = a.getBoolean(0, true);
			setOverflowEnabled(showOverflow);

			// -1 means no icon was given; only non-negative ids are applied.
			int backIconResId = a.getResourceId(1, -1);
			if (backIconResId >= 0) {
				backAction.setIcon(backIconResId);
			}
			String backText = a.getString(2);
			if (backText != null) {
				backAction.setText(backText);
			}
		} finally {
			// Recycled in finally so the TypedArray is returned even if a setter throws.
			a.recycle();
		}
	}

	/**
	 * Adds the given action to the actionbar. The properties of the action
	 * (text, icon, enabled) can be changed later on when added.
	 *
	 * @param item the action to be added.
	 * @param itemId the id to be used to identify the actionitem after it is added. Must be unique.
	 */
	public final void addAction(ActionBarItem item, int itemId) {
		// The cap is checked before duplicates, so re-adding an existing id when the bar is full
		// throws instead of being ignored.
		if (actionCount >= 3) {
			throw new IllegalStateException("Maximum 3 actions can be added.");
		}
		// A duplicate id is silently ignored and the first item kept.
		if (itemsById.get(itemId) != null) {
			return;
		}
		item.setBackgroundResource(R.drawable.footer_actionbar_action_background);
		// Actions go from child index 3 onward, the same offset refreshWeights uses. Width 0 lets
		// the weights size them.
		contentLayout.addView(item, actionCount + 3, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		itemIds.put(item, itemId);
		itemsById.put(itemId, item);
		item.setOnClickListener(this);
		actionCount++;
		refreshWeights();
	}

	public final void addItem(ActionBarItem item, int itemId) {
		addAction(item, itemId);
	}

	/**
	 * removes the action at the given identifier.
	 *
	 * @param itemId the identifier of the action to be removed.
	 */
	public final void removeAction(int itemId) {
		final ActionBarItem item = itemsById.get(itemId);
		if (item != null) {
			// Removing a view shifts later actions down, so indices 3 to count+2 still hold
			// actions.
			actionCount--;
			contentLayout.removeView(item);
			itemIds.remove(item);
			itemsById.remove(itemId);
			refreshWeights();
		}
	}

	/**
	 * removes all the actions that are added to the footer actionbar.
	 */
	public final void clearActions() {
		// Only views registered through addAction are removed; the fixed children stay.
		for (Map.Entry<ActionBarItem, Integer> entry : itemIds.entrySet()) {
			contentLayout.removeView(entry.getKey());
		}
		itemIds.clear();
		itemsById.clear();
		actionCount = 0;
		refreshWeights();
	}

	//------------------------------------
	/**
	 * Updates the action at the given identifier. The previously added action can be updated with the given icon and
	 * text.
	 */
	public final void updateAction(int id, int iconId, String text) {
		final ActionBarItem item = itemsById.get(id);
		if (item != null) {
			item.setIcon(iconId);
			item.setText(text);
		}
	}

	/**
	 * shows or hides the back button with it's divider. The back button is by default visible.
	 */
	public void setBackActionEnabled(boolean showBackAction) {
		// With the back action, actions share contentWeight; without it they share
		// noBackWeightSum.
		fillerWeight = showBackAction ? contentWeight : noBackWeightSum;
		contentLayout.setGravity(showBackAction ? Gravity.LEFT : Gravity.CENTER);
		backAction.setVisibility(showBackAction ? View.VISIBLE : View.GONE);
		backDivider.setVisibility(showBackAction ? View.VISIBLE : View.GONE);
		refreshWeights();
	}

	/**
	 * Sets the visibility of the overflow action
	 */
	public void setOverflowEnabled(boolean showOverflow) {
		// INVISIBLE keeps the overflow slot's space, unlike the GONE used in
		// setBackActionAndOverflowEnabled.
		overflowAction.setVisibility(showOverflow ? VISIBLE : INVISIBLE);
	}

	/**
	 * Use this method to turn the back and overflow actions on/off together.
	 */
	public void setBackActionAndOverflowEnabled(boolean showBackAndOverflow) {
		// GONE here, so the slot collapses together with the back action.
		overflowAction.setVisibility(showBackAndOverflow ? VISIBLE : GONE);
		setBackActionEnabled(showBackAndOverflow);
	}

	/**
	 * Enables the action at the given id.
	 *
	 * @param itemId
	 *            the identifier of the action to be enabled.
	 * @param enabled
	 *            specifies whether the action is enabled.
	 */
	public void setActionEnabled(int itemId, boolean enabled) {
		final ActionBarItem item = itemsById.get(itemId);
		if (item != null){
			item.setEnabled(enabled);
		}
	}

	/**
	 * Hides or Shows the action item at the provided identifier.
	 *
	 * @param itemId
	 *            the identifier of the actionitem to be hidden/shown.
	 * @param hidden
	 *            indicates whether the action item must be hidden or shown.
	 */
	public void setActionHidden(int itemId, boolean hidden) {
		final ActionBarItem item = itemsById.get(itemId);
		if (item != null){
			item.setVisibility(hidden ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Sets the visibility of the action item at the provided identifier.
	 *
	 * @param itemId
	 *            the identifier of the actionitem to be shown/hidden.
	 * @param visibility
	 *            the visibility to be applied to the action item.
	 */
	public void setActionVisibility(int itemId, int visibility) {
		final ActionBarItem item = itemsById.get(itemId);
		if (item != null){
			item.setVisibility(visibility);
		}
	}

	/**
	 * Sets whether the displayed actions should be small icon's or text with small icon.
	 *
	 * @param enabled Value indicates whether the actionbar is in minimal mode (e.g. small icon with text).
	 */
	public void setMinimalMode(boolean enabled) {
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			final View child = contentLayout.getChildAt(i);
			if (child instanceof ActionBarItem) {
				((ActionBarItem) child).setMinimalMode(enabled);
			}
		}

		int height = enabled
				? getResources().getDimensionPixelSize(R.dimen.actionbar_minimal_height)
				: getResources().getDimensionPixelSize(R.dimen.actionbar_height);

		((LayoutParams)contentLayout.getLayoutParams()).height = height;
	}

	//------------------------------------
	/**
	 * Sets the listener that must be called when one of the actions are clicked.
	 */
	public void setFooterActionBarListener(SelectionCallbacks listener){
		this.actionBarListener = listener;
	}

	// ------------------------
	// private helper methods
	// ------------------------

	private void refreshWeights() {
		// The filler takes up the space only when there are no actions.
		fillerView.setVisibility(actionCount == 0 ? VISIBLE : GONE);
		if (actionCount > 0) {
			// Integer division: a fillerWeight of 10 over 3 actions gives each action 3, and the
			// remainder of 1 goes unused.
			int w = fillerWeight / actionCount;
			for (int i = 3; i < actionCount + 3; i++) {
				View view = contentLayout.getChildAt(i);
				((LayoutParams) view.getLayoutParams()).weight = w;
			}
		}
		requestLayout();
	}


	@Override /* OnClickListener */
	public void onClick(View v) {
		// Without a listener, every click is ignored.
		if (actionBarListener == null) {
			return;
		}

		if (v == backAction){
			AppLogger.logGestureEvent("Back Clicked", FooterActionBar.class);
			// A back click reports onShow and an overflow click reports onHide.
			actionBarListener.onShow();
		} else if (v == overflowAction){
			AppLogger.logGestureEvent("Overflow Clicked", FooterActionBar.class);
			actionBarListener.onHide();
		} else {
			// Only views registered by addAction carry an id; other clicks are dropped.
			final Integer id = itemIds.get(v);
			if (id != null) {
				AppLogger.logGestureEvent("other Clicked: "+id, FooterActionBar.class);
				actionBarListener.onSelected(id);
			}
		}
	}
}
