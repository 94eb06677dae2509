/*
 * Shared state and parsing helpers for SDP descriptions: connection network type, address type,
 * address and TTL, plus bandwidth, encryption key and a list of attribute lines. Subclasses set
 * the tokenizer st and then call the set_ helpers, each of which checks that the current line
 * letter matches before storing that line's text. Getters hand out string copies, and send writes
 * the fields in a fixed binary order for a reader that uses the same layout.
 */
package mvod.descr;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.util.Vector;

public abstract class Sdp
    extends Description
    implements Serializable {
  static final String		eos = "EOS";
  
  protected String		c_network_type = new String();
  protected String		c_address_type = new String();
  protected String 		c_connection_address = new String();
  protected String		c_ttl = new String();
  protected String		bandwith = new String();
  protected String		encryption_key = new String();
  /**
   * Attribute values are kept as Strings in the order they were read.
   */
  protected Vector		sdp_attributes = new Vector();
  /**
   * Transient and not copied by the copy constructor, so a subclass must set it before calling any
   * set_ helper.
   */
  protected transient SdpStreamTokenizer st;

  protected Sdp() {
  }
  /**
   * Copies every field and puts each attribute string into a new vector, so the copy and m don't
   * share a list.
   */
  public Sdp(Sdp m) {
    this.c_network_type = new String(m.c_network_type);
    this.c_address_type = new String(m.c_address_type);
    this.c_connection_address = new String(m.c_connection_address);
    this.c_ttl = new String(m.c_ttl);
    this.bandwith = new String(m.bandwith);
    this.encryption_key = new String(m.encryption_key);
    this.sdp_attributes = new Vector();
    int last = m.sdp_attributes.size();
    for (int i = 0; i < last; ++i) {
      String s = new String((String)m.sdp_attributes.elementAt(i));
      this.sdp_attributes.addElement(s);
    }
  }
  public String getBandwith() {
    return new String(bandwith);
  }
  public String getConnectionAddressType() {
    return new String(c_address_type);
  }
  public String getConnectionConnectionAddress() {
    return new String(c_connection_address);
  }
  public String getConnectionNetworkType() {
    return new String(c_network_type);
  }
  public String getConnectionTtl() {
    return new String(c_ttl);
  }
  public String getEncryptionKey() {
    return new String(encryption_key);
  }
  /**
   * The base version prints a message and returns null, so a subclass that needs an id must
   * override it.
   */
  public String getId() {
    System.out.println("Function shouldnt be called");
    return null;
  }
  public String[] getSdpAttributes() {
    String[] a = new String[sdp_attributes.size()];
    for (int i = 0; i < a.length; ++i) {
      a[i] = new String((String)sdp_attributes.elementAt(i));
    }
    return a;
  }
  /**
   * The index is ignored; this returns the live vector, so changes made through it affect this
   * object.
   */
  public Vector getSdpAttributes(int i) {
    return sdp_attributes;
  }
  /**
   * Writes six UTF strings in order (network type, address type, address, TTL, bandwidth, key),
   * then a short attribute count and then each attribute.
   */
  public void send(DataOutputStream out) throws IOException {
    out.writeUTF(getConnectionNetworkType());
    out.writeUTF(getConnectionAddressType());
    out.writeUTF(getConnectionConnectionAddress());
    out.writeUTF(getConnectionTtl());
    out.writeUTF(getBandwith());
    out.writeUTF(getEncryptionKey());
    String[] a = getSdpAttributes();
    out.writeShort(a.length);
    for (int i=0; i<a.length; i++) out.writeUTF(a[i]);
  }
  public void setBandwith(String s) {
    this.bandwith = new String(s);
  }
  public void setConnectionAddressType(String s) {
    this.c_address_type = new String(s);
  }
  public void setConnectionConnectionAddress(String s) {
    this.c_connection_address = new String(s);
  }
  public void setConnectionNetworkType(String s) {
    this.c_network_type = new String(s);
  }
  public void setConnectionTtl(String s) {
    this.c_ttl = new String(s);
  }
  public void setEncryptionKey(String s) {
    this.encryption_key = new String(s);
  }
  public void setSdpAttributes(String[] s) {
    // Replaces the whole list and keeps the array order.
    sdp_attributes = new Vector();
    int last = s.length;
    for (int i = 0; i < last; ++i) {
      sdp_attributes.addElement(s[i]);
    }
  }

  // Reads the parameter attribute (common to all the SDP structures)
  protected void set_attributes() 
      throws BadAnnouncementException {
    // Each set_ helper rejects a line whose letter differs, so callers must dispatch on
    // lastSdpToken before calling it.
    if (st.lastSdpToken().compareTo("a") != 0) {
      throw new BadAnnouncementException("Sdp::set_attributes() wrong token.");
    }
    // Appends, so repeated a= lines accumulate, whereas bandwidth and key replace the earlier
    // value.
    sdp_attributes.addElement(st.lastSdpAttribute());
  }
  // Reads the parameter bandwith (common to all the SDP structures)
  protected void set_bandwith() 
      throws BadAnnouncementException {
    if (st.lastSdpToken().compareTo("b") != 0) {
      throw new BadAnnouncementException("Sdp::set_bandwith() wrong token.");
    }
    bandwith = st.lastSdpAttribute();
  }
  // Reads the parameter connection information (common to all the SDP 
  // structures)
  protected void set_connection_information() 
      throws BadAnnouncementException {
    if (st.lastSdpToken().compareTo("c") != 0) {
      throw new BadAnnouncementException("Sdp::set_connection_information()"
      	+ " wrong token.");
    }
    StreamTokenizer tokenizer = new StreamTokenizer(
      	new StringBufferInputStream(st.lastSdpAttribute()));
    tokenizer.resetSyntax();
    // Characters up to the space are separators and '!' to 255 are word characters, so the dots
    // and the slash stay inside one word.
    tokenizer.whitespaceChars(0, ' ');
    tokenizer.wordChars('!', 255);
    try {
      tokenizer.nextToken();
      c_network_type = tokenizer.sval;
      tokenizer.nextToken();
      c_address_type = tokenizer.sval;
      tokenizer.nextToken();
      String s = tokenizer.sval;
      if (s.indexOf("/") != -1) {
        c_connection_address = s.substring(0, s.indexOf("/"));
        c_ttl = s.substring(s.indexOf("/") + 1);
      } else {
        c_connection_address = s;
        c_ttl = "0";
      }
    } catch (Exception e) {
      throw new BadAnnouncementException("Sdp::set_connection_information()"
	+ " \""+tokenizer+"\" "+e.getMessage());
    }
  }
  // Reads the parameter encryption key (common to all the SDP structures)
  protected void set_encryption_key() 
      throws BadAnnouncementException {
    if (st.lastSdpToken().compareTo("k") != 0)
      throw new BadAnnouncementException("Sdp::set_encryption_key() wrong"
	+ " token.");
    encryption_key = st.lastSdpAttribute();
  }
}
