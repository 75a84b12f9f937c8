package com.calvilio.ui.messages;

import com.calvilio.request.PostalAddress;

/**
 * Utility class for location messages.
 *
 */
public final class AddressFormatter {
  
  /**
   * Construct a string Address from any address attributes that are defined
   * @param address postal address
   * @return string representation of the postal address
   */
  public static String formatAddress(PostalAddress address){
    // Street, city and region go on the first line and country and postal code on the second,
    // comma-separated. No field may be null.
    StringBuffer sb = new StringBuffer();
    boolean empty = true;

    if (!address.street.isEmpty()) {
        sb.append(address.street);
        empty = false;
    }
    if (!address.city.isEmpty()) {
        if (!empty) {
            sb.append(", ");
        }
        sb.append(address.city);
        empty = false;
    }
    if (!address.region.isEmpty()) {
        if (!empty) {
            sb.append(", ");
        }
        sb.append(address.region);
        empty = false;
    }
    // The line break is added only when both lines have content, so an address never starts with
    // an empty line.
    if (!empty
        && (!address.country.isEmpty() || !address.postalCode
                .isEmpty())) {
        sb.append("\n");
    }
    // Reset so the comma rule starts fresh on the second line.
    empty = true;
    if (!address.country.isEmpty()) {
        sb.append(address.country);
        empty = false;
    }
    if (!address.postalCode.isEmpty()) {
        if (!empty) {
            sb.append(", ");
        }
        sb.append(address.postalCode);
    }
    return sb.toString();
  }

}
