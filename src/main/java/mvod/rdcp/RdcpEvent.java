package mvod.rdcp;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.io.StringBufferInputStream;
import java.util.Vector;

/** A class representing an RDCP Event.
  */
public class RdcpEvent {
	/** Type of the event -- type of SERVER_EVENT (e.g. EXCEPTION)
	 */
	protected int Type;
	/** Command status
	 */
	protected int Status;
	/** Time at which the event was generated
	 */
	protected long Time;
	/** SessionId of the server session that generated this event
	 */
	protected String SessionId;
	/** Array of event arguments
	 */
	protected String[] Arguments;

	/** Creates a new RDCP event.
	  */
	public RdcpEvent(){
		Type=0;
		Status=0;
		Time=0;
		SessionId="";
		Arguments=new String[0];
	}

	/** Creates a new RDCP event with the specified parameters.
	  *
	  * @param type Event type
	  * @param sessionId Associated SessionId
	  * @param status Event status
	  */
	public RdcpEvent(int type, String sessionId, int status){
		Type=type;
		SessionId=sessionId;
		Status=status;
		Time=0;
		Arguments=new String[0];
	}

	/** Creates a new RDCP event with the specified parameters.
	  *
	  * @param type Event type
	  * @param sessionId Associated SessionId
	  * @param status Event status
	  * @param time Time of event
	  */
	public RdcpEvent(int type, String sessionId, int status, long time){
		Type=type;
		SessionId=sessionId;
		Status=status;
		Time=time;
		Arguments=new String[0];
	}

	/** Creates a new RDCP event with the specified parameters.
	  *
	  * @param type Event type
	  * @param sessionId Associated SessionId
	  * @param status Event status
	  * @param time Time of event
	  * @param argument Single event argument
	  */
	public RdcpEvent(int type, String sessionId, int status, long time, String argument){
		Type=type;
		SessionId=sessionId;
		Status=status;
		Time=time;
		Arguments=new String[1];
		Arguments[0]=argument;
	}

	/** Creates a new RDCP event based on the specified parameters.
	  *
	  * @param type RDCP event type
	  * @param sessionId Associated SessionId
	  * @param status Event status
	  * @param time Event time
	  * @param arguments List of event arguments
	  */
	public RdcpEvent(int type, String sessionId, int status, long time, String[] arguments){
		Type=type;
		SessionId=sessionId;
		Status=status;
		Time=time;
		Arguments=new String[arguments.length];
		try {
			// The event gets its own copy of the array, so later writes to the caller's array do
			// not reach it. If the copy throws, the event ends with no arguments rather than a
			// partly filled array. A null array throws NullPointerException on the line above,
			// outside the try.
			System.arraycopy(arguments, 0, Arguments, 0, arguments.length);
		} catch(ArrayIndexOutOfBoundsException e) {
			Arguments=new String[0];
		} catch(ArrayStoreException e) {
			Arguments=new String[0];
		}
	}

	/** Creates a new RDCP event with the specified parameters.
	  *
	  * @param type Event type
	  * @param sessionId Associated SessionId
	  * @param status Event status
	  * @param argument Single event argument
	  */
	public RdcpEvent(int type, String sessionId, int status, String argument){
		Type=type;
		SessionId=sessionId;
		Status=status;
		Time=0;
		Arguments=new String[1];
		Arguments[0]=argument;
	}

	/** Creates a new RDCP event based on the specified RDCP event.
	  *
	  * @param event The rdcp event this new one is from
	  */
	public RdcpEvent(RdcpEvent event){
		Type=event.Type;
		Status=event.Status;
		// Strings are shared with the source event, but the argument array is duplicated below, so
		// the two events never share one array.
		Time=event.getTime();
		SessionId=event.SessionId;
		Arguments=new String[event.Arguments.length];
		try {
			System.arraycopy(event.Arguments, 0, Arguments, 0, event.Arguments.length);
		} catch(ArrayIndexOutOfBoundsException e) {
			Arguments=new String[0];
		} catch(ArrayStoreException e) {
			Arguments=new String[0];
		}
	}

	/** Builds the announcement deleted event for the specified server.
	  *
	  * @param sessionId SessionId of the server this event applies to
	  */
	public static RdcpEvent announcementDeleted(String sessionId){
		// All the factory methods use status 0.
		return new RdcpEvent(RDCP.RDCP_EVENT_ANNOUNCEMENT_DELETED, sessionId, 0);
	}

	/** Builds the cancel event for the specified server.
	  *
	  * @param sessionId SessionId of the server this event applies to
	  */
	public static RdcpEvent cancel(String sessionId){
		return new RdcpEvent(RDCP.RDCP_EVENT_CANCEL, sessionId, 0);
	}

