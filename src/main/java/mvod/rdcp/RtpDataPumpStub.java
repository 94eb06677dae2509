package mvod.rdcp;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import mvod.descr.Announcement;
import mvod.descr.BadAnnouncementException;

/* Data Pump Stub API for RDCP client.
 * If more than one data pump stub will be spawned at any time,
 * you must provide different IDs for all multiple instances of this class!
 *
 * The name of the data pump stub is what is displayed in the 
 * RTCP SDES NAME field.  Optional.
 *
 * Also, only 1 RdcpEventInterface is handled per instance of this class.
 * The last interface set by these constructors is what has the 
 * event method invoked.
 */

public class RtpDataPumpStub extends Thread
{
    private static final int RDCP_DEBUG = 0;

    public static final short RDCP_DEFAULT_PORT = 12080;
    private static final String CR =           "\r";
    private static final String LF =           "\n";
    private static final String CRLF =         "\r\n"; 
    private static final String SP =           " "; 
    private static final String DEFAULT_PATH = "-"; 

    private RdcpReceiver   rdcp_receiver;
    private RdcpEventInterface  event_interface;
    private Socket         rdcp_sock;
    private InputStream    rdcp_in;
    private OutputStream   rdcp_out;
    private boolean        alive;
    private int            access_mode;
    private int            effect_mode;
    private String         name;
    private String         host;
    private String         id;
    private int            status;

    RdcpRequestList        request_list;
    RdcpResponseList       response_list;

    public RtpDataPumpStub(
        String              host,
        String              user, 
	String              password,  
	RdcpEventInterface  event_interface,
	String              id)
    throws LoginException, UnknownHostException, IOException
    {
	this(host, RDCP_DEFAULT_PORT, user, password, event_interface, id, "");
    }

    public RtpDataPumpStub(
        String              host,
        String              user, 
	String              password,  
	RdcpEventInterface  event_interface,
	String              id,
        String              name)
    throws LoginException, UnknownHostException, IOException
    {
	this(host, RDCP_DEFAULT_PORT, user, password, event_interface, id, name);
    }

    public RtpDataPumpStub(
        String              host,
        short               port,
        String              user, 
	String              password,  
	RdcpEventInterface  event_interface,
	String              id)
    throws LoginException, UnknownHostException, IOException
    {
	this(host, port, user, password, event_interface, id, "");
    }
 
    public RtpDataPumpStub(
        String              host,
        short               port,
        String              user, 
	String              password,  
	RdcpEventInterface  event_interface,
	String              id,
        String              name)
    throws LoginException, UnknownHostException, IOException
    {
        this.host            = host;
        this.event_interface = event_interface;
        this.id              = id;
	this.name            = name;
	alive                = true;
        access_mode          = 0;
        status               = 0;
        request_list         = new RdcpRequestList();
        response_list        = new RdcpResponseList();

	if (port == 0)
		port = RDCP_DEFAULT_PORT;
	try
        {
	    if (host.compareTo("localhost") == 0)
		rdcp_sock = new Socket(
		    InetAddress.getLocalHost(), port);
	    else
		rdcp_sock = new Socket(
		    InetAddress.getByName(host), port);
            rdcp_in   = rdcp_sock.getInputStream();
            rdcp_out  = rdcp_sock.getOutputStream();
	    login(rdcp_in, rdcp_out, user, password);
            rdcp_receiver = new RdcpReceiver(rdcp_in, request_list, response_list);
            rdcp_receiver.start();
	}
	catch(LoginException e)
	{
	    rdcp_sock.close();
	    throw e;
	}
	catch(UnknownHostException e)
        {
            throw new UnknownHostException(
                e.getMessage());
	}
	catch(IOException e)
	{
	    if (rdcp_sock != null)
		rdcp_sock.close();
            throw new IOException(
                e.getMessage());
	}
    }

    public void blockEvents(boolean block) { 
	request_list.waitingForResponse(block);
    }

    public void close() {
	alive = false;
	try {
            rdcp_out.write(new String(CRLF + "CLOSE" + CRLF).getBytes());
	} catch(IOException e) {
	    rdcp_sock = null;
	}
	try {
	if (rdcp_sock != null)
            rdcp_sock.close();
	} catch (Exception e) {
	    rdcp_sock = null;
        }
    }

