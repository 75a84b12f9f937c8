/*
 * Shows contacts in a sectioned grid, with one header per InviteSource and one row per contact.
 * Each header shows a label and the section's item count. Each row shows the contact's name, a
 * fixed invite icon and an avatar; items are identified by email. The avatar comes from an
 * ImageCache keyed by the contact's lookupKey, which is parsed as an image URI. A cache miss
 * decodes a bitmap sampled to the avatar size and stores it, and a blank key shows the default
 * avatar.
 */
package com.calvilio.ui.channelpost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.calvilio.request.DrawableHolder;
import com.app.iceberg.ContactEntry;
import com.app.observable.ItemSource;
import com.app.AppLogger;
import com.app.ui.ListHeaderView;
import com.app.ui.ObservingImageView;
import com.app.ui.Section;
import com.app.ui.SectionedGridAdapter;
import com.calvilio.ui.channels.InviteSource;
import com.app.util.Scheduler;
import com.app.util.StringUtils;
import com.calvilio.util.image.ImageCache;
import com.calvilio.util.image.ImageUtils;

import java.io.FileNotFoundException;
import java.util.List;

public class FindFriendsAdapter extends SectionedGridAdapter {
    /**
     * Pixel size from R.dimen.avatar_size, used as both width and height when decoding avatars.
     */
    protected int avatarSize;
    protected ImageCache imageCache;
    protected final Context context;

    public FindFriendsAdapter(Context context, ItemSource<List<Section<ContactEntry, InviteSource>>> sectionSource,
                              Scheduler uiThread, ImageCache imageCache) {
        super(context, sectionSource, uiThread);

        this.context = context;
        this.imageCache = imageCache;
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
    }

    @Override
    protected final Object getItemKey(Object item) {
        return ((ContactEntry) item).email;
    }

    @Override
    protected final View newSectionHeaderView() {
        return new ListHeaderView(context);
    }

    @Override
    protected final View newItemView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.list_item_find_friend_item, parent, false);
    }

    /**
     * Casts the generic header object and passes it to the typed overload below.
     */
    @Override
    protected void bindHeader(View row, Object object) {
        bindHeader(row, (InviteSource) object);
    }

    /**
     * Casts the generic item and hands it to bindContact.
     */
    @Override
    protected void bindItem(View row, Object object) {
        bindContact(row, (ContactEntry)object);
    }

    protected void bindHeader(View row, InviteSource sectionName) {
        ListHeaderView headerView = (ListHeaderView) row;
        // FoundFriends gets the invite label, and any other source gets the other label. The right
        // label is the number of items under that section key.
        if (sectionName == InviteSource.FoundFriends) {
            headerView.setLeftLabel(this.context.getResources().getString(R.string.find_friend_category_invite));
        } else {
            headerView.setLeftLabel(this.context.getResources().getString(R.string.find_friend_category_get_bbm));
        }
        headerView.setRightLabel(Integer.toString(getCountForKey(sectionName)));
    }

    public void bindContact(View view, ContactEntry contact) {
        TextView nameTextView = (TextView) view.findViewById(R.id.contact_name);
        TextView messageTextView = (TextView) view.findViewById(R.id.contact_message);

        ImageView inviteImageView = (ImageView) view.findViewById(R.id.image_invite);
        nameTextView.setText(contact.displayName);

        // The message line is always hidden, and the invite icon is always the same selector.
        messageTextView.setVisibility(View.GONE);
        inviteImageView.setImageResource(R.drawable.selector_find_friend_bbm);

        String imageUri = contact.lookupKey;
        Bitmap bitmap = null;
        ObservingImageView avatar = (ObservingImageView)view.findViewById(R.id.contact_avatar);
        if (!StringUtils.isBlank(imageUri)) {
            final DrawableHolder drawableHolder = this.imageCache.get(imageUri);
            // A missing cache entry leaves bitmap null, so the decode below runs.
            if (drawableHolder == null) {
                bitmap = null;
            } else {
                BitmapDrawable bmpImageDrawable = drawableHolder.getBitmapDrawable();
                bitmap = bmpImageDrawable.getBitmap();
            }

            if (bitmap == null) {
                // On FileNotFoundException the error is logged, nothing is cached and the null
                // bitmap clears the avatar, so the next bind tries the decode again.
                try {
                    bitmap = ImageUtils.decodeSampledUri(this.context, Uri.parse(imageUri), avatarSize, avatarSize);
                    imageCache.put(imageUri, new DrawableHolder(new BitmapDrawable(bitmap)));
                } catch (FileNotFoundException e) {
                    AppLogger.logError(e);
                }
            }
            avatar.setImageBitmap(bitmap);
        } else {
            // A blank lookup key shows the default avatar resource.
            avatar.setObservableImage(R.drawable.default_avatar);
        }
    }
}
