package com.briroto.android.rpc;

import com.briroto.android.api.GImage;

/**
 * Waits for an image to be loaded, then tells the listener once.
 */
class ImageLoader {
    interface GLoadListener {
        void imageLoaded(GImage image);
    }

    public static void load(GImage image, GLoadListener listener) {
        if (null == image) {
            return;
        }
        if (2 == image.getState()) {
            listener.imageLoaded(image);
            return;
        }
        image.addListener(new ImageLoadWaiter(image, listener));
        image.load();
    }
}
