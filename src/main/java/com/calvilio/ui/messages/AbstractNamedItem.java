package com.calvilio.ui.messages;

/**
 * An abstract Route that matches a name against its kind.
 *
 */
public abstract class AbstractNamedItem implements Route {

  /*
   * Returns true if the given name equals this item's kind.
   */
  public boolean matchesName(String aName) {
    // getKind() must not return null. A null name gives false.
    return getKind().equals(aName);
  }

}
