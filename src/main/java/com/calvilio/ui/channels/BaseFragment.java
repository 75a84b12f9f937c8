/*
 * Abstract Fragment base whose subclasses must each supply a refresh method.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract void refresh();
}
