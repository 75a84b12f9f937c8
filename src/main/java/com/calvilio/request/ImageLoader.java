package com.calvilio.request;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.Alaska;
import com.app.observable.ItemSource;
import com.app.util.ObservableValue;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupMember;
import com.google.common.base.Optional;

/**
 * The picture a group member's contact carries in the groups list, for screens that have no
 * profile avatar for the member.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static Optional<ItemSource<DrawableHolder>> loadImage(Resources resources, GroupMember member) {
        return loadImage(resources, Alaska.getConnectionHelper().getContact(member.contactUri));
    }

    /** Absent when the contact has no avatar file, or the file cannot be decoded. */
    public static Optional<ItemSource<DrawableHolder>> loadImage(Resources resources, Contact contact) {
        final Bitmap bitmap = contact.avatar.isEmpty() ? null : BitmapFactory.decodeFile(contact.avatar);
        if (bitmap == null) {
            return Optional.absent();
        }
        return Optional.<ItemSource<DrawableHolder>>of(new ObservableValue<DrawableHolder>(new DrawableHolder(resources, bitmap)));
    }
}
