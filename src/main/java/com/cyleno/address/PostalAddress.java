/*
 * Immutable postal address value built from a list of address lines, with equality and hashing
 * over its fields. of() maps the lines to fields by position, and equals and hashCode agree on
 * when the label counts.
 */
package com.cyleno.address;

import android.text.TextUtils;

import java.util.List;

/**
 * Represents a postal address.
 */
public final class PostalAddress implements HasAddressType {
	
    /**
     * The type.
     */
    private final int type;
	
    /**
     * The label.
     */
    private final String label;
	
    /**
     * Flag indicating if the value is the primary.
     */
    private final boolean primary;
	
    /**
     * Stored only; it is not part of equals, hashCode or toString, so two addresses that differ
     * only here are equal.
     */
    private final int sourceFlags;

    /* Address Fields */
    final String poBox;
	
    final String extendedAddress;
	
    final String street;
	
    final String locality;
	
    final String region;
	
    final String postalCode;
	
    final String country;

    /**
     * Lines are assigned by position: poBox, extendedAddress, street, locality, region,
     * postalCode, country. With ["Box 1", "Unit 2", "Main St"], the last four fields are null.
     * Lines past the seventh are dropped, an empty list gives all nulls, and the value argument
     * becomes the label.
     */
    public static PostalAddress of(
          List<String> lines,
          int type,
          String value,
          boolean primary,
          int sourceFlags) {
		String[] stringValues = new String[7];
		int len = lines.size();
		// Caps the count at 7, so the loop breaks before it can write past the array.
		len = len > stringValues.length ? stringValues.length : len;
		int i = 0;
		for (String line : lines) {
			stringValues[i] = line;
			i++;
			if (i >= len) {
				break;
			}
		}
		
		while (i < stringValues.length) {
			stringValues[i] = null;
			i++;
		}

		return new PostalAddress(
			stringValues[0],
			stringValues[1],
			stringValues[2],
			stringValues[3],
			stringValues[4],
			stringValues[5],
			stringValues[6],
			type,
			value,
			primary,
			sourceFlags);
    }

    private PostalAddress(
            String poBox,
            String extendedAddress,
            String street,
            String locality,
            String region,
            String postalCode,
            String country,
            int type,
            String label,
            boolean primary,
            int sourceFlags) {
		this.type = type;
		this.poBox = poBox;
		this.extendedAddress = extendedAddress;
		this.street = street;
		this.locality = locality;
		this.region = region;
		this.postalCode = postalCode;
		this.country = country;
		this.label = label;
		this.primary = primary;
		this.sourceFlags = sourceFlags;
    }

    @Override
    public AddressType getAddressType() {
		return AddressType.POSTAL_ADDRESS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PostalAddress)) {
            return false;
        }

        PostalAddress that = (PostalAddress) o;
        // the label is only compared for type 0
        return this.type == that.type
                && (this.type != 0 || TextUtils.equals(this.label, that.label))
                && this.primary == that.primary
                && TextUtils.equals(this.poBox, that.poBox)
                && TextUtils.equals(this.extendedAddress, that.extendedAddress)
                && TextUtils.equals(this.street, that.street)
                && TextUtils.equals(this.locality, that.locality)
                && TextUtils.equals(this.region, that.region)
                && TextUtils.equals(this.postalCode, that.postalCode)
                && TextUtils.equals(this.country, that.country);
    }
	
    @Override
    public int hashCode() {
        int result = this.type;
        // Mirrors equals: the label contributes only when type is 0, so addresses of another type
        // that differ only in label still hash the same.
        result = 31 * result + (this.type == 0 && this.label != null ? this.label.hashCode() : 0);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (this.primary ? 1231 : 1237);
        result = 31 * result + (this.poBox != null ? this.poBox.hashCode() : 0);
        result = 31 * result + (this.extendedAddress != null ? this.extendedAddress.hashCode() : 0);
        result = 31 * result + (this.street != null ? this.street.hashCode() : 0);
        result = 31 * result + (this.locality != null ? this.locality.hashCode() : 0);
        result = 31 * result + (this.region != null ? this.region.hashCode() : 0);
        result = 31 * result + (this.postalCode != null ? this.postalCode.hashCode() : 0);
        result = 31 * result + (this.country != null ? this.country.hashCode() : 0);
        return result;
    }
	
    @Override
    public String toString() {
        return String.format(
                "type: %d, label: %s, isPrimary: %s, pobox: %s, extendedAddress: %s, street: %s,"
                        + " localty: %s, region: %s, postalCode %s, country: %s",
                type,
                label,
                primary,
                poBox,
                extendedAddress,
                street,
                locality,
                region,
                postalCode,
                country);
    }

}
