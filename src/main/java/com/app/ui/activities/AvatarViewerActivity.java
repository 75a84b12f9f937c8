package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarItem;
import com.app.ui.AnimationType;
import com.app.ui.FooterActionBar;
import com.app.ui.ObservingImageView;
import com.app.ui.slidingmenu.ActionMenu;
import com.app.ui.slidingmenu.SlidingMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity shows the user's own avatar in a larger size, with options
 * to replace or remove it.
 */
public class AvatarViewerActivity extends BaseActivity {
  ObservingImageView avatarImageView;
  final UserProfileManager profileService = Alaska.getUserProfileManager();

  /**
   * This is active only between onResume and onPause.
   */
  private final BackgroundTask sessionListener = new AvatarRefreshTask(this);

  /**
   * Fill the menu with the replace and remove picture items.
   */
  void setupMenu(final ActionMenu menu) {
    // The overflow holds the replace item, and the action slot holds remove, each with its own
    // listener.
    List<SlidingMenuItem> items = new ArrayList<>();
    items.add(new SlidingMenuItem(R.drawable.ic_overflow_set_as,
        getString(R.string.replace_picture), null));
    menu.setOverflowItems(items);
    menu.setListener(new ReplacePictureListener(this));
    menu.setActionItem(new SlidingMenuItem(R.drawable.ic_overflow_delete,
        getString(R.string.remove), null));
    menu.setOnDeleteListener(new RemovePictureListener(this));
  }

  /**
   * The side of the square the avatar fills once the screen is laid out: the screen's width.
   */
  final int getCurrentState() {
    return findViewById(R.id.avatar_viewer_root).getWidth();
  }

  static void applyState(AvatarViewerActivity activity, int side) {
    ViewGroup.LayoutParams params = activity.avatarImageView.getLayoutParams();
    params.width = side;
    params.height = side;
    activity.avatarImageView.setLayoutParams(params);
  }

  void openProfileIconSource() {
    startActivity(new Intent(this, ProfileIconSourceActivity.class));
  }

  /**
   * The footer's overflow: opens the side menu over the picture with the replace item.
   */
  void closeOverlay() {
    List<SlidingMenuItem> items = new ArrayList<>();
    items.add(new SlidingMenuItem(R.drawable.ic_overflow_set_as,
        getString(R.string.replace_picture), null));
    getSecondaryFragment().setItems(items);
    getSecondaryFragment().setItemClickListener(new AvatarViewerMenuListener(this));
    showSecondaryMenu();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSlidingMenu().setMode(1);

    setContentView(R.layout.activity_avatar_viewer);

    RelativeLayout contentView = (RelativeLayout) findViewById(R.id.avatar_viewer_root);
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new AvatarLayoutListener(this,
        contentView));

    final FooterActionBar cab = (FooterActionBar) findViewById(R.id.footer_action_bar);
    cab.addAction(new ActionBarItem(this, R.drawable.replacepicture, R.string.replace_picture), 0);
    cab.setFooterActionBarListener(new AvatarViewerCallbacks(this));

    final ActionBar actionBar = getActionBar();
    // getActionBar() can return null, for example under a theme without an action bar.
    if (actionBar != null) {
      actionBar.setDisplayUseLogoEnabled(false);
      actionBar.setDisplayShowHomeEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(false);
      actionBar.setTitle(getResources().getString(R.string.activity_replace_display_picture));
    }

    // Set up the image view
    avatarImageView = (ObservingImageView) findViewById(R.id.show_own_larger_avatar_image);
    avatarImageView.setLimitedLengthAnimation(false);
    avatarImageView.setDrawingCacheEnabled(true);
    avatarImageView.buildDrawingCache(true);

    setTransition(AnimationType.ZOOM_OUT_BOTTOM_TO_UP);
    // Both touch interception and slidingEnabled are turned off for this screen.
    getSlidingMenu().setTouchInterceptEnabled(false);
    slidingEnabled = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    sessionListener.activate();
  }

  @Override
  protected void onPause() {
    // Deactivated before super.onPause, mirroring the activation after super.onResume.
    sessionListener.deactivate();
    super.onPause();
  }
}
