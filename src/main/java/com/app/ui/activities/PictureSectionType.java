/*
 * Kinds of sections in the group picture grid: recent and all.
 */
package com.app.ui.activities;

enum PictureSectionType {
  RecentPictures,
  AllPictures
}
