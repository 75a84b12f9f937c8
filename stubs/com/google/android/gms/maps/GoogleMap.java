// Stand-in for Google Maps' GoogleMap: there are no map tiles here, so it only keeps its camera
// position and settings.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class GoogleMap {
	private final UiSettings uiSettings = new UiSettings();
	private LatLng cameraTarget;
	private float cameraZoom = 2f;

	public GoogleMap() {
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			cameraZoom = update.zoom;
		}
	}

	/** without a rendered map there is nothing to animate; the camera moves at once */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** builds the popup shown for a marker */
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}
}
