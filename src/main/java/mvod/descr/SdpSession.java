/*
 * Holds the session-level part of an SDP description and converts it between three forms: text
 * read from an SdpStreamTokenizer, text written to a PrintWriter, and a binary form written to a
 * DataOutputStream. readPacket walks the tokenizer through the fields in a fixed order, narrowing
 * or widening the set of field letters the tokenizer will accept as it goes, and each private set_
 * method checks the last token and stores its value. Single-valued fields are Strings that start
 * empty; repeatable fields (e, p, t, r, z) are Vectors of raw value strings. The tokenizer
 * reference st and the connection, bandwidth, key and attribute fields are inherited from Sdp and
 * shared with its methods. A small group of methods parks the connection address in an attribute
 * with the prefix "rdcp-mcaddr:" and later restores it.
 */
package mvod.descr;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.util.Vector;

/**
 * This class corresponds to a RFC 2327 session description */
public class SdpSession extends Sdp implements Serializable
{
    /** Debug */
    final static int RDCP_DEBUG = 0;

    //
    // Session description
    //

    /** v= (protocol version) */
    private String protocol_version = new String("");

    /** o= (owner/creator and session identifier)
        <username> <session id> <version> <network type> <address type> <address> */
    private String o_username = new String("");
    /**
     * Filled by set_origin from the words of an o= value that follow the username, in this order;
     * write joins them back with single spaces.
     */
    private String o_session_id = new String("");
    private String o_version = new String("");
    private String o_network_type = new String("");
    private String o_address_type = new String("");
    private String o_address = new String("");

    /** s= (session name) */
    private String session_name = new String("");

    /** i= (session information) */
    private String session_description  = new String("");

    /** u= (URI of description) */
    private String uri = new String("");

    /** e= (email address, multiple emails are allowed) */
    private Vector email_address = new Vector();

    /** p= (phone number, multiple phone number are allowed) */
    private Vector phone_number = new Vector();

    /** t= (time the session is active, multiple time fields are allowed)
        repeat fields may follow */
    private Vector times = new Vector();
    /**
     * Every r= value is appended here in arrival order, in one flat list that is not tied to the
     * t= entry it followed, so write emits all r lines after all t lines.
     */
    private Vector repeat_times = new Vector();

    /** z= (time zone adjustment, multiple fields are allowed) */
    private Vector time_zones = new Vector();

    //
    // Public methods
    //

    /** Constructors */
    public SdpSession() {
    }

    /**
     * Copies another session, including the Sdp part through super. String fields are shared,
     * which is harmless because Strings are immutable; each Vector is cloned, a shallow copy of
     * the list, so adding to or removing from one session's lists leaves the other's unchanged.
     */
    public SdpSession(SdpSession sdp) {
	super(sdp);
	protocol_version = sdp.protocol_version;
	o_username = sdp.o_username;
	o_session_id = sdp.o_session_id;
	o_version = sdp.o_version;
	o_network_type = sdp.o_network_type;
	o_address_type = sdp.o_address_type;
	o_address = sdp.o_address;
	session_name = sdp.session_name;
	session_description = sdp.session_description;
	uri = sdp.uri;
	email_address = (Vector)sdp.email_address.clone();
	times = (Vector)sdp.times.clone();
	repeat_times = (Vector)sdp.repeat_times.clone();
	time_zones = (Vector)sdp.time_zones.clone();
	phone_number = (Vector)sdp.phone_number.clone();
    }

	/**
	 * Removes every attribute that begins with "rdcp-mcaddr:", not just the first.
	 */
	public void delStoredAddressAttribute() {
		// sdp-attributes -> a-attributes -> sdp-attribute -> attribute
		int index=0;
		// index advances only when nothing was removed, because Vector.remove shifts later
		// elements down one place; advancing after a removal would skip the element that moved
		// into the current slot, such as a second stored entry right after the first.
		while(index < sdp_attributes.size()) {
			if(((String)sdp_attributes.elementAt(index)).startsWith("rdcp-mcaddr:")) {
				sdp_attributes.remove(index);
			} else {
				++index;
			}
		}
	}

