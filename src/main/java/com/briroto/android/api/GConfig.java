package com.briroto.android.api;

public interface GConfig
{
    public int getExpireOnArrival();
    public void setExpireOnArrival(int mode);
}
