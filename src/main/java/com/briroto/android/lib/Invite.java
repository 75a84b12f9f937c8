/*
 * Holds one invitation: its type, target address and display name, delivery state, server-issued
 * code and URL, view statistics and presentation extras. createInvite and guessType turn a raw
 * address into a typed instance. The client-side send methods move the state through a few fixed
 * transitions and persist the result through the ticket protocol. encode and decode store a subset
 * of the fields in a GPrimitive, and static helpers map type and state numbers to and from their
 * strings and tell server-sent types from client-sent ones.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GServerError;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

public class Invite implements GInvitePrivate
{
    public Invite()
    {
        _type = 0;
        visible = false;
        state = 0;
        createdTime = 0;
        lastViewTime = 0;
        viewers = 0;
        viewing = 0;
    }

    public Invite(int type, String name, String address)
    {
        _type = type;
        visible = false;

        // correct for share target
        if ((8 == type) &&
            (Helpers.isEmpty(address)) &&
            (!Helpers.isEmpty(name)))
        {
            // name is address
            _name = null;
            this.address = name;
        }
        else
        {
            // apply fields
            _name = name;
            this.address = address;
        }

        // reset parameters
        state = 0;
        createdTime = 0;
        lastViewTime = 0;
        viewers = 0;
    }

    /**
     * Returns null when the type is 0 and guessType cannot infer one, or when a type-7 address
     * fails group-name validation.
     */
    public static GInvite createInvite(int type, String name, String address)
    {
        // get type
        if (0 == type)
            type = guessType(address);

        boolean visible = false;

        // unknown type
        if (0 == type)
            return null;

        // correct address and amend visibility
        if (7 == type)
        {
            // check address
            if ((!Helpers.isEmpty(address)) && (address.startsWith("#")))
                visible = true;

            // validate group
            if (null == (address = UrlParser.validateGroupName(address, true)))
                return null;
        }

        // create and initialize
        Invite instance = new Invite(type, name, address);
        // Visibility was decided from the raw address before validation replaced it, so a type-7
        // address beginning with # is visible whatever the validated name looks like.
        instance.setVisible(visible);

        return instance;
    }

    @Override
    public int getType()
    {
        return _type;
    }

    @Override
    public String getAddress()
    {
        return address;
    }

    @Override
    public String getName()
    {
        return _name;
    }

    @Override
    public void setBrand(String brand)
    {
        this.brand = brand;
    }

    /**
     * Unlike setBrand, keeps an existing non-empty brand and only fills an empty or null one.
     */
    @Override
    public void applyBrand(String brand)
    {
        // apply brand only if it is clear now
        if (Helpers.isEmpty(this.brand))
        {
            this.brand = brand;
        }
    }

    @Override
    public String getBrand()
    {
        return brand;
    }

    @Override
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    @Override
    public boolean isVisible()
    {
        return visible;
    }

    @Override
    public String getCode()
    {
        return code;
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public int getState()
    {
        return state;
    }

    @Override
    public long getCreatedTime()
    {
        return createdTime;
    }

    @Override
    public long getLastViewTime()
    {
        return lastViewTime;
    }

    @Override
    public int getViewers()
    {
        return viewers;
    }

    @Override
    public int getViewing()
    {
        return viewing;
    }

    @Override
    public boolean initiateClientSideSend()
    {
        // Only state 3 may move to 2; any other state is left unchanged and false is returned.
        if (3 != state)
            return false;

        // swap state
        state = 2;

        // done
        return true;
    }

    @Override
    public boolean completeClientSideSend(boolean done)
    {
        // Accepts state 3 or 2 and needs a non-empty code. done sets 4 and otherwise 8, the same
        // numbers stateStringToEnum gives for "sent" and "failed". Without a briroto set, the
        // state still changes but is not persisted.
        if ((3 != state) && (2 != state))
            return false;

        // do we have a code for this invite?
        if (Helpers.isEmpty(code))
            return false;

        // update state of this item
        state = (done) ? 4 : 8;

        // store the state into history
        if (null != _briroto)
            _briroto.getTicketProtocol().updateInvite(Helpers.wrapThis(this));

        // success
        return true;
    }

    @Override
    public String getText()
    {
        return text;
    }

    @Override
    public GServerError getError()
    {
        return error;
    }

    @Override
    public GInvite clone()
    {
        // Copies only type, name and address, so state, code, visibility, brand and statistics
        // start fresh. The constructor's share-target rule runs again on the copy.
        return new Invite(_type, _name, address);
    }

    @Override
    public void setBriroto(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    @Override
    public void setState(int s)
    {
        state = s;
    }

    @Override
    public void setType(int type)
    {
        _type = type;
    }

    @Override
    public void setName(String name)
    {
        this._name = name;
    }

    @Override
    public void setAddress(String address)
    {
        this.address = address;
    }

    @Override
    public void setCode(String c)
    {
        code = c;
    }

    @Override
    public void setUrl(String u)
    {
        url = u;
    }

    @Override
    public void setCreatedTime(long ts)
    {
        createdTime = ts;
    }

    @Override
    public void setLastViewTime(long ts)
    {
        lastViewTime = ts;
    }

    @Override
    public void setViewers(int count)
    {
        viewers = count;
    }

    @Override
    public void setViewing(int count)
    {
        viewing = count;
    }

    @Override
    public void setMessage(String msg)
    {
        message = msg;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public void setError(GServerError e)
    {
        error = e;
    }

    @Override
    public void setPerson(GPerson person)
    {
        this.person = person;
    }

    @Override
    public GPerson getPerson()
    {
        return person;
    }

    @Override
    public void setAvatar(GImage avatar)
    {
        this.avatar = avatar;
    }

    @Override
    public GImage getAvatar()
    {
        return avatar;
    }

    @Override
    public void setTicketId(String id)
    {
        ticketId = id;
    }

    @Override
    public String getTicketId()
    {
        return ticketId;
    }

    @Override
    public boolean isEqual(GCommon other)
    {
        // cast and check
        boolean equals = false;
        Invite that = (Invite) other;
        if (null != that)
        {
            // check the aspects
            if (_type == that._type)
            {
                // check addresses
                if ((null != this.address) && (null != that.address))
                {
                    // deep compare
                    equals = this.address.equalsIgnoreCase(that.address);
                }
                else
                {
                    // check if both are nulls
                    equals = (this.address == that.address);
                }
            }
        }
        return equals;
    }

    @Override
    public void encode(GPrimitive to, int flags)
    {
        // first type and state
        to.put(Helpers.staticString("type"), _type);
        to.put(Helpers.staticString("st"), state);
        to.put(Helpers.staticString("cts"), createdTime);
        to.put(Helpers.staticString("vis"), visible);

        // name, address, and code
        if (!Helpers.isEmpty(_name))
            to.put(Helpers.staticString("name"), _name);
        if (!Helpers.isEmpty(address))
            to.put(Helpers.staticString("addr"), address);
        if (!Helpers.isEmpty(code))
            to.put(Helpers.staticString("code"), code);
        if (!Helpers.isEmpty(url))
            to.put(Helpers.staticString("url"), url);
        if (!Helpers.isEmpty(text))
            to.put(Helpers.staticString("text"), text);
    }

    @Override
    public void decode(GPrimitive from)
    {
        // first type
        _type = (int) from.getLong(Helpers.staticString("type"));

        // name and address
        _name = from.getString(Helpers.staticString("name"));
        address = from.getString(Helpers.staticString("addr"));
        visible = from.getBool(Helpers.staticString("vis"));

        // code and url
        code = from.getString(Helpers.staticString("code"));
        // Every loaded code is passed through TicketCode.cleanupInviteCode before it is kept.
        code = TicketCode.cleanupInviteCode(code);
        url = from.getString(Helpers.staticString("url"));

        // state and time
        state = (int) from.getLong(Helpers.staticString("st"));
        createdTime = from.getLong(Helpers.staticString("cts"));

        // text
        text = from.getString(Helpers.staticString("text"));
    }

    // STATIC UTILS BLOCK

    public static boolean isServerSend(int type)
    {
        // Types 7, 1, 2 and 10 (group, account, email and evernote in typeEnumToString) are sent
        // by the server. Every other value, including 0 and unknown numbers, is treated as a
        // client-side send.
        boolean toServer = true;
        switch (type)
        {
        case 7:
        case 1:
        case 2:
        case 10:
            // server-side send
            break;

        default:
            // client-side send
            toServer = false;
            break;
        }
        return toServer;
    }

    public static String typeEnumToString(int type)
    {
        // switch by type
        switch (type)
        {
        case 6:
            return Helpers.staticString("link");
        case 3:
            return Helpers.staticString("sms");
        case 2:
            return Helpers.staticString("email");
        case 4:
            return Helpers.staticString("twitter");
        case 5:
            return Helpers.staticString("facebook");
        case 1:
            return Helpers.staticString("account");
        case 7:
            return Helpers.staticString("group");
        case 8:
            return Helpers.staticString("share");
        case 9:
            return Helpers.staticString("clipboard");
        case 10:
            return Helpers.staticString("evernote");
        }
        // Any number outside 1 to 10 maps to "unknown".
        return Helpers.staticString("unknown");
    }

    /**
     * type must not be null, because equals is called on it, and unknown strings give 0. Both
     * "app" and "link" give 6, so 6 converts back only to "link".
     */
    public static int typeStringToEnum(String type)
    {
        // by string
        if (type.equals("email"))
            return 2;
        if (type.equals("account"))
            return 1;
        if (type.equals("sms"))
            return 3;
        if (type.equals("twitter"))
            return 4;
        if (type.equals("facebook"))
            return 5;
        if (type.equals("group"))
            return 7;
        if (type.equals("share"))
            return 8;
        if (type.equals("clipboard"))
            return 9;
        if (type.equals("evernote"))
            return 10;

        // link types
        if (type.equals("app") || type.equals("link"))
            return 6;

        // unknown
        return 0;
    }

    /**
     * No string yields 3, anything unrecognized gives 0, and state must not be null because equals
     * is called on it.
     */
    public static int stateStringToEnum(String state)
    {
        if (state.equals("sent"))
            return 4;
        if (state.equals("sending"))
            return 1;
        if (state.equals("client"))
            return 2;
        if (state.equals("failed"))
            return 8;
        return 0;
    }

    /**
     * Tests the trimmed address in a fixed order. A group first symbol gives 7 when the address is
     * at least two characters long and 0 otherwise, a leading @ gives 4, an email shape gives 2, a
     * run of three digits gives 3, and anything else gives 0.
     */
    public static int guessType(String addr)
    {
        // result
        int type = 0;

        // check valid
        if (!Helpers.isEmpty(addr))
        {
            // trim
            addr = addr.trim();

            // again
            if (!Helpers.isEmpty(addr))
            {
                // get chars
                char[] chars = addr.toCharArray();
                int len = addr.length();

                // try various types
                if (UrlParser.isGroupFirstSymbol(chars[0]))
                {
                    // this is group name
                    type = (len >= 2) ? 7 : 0;
                }
                else {

                    int i;

                    // get @ position
                    int atpos = addr.indexOf('@', 0);
                    if (atpos == 0)
                    {
                        // this is twitter name
                        type = 4;
                    }
                    else {
                        // get dot position
                        int dotpos = addr.lastIndexOf('.');
                        if ((atpos > 0) && (dotpos > ++atpos) && (++dotpos < len))
                        {
                            // very probably, e-mail
                            type = 2;
                        }
                        else {
                            // check how many numbers and what symbols
                            int numCount = 0;
                            // Inside this loop digits are counted across the separators dot, dash,
                            // space and parentheses, and any other character restarts the count.
                            // So "(55) 1" reaches three and sets 3, while "12a3" restarts at the a
                            // and never gets past one.
                            for (i = 0; i < len; ++i)
                            {
                                // check the char
                                char ch = chars[i];
                                if ((ch >= '0') && (ch <= '9'))
                                {
                                    // yes, number
                                    ++numCount;
                                    if (numCount >= 3)
                                    {
                                        // yes, this is very valid phone number
                                        type = 3;
                                        break;
                                    }
                                }
                                else if (('.' != ch) && ('-' != ch) && (' ' != ch) && ('(' != ch) && (')' != ch))
                                {
                                    // not a phone separator, reset counter
                                    numCount = 0;
                                }
                            }
                        }
                    }
                }
            }
        }

        // done
        return type;
    }

    // PRIVATE DATA BLOCK

    private GBrirotoPrivate _briroto;

    private int _type;
    private String _name;
    private String address;
    private boolean visible;
    private String code;
    private String url;
    /**
     * Values set in this class are 0 by default, 2 and 3 in the client-side send, and 4 or 8 after
     * it; decode restores the value from "st".
     */
    private int state;
    private long createdTime;
    private long lastViewTime;
    private int viewers;
    private int viewing;

    private String message;
    private String text;
    private String brand;
    private GServerError error;

    private GPerson person;
    private GImage avatar;

    private String ticketId;
}
