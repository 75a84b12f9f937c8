/*
 * Turns a drawable into a Base64 string of PNG bytes and back, and stores such a string in a
 * container. Only a GDrawableExt that has a bitmap can be encoded; every other case gives null,
 * which callers treat as no image.
 */
package com.briroto.android.rpc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GDrawable;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.ui.GDrawableExt;

import java.io.ByteArrayOutputStream;

/**
 * Images in RPC messages: PNG bytes as Base64 under "data".
 */
class ImageCodec {
    public static String encodeImage(GDrawable drawable) {
        BitmapDrawable image = (drawable instanceof GDrawableExt) ? ((GDrawableExt)drawable).getImage() : null;
        if ((null == image) || (null == image.getBitmap())) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 is ignored. NO_WRAP keeps the string on
        // one line.
        image.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static GDrawable decodeImage(String data) {
        if (Helpers.isEmpty(data)) {
            return null;
        }
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        // decodeByteArray returns null for bytes that are not an image, and then no drawable is
        // made.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return (null == bitmap) ? null : CoreFactory.createDrawable(new BitmapDrawable(null, bitmap));
    }

    public static void putImage(String encoded, GPrimitive container) {
        container.put(Helpers.staticString("data"), encoded);
    }
}
