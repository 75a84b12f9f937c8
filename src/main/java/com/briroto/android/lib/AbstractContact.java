package com.briroto.android.lib;

/*package*/ abstract class AbstractContact
    implements GContact
{

}