    /** Comparison method */
    public boolean equals(SdpSession sdp) {
	// Fields are compared with compareTo, so each must be non-null on both sides; the inherited
	// connection, bandwidth and key fields are checked too. List sizes are compared first so the
	// loops below can index the other session's arrays without running past their end. The
	// parameter type is SdpSession, so this overloads rather than overrides Object.equals, and
	// calls through an Object reference do not reach it.
	if ((protocol_version.compareTo(sdp.getProtocolVersion())    != 0) ||
	    (o_username.compareTo(sdp.getOriginUsername())           != 0) ||
	    (o_session_id.compareTo(sdp.getOriginSessionId())        != 0) ||
	    (o_version.compareTo(sdp.getOriginVersion())             != 0) ||
	    (o_network_type.compareTo(sdp.getOriginNetworkType())    != 0) ||
	    (o_address_type.compareTo(sdp.getOriginAddressType())    != 0) ||
	    (o_address.compareTo(sdp.getOriginAddress())             != 0) ||
	    (session_name.compareTo(sdp.getSessionName())            != 0) ||
	    (session_description.compareTo(sdp.getSessionDescription()) != 0) ||
	    (uri.compareTo(sdp.getUri())                             != 0) ||
	    (c_network_type.compareTo(sdp.getConnectionNetworkType())    != 0) ||
	    (c_address_type.compareTo(sdp.getConnectionAddressType())    != 0) ||
	    (c_connection_address.compareTo(sdp.getConnectionConnectionAddress())   != 0) ||
	    (c_ttl.compareTo(sdp.getConnectionTtl())                 != 0) ||
	    (bandwith.compareTo(sdp.getBandwith())                   != 0) ||
	    (encryption_key.compareTo(sdp.getEncryptionKey())        != 0) ||
	    (email_address.size()                                    != (sdp.getEmailAddress()).length) ||
	    (phone_number.size()                                     != (sdp.getPhoneNumber()).length) ||
	    (times.size()                                            != (sdp.getTimes()).length) ||
	    (repeat_times.size()                                     != (sdp.getRepeatTimes()).length) ||
	    (time_zones.size()                                       != (sdp.getTimeZones()).length) ||
	    (sdp_attributes.size() != (sdp.getSdpAttributes()).length)) {
	    return false;
	}
	
	// Lists match only when equal element by element in the same order: e=a then e=b against e=b
	// then e=a is unequal even though the sizes agree.
	for (int i = 0; i < email_address.size(); i++)
	    if (((String)email_address.elementAt(i)).compareTo((sdp.getEmailAddress())[i]) != 0) {
		return false;
	    }
	for (int i = 0; i < phone_number.size(); i++)
	    if (((String)phone_number.elementAt(i)).compareTo((sdp.getPhoneNumber())[i]) != 0) {
		return false;
	    }
	for (int i = 0; i < times.size(); i++)
	    if (((String)times.elementAt(i)).compareTo((sdp.getTimes())[i]) != 0) {
		return false;
	    }
	for (int i = 0; i < repeat_times.size(); i++)
	    if (((String)repeat_times.elementAt(i)).compareTo((sdp.getRepeatTimes())[i]) != 0) {
		return false;
	    }
	for (int i = 0; i < time_zones.size(); i++)
	    if (((String)time_zones.elementAt(i)).compareTo((sdp.getTimeZones())[i]) != 0) {
		return false;
	    }
	for (int i = 0; i < sdp_attributes.size(); i++)
	    if (((String)sdp_attributes.elementAt(i)).compareTo((sdp.getSdpAttributes())[i]) != 0) {
		return false;
	    }

	return true;
    }

    /** e= getter */
    public String[] getEmailAddress() {
	// Returns a fresh array, so callers can change it without touching the stored list.
	String[] e = new String[email_address.size()];
	for (int i = 0; i < e.length; i++)
	    e[i] = new String((String)email_address.elementAt(i));
	return e;
    }

