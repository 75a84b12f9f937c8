package com.app.ui;

import android.app.Activity;
import android.net.Uri;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.util.ActivityUtils;
import com.app.util.StorageUtils;
import com.calvilio.util.image.ImageUtils;
import com.cropimage.f;

import java.io.File;
import java.io.IOException;

public final class ImageCropper {
	
	/**
	 * Reads the MIME type from the URI and delegates.
	 */
	public static boolean launchCrop(Activity activity, int requestCode, Uri imageUri) {
        String mime = ImageUtils.getMimeType(activity, imageUri);
        return launchCropForMime(activity, requestCode, imageUri, mime);
    }
	
	/**
	 * Launch crop activity if possible and return a bool as result, return true if Cropping is not supported and image should be sent else return false
	 */
	public static boolean launchCropForMime(Activity activity, int requestCode, Uri imageUri, String mime) {
		
    	// GIFs are not cropped. The user is told, the file is sent directly as a picture message
    	// and true is returned. Any other type starts the crop activity and returns false.
    	if ("image/gif".equalsIgnoreCase(mime)) {
    	    // This file isn't in a format we can crop, skip the cropping step and send it instead
    	    ActivityUtils.showToast(activity, activity.getString(R.string.format_not_supported_for_cropping));	        
    	    try {
	        	String newImagePath = StorageUtils.resolveFilePath(activity, imageUri);
	        	File imageFile = new File(newImagePath);
	        	// 32768 bytes is 32 KB; only larger files are resized before sending.
	        	if (imageFile.exists() && imageFile.length() > 32768) {
	        		// This file won't fit into 32K, resize it
	        		ImageUtils.compressImageInPlace(newImagePath);
	        	}
	        	((ChatDataService)Alaska.getDataService()).send(InvitationsLoader.createRequestChangeAvatar(newImagePath, "image/gif"));
    	    } catch (IOException ex) {
    	  		// An IO failure is only logged; true is still returned, so the caller skips
    	  		// cropping even though nothing may have been sent.
    	  		AppLogger.logError(ex);
    	    }

    	    return true;
		}else {
			startCrop(activity, requestCode,imageUri);
		}

		return false;
	}

	public static void startCrop(Activity activity, int requestCode,Uri imageUri) {
		// The crop intent is built from the URI and started for a result with requestCode.
		f cropImage = new f(imageUri);
		cropImage.b = imageUri;
		cropImage.c = true;
		activity.startActivityForResult(cropImage.a(activity), requestCode);
	}
}
