package com.briroto.android.lib;

/**
 * No extensions are shipped with this build.
 */
class ExtensionManagerImpl implements GExtensionManager
{
}
