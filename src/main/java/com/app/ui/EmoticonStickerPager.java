/*
 * Sticker and emoticon picker panel. The constructor inflates the layout, binds the tab buttons,
 * the emoticon picker, a CustomViewPager backed by a StickerPagerAdapter, and a strip of page
 * indicators that the static helpers fill and select. The static fields screenLocation,
 * screenWidth, screenHeight and visible are shared by every instance. updateScreenBounds fills the
 * bounds fields and setVisibility sets the flag, and both isTouchWithinPager and the scroll logic
 * in selectPageIndicator read them. Until updateScreenBounds has run, screenWidth stays -1 and
 * isTouchWithinPager returns false.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.DerivedList;

import java.util.ArrayList;

/**
 * The view consists of two tabs(emoticon picker and sticker picker). This view creates and manages
 * the views in the tabs, and provides support for switching between the two.
 */
public class EmoticonStickerPager extends LinearLayout {
	/**
	 * Static, so it is fetched once when the class is first loaded, not once per instance.
	 */
	static final UserProfileManager userProfileManager = Alaska.getUserProfileManager();
	private final View tabButtons;
	private final View pageIndicatorContainer;
	private final ImageButton emoticonButton;
	private final ImageButton stickerButton;
	private final ImageButton shopButton;
	final LinearLayout pageIndicator;
	private final View topDivider;
	private final View bottomDivider;
	final HorizontalScrollView pageIndicatorScroller;
	private final EmoticonPicker emoticonPicker;
	private final StickerPagerAdapter pagerAdapter;
	final CustomViewPager viewPager;
	/**
	 * Starts as true, matching the emoticon button that the constructor marks selected.
	 */
	boolean emoticonPickerSelected = true;
	StickerPicker stickerPicker = null;
	/**
	 * Starts at 0, matching addPageIndicator, which selects the first indicator added.
	 */
	int currentPage = 0;
	private final OnClickListener tabClickListener = new EmoticonStickerPagerClickListener(this);
	StickerPickerListener stickerPickerListener = null;
	OnClickListener cartClickListener = null;
	/**
	 * Its size controls the indicator strip: setEmoticonPickerSelected shows the strip only when
	 * there is more than one name.
	 */
	final ArrayList<String> pageNames = new ArrayList<String>();
	final DerivedList<String> pagerListener = new StickerPackLoader(this);

	/**
	 * Marks the indicator of the given page as selected and scrolls the indicator strip so that it stays visible.
	 */
	static void selectPageIndicator(EmoticonStickerPager pager, int page) {
		// Choosing the page that is already current does nothing, so no scroll is triggered.
		if (page != pager.currentPage) {
			ImageView indicator = (ImageView) pager.pageIndicator.getChildAt(page);
			// An index past the last indicator returns null, which leaves the selection and
			// currentPage unchanged.
			if (indicator != null) {
				indicator.setSelected(true);
				if (pager.currentPage >= 0) {
					((ImageView) pager.pageIndicator.getChildAt(pager.currentPage)).setSelected(false);
				}
				int indicatorWidth;
				// The first and last indicators get a margin of 0, so they scroll flush to the
				// edge. Inner indicators keep one indicator width of space on the left and two on
				// the right.
				if (page != 0 && page != pager.pageIndicator.getChildCount() - 1) {
					indicatorWidth = pager.getResources()
							.getDimensionPixelSize(R.dimen.emoticon_sticker_page_indicator_width);
				} else {
					indicatorWidth = 0;
				}
				int[] location = new int[2];
				indicator.getLocationInWindow(location);
				// Compares the indicator's window x against the pager width stored by
				// updateScreenBounds. For example, with a width of 20 and screenWidth of 300, an
				// indicator at x=290 gives 290+40=330, which is more than 300, so the strip
				// scrolls right by getX()+40-300.
				if (location[0] - indicatorWidth < 0) {
					pager.pageIndicatorScroller.smoothScrollTo((int) (indicator.getX() - indicatorWidth), 0);
				} else if (location[0] + indicatorWidth * 2 > screenWidth) {
					pager.pageIndicatorScroller.smoothScrollTo((int) (indicator.getX() + indicatorWidth * 2 - screenWidth), 0);
				}
				// Recorded only after the visuals change, so the next call can deselect this
				// indicator.
				pager.currentPage = page;
			}
		}
	}

	/**
	 * Stores the area currently occupied by the pager on screen.
	 */
	static void updateScreenBounds(EmoticonStickerPager pager) {
		// A fresh array on every call. getLocationOnScreen gives screen coordinates, the same
		// frame as MotionEvent.getRawX/getRawY used in isTouchWithinPager.
		screenLocation = new int[2];
		pager.getLocationOnScreen(screenLocation);
		screenWidth = pager.getWidth();
		screenHeight = pager.getHeight();
	}

	/**
	 * Appends a page indicator; the first one added is selected.
	 */
	static void addPageIndicator(EmoticonStickerPager pager) {
		ImageView indicator = new ImageView(pager.getContext());
		indicator.setImageResource(R.drawable.selector_stickers_page_indicator);
		indicator.setScaleType(ImageView.ScaleType.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pager.getResources()
				.getDimensionPixelSize(R.dimen.emoticon_sticker_page_indicator_width), LayoutParams.MATCH_PARENT);
		pager.pageIndicator.addView(indicator, params);
		// Only the first child is selected here. Later indicators stay unselected until
		// selectPageIndicator picks them.
		if (pager.pageIndicator.getChildCount() == 1) {
			indicator.setSelected(true);
		}
	}

	public EmoticonStickerPager(Context context) {
		this(context, null);
	}

