package com.cyleno.address;

/**
 * A value that knows which kind of address it is.
 */
public interface HasAddressType {
    AddressType getAddressType();
}
