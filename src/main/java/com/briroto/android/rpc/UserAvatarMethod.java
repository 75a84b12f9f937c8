package com.briroto.android.rpc;

import java.util.Enumeration;
import java.util.Hashtable;
import com.briroto.android.api.*;
import com.briroto.android.core.*;
import com.briroto.android.hal.*;
import com.briroto.android.lib.json.*;
import com.briroto.android.lite.*;
import com.briroto.android.lib.*;

class UserAvatarMethod implements GRpcMethod
{
}
