package mvod.rdcp;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.StringTokenizer;

/**
 * Holds one response parsed from text: a status line, header lines up to a blank line, then a body
 * of Content-Length bytes. Any bytes after the body are kept in rest.
 */
public class RdcpResponse {

private static final int RDCP_DEBUG = 0;

/* response parser return values */
public static final int RDCP_RESPONSE_OK        = 1;
public static final int RDCP_RESPONSE_PARSE_ERROR = 2;
public static final int RDCP_RESPONSE_NOT_COMPLETE = 3;

	private String version;
	private int return_code;
	private int state;
	private String return_msg;
	private int content_type;
	private int content_length;
	private String current_path;
	private String date;
	private int access;
	private int effect;
	private String body;
	private String rest;

	/** constructor
	 */
	public RdcpResponse() {
		clear();
	}

	/** clear all values in this class
	 */
	public void clear() {
		version     = "";
		return_code = 0;
		state		= 0;
		return_msg  = "";
		content_type = 0;
		content_length = 0;
		current_path = "";
		date         = "";
// set access and effect to be read/write,permanent (defaults for rdcp)
		access = RDCP.RDCP_READ_WRITE;
		effect = RDCP.RDCP_PERMANENT;
		body  = "";
		rest  = "";
	}
	
	/**
	 * Get the value of access.
	 * @return value of access.
	 */
	public int getAccess() {
		return access;
	}

	/**
	 * Get the value of body.
	 * @return value of body.
	 */
	public String getBody() {
		return body;
	}

	
	/**
	 * Get the value of content_length.
	 * @return value of content_length.
	 */
	public int getContentLength() {
		return content_length;
	}
	
	/**
	 * Get the value of content_type.
	 * @return value of content_type.
	 */
	public int getContentType() {
		return content_type;
	}
		
	/**
	 * Get the value of current_path.
	 * @return value of current_path.
	 */
	public String getCurrentPath() {
		return current_path;
	}

    /**
     * Get the value of date.
     * @return value of date.
     */
    public String getDate(){
	return date;
    }
	
	/**
	 * Get the value of effect.
	 * @return value of effect.
	 */
	public int getEffect() {
		return effect;
	}
	
	/**
	 * Get the value of rest.
	 * @return value of rest.
	 */
	public String getRest() {
		return rest;
	}
	
	/**
	 * Get the value of return_code.
	 * @return value of return_code.
	 */
	public int getReturnCode() {
		return return_code;
	}

	/**
	 * Get the value of return_msg.
	 * @return value of return_msg.
	 */
	public String getReturnMsg() {
		return return_msg;
	}

	/**
	 * Get the value of status.
	 * @return value of status.
	 */
	public int getStatus() {
		return state;
	}

	/**
	 * Get the value of version.
	 * @return value of version.
	 */
	public String getVersion() {
		return version;
	}