    /** Extra method getter */
    public String getId() {
	// The two parts are joined with no separator: username alice and session id 2890844526 give
	// alice2890844526.
	return new String(o_username + o_session_id);
    }

    /** o= getters */
    public String getOriginAddress() { return o_address; }
    public String getOriginAddressType() { return o_address_type; }
    public String getOriginNetworkType() { return o_network_type; }
    public String getOriginSessionId() { return o_session_id; }
    public String getOriginUsername() { return o_username; }
    public String getOriginVersion() { return o_version; }

    /** p= getters */
    public String[] getPhoneNumber() {
	String [] s = new String[phone_number.size()];
	for (int i = 0; i < s.length; i++)
	    s[i] = new String((String)phone_number.elementAt(i));
	return s;
    }

    /** v= getter */
    public String getProtocolVersion() { return protocol_version; }

    /** r= getters */
    public String[] getRepeatTimes() {
	String [] s = new String[repeat_times.size()];
	for (int i = 0; i < s.length; i++)
	    s[i] = new String((String)repeat_times.elementAt(i));
	return s;
    }

    /** i= getter */
    public String getSessionDescription() { return session_description; }

    /** s= getter */
    public String getSessionName() { return session_name; }

	/**
	 * Returns the value of the first attribute carrying the "rdcp-mcaddr:" prefix, or an empty
	 * string when there is none.
	 */
	public String getStoredAddressAttribute() {
		// sdp-attributes -> a-attributes -> sdp-attribute -> attribute
		for(int index=0;index<sdp_attributes.size();++index) {
			if(((String)sdp_attributes.elementAt(index)).startsWith("rdcp-mcaddr:")) {
				return ((String)sdp_attributes.elementAt(index)).substring(12);
			}
		}
		return new String("");
	}


    /** z= getters */
    public String[] getTimeZones() {
	String [] s = new String[time_zones.size()];
	for (int i = 0; i < s.length; i++)
	    s[i] = new String((String)time_zones.elementAt(i));
	return s;
    }

    /** t= getters */
    public String[] getTimes() {
	String [] s = new String[times.size()];
	for (int i = 0; i < s.length; i++)
	    s[i] = new String((String)times.elementAt(i));
	return s;
    }
	
    /** u= getter */
    public String getUri() { return uri; }

    /** Extra method, writes this class to a string */
    public String print() {
	// The writer wraps an in-memory buffer; write flushes it, which is what moves the text into
	// baos before toString reads it. toString decodes the bytes with the platform default charset.
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	PrintWriter sw = new PrintWriter(baos);
	try { 
	    write(sw);
	} catch(IOException e) {
	    System.out.println("SdpSession::print() EXCEPTION " + e.getMessage());
	    return new String("");
	}
	return new String(baos.toString());
    }

