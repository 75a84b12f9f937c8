/*
 * Kinds of record a list item can wrap: a group or a pending restore.
 */
package com.calvilio.ui.channels;

public enum GroupItemType {
  GROUP,
  GROUP_RESTORE
}
