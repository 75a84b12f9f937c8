package com.briroto.android.lite;

public interface GTicketLite
{
}
