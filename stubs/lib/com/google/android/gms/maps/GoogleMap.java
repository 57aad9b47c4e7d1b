/* Stand-in for Google Play services' GoogleMap: draws nothing, but keeps its markers and camera and calls the listeners. */
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface CancelableCallback {
		void onFinish();
		void onCancel();
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private OnCameraChangeListener cameraListener;
	private OnMapLoadedCallback loadedCallback;
	private boolean loadPosted;

	GoogleMap(MapView view) {
		this.view = view;
	}

	/* Throws IllegalArgumentException without a position, as the real map does. */
	public Marker addMarker(MarkerOptions options) {
		if (options.getPosition() == null) {
			throw new IllegalArgumentException("no position");
		}
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public void moveCamera(CameraUpdate update) {
		float zoom = update.zoom != null ? update.zoom : camera.zoom;
		camera = new CameraPosition(update.target, zoom);
		if (cameraListener != null) {
			cameraListener.onCameraChange(camera);
		}
	}

	/* No animation: the move is posted on the view, as the real map ends an animation on a later frame. */
	public void animateCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public void animateCamera(final CameraUpdate update, final CancelableCallback callback) {
		view.post(new Runnable() {
			@Override
			public void run() {
				moveCamera(update);
				if (callback != null) {
					callback.onFinish();
				}
			}
		});
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/* No location layer is drawn. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	/* No info windows are drawn, so the listener is never called. */
	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	/* The map "loads" once, posted on the view (so it runs after the view is attached). */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (!loadPosted) {
			loadPosted = true;
			view.post(new Runnable() {
				@Override
				public void run() {
					if (!view.destroyed && loadedCallback != null) {
						loadedCallback.onMapLoaded();
					}
				}
			});
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/* For tests: the markers on the map, in the order added. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}
}
