// Stand-in for the SlidingMenu library's SlidingMenu: a view that holds the activity's content
// above a menu on the left and a secondary menu on the right, and slides the content aside to show
// one (when asked, or dragged by the user where the mode and touch mode allow), with a shadow at the
// content's edge and the menu faded while it is partly covered.
package com.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int SHOWING_CONTENT = 0;
	private static final int SHOWING_MENU = 1;
	private static final int SHOWING_SECONDARY = 2;
	private static final long SLIDE_DURATION = 250;

	final FrameLayout above;
	final FrameLayout menu;
	final FrameLayout secondaryMenu;
	private final Paint fadePaint = new Paint();

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float behindScrollScale = 0.33f;
	private float fadeDegree;
	private Drawable shadowDrawable;
	private int shadowWidth;
	private boolean touchInterceptEnabled = true;
	int showing = SHOWING_CONTENT;
	/** how far the content is slid aside: negative to the left, positive to the right */
	float aboveOffset;
	private ValueAnimator slide;
	private final int touchSlop;
	private final int margin;
	private final int flingDistance;
	private final int minimumFlingVelocity;
	private float downX;
	private float downY;
	/** the menu the drag under way opens, SHOWING_CONTENT while none is */
	private int dragTo = SHOWING_CONTENT;

	h onCloseListener;
	i onClosedListener;
	k onOpenedListener;

	public SlidingMenu(Context context) {
		super(context);
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(menu);
		addView(secondaryMenu);
		addView(above);
		fadePaint.setColor(Color.BLACK);
		setWillNotDraw(false);
		// a pager's slop, as the library's: a child that scrolls sideways claims the drag before the menu does
		touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
		margin = (int) (48 * getResources().getDisplayMetrics().density);
		flingDistance = (int) (25 * getResources().getDisplayMetrics().density);
		minimumFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		updateMenuVisibility();
	}

	/** the activity's content, shown above the menus */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** the main menu's view */
	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** the secondary menu, shown on the side opposite the main menu */
	public void setSecondaryMenu(int layoutResId) {
		secondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, secondaryMenu, true);
	}

	/** LEFT, RIGHT or LEFT_RIGHT: the side whose menu a drag on the content opens */
	public void setMode(int mode) {
		if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
			throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
		}
		this.mode = mode;
		requestLayout();
	}

	/** where a drag on the content opens a menu: anywhere, from the edge, or not at all (TOUCHMODE_NONE,
	 * which also keeps a touch on the slid content from closing the menu) */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	/** how much of the content stays in view while a menu is open, in pixels */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	/** how far the menu moves along with the content, 0 (not at all) to 1 */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
		applyOffset();
	}

	/** how dark a covered menu is, 0 to 1 */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	public void setOnCloseListener(h listener) {
		onCloseListener = listener;
	}

	public void setOnClosedListener(i listener) {
		onClosedListener = listener;
	}

	public void setOnOpenedListener(k listener) {
		onOpenedListener = listener;
	}

	/** whether a touch on the content is taken by the menu (to open or close it) */
	public void setTouchInterceptEnabled(boolean enabled) {
		touchInterceptEnabled = enabled;
	}

	public boolean isMenuShowing() {
		return showing != SHOWING_CONTENT;
	}

	public boolean isOpen() {
		return isMenuShowing();
	}

	public boolean h() {
		return isMenuShowing();
	}

	public boolean e() {
		return isMenuShowing();
	}

	public void showMenu() {
		slideTo(SHOWING_MENU);
	}

	public void showSecondaryMenu() {
		slideTo(SHOWING_SECONDARY);
	}

	public void showContent() {
		slideTo(SHOWING_CONTENT);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private float targetOffset(int state) {
		if (state == SHOWING_CONTENT) {
			return 0;
		}
		return state == SHOWING_MENU ? menuWidth() : -menuWidth();
	}

	private void slideTo(int state) {
		if (state == SHOWING_CONTENT && showing != SHOWING_CONTENT && onCloseListener != null) {
			onCloseListener.a();
		}
		showing = state;
		if (slide != null) {
			slide.cancel();
		}
		float target = targetOffset(state);
		if (getWidth() == 0 || target == aboveOffset) {
			aboveOffset = target;
			applyOffset();
			slideFinished();
			return;
		}
		slide = ValueAnimator.ofFloat(aboveOffset, target);
		slide.setDuration(SLIDE_DURATION);
		SlideListener listener = new SlideListener(this);
		slide.addUpdateListener(listener);
		slide.addListener(listener);
		slide.start();
	}

	void slideFinished() {
		if (showing == SHOWING_CONTENT) {
			if (onClosedListener != null) {
				onClosedListener.a();
			}
		} else if (onOpenedListener != null) {
			onOpenedListener.a();
		}
	}

	/** a menu shows only where the content has slid away from it */
	private void updateMenuVisibility() {
		menu.setVisibility(aboveOffset > 0 ? View.VISIBLE : View.INVISIBLE);
		secondaryMenu.setVisibility(aboveOffset < 0 ? View.VISIBLE : View.INVISIBLE);
	}

	void applyOffset() {
		above.setTranslationX(aboveOffset);
		updateMenuVisibility();
		int width = menuWidth();
		float hidden = width == 0 ? 0 : 1f - Math.abs(aboveOffset) / width;
		float menuShift = hidden * width * behindScrollScale;
		menu.setTranslationX(-menuShift);
		secondaryMenu.setTranslationX(menuShift);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - behindOffset);
		int menuSpec = MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		menu.measure(menuSpec, heightSpec);
		secondaryMenu.measure(menuSpec, heightSpec);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = menu.getMeasuredWidth();
		menu.layout(0, 0, menuWidth, height);
		secondaryMenu.layout(width - menuWidth, 0, width, height);
		above.layout(0, 0, width, height);
		// keep an open menu open across a size change
		if (slide == null || !slide.isRunning()) {
			aboveOffset = targetOffset(showing);
			applyOffset();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (aboveOffset == 0) {
			return;
		}
		int height = getHeight();
		int edge = (int) (aboveOffset > 0 ? aboveOffset : getWidth() + aboveOffset);
		int width = menuWidth();
		if (fadeDegree > 0 && width > 0) {
			fadePaint.setAlpha((int) (fadeDegree * 255 * (1f - Math.abs(aboveOffset) / width)));
			if (aboveOffset > 0) {
				canvas.drawRect(0, 0, edge, height, fadePaint);
			} else {
				canvas.drawRect(edge, 0, getWidth(), height, fadePaint);
			}
		}
		if (shadowDrawable != null && shadowWidth > 0) {
			if (aboveOffset > 0) {
				shadowDrawable.setBounds(edge - shadowWidth, 0, edge, height);
			} else {
				shadowDrawable.setBounds(edge, 0, edge + shadowWidth, height);
			}
			shadowDrawable.draw(canvas);
		}
	}

	/** while a menu is open, a touch on the content still in view closes it; while none is, a
	 * sideways drag is taken from the content's views */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (touchInterceptEnabled && !isMenuShowing()) {
			drag(event);
			return dragTo != SHOWING_CONTENT;
		}
		return touchInterceptEnabled && isMenuShowing() && onSlidContent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchInterceptEnabled) {
			return false;
		}
		if (!isMenuShowing()) {
			return drag(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP && onSlidContent(event)) {
			showContent();
		}
		return true;
	}

	/** a sideways drag, where the mode and touch mode allow it, slides the content with the finger;
	 * let go, the menu it uncovers opens if the content went half the menu's width or was flung */
	private boolean drag(MotionEvent event) {
		final float dx = event.getX() - downX;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			dragTo = SHOWING_CONTENT;
			return touchModeAbove != TOUCHMODE_NONE;
		}
		if (dragTo == SHOWING_CONTENT && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
			dragTo = dragOpens(dx > 0);
		}
		if (dragTo == SHOWING_CONTENT) {
			return true;
		}
		aboveOffset = dragTo == SHOWING_MENU ? Math.max(0, Math.min(menuWidth(), dx)) : Math.min(0, Math.max(-menuWidth(), dx));
		applyOffset();
		if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			final float velocity = dx * 1000f / Math.max(1L, event.getEventTime() - event.getDownTime());
			final boolean flung = Math.abs(dx) > flingDistance && Math.abs(velocity) > minimumFlingVelocity
					&& (dx > 0) == (dragTo == SHOWING_MENU);
			final int target = Math.abs(aboveOffset) * 2 > menuWidth() || flung ? dragTo : SHOWING_CONTENT;
			dragTo = SHOWING_CONTENT;
			slideTo(target);
		}
		return true;
	}

	/** the menu a drag to the right (or left) uncovers, if the mode, the touch mode and the menus allow */
	private int dragOpens(boolean toRight) {
		final boolean atEdge = toRight ? downX <= margin : downX >= getWidth() - margin;
		if (touchModeAbove == TOUCHMODE_NONE || touchModeAbove == TOUCHMODE_MARGIN && !atEdge
				|| mode == (toRight ? RIGHT : LEFT)) {
			return SHOWING_CONTENT;
		}
		return toRight ? SHOWING_MENU : secondaryMenu.getChildCount() > 0 ? SHOWING_SECONDARY : SHOWING_CONTENT;
	}

	private boolean onSlidContent(MotionEvent event) {
		if (touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		float x = event.getX();
		return aboveOffset > 0 ? x >= aboveOffset : x <= getWidth() + aboveOffset;
	}
}