    /** Read session description from string */
    public void readPacket (SdpStreamTokenizer stn) throws BadAnnouncementException
    {	
	// The set_ methods here and in Sdp read from the shared st field, so it must be set before any
	// of them runs. On return the tokenizer holds, pushed back, the first token this method did
	// not accept.
	this.st = stn; /* Context update for the super-class */
	
	// sdp-description -> session-description -> zero-or-more-time-descriptions -> time_description
	// If the current syntax doesn't match, the next is tested
	try
	{
	    // The session description MUST start with "v"
	    if(!st.nextSdpToken( "v" ))
		throw new BadAnnouncementException( "wrong format, expected \"v\" got \"" + st.lastSdpToken() + "\"" );
	    // protocol-version -> version
	    set_protocol_version();
			
	    // The session description MUST have an "o" field
	    if(!st.nextSdpToken( "o" ))
		throw new BadAnnouncementException( "wrong format, expected \"o\" got \"" + st.lastSdpToken() + "\"" );
	    // origin-field -> origin
	    set_origin();
			
	    // The session description MUST have an "s" field
	    if(!st.nextSdpToken( "s" ))
		throw new BadAnnouncementException( "wrong format, expected \"s\" got \"" + st.lastSdpToken() + "\"" );
	    // session-name-field -> session-name
	    set_session_name();
				
	    // Optional fields "i", "u", "e", "p" or "a" ("i" and "u" at most once)
	    st.setAllowedTokens( "iuepa" );
	    // nextSdpToken with no argument reuses the current allowed set. A letter outside it, such
	    // as c or t, is pushed back and ends the loop without error, leaving it for the next
	    // check. Because i and u are removed after first use, a second i or u also ends this loop
	    // instead of being read.
	    while(st.nextSdpToken())
	    {
		// information-field -> information
		if(st.lastSdpToken().compareTo( "i" ) == 0)
		{
		    set_session_description();
		    st.removeAllowedTokens( "i" );
		}
		// uri-field -> uri
		else if(st.lastSdpToken().compareTo( "u" ) == 0)
		{
		    set_uri();
		    st.removeAllowedTokens( "u" );
		}
		// email-fields -> email-field
		else if(st.lastSdpToken().compareTo( "e" ) == 0)
		{	
		    set_email_address();
		}
		// phone-fields -> phone-field
		else if(st.lastSdpToken().compareTo( "p" ) == 0)
		{
		    set_phone_number();
		}
		// attribute-fields -> attribute-field
		else if(st.lastSdpToken().compareTo( "a" ) == 0)
		{
		    set_attributes();
		}				
	    }
				
	    // Optional connection field
	    if(st.nextSdpToken( "c" ))
	    {
		// connection-field -> connection-information
		set_connection_information();
	    }
			
	    // time-fields -> time-field -> repeated-time-fields
	    // Optional new fields
	    // "r" and "z" are only allowed right after a "t" field
	    st.setAllowedTokens( "iuepktba" );
	    // The allowed set is reset here, so i and u are accepted again even if already read above,
	    // and k is now allowed. Any letter outside the set, such as m, ends parsing normally with
	    // that token pushed back, and readPacket returns without error.
	    while(st.nextSdpToken())
	    {
		// time-field -> ...
		if(st.lastSdpToken().compareTo( "t" ) == 0)
		{
		    set_times();
		    // r and z become allowed only after a t. Example: with nothing removed earlier, the
		    // set becomes "iuepktbarz"; an r then stores its value and keeps the set, while a
		    // following a removes "rz", so a later r ends the loop.
		    st.setAllowedTokens( st.getAllowedTokens() + "rz" );
		}
		// repeat-fields -> ...
		if(st.lastSdpToken().compareTo( "r" ) == 0)
		{
		    // Reached only while r is still allowed, which holds right after a t or after another
		    // r or z.
		    set_repeat_times();
		}
		// zone-fields -> ...
		if(st.lastSdpToken().compareTo( "z" ) == 0)
		{
		    set_time_zones();
		}
		// information-field -> ...
		if(st.lastSdpToken().compareTo( "i" ) == 0)
		{
		    set_session_description();
		    st.removeAllowedTokens("i");
		    // Removing "rz" when neither letter is in the set changes nothing, since
		    // removeAllowedTokens skips letters it cannot find.
		    st.removeAllowedTokens("rz");
		}
		// uri-field -> ...
		if(st.lastSdpToken().compareTo( "u" ) == 0)
		{
		    set_uri();
		    st.removeAllowedTokens("u");
		    st.removeAllowedTokens("rz");
		}
		// email-fields -> ...
		if(st.lastSdpToken().compareTo( "e" ) == 0)
		{	
		    set_email_address();
		    st.removeAllowedTokens("rz");
		}
		// phone-fields -> ...
		if(st.lastSdpToken().compareTo( "p" ) == 0)
		{
		    set_phone_number();
		    st.removeAllowedTokens("rz");
		}
		// bandwidth-fields -> ...
		if(st.lastSdpToken().compareTo( "b" ) == 0)
		{
		    set_bandwith();
		    st.removeAllowedTokens("rz");
		}
		// key-field -> ...
		if(st.lastSdpToken().compareTo( "k" ) == 0)
		{
		    set_encryption_key();
		    st.removeAllowedTokens("rz");
		}
		// attribute-fields -> ...
		if(st.lastSdpToken().compareTo( "a" ) == 0)
		{
		    set_attributes();
		    st.removeAllowedTokens("rz");
		}				
	    }
			
	}
	catch (BadAnnouncementException bae)
	{
	    // Errors from the set_ methods or the tokenizer are rewrapped with this method's name, so
	    // they arrive with two prefixes, e.g. SdpSession::readPacket() "SdpSession::set_origin()
	    // ...".
	    throw new BadAnnouncementException( "SdpSession::readPacket() \"" + bae.getMessage() + "\"" );
	}
    }

