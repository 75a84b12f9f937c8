/*
 * Value object for an app profile holding an id, a name and an icon image. It provides GCommon
 * equality plus encode and decode against a GPrimitive map under the keys "id", "name" and "icon".
 * The icon is kept as an image object, and its URL is what gets compared and serialized.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GAppProfile;
import com.briroto.android.api.GImage;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

class AppProfileImpl implements GAppProfile
{
    public AppProfileImpl()
    {
        // The icon exists even for an empty profile, so decode can set its URL and encode can read
        // it.
        _icon = new ImageImpl();
    }

    public AppProfileImpl(String id, String name, String icon)
    {
        _id = id;
        _name = name;
        _icon = new ImageImpl(icon, null);
    }

    @Override
    public String getId()
    {
        return _id;
    }

    @Override
    public String getName()
    {
        return _name;
    }

    @Override
    public GImage getIcon()
    {
        return _icon;
    }

    //------------------------------------------------------------------------
    // Methods: GCommon Implementation
    //------------------------------------------------------------------------

    @Override
    public boolean isEqual(GCommon other2)
    {
        // Callers must pass an AppProfileImpl or null; any other GCommon type makes this cast
        // throw ClassCastException.
        AppProfileImpl other = (AppProfileImpl)other2;
        // Icons compare by URL only, so two profiles with the same id, name and icon URL are equal
        // even when they hold distinct image objects.
        return ((other != null) &&
                (Helpers.safeEquals(_id, other._id)) &&
                (Helpers.safeEquals(_name, other._name)) &&
                ((_icon == null) ? (other._icon == null) : ((other._icon != null) && (Helpers.safeEquals(_icon.getUrl(), other._icon.getUrl())))));
    }

    @Override
    public void encode(GPrimitive primitive, int depth)
    {
        // An empty id, name or icon URL is left out of the map rather than written as an empty
        // value.
        if (!Helpers.isEmpty(_id))
        {
            primitive.put(Helpers.staticString("id"), _id);
        }
        if (!Helpers.isEmpty(_name))
        {
            primitive.put(Helpers.staticString("name"), _name);
        }

        String icon = _icon.getUrl();
        if (!Helpers.isEmpty(icon))
        {
            primitive.put(Helpers.staticString("icon"), icon);
        }
    }

    @Override
    public void decode(GPrimitive primitive)
    {
        // decode overwrites all three values and reuses the existing icon object, setting only its
        // URL.
        _id = primitive.getString(Helpers.staticString("id"));
        _name = primitive.getString(Helpers.staticString("name"));
        _icon.setUrl(primitive.getString(Helpers.staticString("icon")));
    }

    private String _id;
    private String _name;
    private GImagePrivate _icon;
}
