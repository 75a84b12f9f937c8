/*
 * Store tile for one sticker pack: a title, an installed label and three avatars, with a central
 * hero and a wingman on each side. setStickerPack fills the text, dims purchased packs and sets
 * the wingman rotations. It loads each avatar URL through loadImage, which answers at once from
 * the image cache or starts a network load through the HttpLoader. Results go to callback objects
 * that are given this view. The static show methods slide an avatar in, and the setForeground
 * methods fade one in. setHttpLoader must be called before setStickerPack, while setImageCache is
 * optional.
 */
package com.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.DrawableHolder;
import com.calvilio.store.dataobjects.WebStickerPack;
import com.calvilio.store.dataobjects.WebStickerPack.AvatarPosition;
import com.calvilio.store.dataobjects.WebStickerPack.AvatarType;
import com.app.util.ActivityUtils;
import com.app.util.HttpLoader;
import com.calvilio.util.image.ImageCache;

import java.net.MalformedURLException;
import java.net.URL;

public class StoreItemView extends RelativeLayout {
	/**
	 * These are pixel sizes from dimension resources. heroWidth is also the starting Y offset for
	 * every slide-in animation.
	 */
	int wingmanWidth;
	int heroWidth;

	/**
	 * Rotations, in degrees, applied to the wingmen for packs that are not purchased.
	 */
	private int wingmanLeftAngle;
	private int wingmanRightAngle;

	private TextView titleView;
	ImageView wingmanRightView;
	ImageView wingmanLeftView;
	ImageView heroView;
	private TextView installedTextView;

	private FrameLayout avatarLayout;

	ImageCache imageCache;
	private HttpLoader httpLoader;

	private WebStickerPack stickerPack = null;

	String heroAvatarUrl;
	String wingmanLeftUrl;
	String wingmanRightUrl;
	private String name;

	/**
	 * Set by the first setStickerPack call and never cleared, so only that first binding passes
	 * true as the reload flag to the load callbacks.
	 */
	private boolean bound = false;

	// slides the hero avatar up from below with a bounce
	static void showHero(StoreItemView view, Drawable drawable) {
		if (drawable != null) {
			view.heroView.setImageDrawable(drawable);
			// The hero starts one hero width down and bounces up to y 0 after 400 ms plus a random
			// 0 to 249 ms. For example, a random value of 0.5 gives a 525 ms start.
			view.heroView.setY(view.heroWidth);
			long delay = (long) (Math.random() * 250.0);
			view.heroView.animate().setInterpolator(new BounceInterpolator()).setStartDelay(delay + 400L)
					.setDuration(1000L).y(0.0F);
		}
	}

	// slides a wingman avatar up from below
	static void showWingman(StoreItemView view, Drawable drawable, ImageView wingmanView) {
		if (drawable != null) {
			wingmanView.setImageDrawable(drawable);
			wingmanView.setY(view.heroWidth);
			long delay = (long) (Math.random() * 250.0);
			// The wingman rises to heroWidth minus wingmanWidth, for example from 120 to 40 with a
			// hero of 120 and a wingman of 80. Its delay of at most 249 ms means both wingmen
			// always start before the hero.
			wingmanView.animate().setStartDelay(delay).setDuration(400L).y(view.heroWidth - view.wingmanWidth);
		}
	}

	public StoreItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public StoreItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public StoreItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		final Resources resources = getResources();
		wingmanWidth = resources.getDimensionPixelSize(R.dimen.sticker_store_item_wingman_width);
		heroWidth = resources.getDimensionPixelSize(R.dimen.sticker_store_item_hero_width);

		LayoutInflater vi = LayoutInflater.from(getContext());
		vi.inflate(R.layout.view_sticker_store_item, this, true);

		wingmanLeftView = (ImageView) findViewById(R.id.wingman_left);
		wingmanRightView = (ImageView) findViewById(R.id.wingman_right);
		wingmanLeftAngle = resources.getInteger(R.integer.wingman_left_angle);
		wingmanRightAngle = resources.getInteger(R.integer.wingman_right_angle);

