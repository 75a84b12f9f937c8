package com.briroto.android.lib;

import java.util.Enumeration;
import java.util.Hashtable;
import com.briroto.android.api.*;
import com.briroto.android.core.*;
import com.briroto.android.hal.*;
import com.briroto.android.lib.json.*;
import com.briroto.android.lite.*;

public interface GGroupPrivate extends GGroup
{
}
