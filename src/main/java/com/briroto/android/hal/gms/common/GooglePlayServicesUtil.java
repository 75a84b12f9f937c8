package com.briroto.android.hal.gms.common;

public class GooglePlayServicesUtil
{
}
