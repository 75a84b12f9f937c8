// Stand-in for the crop library's crop intent builder under its renamed name com.cropimage.f;
// builds the intent that starts the stand-in CropImage activity.
package com.cropimage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class f {
	/** the picture to crop */
	public Uri b;
	/** return the cropped bitmap in the "data" extra instead of a saved file */
	public boolean c;

	public f(Uri source) {
		this.b = source;
	}

	/** the intent to start for a result */
	public Intent a(Context context) {
		Intent intent = new Intent(context, CropImage.class);
		intent.setData(b);
		intent.putExtra(CropImage.EXTRA_RETURN_DATA, c);
		return intent;
	}
}