		heroView = (ImageView) findViewById(R.id.heroView);
		titleView = (TextView) findViewById(R.id.titleView);
		installedTextView = (TextView) findViewById(R.id.installedTextView);
		avatarLayout = (FrameLayout) findViewById(R.id.avatar_layout);

	}

	public final void setGestureDetector(GestureDetector gestureDetector) {
		// This replaces any touch listener set earlier, since a view holds only one
		// OnTouchListener.
		setOnTouchListener(new GestureTouchListener(this, gestureDetector));
	}

	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public void setHttpLoader(HttpLoader httpLoader) {
		this.httpLoader = httpLoader;
	}

	public void setStickerPack(WebStickerPack stickerPack) {
		// This is captured before bound is set, so it is true only on the first call on this view.
		final boolean shouldReloadAvatars = !bound;

		bound = true;
		this.stickerPack = stickerPack;

		// If this check ends the method, the pack is already stored and bound is already true, but
		// no view has been updated and a later call will not ask for a reload.
		if (ActivityUtils.checkFailed(httpLoader != null, "StoreItemView needs an HttpLoader"))
			return;

		// A null pack sets every string to empty. Each loadImage call below then reports a null
		// drawable and blanks its view.
		if (this.stickerPack == null) {
			name = "";
			heroAvatarUrl = "";
			wingmanLeftUrl = "";
			wingmanRightUrl = "";
		} else {
			name = this.stickerPack.getName();
			heroAvatarUrl = this.stickerPack.getAvatarUrl(AvatarType.Hero, AvatarPosition.MIDDLE);
			wingmanLeftUrl = this.stickerPack.getAvatarUrl(AvatarType.Wingman, AvatarPosition.INNER_LEFT);
			wingmanRightUrl = this.stickerPack.getAvatarUrl(AvatarType.Wingman, AvatarPosition.INNER_RIGHT);
		}

		// set text
		titleView.setText(name);

		// Purchased packs get a single-line title, the installed label and 50% avatar alpha. Other
		// packs restore each of these, since an earlier call on this view may have changed them.
		if (stickerPack != null && stickerPack.isPurchased()) {
			titleView.setSingleLine(true);
			installedTextView.setVisibility(VISIBLE);
			// With rotation disabled, the wingmen keep whatever rotation they already have.
			if (ActivityUtils.isRotationEnabled()) {
				wingmanLeftView.setRotation(0);
				wingmanRightView.setRotation(0);
			}
			avatarLayout.setAlpha(0.5f);

		} else {
			installedTextView.setVisibility(INVISIBLE);
			titleView.setSingleLine(false);

			wingmanLeftView.setRotation(wingmanLeftAngle);
			wingmanRightView.setRotation(wingmanRightAngle);
			avatarLayout.setAlpha(1f);
		}

		// load the images
		BooleanImageCallback heroLoader = new BooleanImageCallback(this, shouldReloadAvatars);
		// loadImage returns false when the URL is empty or malformed or the image is not cached
		// yet. The view is then blanked now, so an earlier pack's image does not stay while a
		// network load is pending.
		if (!loadImage(heroAvatarUrl, heroLoader)) {
			heroView.setImageDrawable(null);
		}
		HeaderImageCallback leftWingmanLoader = new HeaderImageCallback(this, shouldReloadAvatars);
		if (!loadImage(wingmanLeftUrl, leftWingmanLoader)) {
			wingmanLeftView.setImageDrawable(null);
		}

		FooterImageCallback rightWingmanLoader = new FooterImageCallback(this, shouldReloadAvatars);
		if (!loadImage(wingmanRightUrl, rightWingmanLoader)) {
			wingmanRightView.setImageDrawable(null);
		}
	}

	/**
	 * Loads an image from the image cache or, if it is not cached, from the
	 * network, passing the result to the callback.
	 * 
	 * @return Whether the image was loaded (immediately) successfully.
	 */
	private boolean loadImage(final String url, final ImageLoadCallback callback) {
		// A null or empty URL reports a null drawable to the callback at once and counts as not
		// loaded.
		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onLoaded(null, url);
			}
			return false;
		} else {
			// set image to the image from the image cache if available
			final DrawableHolder previouslyCachedImage = (imageCache == null) ? null : imageCache.get(url);
			if (previouslyCachedImage == null) {
				// image returned null, so load from the web, then set
				URL requestUrl;
				try {
					requestUrl = new URL(url);
				} catch (MalformedURLException e) {
					// A malformed URL is logged and reported like a missing image, and no request
					// is started.
					AppLogger.logError(e);
					if (callback != null) {
						callback.onLoaded(null, url);
					}
					return false;
				}
				// The bridge is given this view, the URL and the callback, and httpLoader reports
				// to it. The method then returns false because nothing is shown yet.
				final ImageLoadBridge imageBridge = new ImageLoadBridge(this, url, callback);

				httpLoader.load(requestUrl, imageBridge);

			} else if (callback != null) {
				// A cache hit reaches the callback synchronously, before this method returns true.
				callback.onLoaded(previouslyCachedImage, url);
			}
			return (previouslyCachedImage != null);
		}
	}


	/**
	 * Shows a loaded side avatar with a short fade in.
	 */
	final void setForegroundWingman(final Drawable drawable, final ImageView wingmanView) {
		// Unlike the slide-in helpers, this sets the drawable even when it is null.
		wingmanView.setImageDrawable(drawable);
		wingmanView.startAnimation(fadeIn());
	}

	/**
	 * Shows the loaded main avatar with a short fade in.
	 */
	final void setForegroundHero(final Drawable drawable) {
		heroView.setImageDrawable(drawable);
		heroView.startAnimation(fadeIn());
	}

	/**
	 * A new animation is built on each call, so no two views share one instance. It fades from
	 * transparent to opaque over 300 ms.
	 */
	private static Animation fadeIn() {
		final Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		return animation;
	}
}
