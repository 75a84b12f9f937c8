package com.cyleno.address;

/**
 * The kinds of address a contact field can hold.
 */
public enum AddressType {
    POSTAL_ADDRESS
}
