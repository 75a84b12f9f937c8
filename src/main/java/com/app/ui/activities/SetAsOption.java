/*
 * One set-as choice: the id that SetAsItemClickListener switches on, plus the icon and label
 * resource ids the adapter displays.
 */
package com.app.ui.activities;

public final class SetAsOption {
  final SetAsActivity activity;
  final int id;
  final int iconRes;
  final int labelRes;

  public SetAsOption(SetAsActivity activity, int id, int iconRes, int labelRes) {
    this.activity = activity;
    this.id = id;
    this.iconRes = iconRes;
    this.labelRes = labelRes;
  }
}
