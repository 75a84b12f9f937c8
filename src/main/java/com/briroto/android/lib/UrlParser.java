/*
 * Collects options from Briroto links into fields and, on demand, folds them into a single ticket.
 * Text flows from parseUrls to parseQueryString and then to the parseParameter overloads. Bare
 * values become invite codes or public group names, name=value pairs set fields here, and
 * unrecognised names fall through to the inherited parseNamedParameter. getTicket then consumes
 * the pending recipients, duration, destination and message, calls the inherited applyPending, and
 * attaches source and context values. The ticket it builds is kept and returned by later calls.
 * The static helpers validate group names and normalise or extend server base URLs.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Holds the options read from Briroto links and turns them into a ticket on request. Legacy
 * numbered and split parameters are handled by UrlParserDepr.
 */
public class UrlParser extends UrlParserDepr 
{
    /**
     * -1 marks duration as unset; getTicket applies it only when it is zero or more.
     */
    public UrlParser()
    {
        duration = -1;
        flags = 0;
        screen = 0;
    }
    
    /**
     * Finds Briroto links in free text and passes the text after each link to parseQueryString.
     * With fastParse a link ends at the first space or control character, and the scan goes on to
     * look for further links. Without it, the first link takes the rest of the text minus trailing
     * whitespace. Returns true if any parameter was taken.
     */
    public boolean parseUrls(String str, boolean fastParse)
    {
        boolean didParam = false;
        if (!Helpers.isEmpty(str))
        {
            // Look for briroto.com/, briroto.me/ and the briroto: schemes
            int i = 0;
            int sz = str.length();

            // Get a lowercase version for matching
            String temp = str.toLowerCase();
            // Some characters change length when lowercased. Falling back to the original keeps
            // indices in temp and arr aligned with str, at the cost of case-sensitive matching.
            if (temp.length() != sz)
            {
                temp = str;
            }
            
            // Convert to character array for quickly walking the string
            char[] arr = temp.toCharArray();

            int k = 0;
            boolean havePath = false;

            while (i < sz)
            {
            	// Start looking for a valid domain name for a Briroto invite link.
            	// At the moment $briroto.me$ is also supported and handled like a normal path.
            	havePath = false;
                // Patterns are tried in this fixed order, not by position, so a briroto.com/
                // anywhere after i is taken before an earlier briroto: match.
                k = temp.indexOf("briroto.com/", i);
                if (k >= 0)
                {
                    // Step past the 12 characters of "briroto.com/". The other offsets below are
                    // also the lengths of their patterns.
                    i = k + 12;
                    havePath = true;
                }
                else
                {
                	k = temp.indexOf("briroto.me/", i);
                    if (k >= 0)
                    {
                        i = k + 11;
                        havePath = true;
                    }
                    else
                    {
                    	// Custom schemes have no server part
                        k = temp.indexOf("briroto:", i);
                        if (k >= 0)
                        {
                            i = k + 8;
                        }
                        else
                        {
                            k = temp.indexOf("briroto2:", i);
                            if (k >= 0)
                            {
                                i = k + 9;
                            }
                            else
                            {
                                k = temp.indexOf("briroto3:", i);
                                if (k >= 0)
                                {
                                    i = k + 9;
                                }
                                else
                                {
                                    // no matches at all, bail
                                    break;
                                }
                            }
                        }
                    }
                }

                if (havePath)
                {
                    // if we got a valid domain name, look for and parse the server name if set.
                    int j = -1;
                    for (int m = i - 2; m >= 0; --m)
                    {
                        char ch = arr[m];
                        if ('/' == ch)
                        {
                            j = m + 1;
                            break;
                        }
                        else if (ch <= 0x20)
                        {
                            break;
                        }
                    }
                    if (-1 != j)
                    {
                        setServer(Helpers.substrend(str, j, i - 1));
                    }
                }

                // Skip any additional slashes
                while ((i < sz) && ('/' == arr[i]))
                {
                    ++i;
                }

                int e = sz;
                int s = i;
                // With fastParse, "see briroto:abc next" yields "abc" and the scan resumes at the
                // following space. Without it, the text is "abc next" and i becomes the trimmed
                // end, so the loop stops after this first link.
                if (fastParse)
                {
                    e = s;
                    while ((e < sz) && (arr[e] > 0x20))
                    {
                        ++e;
                    }
                }
                else
                {
                    while ((e > s) && (arr[e - 1] <= 0x20))
                    {
                        --e;
                    }
                }

                // An empty parameter text, such as a link that ends right after its domain, is
                // skipped.
                if (e > s)
                {
                    didParam |= parseQueryString(Helpers.substrend(str, s, e));
                }

                i = e;
            }
        }
        return didParam;
    }