    protected void finalize() {
	try {
            rdcp_receiver.kill();
            rdcp_receiver.interrupt();
            rdcp_receiver = null;
	if (rdcp_sock != null)
            rdcp_sock.close();
	} catch (Exception e) { }
	alive = false;
        return;
    }

    /**
     * Get the intended access mode of the session.
     *
     * @return returns <tt>RDCP_READ_ONLY</tt> or 
     *                 <tt>RDCP_READ_WRITE</tt>.
     *
     * @see mvod.rdcp.RDCP
     */
    public int getAccessMode() { return access_mode; }
    public String getSessionId() { return id; }
    public int getStatus() { return status; }

    /**
     * Perform processing needed to initialize the stream specified
     * by <tt>resource</tt>.  The exact processing is dependent upon
     * the server (Data Pump), but conceivably could include such
     * functions as loading the stream into internal memory, registering
     * with modules that interpret/process the contents, etc.
     * The client can optionally specify keywords and values that modify,
     * augment, or further specify the behavior of this command;
     * this is done by including the keywords and values in
     * <tt>local_announcement</tt>.
     *
     * @param resource full path of the resource to initialize
     * @param local_announcement keywords and values to further specify
     *          the expected resource
     * @param remote_announcement info describing the new resource
     * @param access access mode (e.g., <tt>RDCP_READ_WRITE</tt>)
     * @param effect session status after completion
     *               (<tt>RDCP_TEMPORARY</tt> or <tt>RDCP_PERMANENT</tt>)
     *
     * @return return values and keywords resulting from the command
     */
    public RdcpReturn init(
        String        resource, 
        Announcement  local_announcement,
	// announcement  returned as a return value (parameter side
	// effect).  If returned SDP is invalid, all the keywords and
	// values read from the resource aren't returned.  Within file
	// processing errors usually can't be corrected by programmatic
	// logic without manual intervention, there isn't really a need
	// to return malformed keywords and values to the client.
        Announcement  remote_announcement,
        int           access,
        int           effect)
    throws RdcpException
    { return init(resource, local_announcement, remote_announcement, access, effect, null); }

    /**
     * Perform processing needed to initialize the stream specified
     * by <tt>resource</tt>.  The exact processing is dependent upon
     * the server (Data Pump), but conceivably could include such
     * functions as loading the stream into internal memory, registering
     * with modules that interpret/process the contents, etc.
     * The client can optionally specify keywords and values that modify,
     * augment, or further specify the behavior of this command;
     * this is done by including the keywords and values in
     * <tt>local_announcement</tt>.
     *
     * @param resource full path of the resource to initialize
     * @param local_announcement keywords and values to further specify
     *          the expected resource
     * @param remote_announcement info describing the new resource
     * @param access access mode (e.g., <tt>RDCP_READ_WRITE</tt>)
     * @param effect session status after completion
     *               (<tt>RDCP_TEMPORARY</tt> or <tt>RDCP_PERMANENT</tt>)
     * @param cmd optional start command (can be null)
     *
     * @return return values and keywords resulting from the command
     */
    public RdcpReturn init(
        String        resource, 
        Announcement  local_announcement,
	// announcement  returned as a return value (parameter side
	// effect).  If returned SDP is invalid, all the keywords and
	// values read from the resource aren't returned.  Within file
	// processing errors usually can't be corrected by programmatic
	// logic without manual intervention, there isn't really a need
	// to return malformed keywords and values to the client.
        Announcement  remote_announcement,
        int           access,
        int           effect,
	RdcpStreamCtrlCmd cmd)
    throws RdcpException
    {
        access_mode = access;
        if (resource.length() == 0)
	    resource = DEFAULT_PATH;

	// Build the INIT command.
        String local_body       = "";
        String request_contents = "INIT" + SP 
            + resource + SP + RDCP.RDCP_VERSION_STRING + CRLF;
        if (local_announcement != null) {
            local_body = local_announcement.print();
            request_contents += "Content-Type: application/rdcp-sd" + CRLF;
            request_contents += "Content-Length: "
                + Integer.toString(local_body.getBytes().length) + CRLF;
        }
        if (access == RDCP.RDCP_READ_ONLY)
            request_contents += "Access: " 
                + RDCP.RDCP_READ_ONLY_STRING + CRLF;
        else
            request_contents += "Access: " 
                + RDCP.RDCP_READ_WRITE_STRING + CRLF;
        if (effect == RDCP.RDCP_TEMPORARY)
            request_contents += "Effect: " 
                + RDCP.RDCP_TEMPORARY_STRING + CRLF;
        else
            request_contents += "Effect: " 
                + RDCP.RDCP_PERMANENT_STRING + CRLF;
	if (name.length() > 0)
            request_contents += "RTCP-Name: " + name + CRLF;
        request_contents += CRLF;
        request_contents += local_body;

        RdcpResponse response = sendRdcpRequest(request_contents);
        if (response.getContentType() == RDCP.RDCP_CONTENT_SD
        && remote_announcement != null) {
	    String remote_sdp = response.getBody();
	    try {
	        remote_announcement.parse(remote_sdp);
	    } catch(BadAnnouncementException e) {
	        throw new RdcpException(e.getMessage());
	    }
	}

	RdcpReturn rr = new RdcpReturn();
        if (cmd != null && response.getReturnCode() < 300)
            rr = rdcpCtrl(cmd);
	else {
            rr.setReturnCode(response.getReturnCode());
            rr.setMessage(response.getReturnMsg());
            rr.setStatus(response.getStatus());
            if (response.getStatus() != status)
                status = response.getStatus();
	}
        return rr;
    }

