/*
 * Orders list indexes by the Long sort keys stored at those indexes, largest key first, so sorting
 * an index list gives descending key order; equal keys compare as 0.
 */
package com.calvilio.ui.channels;

import java.util.ArrayList;
import java.util.Comparator;

final class ChatOrderComparator implements Comparator {
  final ChatsLoader loader;
  final ArrayList keys;

  ChatOrderComparator(ChatsLoader loader, ArrayList keys) {
    this.loader = loader;
    this.keys = keys;
  }

  @Override
  public final int compare(Object l, Object r) {
    Integer left = (Integer) l;
    Integer right = (Integer) r;
    long rightKey = (Long) keys.get(right);
    long leftKey = (Long) keys.get(left);
    return (rightKey > leftKey ? 1 : (leftKey > rightKey ? -1 : 0));
  }
}