	/** parse
	 *
	 * parse an rdcp response string
	 * If the string is parsed successfully, the instance variables for this
	 * method are filled.  If the string is not completely parsed, the
	 * instance variables are filled for those portions that have been
	 * parsed.  If a parse error has occured, clear() is called (the
	 * instance variables are set to default values).
	 *
	 * Note: parsing a rdcp response requires complete lines to be sent.
	 * Otherwise, parsing errors could occur.
	 *
	 * @param response   a string containing rdcp response information
	 * @return value of:  RDCP_RESPONSE_OK (1) if string was successfully parsed
	 *                     RDCP_RESPONSE_PARSE_ERROR  (2) if a syntax error was encountered
	 *                     RDCP_RESPONSE_NOT_COMPLETE (3) if string was not completely parsed,
	 *                           but more information was needed to determine if there
	 *                           was a syntax error
	 */
	public int parse(String response) {
		StringTokenizer AttributeTokens, tokens;
		String attribute, value;
		
		// Reset first so a failed or partial parse never leaves values from an earlier response
		// behind.
		clear();
		ByteArrayInputStream byteStream = 
			new ByteArrayInputStream(response.getBytes());
		DataInputStream Dstream = new DataInputStream(byteStream);
		// make sure string is not blank
        if (response.trim().length() == 0) {
   		// Blank or whitespace-only input is treated as not yet received, not as an error.
   		return RDCP_RESPONSE_NOT_COMPLETE;
	    }
		// get line 1: version, return code, state, return message
		try {
		    attribute = Dstream.readLine();
			tokens = new StringTokenizer(attribute);
			if (tokens.hasMoreTokens()) {
 	   			version =  (new String(tokens.nextToken())).trim();
				// Any substring of RDCP_VERSION_STRING passes this check; every other token is a
				// syntax error.
				if (RDCP.RDCP_VERSION_STRING.indexOf(version) <0 ) {
					clear();
					return RDCP_RESPONSE_PARSE_ERROR;	
				}
				// A shorter token is taken as a version cut off mid-line, so more input is asked
				// for. version keeps the partial token because clear() is not called here.
				if (RDCP.RDCP_VERSION_STRING.length() > version.length())
					return RDCP_RESPONSE_NOT_COMPLETE;
							
				if (tokens.hasMoreTokens()) {
					try {
	            		return_code = Integer.parseInt(
								(new String(tokens.nextToken())).trim());
					} 
					catch (NumberFormatException e) {
	           			clear();
       		    		return RDCP_RESPONSE_PARSE_ERROR;
					} 
					if (tokens.hasMoreTokens()) {
						try {
	            			state = Integer.parseInt(
								(new String(tokens.nextToken())).trim());
						} 
						catch (NumberFormatException e) {
	           				clear();
       		    			return RDCP_RESPONSE_PARSE_ERROR;
						} // try for state parse

						// The message is the remaining tokens joined by single spaces, so runs of
						// whitespace collapse: "Not   found" becomes "Not found". A status line
						// with no message counts as not complete.
						if (tokens.hasMoreTokens()) {
							while (tokens.hasMoreTokens()) {
   								return_msg = return_msg + 
                                   (new String(tokens.nextToken()).trim());
								if (tokens.hasMoreTokens())
									return_msg = return_msg + " ";
							}
						}
						else {
							clear();	
							return RDCP_RESPONSE_NOT_COMPLETE;
						}

					} 
					else {
						clear();	
						return RDCP_RESPONSE_NOT_COMPLETE;
					}
				} // end for get statuscode
				else {
					clear();	
					return RDCP_RESPONSE_NOT_COMPLETE;
				}
			
			}  // end for get version
			else {
				clear();	
				return RDCP_RESPONSE_NOT_COMPLETE;
			}

			// get rest of lines
			content_length = 0;
			// Header lines run until the first blank line. If the input ends before it, readLine
			// returns null and more input is asked for.
			attribute = Dstream.readLine();
                        while (attribute == null || attribute.trim().length() > 0) {
				if (attribute == null) {
					clear();
					return RDCP_RESPONSE_NOT_COMPLETE;
				}
				// The first token, colon included, is the header name, compared
				// case-insensitively, so "Content-Type :" with a space does not match. Header
				// names not listed below are skipped.
				AttributeTokens = new StringTokenizer(attribute);
				if (AttributeTokens.hasMoreTokens()) {
					attribute =  (new String(
								AttributeTokens.nextToken())).trim();
					value = new String("");
					if (AttributeTokens.hasMoreTokens()) {
						while (AttributeTokens.hasMoreTokens()) {
	   						value = value + 
                                (new String(AttributeTokens.nextToken()).trim());
							if (AttributeTokens.hasMoreTokens())
								value = value + " ";
						}
					}
					else {
						// header values missing
						clear();
						return RDCP_RESPONSE_NOT_COMPLETE;
					}
					if (attribute.toUpperCase().compareTo("CONTENT-TYPE:") == 0) {
						// Any content type other than sd, list, return and event is a parse
						// error.
						if (value.toUpperCase().compareTo(
									"application/rdcp-sd".toUpperCase()) == 0)
							content_type=RDCP.RDCP_CONTENT_SD;
						else if (value.toUpperCase().compareTo(
									"application/rdcp-list".toUpperCase()) == 0)
							content_type=RDCP.RDCP_CONTENT_LIST;
						else if (value.toUpperCase().compareTo(
									"application/rdcp-return".toUpperCase()) == 0)
							content_type=RDCP.RDCP_CONTENT_RETURN;
						else if (value.toUpperCase().compareTo(
									"application/rdcp-event".toUpperCase()) == 0)
							content_type=RDCP.RDCP_CONTENT_EVENT;
						else {
							clear();
							return RDCP_RESPONSE_PARSE_ERROR;
						}
					}
					else if (attribute.toUpperCase().compareTo("CONTENT-LENGTH:") == 0) {
						try {
						    // The value is all tokens rejoined, so "12 34" fails here. A zero or
						    // negative length means no body is read.
						    content_length = Integer.parseInt(value);
						} catch (NumberFormatException e) {
		   				clear();
	       				return RDCP_RESPONSE_PARSE_ERROR;
						}
					}
					else if (attribute.toUpperCase().compareTo("CURRENT-PATH:") == 0) {
						current_path = value;
					}
					else if (attribute.toUpperCase().compareTo("ACCESS:") == 0) {
						// Read-write is also the default from clear().
						if (value.toUpperCase().compareTo(
									RDCP.RDCP_READ_ONLY_STRING.toUpperCase()) == 0)
							access = RDCP.RDCP_READ_ONLY;
						else if (value.toUpperCase().compareTo(
									RDCP.RDCP_READ_WRITE_STRING.toUpperCase()) == 0)
							access = RDCP.RDCP_READ_WRITE;
						else {
		   					clear();
	      				 return RDCP_RESPONSE_PARSE_ERROR;
						}
					}
					else if (attribute.toUpperCase().compareTo("EFFECT:") == 0) {
						if (value.toUpperCase().compareTo(
									RDCP.RDCP_PERMANENT_STRING.toUpperCase()) == 0)
							effect = RDCP.RDCP_PERMANENT;
						else if (value.toUpperCase().compareTo(
									RDCP.RDCP_TEMPORARY_STRING.toUpperCase()) == 0)
							effect = RDCP.RDCP_TEMPORARY;
						else {
		   					clear();
       						return RDCP_RESPONSE_PARSE_ERROR;
						}
					}
					else if (attribute.toUpperCase().compareTo("DATE:") == 0) {
						date = value;
					}

					// read in next line
					attribute = Dstream.readLine();

				}   
				else {
					clear();
					return RDCP_RESPONSE_NOT_COMPLETE;	
				}
			}
			if (content_length > 0) {
				// read in body
				byte[] buff = new byte[content_length];
				// Content-Length counts bytes of the string encoded with the platform default
				// charset, not characters. The whole response is already in memory, so fewer bytes
				// than declared (or -1 at end of input) means the body was cut short.
				int i1 = Dstream.read( buff, 0, content_length);

				if  (i1 < content_length) { // incomplete body read 
					clear();
					return RDCP_RESPONSE_NOT_COMPLETE;	
				}
				else if (i1 == content_length) {
					body = new String(buff);
				}
				// get rest of response
				if (Dstream.available() > 0) {
					body = new String(buff);
					byte[] buff1 = new byte[Dstream.available()];
					Dstream.read(buff1);
					rest = rest + new String(buff1);
					// if rest is ONLY whitespace, strip off all whitespace
					if (rest.trim().length() == 0) {
						rest = "";
					}

				}

			} else { // content_length == 0
				// With no body, all remaining bytes go to rest unchanged, whitespace included.
				if (Dstream.available() > 0) {
					// keep any extra data in the buffer
					byte[] buff1 = new byte[Dstream.available()];
					Dstream.read(buff1);
					rest = rest + new String(buff1);

				}
			}

		} // try a line
		catch (Exception e) {
			// Any other failure clears all fields and reports a parse error.
			clear();
			return RDCP_RESPONSE_PARSE_ERROR;	
	    }
		return RDCP_RESPONSE_OK;
	}

}