    /**
     * Perform processing needed to initialize the stream specified
     * by <tt>resource</tt>.  The exact processing is dependent upon
     * the server (Data Pump), but conceivably could include such
     * functions as loading the stream into internal memory, registering
     * with modules that interpret/process the contents, etc.
     * The client can optionally specify keywords and values that modify,
     * augment, or further specify the behavior of this command;
     * this is done by including the keywords and values in
     * <tt>local_announcement</tt>.
     *
     * @param local_announcement keywords and values to further specify
     *          the expected resource
     * @param remote_announcement info describing the new resource
     * @param access access mode (e.g., <tt>RDCP_READ_WRITE</tt>)
     *
     * @return return values and keywords resulting from the command
     */
    public RdcpReturn init(
        Announcement  local_announcement,
	// announcement  returned as a return value (parameter side
	// effect).  If returned SDP is invalid, all the keywords and
	// values read from the resource aren't returned.  Within file
	// processing errors usually can't be corrected by programmatic
	// logic without manual intervention, there isn't really a need
	// to return malformed keywords and values to the client.
        Announcement  remote_announcement,
        int           access)
    throws RdcpException
    {
        return init(DEFAULT_PATH, local_announcement, remote_announcement,
            access, this.effect_mode, null);
    }

    /**
     * Perform processing needed to initialize the stream specified
     * by <tt>resource</tt>.  The exact processing is dependent upon
     * the server (Data Pump), but conceivably could include such
     * functions as loading the stream into internal memory, registering
     * with modules that interpret/process the contents, etc.
     * The client can optionally specify keywords and values that modify,
     * augment, or further specify the behavior of this command;
     * this is done by including the keywords and values in
     * <tt>local_announcement</tt>.
     *
     * @param local_announcement keywords and values to further specify
     *          the expected resource
     * @param remote_announcement info describing the new resource
     * @param access access mode (e.g., <tt>RDCP_READ_WRITE</tt>)
     * @param effect session status after completion
     *               (<tt>RDCP_TEMPORARY</tt> or <tt>RDCP_PERMANENT</tt>)
     *
     * @return return values and keywords resulting from the command
     */
    public RdcpReturn init(
        Announcement  local_announcement,
	// announcement  returned as a return value (parameter side
	// effect).  If returned SDP is invalid, all the keywords and
	// values read from the resource aren't returned.  Within file
	// processing errors usually can't be corrected by programmatic
	// logic without manual intervention, there isn't really a need
	// to return malformed keywords and values to the client.
        Announcement  remote_announcement,
        int           access,
        int           effect)
    throws RdcpException
    {
        return init(DEFAULT_PATH, local_announcement, remote_announcement,
            access, effect, null);
    }

