package mvod.rdcp;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.StringTokenizer;

/** A class representing an RDCP Request.
  */
public class RdcpRequest {
	///debug level
	public static final int RDCP_DEBUG = 0;
	/** request status -- complete request
	  */
	public static final int RDCP_REQUEST_OK = 1;
	/** request status -- not complete request
	  */
	public static final int RDCP_REQUEST_NOT_COMPLETE = 3;
	/** request status -- invalid request
	  */
	public static final int RDCP_REQUEST_PARSE_ERROR = 2;
	private int method;
	private String method_str;
	private String path;
	private String version;
	private String body;
	private String rest;
	// Header attributes
	private int content_type;
	private int content_length;
	String date;

	/** Creates a new RDCP request
	  */
	public RdcpRequest(){
		this.clear();
	}

	/** Clears the RDCP request
	  */
	public void clear(){
		method=0;
		method_str="";
		path="";
		version="";
		body="";
		rest="";
		content_type=0;
		content_length=0;
		date="";
	}
	
	/** Returns the body of the RDCP request
	  *
	  * @return RDCP request body
	  */
	public String getBody(){
		return body;
	}
	
	/** Returns the content length of the RDCP body
	  *
	  * @return RDCP content length
	  */
	public int getContentLength(){
		return content_length;
	}
	
	/** Returns the content type of the RDCP body
	  *
	  * @return RDCP content type
	  */
	public int getContentType() {
		return content_type;
	}
		
	/** Returns the date of the RDCP request
	  *
	  * @return RDCP request date
	  */
	public String getDate(){
		return date;
	}
	
	/** Returns the method id of the RDCP request
	  *
	  * @return RDCP request method id
	  */
	public int getMethod(){
		return method;
	}
	
	/** Returns the method id as a string
	  *
	  * @return RDCP request method id as a string
	  */
	public String getMethodString(){
		return method_str;
	}
	
	/** Returns the path of the RDCP request
	  *
	  * @return RDCP request path
	  */
	public String getPath(){	
		return path;
	}
	
	/** Returns the unparsed rest of the RDCP request
	  *
	  * @return RDCP rest of the request
	  */
	public String getRest(){
		return rest;
	}
	
	/** Returns the version of the RDCP request
	  *
	  * @return RDCP request version
	  */
	public  String getVersion(){
		return version;
	}
	
