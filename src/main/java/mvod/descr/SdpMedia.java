package mvod.descr;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.util.StringTokenizer;

public class SdpMedia extends Sdp implements Serializable {
	private String media = new String("<unknown>");
	private String port = new String("");
	private String transport = new String("");
	private String fmt_list = new String("");
	private String media_title = new String("");
	
	public SdpMedia() {
		
	}
	
	public SdpMedia(SdpMedia orig) {
		super(orig);
		media = new String(orig.media);
		port = new String(orig.port);
		transport = new String(orig.transport);
		fmt_list = new String(orig.fmt_list);
		media_title = new String(orig.media_title);
	}
	/**
	 * Method addIdAttribute.
	 * @param id_val
	 */
	public void addIdAttribute(String id_val) {
		// The value is stored as given, so getRdcpId only finds it if it starts with "rdcp-id:".
		sdp_attributes.addElement(id_val);
	}
	/**
	 * Method delStoredAddressAttribute.
	 * Deletes no more needed REDCO attribute containing IP Address
	 */
	public void delStoredAddressAttribute() {
		int i = 0;
		while (i < sdp_attributes.size()) {
			// Removing shifts later elements down, so i only advances when nothing was removed.
			// This way consecutive matching attributes are all deleted.
			if(((String)sdp_attributes.elementAt(i)).startsWith("rdcp-mcaddr:")) {
				sdp_attributes.remove(i);
			}
			else {
				i++;
			}
		}	
	}
	/**
	 * Method equals.
	 * @param newSdpMedia
	 * @return boolean
	 */
	public boolean equals(SdpMedia newSdpMedia) {
		
		// Attributes are compared position by position, so the same attributes in a different
		// order are not equal.
		if(media.compareTo(newSdpMedia.getMedia()) == 0 &&
		   port.compareTo(newSdpMedia.getPort()) == 0 &&
		   transport.compareTo(newSdpMedia.getTransport()) == 0 &&
		   fmt_list.compareTo(newSdpMedia.getFmtList()) == 0 &&
		   media_title.compareTo(newSdpMedia.getMediaTitle()) == 0 &&
		   c_network_type.compareTo(newSdpMedia.getConnectionNetworkType()) == 0 &&
		   c_address_type.compareTo(newSdpMedia.getConnectionAddressType()) == 0 &&
		   c_connection_address.compareTo(newSdpMedia.getConnectionConnectionAddress()) == 0 &&
		   c_ttl.compareTo(newSdpMedia.getConnectionTtl()) == 0 &&
		   bandwith.compareTo(newSdpMedia.getBandwith()) == 0 &&
		   encryption_key.compareTo(newSdpMedia.getEncryptionKey()) == 0 &&
		   sdp_attributes.size() == newSdpMedia.getSdpAttributes().length) {
			   for (int i=0;i<sdp_attributes.size();i++) {
				   if(((String) sdp_attributes.elementAt(i))
				   	.compareTo(newSdpMedia.getSdpAttributes()[i]) != 0) {
				   		return false;
				   }
			   }
			   return true;   
		   }
		return false;
	}
	/**
	 * Returns the fmt_list.
	 * @return String
	 */
	public String getFmtList() {
		return new String (fmt_list);
	}
	/**
	 * Returns the media.
	 * @return String
	 */
	public String getMedia() {
		return new String(media);
	}
	/**
	 * Returns the media_title.
	 * @return String
	 */
	public String getMediaTitle() {
		return new String (media_title);
	}
	/**
	 * Returns the port.
	 * @return String
	 */
	public String getPort() {
		return new String (port);
	}
	/**
	 * Method getRdcpId.
	 * Collects REDCO Id Attribute out of the stored SDP Attributes
	 * @return String
	 */
	public String getRdcpId() {
		for (int i = 0; i < sdp_attributes.size(); i++) {
			if(((String)sdp_attributes.elementAt(i)).startsWith("rdcp-id:")) {
				// Skips the 8-character "rdcp-id:" prefix, e.g. "rdcp-id:42" gives "42".
				return ((String)sdp_attributes.elementAt(i)).substring(8);
			}
		}
		return "";
	}
	/**
	 * Method getStoredAddressAttribute.
	 * Returns the value of the REDCO attribute containing the stored IP Address
	 * @return String
	 */
	public String getStoredAddressAttribute() {
		for (int i = 0; i < sdp_attributes.size(); i++) {
			if(((String)sdp_attributes.elementAt(i)).startsWith("rdcp-mcaddr:")) {
				return ((String)sdp_attributes.elementAt(i)).substring(12);
			}
		}
		return "";
	}
	/**
	 * Returns the transport.
	 * @return String
	 */
	public String getTransport() {
		return new String (transport);
	}
	/**
	 * Method print.
	 * @return String
	 */
	public String print() {
		ByteArrayOutputStream StringStream = new ByteArrayOutputStream();
		PrintWriter print_string = new PrintWriter(StringStream);
		try {
			this.write(print_string);
		}
		catch(IOException e) {
			System.out.println("SdpSession::print() EXCEPTION " + e.getMessage());
			return "";
		}
		// write flushes the PrintWriter, so the buffer holds the full text here. Bytes are decoded
		// with the platform default charset.
		return StringStream.toString();
	}
	/**
	 * Method readPacket.
	 * Reads Streamtokenizer and extracts all SDP related informations
	 * into this SdpMedia object.
	 */
	public void readPacket(SdpStreamTokenizer incoming_st) 
		throws BadAnnouncementException {
		st = incoming_st;
		try {
			if (st.nextSdpToken("m")) {
				this.set_media();
			}
			else {
				throw new BadAnnouncementException("wrong format, expected \"m\" got \"" + st.lastSdpToken() + "\"");
			}
			// After the m line only i, c, b, k and a are accepted. Each of i, c, b and k is
			// withdrawn after its first use, while a may repeat.
			st.setAllowedTokens("icbka");
		
			while (st.nextSdpToken()) {
				if (st.lastSdpToken().compareTo("i") == 0) { 
					this.set_media_title();
					st.removeAllowedTokens("i");
				}
				if (st.lastSdpToken().compareTo("c") == 0) {
					this.set_connection_information();
					st.removeAllowedTokens("c");
				}
				if (st.lastSdpToken().compareTo("b") == 0) {
					this.set_bandwith();
					st.removeAllowedTokens("b");
				}
				if (st.lastSdpToken().compareTo("k") == 0) {
					this.set_encryption_key();
					st.removeAllowedTokens("k");
				}
				if (st.lastSdpToken().compareTo("a") == 0) {
					this.set_attributes();
				}
			} // while
		} // try
		catch (BadAnnouncementException e) {
			// The media name is added for context. It is still "<unknown>" if the m line itself
			// failed.
			throw new BadAnnouncementException("Media(" + media + "): " + e.getMessage());
		}	
	
	}
	/**
	 * Method restoreAddressFromAttribute.
	 * Restores IP address from stored REDCO attribute.
	 */
	public void restoreAddressFromAttribute ()  {
		StringTokenizer string_tokenizer = new StringTokenizer(getStoredAddressAttribute(), "/");
		try {
			// With no stored attribute the first nextToken throws, so address and port stay
			// unchanged. With no "/" only the address is replaced.
			c_connection_address = string_tokenizer.nextToken();
			port = string_tokenizer.nextToken();
		}
		catch (Exception e) {
			
		}
		// The attribute is removed even when parsing failed.
		delStoredAddressAttribute();
				
	}
	/**
	 * Writes the object to the given stream
	 */
	public void send(DataOutputStream dos) throws IOException {
		// Base fields go first, then these five in this order. A reader must read them back in the
		// same sequence. writeUTF throws if a value encodes to more than 65535 bytes.
		super.send(dos);
		dos.writeUTF(this.getMedia());
		dos.writeUTF(this.getPort());
		dos.writeUTF(this.getTransport());
		dos.writeUTF(this.getFmtList());
		dos.writeUTF(this.getMediaTitle());
		
	}
	/**
	 * Sets the fmt_list.
	 * @param fmt_list The fmt_list to set
	 */
	public void setFmtList(String fmt_list) {
		this.fmt_list = new String(fmt_list);
	}
	/**
	 * Sets the media.
	 * @param media The media to set
	 */
	public void setMedia(String media) {
		this.media = new String(media);
	}
	/**
	 * Sets the media_title.
	 * @param media_title The media_title to set
	 */
	public void setMediaTitle(String media_title) {
		this.media_title = new String(media_title);
	}
	/**
	 * Sets the port.
	 * @param port The port to set
	 */
	public void setPort(String port) {
		this.port = new String(port);
	}
	/**
	 * Sets the transport.
	 * @param transport The transport to set
	 */
	public void setTransport(String transport) {
		this.transport = new String(transport);
	}
	/**
	 * Takes the SdpStream Tokenizer and checks if the last
	 * token is "m" (should be if called by readPacket())
	 * Sets media, port, transport and fmt_list elements of SdpMedia object
	 */
	private void set_media() throws BadAnnouncementException {
		if(st.lastSdpToken().compareTo("m") != 0) {
			throw new BadAnnouncementException("SdpMedia::set_media() wrong token.");
		}
		StreamTokenizer media_string_tokenizer = new StreamTokenizer(new StringBufferInputStream(st.lastSdpAttribute()));
		// The syntax is reset so that digits are not parsed as numbers. Every run of characters
		// from '!' upward is a word, so the port stays a string in sval.
		media_string_tokenizer.resetSyntax();
		media_string_tokenizer.whitespaceChars(0x00,' ');
		media_string_tokenizer.wordChars('!', '\u00FF');
		
		try {
			media_string_tokenizer.nextToken();
			media = media_string_tokenizer.sval;
			media_string_tokenizer.nextToken();
			port = media_string_tokenizer.sval;
			media_string_tokenizer.nextToken();
			transport = media_string_tokenizer.sval;
			media_string_tokenizer.nextToken();
			fmt_list = media_string_tokenizer.sval;
			// Further payload formats belong to the list too.
			while (media_string_tokenizer.nextToken() != StreamTokenizer.TT_EOF)
				fmt_list = fmt_list + " " + media_string_tokenizer.sval;
		}
		catch (Exception e) {
			throw new BadAnnouncementException("SdpMedia::set_media() \"" + media_string_tokenizer + "\"");
		}
	}
	/**
	 * Takes the SdpStream Tokenizer and checks if the last
	 * token is "i" (should be if called by readPacket())
	 * Sets media_title element of SdpMedia object
	 */
	private void set_media_title() throws BadAnnouncementException {
		if(st.lastSdpToken().compareTo("i") != 0) {
			throw new BadAnnouncementException("SdpMedia::set_media_title() wrong token.");
		}
		media_title = st.lastSdpAttribute();
	}
	/**
	 * Method storeAddressInAttribute
	 * Stores IP address and Portnumber into a REDCO attribute
	 */
	public void storeAddressInAttribute()  {
		// The format is "address/port", which restoreAddressFromAttribute splits on "/". Each call
		// appends another attribute.
		sdp_attributes.addElement("rdcp-mcaddr:" + c_connection_address + "/" + port);
	}
	/**
	 * Method write
	 * Writes the SDP_Media object to a given Printwriter
	 * @param media_out_print_string
	 */
	public void write(PrintWriter media_out_print_string) 
		throws IOException {
		// Lines are written in SDP order m, i, c, b, k, a. Empty fields are skipped. The default
		// media "<unknown>" is non-empty, so a fresh object still writes an m line.
		if (media.compareTo("") != 0) media_out_print_string.println("m=" + media + " " +
			port + " " + transport + " " + fmt_list);
		if (media_title.compareTo("") != 0) media_out_print_string.println("i=" + media_title);
		// Only the network type decides whether the c line is written.
		if (c_network_type.compareTo("") != 0) media_out_print_string.println("c="
				+ c_network_type + " "+ c_address_type + " " +
				c_connection_address + "/" + c_ttl);
		if (bandwith.compareTo("") != 0) media_out_print_string.println("b="+bandwith);
		if (encryption_key.compareTo("") != 0) media_out_print_string.println("k="+encryption_key);
		for (int i = 0; i < sdp_attributes.size(); i++) {
				media_out_print_string.println("a="+sdp_attributes.elementAt(i));
		}	
	media_out_print_string.flush();
	}
}
