/*
 * Base for contacts that keeps a raw address, a normalized address and a label in protected fields
 * filled by subclasses; the getters return the two addresses unchanged.
 */
package com.briroto.android.lib;

/*package*/ abstract class BaseContact
    extends AbstractContact
{

    @Override
    public String getAddress()
    {
        return _address;
    }

    @Override
    public String getNormalizedAddress()
    {
        return _normalizedAddress;
    }

    //
    // Instance variables
    //

    protected String _address;
    protected String _normalizedAddress;

    protected String _label;

}