	/**
	 * Moves the stored address back into the connection address and removes every stored copy.
	 * With no stored attribute, the connection address becomes an empty string.
	 */
	public void restoreAddressFromAttribute() {
		c_connection_address=getStoredAddressAttribute();
		delStoredAddressAttribute();
	}

    public void send(DataOutputStream dos) throws IOException
    {
	// The Sdp part goes first, then the session fields in a fixed order; a reader must consume
	// them in exactly this order. writeUTF throws UTFDataFormatException if a string's modified
	// UTF-8 form is longer than 65535 bytes.
	super.send(dos);

	String[] eaddr, phone, time, rtime, tz;
	
	dos.writeUTF(getProtocolVersion());
	dos.writeUTF(getOriginUsername());
	dos.writeUTF(getOriginSessionId());
	dos.writeUTF(getOriginVersion());
	dos.writeUTF(getOriginNetworkType());
	dos.writeUTF(getOriginAddressType());
	dos.writeUTF(getOriginAddress());
	dos.writeUTF(getSessionName());
	dos.writeUTF(getSessionDescription());
	dos.writeUTF(getUri());
	// Emails
	eaddr = getEmailAddress();
	// Each list is written as a 16-bit count followed by its strings. writeShort keeps only the
	// low 16 bits, so counts must stay within 0 to 32767 to read back unchanged with readShort.
	dos.writeShort(eaddr.length);
	for (int i = 0; i < eaddr.length; i++)
	    dos.writeUTF(eaddr[i]);
	// Phones
	phone = getPhoneNumber();
	dos.writeShort(phone.length);
	for (int i = 0; i < phone.length; i++)
	    dos.writeUTF(phone[i]);
	// Time fields
	time = getTimes();
	dos.writeShort(time.length);
	for (int i = 0; i < time.length; i++)
	    dos.writeUTF(time[i]);
	rtime = getRepeatTimes();
	dos.writeShort(rtime.length);
	for (int i = 0; i < rtime.length; i++)
	    dos.writeUTF(rtime[i]);
	// Time zones fields
	tz = getTimeZones();
	dos.writeShort(tz.length);
	for (int i = 0; i < tz.length; i++)
	    dos.writeUTF(tz[i]);
    }

    /** e= setters */
    public void setEmailAddress(String[] s) {
	// Replaces the whole list with a new Vector holding the given strings in order; an empty array
	// clears the list and a null array throws NullPointerException.
	email_address = new Vector();
	for (int i = 0; i < s.length; i++)
	    email_address.addElement(s[i]);
    }

    /** o= setters */
    public void setOriginAddress(String s) { o_address = s; }
    public void setOriginAddressType(String s) { o_address_type = s; }
    public void setOriginNetworkType(String s) { o_network_type = s; }
    public void setOriginSessionId(String s) { o_session_id = s; }
    public void setOriginUsername(String s) { o_username = s; }
    public void setOriginVersion(String s) { o_version = s; }

