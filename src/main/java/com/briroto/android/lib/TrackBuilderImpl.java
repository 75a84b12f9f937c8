package com.briroto.android.lib;

import com.briroto.android.api.GTrackBuilder;

/**
 * Builder of route tracks handed out by BrirotoFactory; nothing in this build adds points to it.
 */
class TrackBuilderImpl implements GTrackBuilder
{
}
