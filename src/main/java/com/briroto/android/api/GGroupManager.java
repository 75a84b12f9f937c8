package com.briroto.android.api;

public interface GGroupManager
{
    public GGroup findGroupByGroupId(String groupId);
    public boolean anyActiveTracked();
}