    /**
     * Text before '?' is kept in urlPath and parsed as one bare value without URL-decoding, and
     * the rest is split on '&'. A pair without '=' is decoded and parsed as a bare value; in a
     * pair with '=', only the value is decoded. Without '?' the whole text is split, so
     * "ABC&duration=5" yields a bare "ABC" and a duration pair.
     */
    public boolean parseQueryString(String str)
    {
        boolean didParam = false;
        
        int index = str.indexOf('?');
        if (index >= 0)
        {
            urlPath = Helpers.substrlen(str, 0, index);
            str = Helpers.substr(str, index + 1);
            didParam |= parseParameter(urlPath);
        }

        GVector<String> list = Helpers.split(str, "&");
        int count = list.length();
        for (int i = 0; i < count; i++)
        {
            String pair = list.elementAt(i);
            index = pair.indexOf('=');
            if (index < 0)
            {
                didParam |= parseParameter(Helpers.urlDecode(pair));
            }
            else
            {
                String name = Helpers.substrend(pair, 0, index);
                String value = Helpers.urlDecode(Helpers.substr(pair, index + 1));
                didParam |= parseParameter(name, value);
            }
        }
        return didParam;
    }

    /**
     * Returns true for a group symbol whether or not addPublicGroup keeps the name, and for an
     * invite code only when that code was not already recorded.
     */
    public boolean parseParameter(String str)
    {
        boolean didParam = false;
        if (Helpers.isEmpty(str))
        {
            // Nothing to parse
        }
        else
        {
            char ch = str.charAt(0);
            if (isGroupFirstSymbol(ch))
            {
                addPublicGroup(str);
                didParam = true;
            }
            else
            {
                String code = TicketCode.cleanupInviteCode(str);
                if (code != null)
                {
                    Debug.log(3, "[UrlParser] Invite code found: " + code);
                    
                    if (inviteCodes == null)
                    {
                        inviteCodes = new GVector<String>();
                    }
                    
                    // Codes are compared exactly as returned by cleanupInviteCode, so a repeated
                    // code is dropped and reports nothing taken.
                    boolean found = false;
                    int count = inviteCodes.length();
                    for (int i = 0; i < count; ++i)
                    {
                        String value = inviteCodes.elementAt(i);
                        if (value.equals(code))
                        {
                            found = true;
                            break;
                        }
                    }
                    if (!found)
                    {
                        inviteCodes.addElement(code);
                        didParam = true;
                    }
                }
                else
                {
                    Debug.log(4, "[UrlParser] Unknown value: [" + str + "]");
                }
            }
        }
        return didParam;
    }

    /**
     * Trailing digits of the name become the sort order. "rec_type2" is handled as "rec_type" with
     * order 2, a name without trailing digits uses order 1, and an all-digit name such as "12"
     * becomes an empty name with order 12.
     */
    public boolean parseParameter(String name, String value)
    {
        boolean didParam = false;
        
        // check for a trailing number
        int i = name.length() - 1;
        char[] arr = name.toCharArray();
        // Ends with i on the last non-digit character, or at -1 when every character is a digit.
        while (i >= 0)
        {
            char ch = arr[i];
            if ((ch < 0x30) || (ch > 0x39))
            {
                break;
            }
            --i;
        }
        
        if (i < name.length() - 1)
        {
            // if the string ends in a number we use it as the sort order
            String key = Helpers.substrend(name, 0, i + 1);
            int sortOrder = (int)Helpers.toLong(Helpers.substr(name, i + 1));
            didParam = parseParameter(key, sortOrder, value);
        }
        else
        {
            // if no number at end of name just call with default sort order of 1
            didParam = parseParameter(name, 1, value);
        }
        
        return didParam;
    }

