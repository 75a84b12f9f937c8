/*
 * Removes itself from the image once the image reaches a final state. The listener therefore hears
 * at most once, and only on success; a failed load ends the wait without a call.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GImage;

/**
 * Listens to one image until it has loaded (state 2) or failed (state 3).
 */
class ImageLoadWaiter implements GEventListener {
    ImageLoadWaiter(GImage image, ImageLoader.GLoadListener listener) {
        _image = image;
        _listener = listener;
    }

    public void eventsOccurred(GBriroto briroto, int type, int code, Object param) {
        // Events of any other type say nothing about the image's state.
        if (7 != type) {
            return;
        }
        int state = _image.getState();
        if (2 == state) {
            _image.removeListener(this);
            _listener.imageLoaded(_image);
        } else if (3 == state) {
            _image.removeListener(this);
        }
    }

    private final GImage _image;
    private final ImageLoader.GLoadListener _listener;
}