	/** Parses a RDCP request from the input string and returns the status of the request:
	  * 3 RDCP request not complete<br>
	  * 2 RDCP request parse error<br>
	  * 1 RDCP request ok<p>
	  * The parsed values can be applied using the corresponding getXYZ() methods
	  * 
	  * @param s input string containing RDCP request
	  * @return status of the request
	  */
	public int parse(String s) {
		// The expected form is "EVENT path version", then header lines, a blank line, and a body
		// of Content-Length bytes. Content-Length counts bytes of s.getBytes(), which uses the
		// default charset.
		int status = RDCP_REQUEST_NOT_COMPLETE;

		this.clear();

		ByteArrayInputStream         bain = new ByteArrayInputStream(s.getBytes());
		DataInputStream              dais = new DataInputStream(bain);
		StringTokenizer              st;

		// first check for an empty string
		if ( s.trim().length() == 0 ) {
			return RDCP_REQUEST_NOT_COMPLETE;
		}
		
		// parse first line of the request
		try {
			String firstline = dais.readLine();

			st = new StringTokenizer(firstline);
			if (st.hasMoreTokens()) {
				// method string
				method_str = st.nextToken();
				// The method must be exactly "EVENT". A strict prefix such as "EV" counts as not
				// complete, since more input may still arrive; any other token is a parse error.
				if ("EVENT".indexOf(method_str) == 0) {
					if("EVENT".length() <= method_str.length()) {
						// path
						if (st.hasMoreTokens()) {
							path = st.nextToken();
						
							if (path.length() > 0 ) {
								// version string
								if (st.hasMoreTokens()) {
									version = st.nextToken();
									// Same rule as for the method: a prefix of the version string
									// is not complete, and anything else is a parse error.
									if (RDCP.RDCP_VERSION_STRING.indexOf(version) == 0) {
										if(RDCP.RDCP_VERSION_STRING.length()<=version.length()) {
											// now parse the Header fields
											String temp = "";
											content_length = 0;
											
											temp = dais.readLine();
											while ( true ) {
												// The input ended before the blank line: more is needed.
												if ( temp == null ) {
													this.clear();
													status = RDCP_REQUEST_NOT_COMPLETE;
													break;
												}
												// A blank line ends the header block.
												if ( temp.trim().length() > 0 ) {
													st = new StringTokenizer(temp);
													if ( st.hasMoreTokens() ) {
														String helper = st.nextToken().trim();
														String helper_value = "";

														// A header name with no value is treated as not
														// complete, since its value may still arrive.
														if ( st.hasMoreTokens() ) {
															while ( st.hasMoreTokens() ) {
																helper_value += st.nextToken().trim();
																if ( st.hasMoreTokens() ) helper_value += " ";
															}

															if (helper.toUpperCase().compareTo("CONTENT-TYPE:") == 0) {
																// content type
																if (helper_value.toUpperCase().compareTo("application/rdcp-event".toUpperCase()) == 0) {
																	content_type = RDCP.RDCP_CONTENT_EVENT;
																} else {
																	this.clear();
																	status = RDCP_REQUEST_PARSE_ERROR;
																	break;
																}
															} else if (helper.toUpperCase().compareTo("CONTENT-LENGTH:") == 0) {
																// content length
																try {
																	content_length = Integer.parseInt(helper_value);
																} catch ( NumberFormatException e ) {
																	this.clear();
																	status = RDCP_REQUEST_PARSE_ERROR;
																	break;
																}
															} else if (helper.toUpperCase().compareTo("DATE:") == 0) {
																// date
																date = helper_value;
															}

															// continue with the parsing of the header attributes
															temp = dais.readLine();
														} else {
															// delimiter is missing
															this.clear();
															status = RDCP_REQUEST_NOT_COMPLETE;
															break;
														}
													} else {
														this.clear();
														status = RDCP_REQUEST_NOT_COMPLETE;
														break;
													}
												} else if ( content_length > 0 ) {
													// parse the message body
													if ( dais.available() < content_length ) {
														status = RDCP_REQUEST_NOT_COMPLETE;
														this.clear();
														break;
													}
													byte[] b = new byte[content_length];
													int n = dais.read(b,0,content_length);
													if ( n < content_length ) {
														status = RDCP_REQUEST_NOT_COMPLETE;
														this.clear();
														break;
													}
													else if ( n == content_length ) {
        													body = new String(b);
													}
												
													if ( dais.available() > 0 ) {
														body = new String(b);

														// Bytes after the body stay in rest for the next
														// parse; e.g. Content-Length 4 with 6 bytes after
														// the blank line gives a 4-byte body and 2 bytes of
														// rest. Rest that is only whitespace is dropped.
														byte[] rem = new byte[dais.available()];
														dais.read(rem);
														rest += new String(rem);

														if ( rest.trim().length() == 0 ) {
															status = RDCP_REQUEST_OK;
															rest   = "";
															break;
														}
													} 
													status = RDCP_REQUEST_OK;
													break;
												} else {
													// With no body, everything after the blank line
													// becomes rest.
													if ( dais.available() > 0 ) {
														byte[] b = new byte[dais.available()];
														dais.read(b);
														rest += new String(b);
													}
													
													// no content
													status = RDCP_REQUEST_OK;
													break;
												}
											}
										} else {
											status = RDCP_REQUEST_NOT_COMPLETE;
										}
									} else {
										this.clear();
										status = RDCP_REQUEST_PARSE_ERROR;
									}
								} else {
									// version is missing
									this.clear();
									status =  RDCP_REQUEST_NOT_COMPLETE;
								}
							} else {
								// path must not be empty
								status = RDCP_REQUEST_PARSE_ERROR;
							}
						} else {
							// path is missing
							this.clear();
							status = RDCP_REQUEST_NOT_COMPLETE;
						}
					} else {
						status =  RDCP_REQUEST_NOT_COMPLETE;
					}
				} else {
					this.clear();
					status = RDCP_REQUEST_PARSE_ERROR;
				}
			} else {
				// method string is missing
				this.clear();
				status = RDCP_REQUEST_NOT_COMPLETE;
			}
		} catch ( Exception e ) {
			this.clear();
			status = RDCP_REQUEST_PARSE_ERROR;
		}

		return status;
	}
}