    /**
     * Names match case-insensitively, and every listed name except screen reports the parameter as
     * taken; the last value given for a name wins. duration is stored exactly as given, unlike the
     * legacy dur_ forms, which the base class scales.
     */
    public boolean parseParameter(String name, int sortOrder, String value)
    {
        boolean didParam = true;
        
        if (name.equalsIgnoreCase("initial_nickname"))
        {
            initialNickname = value;
        }
        else if (name.equalsIgnoreCase("duration"))
        {
            duration = (int)Helpers.toLong(value);
        }
        else if (name.equalsIgnoreCase("recipients"))
        {
            parseRecipients(value);
        }
        else if (name.equalsIgnoreCase("message"))
        {
            message = value;
        }
        else if (name.equalsIgnoreCase("destination"))
        {
            parseDestination(value);
        }
        else if (name.equalsIgnoreCase("source") || name.equalsIgnoreCase("src"))
        {
            source = value;
        }
        else if (name.equalsIgnoreCase("flags"))
        {
            flags = Helpers.toLong(value);
        }
        else if (name.equalsIgnoreCase("ret_url"))
        {
            retUrl = value;
        }
        else if (name.equalsIgnoreCase("ret_cancel_url"))
        {
            retCancelUrl = value;
        }
        else if (name.equalsIgnoreCase("group"))
        {
            addPublicGroup(value);
        }
        else if (name.equalsIgnoreCase("server"))
        {
            setServer(value);
        }
        else if (name.equalsIgnoreCase("viewer"))
        {
            viewer = value;
        }
        else if (name.equalsIgnoreCase("screen"))
        {
            // A value other than the three listed leaves the previous screen unchanged.
            if (!Helpers.isEmpty(value))
            {
                if (value.equalsIgnoreCase("send"))
                {
                    screen = 1;
                }
                else if (value.equalsIgnoreCase("history"))
                {
                    screen = 2;
                }
                else if (value.equalsIgnoreCase("favorites"))
                {
                    screen = 3;
                }
            }
            didParam = false;
        }
        else if (name.equalsIgnoreCase("log_level"))
        {
            logLevel = value;
        }
        else
        {
            // Names not listed above, including the numbered rec_ fields, go to the legacy handler
            // together with the parsed sort order.
            didParam = parseNamedParameter(name, sortOrder, value);
            if (!didParam)
            {
                Debug.log(4, "[UrlParser] Unknown name/value pair: [" + name + "]=[" + value + "]");
            }
        }

        return didParam;
    }

    private void setServer(String server)
    {
    	if (null != server)
    	{
	        if (0 == server.indexOf("www.", 0))
	        {
	            this.server = Helpers.substr(server, 4);
	        }
	        else
	        {
	            this.server = server;
	        }
    	}
    }

