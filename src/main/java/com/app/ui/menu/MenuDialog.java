package com.app.ui.menu;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Holds the builder of a list menu dialog and the context it is shown in.
 */
public class MenuDialog {
    public final Context context;
    public final AlertDialog.Builder builder;

    public MenuDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }
}
