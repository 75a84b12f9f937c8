package com.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briroto.android.api.GBriroto;
import com.google.android.gms.maps.GoogleMap;

/**
 * Map of the location share. It asks its owner to refresh each time it resumes. This build has no
 * map engine, so getMap stays null and callers skip the camera moves.
 */
public class BrirotoMapFragment extends Fragment {

    private RefreshCallback refreshCallback;
    private GBriroto briroto;
    private GoogleMap map;

    public final void setRefreshCallback(RefreshCallback callback) {
        this.refreshCallback = callback;
    }

    public final void attachBriroto(GBriroto briroto) {
        this.briroto = briroto;
    }

    public final GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
    }
}
