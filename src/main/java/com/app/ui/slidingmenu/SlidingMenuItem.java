/*
 * Holds the state of one sliding-menu entry: a fixed index, an optional badge count, a title and
 * subtitle, and selected, expanded, visible, highlighted and enabled flags. Each getter calls
 * ItemPreparer.prepare(this) before it reads its field. Each setter compares the new value with
 * the stored one and calls notifyChanged only when they differ, so observers hear only of real
 * changes. get() returns the item itself to satisfy ItemSource.
 */
package com.app.ui.slidingmenu;

import com.calvilio.list.remote.BaseListItem;
import com.app.observable.ItemPreparer;
import com.app.observable.ItemSource;
import com.app.util.ObjectUtils;
import com.google.common.base.Optional;

public final class SlidingMenuItem extends BaseListItem implements ItemSource<SlidingMenuItem> {
  public final int index;
  private Optional<Integer> badgeCount = Optional.absent();
  private String title;
  private String subtitle;
  private boolean selected;
  /**
   * No constructor sets this, so every item starts collapsed (false).
   */
  private boolean expanded;
  private boolean visible;

  /**
   * Writing these public fields directly skips notifyChanged, while setHighlighted and setEnabled
   * do notify; enabled starts true.
   */
  public boolean highlighted;
  public boolean enabled = true;

  public SlidingMenuItem(int index, Integer badgeCount, String title, String subtitle) {
    this.index = index;
    // A null badge count becomes Optional.absent(), so getBadgeCount never hands back null.
    this.badgeCount = Optional.fromNullable(badgeCount);
    this.title = title;
    this.subtitle = subtitle;
    this.selected = false;
    this.visible = true;
    this.highlighted = false;
  }

  /**
   * Builds an item with no position, using index -1.
   */
  public SlidingMenuItem(Integer badgeCont, String title, String subtitle) {
    this(-1, badgeCont, title, subtitle);
  }

  @Override
  public final SlidingMenuItem get() {
    return this;
  }

  public final Optional<Integer> getBadgeCount() {
    ItemPreparer.prepare(this);
    return this.badgeCount;
  }

  public final String getTitle() {
    ItemPreparer.prepare(this);
    return this.title;
  }

  public final void setSubtitle(String subtitle) {
    if (!ObjectUtils.areEqual(this.subtitle, subtitle)) {
      this.subtitle = subtitle;
      notifyChanged();
    }
  }

  public final String getSubtitle() {
    ItemPreparer.prepare(this);
    return this.subtitle;
  }

  public final void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      notifyChanged();
    }
  }

  public final boolean isSelected() {
    ItemPreparer.prepare(this);
    return this.selected;
  }

  public final void setHighlighted(boolean highlighted) {
    if (this.highlighted != highlighted) {
      this.highlighted = highlighted;
      notifyChanged();
    }
  }

  public final void setExpanded(boolean expanded) {
    if (this.expanded != expanded) {
      this.expanded = expanded;
      notifyChanged();
    }
  }

  public final boolean isExpanded() {
    ItemPreparer.prepare(this);
    return this.expanded;
  }

  public final void setVisible(boolean visible) {
    if (this.visible != visible) {
      this.visible = visible;
      notifyChanged();
    }
  }

  public final boolean isVisible() {
    ItemPreparer.prepare(this);
    return this.visible;
  }

  public final void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      notifyChanged();
    }
  }
}