    /** p= setters */
    public void setPhoneNumber(String[] s) {
	phone_number = new Vector();
	for (int i = 0; i < s.length; i++)
	    phone_number.addElement(s[i]);
    }

    /** v= setters */
    public void setProtocolVersion(String s) { protocol_version = s; }

    /** r= setters */
    public void setRepeatTimes(String[] s) {
	repeat_times = new Vector();
	for (int i = 0; i < s.length; i++)
	    repeat_times.addElement(s[i]);
    }

    /** i= setters */
    public void setSessionDescription(String s) { session_description = s; }

    /** s= setters */
    public void setSessionName(String s) { session_name = s; }

    /** z= setters */
    public void setTimeZones(String[] s) {
	time_zones = new Vector();
	for (int i = 0; i < s.length; i++)
	    time_zones.addElement(s[i]);
    }

    /** t= setters */
    public void setTimes(String[] s) {
	times = new Vector();
	for (int i = 0; i < s.length; i++)
	    times.addElement(s[i]);
    }

    /** u= setter */
    public void setUri(String s) { uri = s; }
	

    //
    // Private methods
    //

    /** e= setter, the whole attribute is stored as is */
    private void set_email_address() throws BadAnnouncementException
    {
	// Each private setter first checks that the tokenizer's last token is its own letter, so a
	// call for the wrong field fails instead of storing another field's value. Each e= line adds
	// one entry, with no limit on the count.
	if (st.lastSdpToken().compareTo("e") != 0) {
	    throw new BadAnnouncementException( "SdpSession::set_email_address() wrong token." );
	}
	email_address.addElement(st.lastSdpAttribute());
    }

    /** o= setter */
    private void set_origin() throws BadAnnouncementException
    {
	if (st.lastSdpToken().compareTo("o") != 0) {
	    throw new BadAnnouncementException( "SdpSession::set_origin() wrong token." );
	}

	StreamTokenizer st2 = new StreamTokenizer( new StringBufferInputStream( st.lastSdpAttribute() ));
	st2.resetSyntax();
	st2.whitespaceChars(0, 32);
	st2.wordChars(33, 255);
	
	try
	{
	    // <username> with restrictions
	    st2.nextToken();
	    o_username = st2.sval;
	    // A username of "-" is stored as nobody, so write emits nobody in its place. When the o=
	    // value is empty, nextToken reaches end of input, sval is null and the equals call throws,
	    // which the catch below turns into BadAnnouncementException.
	    if( o_username.equals("-") || o_username.equals("") )
		o_username = "nobody";
    
	    // <session-id>
	    st2.nextToken();
	    o_session_id = st2.sval;
	    
	    // <version>
	    st2.nextToken();
	    o_version = st2.sval;
	    
	    // <nettype> <addrtype>
	    st2.nextToken();
	    o_network_type = st2.sval;
	    st2.nextToken();
	    o_address_type = st2.sval;
	    
	    // <unicast-address>
	    st2.nextToken();
	    o_address = st2.sval;
		
	} catch (Exception e) {
	    // Every exception inside, NullPointerException included, becomes a
	    // BadAnnouncementException; st2 prints as its current token and line.
	    throw new BadAnnouncementException( "SdpSession::set_origin() \"" + st2 + "\"" );
	}
    }		

    /** p= setter, the whole attribute is stored as is */
    private void set_phone_number() throws BadAnnouncementException
    {
	if (st.lastSdpToken().compareTo("p") != 0) {
	    throw new BadAnnouncementException( "SdpSession::set_phone_number() wrong token." );
	}
	phone_number.addElement(st.lastSdpAttribute());
    }

    /** v= setter */
    private void set_protocol_version() throws BadAnnouncementException
    {
	if (st.lastSdpToken().compareTo("v") != 0) {
	    throw new BadAnnouncementException( "SdpSession::set_version() wrong token." );
	}
	protocol_version = st.lastSdpAttribute();
    }