    /**
     * Perform processing needed to specify all files in <tt>resource</tt>.
     * The exact processing is dependent upon the server (Data Pump),
     * but conceivably could include such functions as loading streams
     * into internal memory, registering with modules that interpret/
     * process the contents, etc.
     * The client cannot specify keywords and values in this method.
     *
     * @param resource list of paths of resources to return
     * @param entries path and filename of all entries <tt>resource</tt>
     *
     * @return return values and keywords resulting from the command
     */
    public RdcpReturn list(
        String  resource,
        Vector  entries)
    throws RdcpException
    {
        if (resource.length() == 0)
	    resource = "*";

	// Make sure the Vector is empty.
	entries.removeAllElements();

	// Build the LIST command.
        String request_contents = "LIST" + SP + resource
            + SP + RDCP.RDCP_VERSION_STRING + CRLF
            + CRLF;
        RdcpResponse response = sendRdcpRequest(request_contents);

	RdcpReturn rr = new RdcpReturn();
	rr.setReturnCode(response.getReturnCode());
	rr.setMessage(response.getReturnMsg());
	rr.setStatus(response.getStatus());
        if (response.getReturnCode() < 300
	&&  response.getContentType() == RDCP.RDCP_CONTENT_LIST) {
            BufferedReader streamReader = new BufferedReader(new StringReader(response.getBody()));

	    // Each line of the body is one entry.
	    int  line = 0;
            int  max_lines = 10000;
	    String[] entry = new String[max_lines];
	    boolean error = false;

	    // Read all the entry lines.
	    try {
                while(!error && line < max_lines) {
		    entry[line] = streamReader.readLine();
		    error = entry[line] == null;
		    if (!error) 
			line++; 
		}
	        for (int i = 0; i < line; i++)
		    entries.addElement(entry[i]);
	    }
	    catch(IOException e) { }
        }
	return rr;
    }

    // Telnet-style login handshake with the server.
    private void login(
	InputStream in, 
	OutputStream out, 
	String username, 
	String password) 
    throws LoginException
    {
	String response = null;
	try {
	    byte[] buff = new byte[1024];
	    // Option bytes may arrive in several pieces; readFully waits for all of them.
	    DataInputStream option_in = new DataInputStream(in);

	    // Offer telnet option.
	    option_in.readFully(buff, 0, 3);
            buff[0] = (byte) 0xff;	// IAC option command.
            buff[1] = (byte) 0xfd;	// DO command.
            buff[2] = (byte) 0x03;	// Suppress Go Ahead
	    out.write(buff, 0, 3);

	    // Offer telnet option.
	    option_in.readFully(buff, 0, 7);
            buff[0] = (byte) 0xff;	// IAC option command.
            buff[1] = (byte) 0xfa;	// Subnegotiation
            buff[2] = (byte) 0x22;	// LINEMODE option.
            buff[3] = (byte) 0x01;	// MODE.
            buff[4] = (byte) 0x07;	// Mode mask.
            buff[5] = (byte) 0xff;	// IAC option command
            buff[6] = (byte) 0xf0;	// Suboption End.
	    out.write(buff, 0, 7);

	    // Wait for username prompt.
	    buff = new byte[1024];
	    in.read(buff);
	    // Send client username.
	    response = new String(buff);
	    out.write(new String(username + "\r\n").getBytes());

	    // Offer telnet option.
	    option_in.readFully(buff, 0, 3);
            buff[0] = (byte) 0xff;	// IAC option command.
            buff[1] = (byte) 0xfd;	// DO command.
            buff[2] = (byte) 0x01;	// Echo
	    out.write(buff, 0, 3);

	    // Wait for password prompt.
	    buff = new byte[1024];
	    in.read(buff);
            response = new String(buff);
	    // Send client password.
	    out.write(new String(password + "\r\n").getBytes());

	    // Accept telnet option.
	    option_in.readFully(buff, 0, 3);
            buff[0] = (byte) 0xff;	// IAC option command.
            buff[1] = (byte) 0xfe;	// DON'T command.
            buff[2] = (byte) 0x01;	// Echo
	    out.write(buff, 0, 3);

	    // Wait for response.
	    buff = new byte[1024];
	    in.read(buff);
	    // Check that the server reports speaking RDCP.
            response = new String(buff);
	    if (!(response.indexOf(RDCP.RDCP_SPOKEN_HERE_STRING) >= 0)) 
	        throw new LoginException(response);
	} catch (IOException e) {
	    throw new LoginException(e.getMessage());
	}
    }

