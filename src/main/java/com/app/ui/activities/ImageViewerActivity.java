/*
 * Shows one image full screen: either a local file named in the intent, or a user's avatar that is
 * fetched and written to a file only when an action needs it. The path, MIME type, suggested
 * filename, avatar URI and avatar flag come from intent extras and fall back to saved instance
 * state. The share, save and set-as actions all call loadAvatarImage first, which fills imagePath
 * for avatars, and stop if imagePath is still null. A right-side sliding menu and a footer bar
 * expose the actions, and onResume and onPause attach and detach the listeners, hide timer and
 * avatar task in pairs.
 */
package com.app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ActionBarItem;
import com.app.ui.AnimatedDrawable;
import com.app.ui.FooterActionBar;
import com.app.ui.SelectionCallbacks;
import com.app.ui.TouchImageView;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ActivityUtils;
import com.app.util.FileUtils;
import com.app.util.StringUtils;
import com.app.util.IoUtils;
import com.calvilio.util.image.ImageUtils;
import com.slidingmenu.lib.SlidingMenu;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ImageViewerActivity extends BaseSlidingMenuActivity
{

   FooterActionBar footerActionBar;

   TouchImageView image;

   ImageView dropShadow;


   String imagePath;
   String avatarUserUri;
   private String mimeType;
   private String suggestedFilename;
   private SlideMenuFragment menuController;

   /**
    * Schedules ImageViewerHideTask; it is replaced on every restart and set to null in onPause.
    */
   private Timer hideTimer = new Timer();

   /**
    * Set by markAvatarFetchPending and cleared by loadAvatarImage after each attempt, so each
    * request downloads the avatar at most once.
    */
   boolean avatarFetchPending = false;

   /**
    * Chooses between avatar mode and file mode in onCreate, and is always saved in instance state.
    */
   private boolean isAvatar = false;

   final Handler handler = new Handler();

   private final View.OnClickListener imageClickListener = new ImageViewerClickListener(this);
   private final SelectionCallbacks footerListener = new ImageViewerActionListener(this);
   final OnSlideMenuItemClickListener menuListener = new ImageViewerMenuListener(this);

   /**
    * Activated in onResume only for avatars, and disposed in every onPause.
    */
   private final BackgroundTask avatarLoadListener = new ImageViewerLoadTask(this);

   final void shareCurrentImage()
   {
      // For avatars this may fetch and write the picture first; a failed fetch leaves imagePath
      // null, so nothing is shared.
      loadAvatarImage();
      if (imagePath == null)
      {
         return;
      }
      shareImage(this, imagePath);
   }

   final boolean markAvatarFetchPending()
   {
      avatarFetchPending = true;
      return true;
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      // requestWindowFeature must run before the content view is set, otherwise Android throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_image_viewer);
      image = (TouchImageView) findViewById(R.id.show_larger_image);

      footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
      dropShadow = (ImageView) findViewById(R.id.drop_shadow);

      // An intent extra takes precedence; saved state is read only when the bundle exists and is
      // not empty.
      if (getIntent().hasExtra("extra_is_avatar"))
      {
         isAvatar = getIntent().getBooleanExtra("extra_is_avatar", false);
      }
      else if (null != savedInstanceState && !savedInstanceState.isEmpty())
      {
         isAvatar = savedInstanceState.getBoolean("extra_is_avatar", false);
      }
      if (isAvatar)
      {
         avatarUserUri = getIntent().getStringExtra("extra_avatar_user_uri");
         if (avatarUserUri == null && null != savedInstanceState && !savedInstanceState.isEmpty())
         {
            avatarUserUri = savedInstanceState.getString("extra_avatar_user_uri");
         }
         if (ActivityUtils.finishIfFalse(this, avatarUserUri != null, "No avatar URI specified in Intent"))
         {
            return;
         }
      }
      else
      {
         // Each of the three extras falls back to saved state on its own, so a null path can be
         // restored while a MIME type from the intent is kept.
         imagePath = getIntent().getStringExtra("extra_image_path");
         mimeType = getIntent().getStringExtra("extra_mime_type");
         suggestedFilename = getIntent().getStringExtra("extra_suggested_filename");

         if (imagePath == null && null != savedInstanceState && !savedInstanceState.isEmpty())
         {
            imagePath = savedInstanceState.getString("extra_image_path");
         }
         if (mimeType == null && null != savedInstanceState && !savedInstanceState.isEmpty())
         {
            mimeType = savedInstanceState.getString("extra_mime_type");
         }
         if (suggestedFilename == null && null != savedInstanceState && !savedInstanceState.isEmpty())
         {
            suggestedFilename = savedInstanceState.getString("extra_suggested_filename");
         }
         if (ActivityUtils.finishIfFalse(this, imagePath != null, "No image path specified in Intent"))
         {
            return;
         }

         try
         {
            // use an animated drawable when the file provides one
            AnimatedDrawable animatedDrawable = AnimatedDrawable.fromFile(imagePath);
            // Non-animated files are decoded as a rotated bitmap using the screen size; a null
            // bitmap leaves the view empty without an error.
            if (animatedDrawable != null)
            {
               image.setObservableImage(new DrawableHolder(animatedDrawable));
            }
            else
            {
               Point displaySize = new Point();
               getWindowManager().getDefaultDisplay().getSize(displaySize);
               Bitmap bm = ImageUtils.decodeRotatedBitmap(imagePath, displaySize, null, false);
               if (bm != null)
               {
                  AppLogger.logVerbose("ImageViewerActivity %s", String.format("Bitmap size is (%dW x %dH)",
                           bm.getWidth(), bm.getHeight()));
                  image.setObservableImage(bm);
               }
            }
         }
         catch (OutOfMemoryError e)
         {
            AppLogger.logInfo("Chatly unable to load image - OOM", e);
         }
         catch (Exception e)
         {
            AppLogger.logError(e);
         }
      }

      // Sliding starts disabled and the menu opens from the right; touch interception is also
      // turned off, and slidingEnabled is set to false again at the end.
      SlidingMenu sm = super.menuHelper.slidingMenu;
      slidingEnabled = false;

      final ImageViewerTouchDisabler l1 = new ImageViewerTouchDisabler(this, sm);
      sm.setOnClosedListener(l1);
      final ImageViewerTouchEnabler l2 = new ImageViewerTouchEnabler(this, sm);
      sm.setOnOpenedListener(l2);

      sm.setMode(SlidingMenu.RIGHT);
      menuController = mainFragment;

      // Menu entries appear in this order: save as, set as, share.
      List<SlidingMenuItem> slidingMenuItems = new ArrayList<SlidingMenuItem>();
      slidingMenuItems.add(new SlidingMenuItem(R.drawable.ic_overflow_save_as, getString(R.string.save_as), null));
      slidingMenuItems.add(new SlidingMenuItem(R.drawable.ic_overflow_set_as, getString(R.string.set_as), null));
      slidingMenuItems.add(new SlidingMenuItem(R.drawable.ic_overflow_share, getString(R.string.share), null));
      menuController.setItems(slidingMenuItems);

      // The footer holds a single share action at position 0.
      footerActionBar.addAction(
               new ActionBarItem(this, R.drawable.ic_tab_share, R.string.share), 0);
      footerActionBar.setFooterActionBarListener(footerListener);

      setMenuButtonListener(new ImageViewerMenuButtonListener(this));
      sm.setTouchInterceptEnabled(false);
      slidingEnabled = false;
   }

   @Override
   protected void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);

      // Null or empty strings are not saved, so the restore in onCreate finds them missing and
      // leaves the fields null; the avatar flag is always written.
      if (imagePath != null && !imagePath.isEmpty())
      {
         outState.putString("extra_image_path", imagePath);
      }
      if (mimeType != null && !mimeType.isEmpty())
      {
         outState.putString("extra_mime_type", mimeType);
      }
      if (suggestedFilename != null && !suggestedFilename.isEmpty())
      {
         outState.putString("extra_suggested_filename", suggestedFilename);
      }
      if (avatarUserUri != null && !avatarUserUri.isEmpty())
      {
         outState.putString("extra_avatar_user_uri", avatarUserUri);
      }
      outState.putBoolean("extra_is_avatar", isAvatar);
   }

   final void restartHideTimer()
   {
      /* initialize the hide timer */
      if (hideTimer != null)
      {
         hideTimer.cancel();
      }
      hideTimer = new Timer();
      // Fires once after 7000 ms, that is, 7 seconds with no further restart.
      hideTimer.schedule(new ImageViewerHideTask(this), 7000);
   }

   public final void saveImage()
   {
      loadAvatarImage();
      if (imagePath == null)
      {
         return;
      }
      String mimeType = null;
      // The MIME type falls back from the image path, to the suggested filename, and then to the
      // type given in the intent.
      mimeType = ImageUtils.getMimeTypeFromPath(imagePath);
      if (mimeType == null || mimeType.isEmpty())
      {
         mimeType = ImageUtils.getMimeTypeFromPath(suggestedFilename);
      }
      if (mimeType == null || mimeType.isEmpty())
      {
         // The local variable shadows the field, so this.mimeType is needed to reach the value
         // from the intent.
         mimeType = this.mimeType;
      }
      ImageUtils.saveImageToGallery(imagePath, this, mimeType);
   }

   public final void setImageAs()
   {
      Intent setImageAsIntent = new Intent(this, SetAsActivity.class);
      loadAvatarImage();
      if (imagePath == null)
      {
         return;
      }
      setImageAsIntent.putExtra("extra_image_path", imagePath);
      // If isAvatar is true, this already points to a tmp file
      if (!isAvatar)
      {
         // The copy's boolean result is ignored: on success the same extra key is overwritten with
         // the copy's path, and on failure the intent keeps the original path put just above.
         copyImageToIntent(setImageAsIntent);
      }
      startActivity(setImageAsIntent);
   }

   private boolean copyImageToIntent(Intent i)
   {
      boolean moveSuccess = true;
      try
      {
         String currentPicturePath;
         // Whether the source is a GIF is passed to createImagePath when it chooses the
         // destination.
         boolean isAnimatedGif = TextUtils.equals(ImageUtils.getMimeTypeFromPath(imagePath), "image/gif");
         currentPicturePath = ImageUtils.createImagePath(this, isAnimatedGif);

         FileUtils.copyFile(imagePath, currentPicturePath);

         // Save new picture location
         i.putExtra("extra_image_path", currentPicturePath);

      }
      catch (Exception e)
      {
         moveSuccess = false;
         AppLogger.logError(e);
      }
      return moveSuccess;
   }

   /**
    * Static, so any context can share any path; the image is first copied to a new output file,
    * and if the copy throws, the share is dropped after logging.
    */
   public static void shareImage(Context ctx, String imagePath)
   {
      Intent share = new Intent();
      File file = ImageUtils.createOutputFile(ImageUtils.getMimeTypeFromPath(imagePath));
      try
      {
         FileUtils.copyFile(imagePath, file.getPath());
      }
      catch (Exception e)
      {
         AppLogger.logError(e);
         return;
      }
      share.setAction(Intent.ACTION_SEND);
      share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
      String mimeType = ImageUtils.getMimeType(ctx, Uri.fromFile(file));
      // An empty resolved MIME type falls back to image/jpeg.
      share.setType(StringUtils.toStringOrEmpty(mimeType).isEmpty() ? "image/jpeg" : mimeType);
      if (file != null)
      {
         // A chooser is shown so the user can pick the target app.
         ctx.startActivity(Intent.createChooser(share, ctx.getResources().getText(R.string.group_share_picture)));
      }
   }

   final void loadAvatarImage()
   {
      // Runs only for avatars with a pending fetch; otherwise imagePath keeps its current value.
      if (isAvatar && avatarFetchPending)
      {
         if (isAvatar)
         {
            FileOutputStream fos = null;
            try
            {
               // call the method to retrieve the avatar picture
               DrawableHolder dawHold = null;

               if (avatarFetchPending)
               {
                  UserProfileManager fetchAvatar = Alaska.getUserProfileManager();
                  UserProfile profile = fetchAvatar.getUserProfile(avatarUserUri);
                  // The profile's URI and avatar hash identify the picture, and the holder's
                  // animated flag then picks the kind of path created below.
                  dawHold = (DrawableHolder) fetchAvatar.fetchConversation(profile.uri, profile.avatarHash).get();
               }

               imagePath = ImageUtils.createImagePath(this, dawHold.animated);
               fos = new FileOutputStream(new File(imagePath));
               BufferedOutputStream bos = new BufferedOutputStream(fos);
               // Raw bytes are written unchanged; when there are no bytes, a bitmap drawable is
               // re-encoded as JPEG at quality 100.
               byte[] avatar = dawHold.getBytes();
               if (avatar != null)
               {
                  bos.write(avatar);
                  bos.flush();
                  bos.close();
               }
               else if (dawHold.getBitmapDrawable() != null)
               {
                  dawHold.getBitmapDrawable().getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                  fos.flush();
                  fos.close();
               }
            }
            catch (Exception e)
            {
               AppLogger.logErrorMessage("No avatar Image data retrieved", e);
               // Any failure, including a missing profile or holder, clears imagePath so that
               // share, save and set-as return early.
               imagePath = null;
            }
            finally
            {
               // Closes the file stream on every path, including when an exception skipped the
               // explicit close.
               IoUtils.closeQuietly(fos);
            }
         }

         // Cleared even after a failure, so there is no retry until markAvatarFetchPending is
         // called again.
         avatarFetchPending = false;
      }
   }

   @Override
   protected void onPause()
   {
      // Everything started in onResume is torn down here, so nothing fires while the activity is
      // paused.
      avatarLoadListener.dispose();
      hideTimer.cancel();
      // Nulling the timer is why restartHideTimer checks for null.
      hideTimer = null;

      /* removeCallbacksAndMessages() passing null will remove all callbacks */
      handler.removeCallbacksAndMessages(null);

      // Listeners are detached so that clicks during a pause do not reach the activity; onResume
      // attaches them again.
      image.setOnClickListener(null);
      menuController.setItemClickListener(null);
      super.onPause();
   }

   @Override
   protected void onResume()
   {
      // The footer is shown again on each resume and the hide countdown starts over.
      footerActionBar.setVisibility(View.VISIBLE);
      restartHideTimer();

      if (isAvatar)
      {
         avatarLoadListener.activate();
      }

      image.setOnClickListener(imageClickListener);
      menuController.setItemClickListener(menuListener);
      super.onResume();
   }

   @Override
   protected void onDestroy()
   {
      // Drops the reference to the image view before the base class destroys the activity.
      if (image != null)
      {
         image = null;
      }
      super.onDestroy();
   }

}
