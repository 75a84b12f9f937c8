package com.briroto.android.controls;

import java.util.Enumeration;
import java.util.Hashtable;
import com.briroto.android.api.*;
import com.briroto.android.core.*;
import com.briroto.android.hal.*;
import com.briroto.android.lib.json.*;
import com.briroto.android.lite.*;
import android.view.View;
import android.content.Context;

public class FormattedTextBuilder 
{
}