    /** r= setter */
    private void set_repeat_times() throws BadAnnouncementException
    {
	if (st.lastSdpToken().compareTo("r") != 0) {
	    throw new BadAnnouncementException( "SdpSession::set_repeat_times() wrong token." );
	}
	repeat_times.addElement(st.lastSdpAttribute());
    }
	

    /** i= setter */
    private void set_session_description() throws BadAnnouncementException
    {
	if (st.lastSdpToken().compareTo("i") != 0) {
	    throw new BadAnnouncementException( "SdpSession::set_session_description() wrong token." );
	}
	session_description = st.lastSdpAttribute();
    }

    /** s= setter */
    private void set_session_name() throws BadAnnouncementException
    {
	if (st.lastSdpToken().compareTo("s") != 0) {
	    throw new BadAnnouncementException( "SdpSession::set_session_name() wrong token." );
	}
	session_name = st.lastSdpAttribute();
    }

    /** z= setters */
    private void set_time_zones() throws BadAnnouncementException
    {
	if (st.lastSdpToken().compareTo("z") != 0) {
	    throw new BadAnnouncementException( "SdpSession::set_time_zones() wrong token." );
	}
	time_zones.addElement(st.lastSdpAttribute());
    }

    /** t= setters */
    private void set_times() throws BadAnnouncementException
    {
	if (st.lastSdpToken().compareTo("t") != 0) {
	    throw new BadAnnouncementException( "SdpSession::set_times() wrong token." );
	}
	// Each t= value is stored as is, for example "0 0"; start and stop times are not parsed.
	times.addElement(st.lastSdpAttribute());
    }

    /** u= setter */
    private void set_uri() throws BadAnnouncementException
    {
	if (st.lastSdpToken().compareTo("u") != 0) {
	    throw new BadAnnouncementException( "SdpSession::set_uri() wrong token." );
	}
	uri = st.lastSdpAttribute();
    }

	public void storeAddressInAttribute() {
		sdp_attributes.addElement("rdcp-mcaddr:"+c_connection_address);
	}

    /** Write SDP to PrintWriter */
    public void write(PrintWriter out) throws IOException {
		// Empty single-valued fields are skipped. Output order is fixed (v, o, s, i, u, e, p, c,
		// b, t, r, z, k, a) whatever order the input had, and each line ends with the line
		// separator println uses.
		if (protocol_version.compareTo("") != 0)
			out.println("v=" + protocol_version);
		// Whether the o line is written depends on o_username alone; the other five parts are
		// written even when empty.
		if (o_username.compareTo("") != 0)
			out.println("o=" + o_username + " " +
						o_session_id + " " +
						o_version + " " + 
						o_network_type + " " +
						o_address_type + " " +
						o_address);
		if (session_name.compareTo("") != 0)
			out.println("s=" + session_name);
		if (session_description.compareTo("") != 0)
			out.println("i=" + session_description);
		if (uri.compareTo("") != 0)
			out.println("u=" + uri);
		for (int i = 0; i < email_address.size(); i++)
		       out.println("e=" + email_address.elementAt(i));
		for (int i = 0; i < phone_number.size(); i++)
		    out.println("p=" + phone_number.elementAt(i));
		if (c_network_type.compareTo("") != 0)
			out.println("c=" + c_network_type + " " +
						c_address_type + " " +
						c_connection_address + "/" + 
						c_ttl);
		if (bandwith.compareTo("") != 0)
			out.println("b=" + bandwith);
		for (int i = 0; i < times.size(); i++)
			out.println("t=" + times.elementAt(i));
		for (int i = 0; i < repeat_times.size(); i++)
			out.println("r=" + repeat_times.elementAt(i));
		for (int i = 0; i < time_zones.size(); i++)
			out.println("z=" + time_zones.elementAt(i));
		if (encryption_key.compareTo("") != 0) 
			out.println("k=" + encryption_key);
		for (int i = 0; i < sdp_attributes.size(); i++)
			out.println("a=" + sdp_attributes.elementAt(i));
		
		// Flush only, the writer is left open
		out.flush();
    }
}
