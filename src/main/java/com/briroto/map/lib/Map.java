package com.briroto.map.lib;

import android.support.v4.app.Fragment;

public class Map extends Fragment
{
}