	public EmoticonStickerPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmoticonStickerPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout attaches to this view, so the findViewById calls below resolve its children
		// directly.
		LayoutInflater.from(context).inflate(R.layout.view_emoticon_sticker_pager, this, true);
		tabButtons = findViewById(R.id.tab_buttons);
		pageIndicatorContainer = findViewById(R.id.page_indicator_container);
		emoticonButton = (ImageButton) findViewById(R.id.emoticon_button);
		stickerButton = (ImageButton) findViewById(R.id.sticker_button);
		shopButton = (ImageButton) findViewById(R.id.shop_button);
		pageIndicator = (LinearLayout) findViewById(R.id.page_indicator);
		topDivider = findViewById(R.id.top_divider);
		bottomDivider = findViewById(R.id.bottom_divider);
		pageIndicatorScroller = (HorizontalScrollView) findViewById(R.id.page_indicator_scroller);
		emoticonPicker = (EmoticonPicker) findViewById(R.id.emoticon_picker);
		pagerAdapter = new StickerPagerAdapter(this);
		viewPager = (CustomViewPager) findViewById(R.id.emoticon_sticker_viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new StickerPagerPageListener(this));
		emoticonButton.setSelected(true);
		emoticonButton.setOnClickListener(tabClickListener);
		stickerButton.setOnClickListener(tabClickListener);
		shopButton.setOnClickListener(tabClickListener);
		// Hides the tabs and disables swiping, so a new pager shows only emoticons until it is
		// enabled.
		setStickerPickerEnabled(false);
		getViewTreeObserver().addOnGlobalLayoutListener(new EmoticonStickerPagerLayoutListener(this));
	}

	/**
	 * Returns the underlying emoticon picker component.
	 */
	public EmoticonPicker getEmoticonPicker() {
		return emoticonPicker;
	}

	/**
	 * Enables or disables if the tabButtons and sticker picker should be shown. If disabled, only the emoticon picker will
	 * be visible. If enabled, two toggle tabButtons will be shown, one for emoticons and one for stickers.
	 * Default is disabled.
	 */
	public void setStickerPickerEnabled(boolean enabled) {
		// Hiding the tabs leaves the user no way to switch to stickers, so the pager is also reset
		// to item 0 and swiping is turned off to keep it on the first item.
		tabButtons.setVisibility(enabled ? VISIBLE : GONE);
		topDivider.setVisibility(enabled ? VISIBLE : GONE);
		viewPager.setCurrentItem(0);
		viewPager.setSwipeEnabled(enabled);
	}

	public void setStickerPickerListener(StickerPickerListener stickerPickerListener) {
		// The given listener is wrapped in an EmoticonSelectForwarder, and only the wrapper is
		// stored.
		this.stickerPickerListener = new EmoticonSelectForwarder(this, stickerPickerListener);
	}

	public void setOnCartClickedListener(OnClickListener onCartClickedListener) {
		this.cartClickListener = onCartClickedListener;
	}

	final void setEmoticonPickerSelected(boolean pickerSelected) {
		emoticonPickerSelected = pickerSelected;
		// Shows the emoticon picker or the view pager, never both. The pager returns to item 0 on
		// every switch.
		emoticonPicker.setVisibility(pickerSelected ? VISIBLE : GONE);
		viewPager.setVisibility(pickerSelected ? GONE : VISIBLE);
		viewPager.setCurrentItem(0);
		// Indicators appear only on the sticker side with at least two pages. With one page name
		// the strip and its divider stay hidden.
		setPageIndicatorsVisible( ! pickerSelected && pageNames.size() > 1);
		emoticonButton.setSelected(pickerSelected);
		stickerButton.setSelected( ! pickerSelected);
	}

	final void setPageIndicatorsVisible(boolean visible) {
		bottomDivider.setVisibility(visible ? VISIBLE : GONE);
		pageIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Writes the static flag that all instances share, so the most recent setVisibility call
		// on any pager decides whether isTouchWithinPager can return true.
		visible = (visibility == VISIBLE);
		// Adapter monitoring follows visibility. setMonitorState changes monitoring without
		// touching the visible flag.
		pagerAdapter.setMonitoring(visible);
	}

	public void setMonitorState(boolean enabled) {
		pagerAdapter.setMonitoring(enabled);
	}

	/**
	 * Cancels any pending page load and starts loading the page with the given id.
	 */
	public final void loadPageItems(final String pageId) {
		StickerPagerAdapter adapter = pagerAdapter;
		// Only one ScrollToPackTask runs per adapter. A newer request cancels the older one before
		// starting.
		if (adapter.pendingScroll != null) {
			adapter.pendingScroll.cancel();
		}
		adapter.pendingScroll = new ScrollToPackTask(adapter, pageId);
		adapter.pendingScroll.start();
	}

	@Override /* ViewGroup */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// never intercept, so the children always receive the raw input
		return false;
	}

	// the following code determines whether a touch falls within the area occupied by the pager
	private static boolean visible = false;
	/**
	 * Bounds of the pager on screen, filled by updateScreenBounds. The -1 sizes mean no bounds
	 * have been stored yet.
	 */
	static int[] screenLocation = null;
	static int screenWidth = -1;
	static int screenHeight = -1;

	public static boolean isTouchWithinPager(MotionEvent touchEvent) {
		// A hidden pager or one with no stored bounds never claims a touch.
		if ( ! visible) return false;
		if (screenLocation == null) return false;
		int x = screenLocation[0];
		int y = screenLocation[1];
		int w = screenWidth;
		int h = screenHeight;
		float xf = touchEvent.getRawX();
		float yf = touchEvent.getRawY();
		// Uses a half-open rectangle. With location (0,800) and size 480x300, a raw y of 1099 is
		// inside and 1100 is outside.
		return xf >= x && xf < x + w && yf >= y && yf < y + h;
	}
}
