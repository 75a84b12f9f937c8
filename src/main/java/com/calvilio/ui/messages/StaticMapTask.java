/*
 * Downloads a Google Maps static map image for a location and shows it in an ImageView.
 * doInBackground runs the fetch on a worker thread and onPostExecute sets the result on the UI
 * thread. A failure or a zero target size yields null, which leaves the view's current image in
 * place.
 */
package com.calvilio.ui.messages;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.app.Alaska;
import com.calvilio.request.PostalAddress;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class StaticMapTask extends AsyncTask<Object, Object, Bitmap> {
    private final ImageView imageView;
    private final PostalAddress location;
    
    public StaticMapTask(PostalAddress location, ImageView imageView) {
      this.location = location;
      this.imageView = imageView;
    }
    
    @Override
    protected Bitmap doInBackground(Object... params) {
        return fetchStaticMap();
    }
    
    private Bitmap fetchStaticMap() {
        Bitmap bitmap = null;
        // Zoom level 16 is used for every map.
        final int zoom = 16;

        // Get information about the display
        DisplayMetrics displaymetrics =
                Alaska.getInstance().getApplicationContext().
                getResources().getDisplayMetrics();

        // The target size is derived from the image view, with the screen size in pixels as the
        // fallback.
        ImageSize size = 
            ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), new ImageSize(displaymetrics.widthPixels, 
                displaymetrics.heightPixels));
        
        // No request is made unless both sides are positive.
        if(size.getHeight() > 0 && size.getWidth() > 0){
        String api = "https://maps.googleapis.com/maps/api/staticmap";
        // Coordinates are inserted as raw strings; for 47.6, -122.3 and size 300x200 the URL ends
        // ?center=47.6,-122.3&zoom=16&size=300x200&scale=2&markers=color:purple|47.6,-122.3&sensor=true.
        String center = location.latitude + "," + location.longitude;
        String sizeStr = size.getWidth() + "x" + size.getHeight();
        String markerStr = 
            "color:purple|" + location.latitude + "," + location.longitude;

        StringBuilder sb = new StringBuilder();
        sb.append(api);
        sb.append("?center=" + center);
        sb.append("&zoom=" + zoom);
        sb.append("&size=" + sizeStr);
        sb.append("&scale=2"); // Retina support
        sb.append("&markers=" + markerStr);
        sb.append("&sensor=true");
        String urlStr = sb.toString();
        
        try {
            URL url = new URL(urlStr);
            InputStream in = url.openStream();
            
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        }
        
        return bitmap;
    }

    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