	/** Builds the connect client message for the specified server
	  *
	  * @param sessionId SessionId of the server on which the client connects
	  * @param argument ip_addr@port of the client
	  */
	public static RdcpEvent connectClient(String sessionId,String argument){
		// The argument is passed through unchanged; no check is made on its ip_addr@port form.
		return new RdcpEvent(RDCP.RDCP_EVENT_CONNECT_CLIENT, sessionId, 0, argument);
	}

	/** Builds the exit client message for the specified server
	  *
	  * @param sessionId SessionId of the server from which the client exits
	  * @param argument ip_addr@port of the client
	  */
	public static RdcpEvent exitClient(String sessionId,String argument){
		return new RdcpEvent(RDCP.RDCP_EVENT_EXIT_CLIENT, sessionId, 0, argument);
	}

	/** Builds the exit owner message for the specified server
	  *
	  * @param sessionId SessionId of the server from which the owner exits
	  */
	public static RdcpEvent exitOwner(String sessionId){
		return new RdcpEvent(RDCP.RDCP_EVENT_EXIT_OWNER, sessionId, 0);
	}

	/** Returns an event argument
	  *
	  * @param position Position of the argument in the arguments array
	  * @return event argument at the given position
	  */
	public String getArgument(int position){
		// A negative or too large position gives "" instead of an exception, so a missing argument
		// looks the same as an empty one.
		if((Arguments!=null)&&(Arguments.length>position)&&(position>=0))
			return Arguments[position];
		return "";
	}

	/** Returns the array of event arguments
	  *
	  * @return array of event arguments
	  */
	public String[] getArguments(){
		if((Arguments==null)||(Arguments.length==0))
			return new String[0];
		// This returns the internal array itself, not a copy, so writes by the caller change this
		// event.
		return Arguments;
	}

	/** Returns the owner sessionId
	  *
	  * @return owner sessionId
	  */
	public String getSessionId(){
		return SessionId;
	}

	/** Returns the event status
	  *
	  * @return event status
	  */
	public int getStatus(){
		return Status;
	}

	/** Returns the event time
	  *
	  * @return event time
	  */
	public long getTime(){
		return Time;
	}

	/** Returns the event type
	  *
	  * @return event type
	  */
	public int getType(){
		return Type;
	}

	/** Parses an incoming rdcp event and sets the fields correctly.
	  *
	  * @param rdcp_event_string input string containing the rdcp event
	  * @exception java.io.IOException
	  */
	public void parse(String rdcp_event_string) throws java.io.IOException {
		// Each line is a key character, one separator character that substring(1) drops, then the
		// value; e.g. "t=5" gives type 5. Keys must come in the order t, s, optional p, then any
		// number of a. A key out of order throws IOException.
		java.io.StringBufferInputStream stringin=new java.io.StringBufferInputStream(rdcp_event_string);
		java.io.DataInputStream datain=new java.io.DataInputStream(stringin);
		java.io.PushbackInputStream pbin=new java.io.PushbackInputStream(datain);
		int c;
		int status=0;
		String helper;
		// SessionId is always left empty, because the format has no key for it.
		Type=0;
		Time=0;
		Arguments=new String[0];
		Status=0;
		SessionId="";

		java.util.Vector vlist=new java.util.Vector();
		// check the chars
		c=pbin.read();
		// The loop ends at end of input (-1), at a zero byte, or when an unknown character sets c
		// to 0. Input that starts with an unknown character leaves all fields at their reset
		// values and throws nothing.
		while(c>0) {
			if(c=='t') {
				if(status==0) {
					// readLine reads directly from datain. This works because pbin holds no
					// pushed-back byte at this point.
					helper=datain.readLine().substring(1);	// get type
					try {
						setType(Integer.parseInt(helper));
						status=1;
					}
					catch(NumberFormatException e){
						throw new java.io.IOException("RdcpEvent: invalid Type value");
					}
				}
				else throw new java.io.IOException("invalid RdcpEvent");
			}
			else if(c=='s') {
				if(status==1) {
					helper=datain.readLine().substring(1);	// status
					try {
						setStatus(Integer.parseInt(helper));
						status=2;
					}
					catch(NumberFormatException e){
						throw new java.io.IOException("RdcpEvent: invalid Status value");
					}
				}
				else throw new java.io.IOException("invalid RdcpEvent");
			}
			else if(c=='p') {
				if(status==2) {
					helper=datain.readLine().substring(1);	// time
					try {
						setTime(Long.parseLong(helper));
						status=3;
					}
					catch(NumberFormatException e){
						throw new java.io.IOException("RdcpEvent: invalid Time value");
					}
				}
				else throw new java.io.IOException("invalid RdcpEvent");
			}
			else if(c=='a') {
				// Arguments may follow either s or p. A line before s throws.
				if((status==2)||(status==3)||(status==4)) {
					vlist.addElement(datain.readLine().substring(1));	// get arguments
					status=4;
				}
				else {
					throw new java.io.IOException("invalid RdcpEvent");
				}
			}
			else {
				// The unknown character is pushed back and then ignored; nothing after it is
				// parsed.
				pbin.unread(c);
				c=0;
			}
			if(c!=0)
				c=pbin.read();
		}
		// put vector into the arguments string
		String[] arguments=new String[vlist.size()];
		for(int j=0; j<vlist.size();j++) {
			arguments[j]=(String)vlist.elementAt(j);
		}
		setArguments(arguments);
	}

