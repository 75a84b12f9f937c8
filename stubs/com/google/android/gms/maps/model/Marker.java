// Stand-in for Google Maps' Marker: a titled point on the map.
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private final String title;

	public Marker(LatLng position, String title) {
		this.position = position;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
