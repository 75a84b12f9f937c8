package com.app.ui.activities;

import android.app.Fragment;

/**
 * One section of the main screen: its slide menu item id and the fragment that shows it, which is
 * created the first time the section opens.
 */
final class MainSection {
    final int id;
    Fragment fragment;

    MainSection(int id) {
        this.id = id;
    }

    public final Fragment getFragment() {
        return fragment;
    }

    final String tag() {
        return "main_section_" + id;
    }
}