	/** Builds the session changed event for the specified server.
	  *
	  * @param sessionId SessionId of the server this event applies to
	  * @param clients Number of clients
	  */
	public static RdcpEvent sessionChanged(String sessionId, int clients){
		// The single argument is the client count in decimal, e.g. 3 clients gives "3".
		return new RdcpEvent(RDCP.RDCP_EVENT_SESSION_CHANGED, sessionId, 0, Integer.toString(clients));
	}

	/** Builds the session deleted event for the specified server.
	  *
	  * @param sessionId SessionId of the server this event applies to
	  */
	public static RdcpEvent sessionDeleted(String sessionId){
		return new RdcpEvent(RDCP.RDCP_EVENT_SESSION_DELETED, sessionId, 0);
	}

	/** Can be used to set single event arguments. The array is built with default
	  * size 0 in the constructor.
	  *
	  * @param arguments Array of event arguments
	  */
	public void setArguments(String[] arguments){
		// The array is copied, so the caller keeps ownership of its own array. A null array throws
		// NullPointerException.
		int count=arguments.length;
		Arguments=new String[count];
		for(int i=0;i<count;i++)
			Arguments[i]=arguments[i];
	}

	/** Can be used to set the event SessionId
	  *
	  * @param sessionId SessionId of the server session
	  */
	public void setSessionId(String sessionId){
		SessionId=sessionId;
	}

	/** Can be used to set the status of the event
	  *
	  * @param status Event status
	  */
	public void setStatus(int status){
		Status=status;
	}

	/** Can be used to set the generation time of the event
	  *
	  * @param time Time at which the event occured
	  */
	public void setTime(long time){
		Time=time;
	}

	/** Can be used to set the type of the event
	  *
	  * @param type Type of the event
	  */
	public void setType(int type){
		Type=type;
	}

	/** Returns the type of the event as a string
	  *
	  * @param event event id
	  * @return event id as string
	  */
	public static String toString(int event){
		// The codes are powers of two. Any value not listed, including 32 or a combination of
		// bits, gives "UNKNOWN".
		String event_string="UNKNOWN";
		switch(event){
			case RDCP.RDCP_EVENT_EXCEPTION:
				event_string="EXCEPTION";
				break;
			case RDCP.RDCP_EVENT_UPDATE_STATUS:
				event_string="UPDATE_STATUS";
				break;
			case RDCP.RDCP_EVENT_DISPLAY_WARNING:
				event_string="DISPLAY_WARNING";
				break;
			case RDCP.RDCP_EVENT_DISPLAY_MESSAGE:
				event_string="DISPLAY_MESSAGE";
				break;
			case RDCP.RDCP_EVENT_UPDATE_TIME:
				event_string="UPDATE_TIME";
				break;
			case RDCP.RDCP_EVENT_EXIT_CLIENT:
				event_string="EXIT_CLIENT";
				break;
			case RDCP.RDCP_EVENT_CONNECT_CLIENT:
				event_string="CONNECT_CLIENT";
				break;
			case RDCP.RDCP_EVENT_EXIT_OWNER:
				event_string="EXIT_OWNER";
				break;
			case RDCP.RDCP_EVENT_SESSION_CHANGED:
				event_string="SESSION_CHANGED";
				break;
			case RDCP.RDCP_EVENT_SESSION_DELETED:
				event_string="SESSION_DELETED";
				break;
			case RDCP.RDCP_EVENT_ANNOUNCEMENT_DELETED:
				event_string="ANNOUNCEMENT_DELETED";
				break;
			case RDCP.RDCP_EVENT_CANCEL:
				event_string="CANCEL";
				break;
		}
		return event_string;
	}
}
