/*
 * Base activity that builds a two-sided sliding menu around each screen and routes touches and
 * lifecycle events through it. onCreate configures the menu, creates or restores one
 * SlideMenuFragment per side, and wires three gesture detectors; dispatchTouchEvent then lets the
 * swipe detector consume touches before normal dispatch. Menu open and close callbacks arrive
 * through two small listener objects made in the constructor and end in the overridable
 * onMenuOpened and onMenuClosed hooks. A pause task is activated in onResume and disposed in
 * onPause, and one shared ActivityTransitions object holds the start and finish animations that
 * subclasses choose.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.setup.SetupActivityLifeCycleListener;
import com.app.ui.EmoticonStickerPager;
import com.app.ui.ActivityTransitions;
import com.app.ui.AnimationType;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.util.ActivityUtils;
import com.app.util.AppUtils;
import com.slidingmenu.lib.SlidingMenu;

public abstract class BaseSlidingMenuActivity extends com.slidingmenu.lib.a.a
{

    private final boolean defaultEnabled;
    /**
     * Consulted first in dispatchTouchEvent; it stays null until onCreate builds it, and the null
     * check there covers any touch that arrives before that.
     */
    private GestureDetectorCompat swipeDetector;
    /**
     * Fed by the main menu fragment's touch listener, and package-visible so
     * BaseSlidingMenuTouchListener can reach it.
     */
    GestureDetectorCompat touchDetector;
    GestureDetectorCompat rightDetector;
    /**
     * When false, dispatchTouchEvent skips the swipe detector entirely; changed through
     * setSlidingEnabled.
     */
    boolean slidingEnabled;
    private final com.slidingmenu.lib.i closeListener;
    private final com.slidingmenu.lib.h closeRunnable;
    SlideMenuFragment mainFragment;
    SlideMenuFragment secondaryFragment;
    // The secondary menu under the names the screens use for it.
    protected SlideMenuFragment slideMenu;
    protected SlideMenuFragment slideMenuFragment;
    /**
     * Activated in onResume and disposed in onPause.
     */
    protected BackgroundTask pauseTask;
    protected final ActivityTransitions transitionConfig;
    /**
     * navigateUp finishes the activity only when this is non-null; the no-argument constructor
     * leaves it null.
     */
    protected Class<? extends Activity> fallbackActivity;

    /**
     * The two menu listeners and the pause task each keep a reference back to this activity;
     * transitionConfig is built once here and later changed by showDefaultAnimation,
     * hideDefaultAnimation and setTransition.
     */
    public BaseSlidingMenuActivity(Class<? extends Activity> fallbackActivity)
    {
        defaultEnabled = true;
        slidingEnabled = true;
        closeListener = new BaseSlidingMenuClosedListener(this);
        closeRunnable = new BaseSlidingMenuCloseListener(this);
        pauseTask = new BaseSlidingMenuPauseTask(this);
        this.fallbackActivity = fallbackActivity;
        transitionConfig = new ActivityTransitions();
        a(transitionConfig);
    }

    protected void dismissActivity() {
        finish();
    }

    public BaseSlidingMenuActivity()
    {
        this(null);
    }

    protected void onMenuClosed()
    {
    }

    protected void onMenuOpened()
    {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean opened = false;
        // Only one item id is handled here: it calls navigateUp and reports the item consumed even
        // when navigateUp does nothing; every other id goes to the superclass.
        switch (menuitem.getItemId())
        {
        default:
            opened = super.onOptionsItemSelected(menuitem);
            break;

        case 16908332: 
            navigateUp();
            opened = true;
            break;
        }
        return opened;
    }

    public final void setSlidingEnabled(boolean flag)
    {
        slidingEnabled = flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        boolean flag = false;
        // Swipes are handled here unless the menu is showing or the touch is on the emoticon pager.
        if (swipeDetector != null && !z.b.e() && !EmoticonStickerPager.isTouchWithinPager(motionevent) && slidingEnabled && swipeDetector.onTouchEvent(motionevent))
        {
            flag = true;
        } else
        {
            // Reached when any check fails or the detector does not consume the event, so the view
            // hierarchy gets the touch as usual.
            flag = super.dispatchTouchEvent(motionevent);
        }
        return flag;
    }

    @Override
    protected void onUserLeaveHint()
    {
        ActivityUtils.markActivity();
        super.onUserLeaveHint();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        boolean showDefaultAnimation = true;
        boolean setupRequired = true;
        super.onCreate(bundle);
        ActivityUtils.markActivity();
        AppUtils.setPackageName(getPackageName());
        // Inflated with a null parent, so layout params from the XML root are not applied.
        setBehindContentView(getLayoutInflater().inflate(R.layout.view_slide_menu, null));
        if (getActionBar() != null)
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        SlidingMenu slidingmenu = z.b;
        slidingmenu.setMode(1);
        slidingmenu.setSecondaryMenu(R.layout.view_secondary_slide_menu);
        slidingmenu.setTouchModeAbove(1);
        slidingmenu.setShadowWidthRes(R.dimen.slide_menu_shadow_width);
        slidingmenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
        // Behind offset is screen width divided by the tab count, e.g. 1080 px across with a count
        // of 4 gives 270; integer division drops any remainder.
        slidingmenu.setBehindOffset(getResources().getDisplayMetrics().widthPixels / getResources().getInteger(R.integer.main_tab_bar_view_tab_count));
        slidingmenu.setOnClosedListener(closeListener);
        slidingmenu.setOnCloseListener(closeRunnable);
        slidingmenu.setBehindScrollScale(0.0F);
        slidingmenu.setFadeDegree(0.35F);
        // A fresh launch creates and commits both fragments; after recreation the framework has
        // already restored them, so they are looked up by container id instead of replaced, which
        // would discard the restored instances.
        if (bundle == null)
        {
            mainFragment = new SlideMenuFragment();
            getFragmentManager().beginTransaction().replace(R.id.slide_menu, mainFragment).commit();
            secondaryFragment = new SlideMenuFragment();
            getFragmentManager().beginTransaction().replace(R.id.secondary_slide_menu, secondaryFragment).commit();
        } else
        {
            mainFragment = (SlideMenuFragment)getFragmentManager().findFragmentById(R.id.slide_menu);
            secondaryFragment = (SlideMenuFragment)getFragmentManager().findFragmentById(R.id.secondary_slide_menu);
        }
        // Both alias fields point at the secondary fragment, and so do all four getters below.
        slideMenu = secondaryFragment;
        slideMenuFragment = secondaryFragment;
        // The main menu feeds touchDetector through BaseSlidingMenuTouchListener; the secondary
        // menu uses ForwardingTouchListener instead.
        mainFragment.setTouchListener(new BaseSlidingMenuTouchListener(this));
        secondaryFragment.setTouchListener(new ForwardingTouchListener(this));
        secondaryFragment.enableActionMode();
        // Each detector wraps a GestureRouter with its own handler; only swipeDetector is
        // consulted by dispatchTouchEvent.
        touchDetector = new GestureDetectorCompat(this, new GestureRouter(this, new MenuSwipeLeftHandler(this)));
        rightDetector = new GestureDetectorCompat(this, new GestureRouter(this, new MenuSwipeRightHandler(this)));
        swipeDetector = new GestureDetectorCompat(this, new GestureRouter(this, new SwipeRightRefreshHandler(this)));
        
        // Both extras default to true, so without an intent or without the keys, the setup check
        // is added and the default animation is chosen.
        if (getIntent() != null)
        {
            setupRequired = getIntent().getBooleanExtra(SetupActivityLifeCycleListener.CHECK_IF_SETUP_IS_REQUIRED_KEY, true);
            showDefaultAnimation = getIntent().getBooleanExtra("com.calvilio.ui.activities.ChildActivity.show_default_animation", true);
        }
        if (setupRequired)
        {
            a(new SetupActivityLifeCycleListener(this));
        }
        if (showDefaultAnimation)
        {
            showDefaultAnimation();
        }
    }

    public final SlideMenuFragment getMainFragment()
    {
        return mainFragment;
    }

    public final SlideMenuFragment getSecondaryFragment()
    {
        return secondaryFragment;
    }

    /** The right menu, filled with the options of a screen or an item. */
    public final SlideMenuFragment getSlideMenu()
    {
        return secondaryFragment;
    }

    public final SlideMenuFragment getSlideMenuFragment()
    {
        return secondaryFragment;
    }

    public final void showSlideMenu()
    {
        showSecondaryMenu();
    }

    public final void openSlideMenu()
    {
        showSecondaryMenu();
    }

    /** Closes whichever menu is open. */
    public final void closeSlideMenu()
    {
        if (getSlidingMenu().isMenuShowing())
        {
            showContent();
        }
    }

    public final void hideSlideMenu()
    {
        closeSlideMenu();
    }

    public final void closeMenu()
    {
        closeSlideMenu();
    }

    public final void closeSlidingMenu()
    {
        closeSlideMenu();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        pauseTask.dispose();
    }

    /**
     * Subclasses that return false make the pause task call dismissActivity when it runs.
     */
    protected boolean isBackEnabled()
    {
        return true;
    }

    @Override
    protected void onResume()
    {
        // The package name is stored again on each resume, here read from the application, and the
        // pause task is reactivated because onPause disposed it.
        AppUtils.setPackageName(getApplication().getPackageName());
        pauseTask.activate();
        super.onResume();
    }

    public final void navigateUp()
    {
        if (fallbackActivity != null)
        {
            finish();
        }
    }

    protected void closeActivity()
    {
        finish();
    }

    /**
     * showDefaultAnimation sets the start animation while hideDefaultAnimation sets the finish
     * animation, both to ANDROID_DEFAULT; setTransition overwrites only the start animation.
     */
    public final void showDefaultAnimation()
    {
        transitionConfig.startAnimation = AnimationType.ANDROID_DEFAULT;
    }

    public final void hideDefaultAnimation()
    {
        transitionConfig.finishAnimation = AnimationType.ANDROID_DEFAULT;
    }

    public final void setTransition(AnimationType animationtype)
    {
        transitionConfig.startAnimation = animationtype;
    }
}