    /**
     * Reads a parsed primitive only when its type() is 1 and it has elements. Only elements whose
     * type() is 2 and that carry a non-empty type string become invites. Each call replaces
     * recipientInvites, so a second recipients parameter discards the first list.
     */
    private void parseRecipients(String str)
    {
        if (!Helpers.isEmpty(str))
        {
            GPrimitive json = JsonSerializer.toPrimitive(str);
            if (null != json)
            {
                int count = json.size();
                if ((1 == json.type()) && (count != 0))
                {
                    recipientInvites = new GVector<GInvite>(count);
                    for (int i = 0; i < count; i++)
                    {
                        GPrimitive jsonRecipient = json.get(i);
                        if (2 == jsonRecipient.type())
                        {
                            String typeStr = jsonRecipient.getString(Helpers.staticString("type"));
                            if (!Helpers.isEmpty(typeStr))
                            {
                                int type = typeStringToEnum(typeStr);
                                String subtype = jsonRecipient.getString(Helpers.staticString("subtype"));
                                String name = jsonRecipient.getString(Helpers.staticString("name"));
                                String address = jsonRecipient.getString(Helpers.staticString("address"));
                                String brand = jsonRecipient.getString(Helpers.staticString("brand"));
                                // When there is no subtype, the address is passed to createInvite
                                // in its place.
                                if (Helpers.isEmpty(subtype))
                                {
                                    subtype = address;
                                }
                                GInvite recipient = BrirotoFactory.createInvite(type, name, subtype);
                                // A null result from createInvite is skipped.
                                if (null != recipient)
                                {
                                    recipient.setBrand(brand);
                                    recipientInvites.addElement(recipient);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Maps a recipient type name to its invite type
    private static int typeStringToEnum(String type)
    {
        // Matching is case-sensitive, unlike the legacy rec_type labels. A name not listed gives
        // 0, and both "link" and "app" give 6.
        int ret = 0;

        if (type.equals("sms"))
        {
            ret = 3;
        }
        else if (type.equals("email"))
        {
            ret = 2;
        }
        else if (type.equals("twitter"))
        {
            ret = 4;
        }
        else if (type.equals("facebook"))
        {
            ret = 5;
        }
        else if (type.equals("link"))
        {
            ret = 6;
        }
        else if (type.equals("account"))
        {
            ret = 1;
        }
        else if (type.equals("group"))
        {
            ret = 7;
        }
        else if (type.equals("clipboard"))
        {
            ret = 9;
        }
        else if (type.equals("share"))
        {
            ret = 8;
        }
        else if (type.equals("evernote"))
        {
            ret = 10;
        }
        else if (type.equals("app"))
        {
            ret = 6;
        }

        return ret;
    }

    /**
     * Only a JSON value whose type() is 2 is read. If it holds no usable location,
     * destinationPlace becomes null, which also drops a destination from an earlier parameter.
     * Input that fails to parse leaves the earlier destination in place.
     */
    private void parseDestination(String str)
    {
        if (!Helpers.isEmpty(str))
        {
            GPrimitive json = JsonSerializer.toPrimitive(str);
            if ((null != json) && (2 == json.type()))
            {
                destinationPlace = BrirotoFactory.createPlace(
                        json.getDouble(Helpers.staticString("latitude")),
                        json.getDouble(Helpers.staticString("longitude")),
                        json.getString(Helpers.staticString("name")));
                if (!destinationPlace.hasLocation())
                {
                    destinationPlace = null;
                }
            }
        }
    }

    /**
     * Names are stored as validated: trimmed and without one leading '!' or '#'. Duplicates are
     * found ignoring case, so "#Team" followed by "team" keeps only the first.
     */
    private void addPublicGroup(String name)
    {
        name = validateGroupName(name, true);
        if (null != name)
        {
            if (null != publicGroups)
            {
                boolean added = false;
                int count = publicGroups.size();
                for (int i = 0; i < count; i++)
                {
                    String group = publicGroups.elementAt(i);
                    if (group.equalsIgnoreCase(name))
                    {
                        added = true;
                        break;
                    }
                }
                if (!added)
                {
                    publicGroups.addElement(name);
                }
            }
            else
            {
                publicGroups = new GVector<String>();
                publicGroups.addElement(name);
            }
        }
    }

    public static boolean isGroupFirstSymbol(char ch)
    {
        return (('!' == ch) || ('#' == ch));
    }

    // Returns 0 if valid, 1 if empty, 2 on an invalid character and 3 if digits only.
    public static int validateGroupName(String name)
    {
        int error = 1;
        if (!Helpers.isEmpty(name))
        {
            error = 0;
            char[] arr = Helpers.toCharArray(name);
            // One leading '!' or '#' is skipped. A lone "#" therefore has nothing to check and
            // returns 3, "#a b" returns 2 at the space, and "#a_1" returns 0.
            int i = (isGroupFirstSymbol(arr[0]) ? 1 : 0);
            int count = arr.length;
            boolean digitOnly = true;
            while (i < count)
            {
                char ch = arr[i];
                if (!Helpers.isDigit(ch))
                {
                    if (!Helpers.isLetter(ch) && ('_' != ch) && ('{' != ch) && ('}' != ch))
                    {
                        error = 2;
                        break;
                    }
                    digitOnly = false;
                }
                i++;
            }
            if ((0 == error) && digitOnly)
            {
                error = 3;
            }
        }
        return error;
    }

    /**
     * Returns the name ready to store, or null when it is null, blank or invalid. Only one leading
     * symbol is stripped here and validateGroupName(String) skips one more, so " #x " gives "x"
     * while "##x" passes and is returned as "#x".
     */
    public static String validateGroupName(String name, boolean trimSpaces)
    {
        if (Helpers.isEmpty(name))
        {
            name = null;
        }
        else
        {
            if (trimSpaces)
            {
                name = name.trim();
            }
            if (Helpers.isEmpty(name))
            {
                name = null;
            }
            else
            {
                if (isGroupFirstSymbol(name.charAt(0)))
                {
                    name = Helpers.substr(name, 1);
                }
                if (UrlParser.validateGroupName(name) != 0)
                {
                    name = null;
                }
            }
        }
        return name;
    }

    public GArray<String> getInviteCodes() { return inviteCodes; }
	public GArray<String> getPublicGroups() { return publicGroups; }
	public int     getScreen()         { return screen; }
	public String  getSource()         { return source; }
	public String  getViewer()         { return viewer; }
	public String  getLogLevel()       { return logLevel; }
	public String  getServer()         { return server; }
	public String  getInitialNickname(){ return initialNickname; }

    /**
     * An existing ticket is returned at once, so values parsed after it was built are never
     * applied to it. Otherwise pending JSON recipients, duration, destination and message are
     * applied in that order, each cleared so it is used once, and then applyPending adds the
     * legacy destination and recipients. Source and context values are attached only when some
     * step created a ticket, and null is returned when none did.
     */
    public GTicket getTicket()
    {
        if (null != ticket)
        {
            return ticket;
        }
        if (null != recipientInvites)
        {
            int count = recipientInvites.size();
            // ticket is still null at this point. With an empty list no ticket is created and the
            // loop does not run.
            if ((count > 0) && (ticket == null))
            {
                ticket = (GTicketPrivate)BrirotoFactory.createTicket(0, null, null);
            }
            for (int i = 0; i < count; i++)
            {
                GInvite recipient = recipientInvites.elementAt(i);
                ticket.addInvite(recipient);
            }
            recipientInvites = null;
        }
        if (this.duration >= 0)
        {
            if (ticket == null)
            {
                ticket = (GTicketPrivate)BrirotoFactory.createTicket(0, null, null);
            }
            ticket.modify(this.duration, null, null);
            duration = -1;
        }
        if (destinationPlace != null)
        {
            if (ticket == null)
            {
                ticket = (GTicketPrivate)BrirotoFactory.createTicket(0, null, null);
            }
            ticket.modify(-1, null, destinationPlace);
            destinationPlace = null;
        }
        if (message != null)
        {
            if (ticket == null)
            {
                ticket = (GTicketPrivate)BrirotoFactory.createTicket(0, null, null);
            }
            ticket.modify(-1, message, null);
            message = null;
        }
        applyPending();
        if (ticket != null)
        {
            if (!Helpers.isEmpty(source))
            {
                ticket.setSource(source);
            }
            else if (!Helpers.isEmpty(retUrl))
            {
                int offset = retUrl.indexOf(':');
                String url = Helpers.staticString("url_") + ((-1 != offset) ? Helpers.substrlen(retUrl, 0, offset) : retUrl);
                ticket.setSource(url);
            }
            else
            {
                ticket.setSource(GCP.SOURCE_URL());
            }

            // Context keys for the flags, the return URL and the cancel URL
            ticket.associateContext(281474976710659L, new Long(flags));

            // The flags value is attached even when no flags parameter was given, as 0; the two
            // URLs are attached only when non-empty.
            if (!Helpers.isEmpty(retUrl))
            {
                ticket.associateContext(281474976710657L, retUrl);
            }
            if (!Helpers.isEmpty(retCancelUrl))
            {
                ticket.associateContext(281474976710658L, retCancelUrl);
            }
        }
        return ticket;
    }

    public static String cleanupBaseUrl(String baseUrl)
    {
        String cleanedUrl;
        if (Helpers.isEmpty(baseUrl))
        {
            cleanedUrl = null;
        }
        else
        {
            cleanedUrl = baseUrl.trim();
            if (Helpers.isEmpty(cleanedUrl))
            {
                cleanedUrl = null;
            }
            else
            {
                int index = cleanedUrl.indexOf('/');
                if (0 == index)
                {
                    cleanedUrl = null;
                }
                else
                {
                    if (-1 != index)
                    {
                        cleanedUrl = Helpers.substrlen(cleanedUrl, 0, index);
                    }

                    char[] arr = cleanedUrl.toCharArray();

                    int i = cleanedUrl.length();
                    int j = -1;
                    while (i > 0)
                    {
                        i -= 1;
                        if ('.' == arr[i])
                        {
                            j = i;
                            break;
                        }
                    }
                    if ((-1 != j) && (cleanedUrl.length() - j > 2))
                    {
                        if (false == cleanedUrl.startsWith("api."))
                        {
                            cleanedUrl = "api." + cleanedUrl;
                        }
                    }
                    else
                    {
                        cleanedUrl = null;
                    }
                }
            }
        }
        return cleanedUrl;
    }

    /**
     * Unlike the two server helpers below, the result is passed through Helpers.filenameEncode.
     */
    public static String prepareBaseUrlConfig(String baseUrl)
    {
        String url = baseUrl + "/v2/";
        return Helpers.filenameEncode(url);
    }

    public static String prepareBaseUrlServer(String baseUrl)
    {
        return baseUrl + StaticConfig.BASE_URL_SUFFIX();
    }

    public static String prepareAuthUrlServer(String baseUrl)
    {
        return baseUrl + Helpers.staticString("/");
    }

    private String retUrl;
    private String retCancelUrl;
    private String urlPath;
    private String server;
    private String viewer;
    private String initialNickname;
    private String source;
    /**
     * 0 when no flags parameter was given.
     */
    private long flags;
    /**
     * 0 when no known screen value was given; otherwise 1 for send, 2 for history and 3 for
     * favorites.
     */
    private int screen;
    private String logLevel;
    /**
     * Consumed and cleared by getTicket.
     */
    private GPlace destinationPlace;
    /**
     * Created on the first new invite code and null until then, which getInviteCodes returns as
     * is.
     */
    private GVector<String> inviteCodes;

    private GVector<String> publicGroups;     /// <List of public group names.
    /**
     * JSON recipients waiting for getTicket; set to null once it has consumed them.
     */
    private GVector<GInvite> recipientInvites;
}
