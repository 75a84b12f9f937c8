/*
 * Value type that pairs a section key with the list of items under it. Equality and hash code
 * cover both the list and the key, and either may be null.
 */
package com.app.ui;

import java.util.ArrayList;
import java.util.List;

/** A group of items that share one section key. */
public final class Section<T, Sk> {
  public final List<T> items;
  public final Sk key;
  
  public Section(final Sk key) {
    // This form starts with an empty ArrayList that callers fill through items.
    this(new ArrayList<T>(), key);
  }
  
  public Section(final List<T> items, final Sk key) {
    this.items = items;
    this.key = key;
  }
  
  @Override
  public final int hashCode() {
    // Combines both fields with the usual multiplier 31; a null list or key counts as 0, so equal
    // sections hash equally.
    return 31 * (31 + (this.items == null ? 0 : this.items.hashCode())) + (this.key != null ? this.key.hashCode() : 0);
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public final boolean equals(final Object obj) {
    if (this == obj)
      return true;
    
    if (obj == null)
      return false;
    
    // Requires the exact class rather than instanceof. Generic arguments are not checked at
    // runtime, so only the list and key contents decide equality.
    if (this.getClass() != obj.getClass())
      return false;
    
    final Section other = (Section)obj;
    if (this.items == null) {
      if (other.items != null)
        return false;
    } else if (!this.items.equals(other.items))
      return false;
    
    if (this.key == null) {
      if (other.key != null)
        return false;
    } else if (!this.key.equals(other.key))
      return false;
    
    return true;
  }
}
