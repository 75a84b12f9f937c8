package com.belralio.sponsor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.SelectContactActivity;
import com.app.util.ChannelUtils;

/**
 * What the ad views share: image sizing, the long-press menu, joining the sponsor's channel and
 * picking a contact to share an ad with.
 */
public final class AdHelper {

   private AdHelper() {
   }

   /** Banner images span the display less the list padding, at half that height. */
   public static void applyAdImageLayout(final Context context, final ViewGroup.LayoutParams params) {
      final int padding = (int) context.getResources().getDimension(R.dimen.updates_fragment_default_padding);
      params.width = displayWidth(context) - padding * 2;
      params.height = params.width / 2;
   }

   /** Interstitial images span the display width, square. */
   public static void applyAdLayout(final Context context, final ViewGroup.LayoutParams params) {
      params.width = displayWidth(context);
      params.height = params.width;
   }

   private static int displayWidth(final Context context) {
      final Point size = new Point();
      ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
      return size.x;
   }

   /** Offers to hide the ad or to block its sponsor. */
   public static void buildAdMenu(final Offer ad, final Activity activity) {
      final CharSequence[] items = {activity.getString(R.string.ad_menu_hide), activity.getString(R.string.ad_menu_block_sponsor)};
      new AlertDialog.Builder(activity)
            .setTitle(ad.sponsorName)
            .setItems(items, new AdMenuClickListener(ad))
            .show();
   }

   /** Joins (or opens) the sponsor's channel and reports the join for the ad. */
   public static void handleAdAction(final String channelUri, final String adId, final String context, final Activity activity) {
      ChannelUtils.joinOrOpenChannel(activity, channelUri, false);
      Alaska.getSponsoredPostManager().send(RequestFactory.trackRequest("Joined", context, adId));
   }

   /** Lets the user pick one contact to share the ad with; the result comes back with code 8. */
   public static void startContactSelection(final String adId, final Activity activity) {
      final Intent intent = new Intent(activity, SelectContactActivity.class);
      intent.putExtra("com.calvilio.onlyone", true);
      intent.putExtra("com.calvilio.adidtoshare", adId);
      activity.startActivityForResult(intent, 8);
   }
}