    public RdcpReturn rdcpCtrl(RdcpStreamCtrlCmd rsc_cmd)
    throws RdcpException
    {
        String request_contents =
	    "CTRL" + SP + "-"
	    + SP + RDCP.RDCP_VERSION_STRING + CRLF;
        String local_body = rsc_cmd.print();
        request_contents += "Content-Type: application/rdcp-ctrl" + CRLF;
        request_contents += "Content-Length: " 
		+ Integer.toString(local_body.getBytes().length) + CRLF;
        request_contents += CRLF;
	request_contents += local_body;

	RdcpResponse response = sendRdcpRequest(request_contents);
        status = response.getStatus();
	
        RdcpReturn rr = new RdcpReturn();
        rr.setReturnCode(response.getReturnCode());
        rr.setMessage(response.getReturnMsg());
        rr.setStatus(response.getStatus());
            
        if (response.getContentType() == RDCP.RDCP_CONTENT_RETURN) {
            try {
                rr.parse_arguments(response.getBody());
            } catch(Exception e) {
                throw new RdcpException(e.getMessage());
            }
        }	
        return rr;
    }

    public RdcpReturn remove()
    throws RdcpException
    { return remove(DEFAULT_PATH); }

    public RdcpReturn remove(String resource)
    throws RdcpException
    {
        String request_contents = "REMOVE" + SP + resource
            + SP + RDCP.RDCP_VERSION_STRING + CRLF
            + CRLF;

        RdcpResponse response = sendRdcpRequest(request_contents);

	RdcpReturn rr = new RdcpReturn();
	rr.setReturnCode(response.getReturnCode());
	rr.setMessage(response.getReturnMsg());
	rr.setStatus(response.getStatus());
        if (response.getStatus() != status)
            status = response.getStatus();
        return rr;
    }

    /**
     * Run the thread that listens for server event messages.
     */
    public void run() {
        while(alive) { 
            try {
                RdcpRequest request = request_list.getRequest();
                switch(request.getContentType()) {
                    case RDCP.RDCP_CONTENT_EVENT: {
                        RdcpEvent event = new RdcpEvent();
                        try { event.parse(request.getBody()); }
                        catch(IOException e) { event = null; }
                        if (event != null) {
                             event.setSessionId(id);
                             if (event_interface != null) {
                                 try { event_interface.event(event); }
                                 catch(Exception e) {
                                     System.out.println(
                                         "RtpDataPumpStub().run()"
                                         + " event_interface.event() failed "
                                         + e.getMessage());
                                 }
                             }
			}
			break;
		    }
		    default: {
			break;
		    }
		}
	    } catch(InterruptedException e) {
		if (alive) {
                    if (event_interface != null)
                        event_interface.event(
                            new RdcpEvent(RDCP.RDCP_EVENT_EXCEPTION, id, 0, e.getMessage()));
		    alive = false;
		}
	    } catch(Exception e) {
		if (alive) {
                    if (event_interface != null)
                        event_interface.event(
                            new RdcpEvent(RDCP.RDCP_EVENT_EXCEPTION, id, 0, e.getMessage()));
		    alive = false;
		}
	    }

	}
        rdcp_receiver.kill();
        rdcp_receiver.interrupt();
        rdcp_receiver = null;
        return;
    }

    private RdcpResponse sendRdcpRequest(
        String          request_contents)
    throws RdcpException
    {
	RdcpResponse     response;
	try {
            rdcp_out.write(request_contents.getBytes());
            rdcp_out.flush();
	} catch(Exception e) {
	    throw new RdcpException(e.getMessage());
	}
        request_list.waitingForResponse(true);
	try {
            response = response_list.getResponse();
	} catch(InterruptedException e) {
            status = 0;
            request_list.waitingForResponse(false);
            throw new RdcpException(e.getMessage());
	}
        request_list.waitingForResponse(false);
	return response;
    }

    /**
     * Display information about the resource specified
     * by <tt>resource</tt>.
     *
     * @param resource list of paths of resources to return
     * @param remote_announcement session description describing the 
     *          resource
     *
     * @return return values and keywords resulting from the command
     */
    public RdcpReturn show(
        String        resource,
        Announcement  remote_announcement)
    throws RdcpException
    {
        if (resource.length() == 0)
	    resource = "-";

	// Build the SHOW command.
        String request_contents = "SHOW" + SP + resource
            + SP + RDCP.RDCP_VERSION_STRING + CRLF
            + CRLF;
        RdcpResponse response = sendRdcpRequest(request_contents);

	RdcpReturn rr = new RdcpReturn();
	rr.setReturnCode(response.getReturnCode());
	rr.setMessage(response.getReturnMsg());
	rr.setStatus(response.getStatus());
	if (response.getReturnCode() < 300
	&&  remote_announcement != null) {
	    String remote_sdp = response.getBody();
            try {
	        remote_announcement.parse(remote_sdp);
	    } catch(BadAnnouncementException e) {
	        throw new RdcpException(e.getMessage());
	    }
	}
	return rr;
    }

