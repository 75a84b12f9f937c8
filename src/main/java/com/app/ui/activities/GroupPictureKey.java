/*
 * Value key that pairs a picture with the section it is listed in. Two keys are equal only when
 * both the section and the picture match, with null matching null. hashCode mixes the same two
 * fields with the usual 31 multiplier, so equal keys hash alike.
 */
package com.app.ui.activities;

import com.calvilio.group.Picture;

/**
 * Used to key pictures on their source.
 *
 */
final class GroupPictureKey {

  public GroupPictureKey(Picture picture,
                         PictureSectionType source) {
    this.picture = picture;
    this.source = source;
  }

  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    // A null field contributes 0, so a key with a null section or picture still hashes without
    // failing.
    result = prime * result + ((source == null) ? 0 : source.hashCode());
    result = prime * result + ((picture == null) ? 0 : picture.hashCode());
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    GroupPictureKey other = (GroupPictureKey) obj;
    if (source != other.source) {
      return false;
    }
    if (picture == null) {
      if (other.picture != null) {
        return false;
      }
    } else if (!picture.equals(other.picture)) {
      return false;
    }
    return true;
  }

  final Picture picture;
  final PictureSectionType source;
}