    /**
     * Display information about the resource specified
     * by <tt>resource</tt>.
     *
     * @param remote_announcement session description describing the 
     *          resource
     *
     * @return return values and keywords resulting from the command
     */
    public RdcpReturn show(
        Announcement  remote_announcement)
    throws RdcpException
    { return show(DEFAULT_PATH, remote_announcement); }

    /**
     * Return feature support information about the resource specified
     * by <tt>resource</tt>.
     *
     * @param resource list of paths of resources to return
     * @param remote_announcement session description describing the 
     *          features supported
     *
     * @return return values and keywords resulting from the command
     */
    public RdcpReturn supported(
        String        resource,
        Announcement  remote_announcement)
    throws RdcpException
    {
        if (resource.length() == 0)
	    resource = "-";

        String request_contents = "SUPPORTED" + SP + resource
            + SP + RDCP.RDCP_VERSION_STRING + CRLF
            + CRLF;

	RdcpResponse response = sendRdcpRequest(request_contents);

        RdcpReturn rr = new RdcpReturn();
	rr.setReturnCode(response.getReturnCode());
	rr.setMessage(response.getReturnMsg());
	rr.setStatus(response.getStatus());

	// Parse the response body into the caller's Announcement.
	if (response.getReturnCode() < 300
	&&  remote_announcement != null) {
	    String remote_sdp = response.getBody();
	    try {
	        remote_announcement.parse(remote_sdp);
	    } catch(BadAnnouncementException e) {
	        throw new RdcpException(e.getMessage());
	    }
	}
	return rr;
    }

    /**
     * Return feature support information for the features described
     * in <tt>local_announcement</tt>.
     *
     * @param local_announcement session description of the features
     *          to query
     * @param remote_announcement session description describing the 
     *          features supported
     *
     * @return return values and keywords resulting from the command
     */
    public RdcpReturn supported(
        Announcement  local_announcement,
        Announcement  remote_announcement)
    throws RdcpException
    {
        String sdp;
	try {
	    sdp = local_announcement.print();
	} catch(Exception e) {
	    throw new RdcpException(e.getMessage());
	}

        String request_contents =
	    "SUPPORTED" + SP + "-"
	    + SP + RDCP.RDCP_VERSION_STRING + CRLF;
        request_contents += "Content-Type: application/rdcp-sd" + CRLF;
        request_contents += "Content-Length: " 
		+ Integer.toString(sdp.getBytes().length) + CRLF;
        request_contents += CRLF;
        request_contents += sdp;
        RdcpResponse response = sendRdcpRequest(request_contents);

        RdcpReturn rr = new RdcpReturn();
	rr.setReturnCode(response.getReturnCode());
	rr.setMessage(response.getReturnMsg());
	rr.setStatus(response.getStatus());

	if (response.getReturnCode() < 300
	&&  response.getContentType() == RDCP.RDCP_CONTENT_SD
	&&  remote_announcement != null) {
	    String remote_sdp = response.getBody();
	    try {
	        remote_announcement.parse(remote_sdp);
	    } 
	    catch(BadAnnouncementException e) {
	        throw new RdcpException(e.getMessage());
	    }
	}
	return rr;
    }

    /**
     * Request termination of the service provided by the Data Pump
     * server.
     *
     * @return return values and keywords resulting from the command
     */
    public RdcpReturn teardown()
    throws RdcpException
    { return teardown(DEFAULT_PATH); }

    /**
     * Force the server (Data Pump) to terminate any services it provides
     * for the stream specified by <tt>resource</tt>.
     *
     * @param resource full path of the resource to teardown
     *
     * @return return values and keywords resulting from the command
     */
    public RdcpReturn teardown(
        String resource)
    throws RdcpException
    {
	if (resource.length() == 0)
	    resource = "-";

        String request_contents = "TEARDOWN" + SP + resource
            + SP + RDCP.RDCP_VERSION_STRING + CRLF
            + CRLF;

	RdcpResponse response = sendRdcpRequest(request_contents);
	RdcpReturn rr = new RdcpReturn();
	rr.setReturnCode(response.getReturnCode());
	rr.setMessage(response.getReturnMsg());
	rr.setStatus(response.getStatus());
        if (response.getStatus() != status)
            status = response.getStatus();
	return rr;
    }
}
