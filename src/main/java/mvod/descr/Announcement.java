/*
 * Holds one session announcement: a SAP header, an SDP session-level description and an ordered
 * list of SDP media descriptions, plus an id and a last-heard value. readSdpPacket parses SDP text
 * into the session part first and then into one media entry per remaining section, copying
 * connection defaults between the two levels; parse feeds it a string. The parsed form can be
 * turned back into text with toByteArray and print, or written in binary with send, both emitting
 * the session before the media in list order. Helper methods move connection addresses into and
 * out of attributes on every part, compare announcements and test for multicast use.
 */
package mvod.descr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

import mvod.tools.ParserInputStream;

public class Announcement extends Description 
implements Serializable {
  public static final int		RDCP_DEBUG				= 0;

  SapHeader				sa;
  SdpSession				de;
  /**
   * Holds SdpMedia objects in the order they appeared in the SDP text; that order matters to
   * addIdAttributes, equals, send and toByteArray.
   */
  Vector				media			= new Vector();
  String				lastHeard		= new String("0");
  transient SdpStreamTokenizer		st;
  String				id			= new String("");

  public Announcement() {
    de = new SdpSession();
    sa = new SapHeader();
    lastHeard = new String("0");
    media = new Vector();
  }

  /* Copy Constructor */
  public Announcement(Announcement ann) {
    // Deep-copies the session, the SAP header and each media entry, so edits to the copy don't
    // reach ann; lastHeard is shared, which is harmless because Strings are immutable.
    id = new String(ann.id);
    de = new SdpSession(ann.de);
    sa = new SapHeader(ann.sa);
    lastHeard = ann.lastHeard;
    this.media = new Vector();
    int last = ann.media.size();
    for (int i = 0; i < last; ++i) {

      SdpMedia sm = new SdpMedia((SdpMedia)ann.media.elementAt(i));
      this.media.addElement(sm);
    }
  }

  /**
   * Tags each media with its position, e.g. the second media gets rdcp-id:1, so the ids change if
   * media are reordered or removed.
   */
  public void addIdAttributes() {
    for (int i=0; i<media.size(); i++)
      ((SdpMedia)media.elementAt(i)).addIdAttribute(
	    new StringBuffer("rdcp-id:").append(i).toString());
  }
  public void appendMedia(SdpMedia sm) {
    media.addElement(sm);
  }

  /**
   * True only when every media has a non-empty stored address attribute, and also true when there
   * are no media; the session part is not checked.
   */
  public boolean containsAddressInAttributes() {
    boolean b = true;
    for (int i=0; i<media.size(); i++) {
      b = b && !((SdpMedia)media.elementAt(i)).
	  					getStoredAddressAttribute().equals("");
    }
    return b;
 }

  /**
   * Compares the media count, the session and each media pair in order; the SAP header, id and
   * lastHeard take no part.
   */
  public boolean equals(Announcement ann) {
    int last = this.media.size();
    if (last != ann.getMedia(0).size()) return false;
    if (!this.de.equals(ann.getDe(0))) return false;
    for (int i = 0; i < last; ++i) {
      if (!((SdpMedia)this.media.elementAt(i)).
        equals((SdpMedia)ann.getMedia(0).elementAt(i))) return false;
    }
    return true;
  }
  public SdpSession getDe() {
    return this.de;
  }
  /**
   * The index is ignored; the indexed getters all return the single field itself, not a copy.
   */
  public SdpSession getDe(int i) {
    return this.de;
  }
  public String getHeardFrom() {
    return sa.getHeardFrom();
  }
  public String getId() {
    return id;
  }
  public String getLastHeard() {
    return lastHeard;
  }
  /**
   * The array is new, but it holds the same SdpMedia objects, so edits to its elements change this
   * announcement.
   */
  public SdpMedia[] getMedia() {
    int n = this.media.size();

    SdpMedia[] m = new SdpMedia[n];
    for (int i = 0; i < n; ++i) {
      m[i] = (SdpMedia)media.elementAt(i);
    }
    return m;
  }
  /**
   * Returns the live vector, so a caller that adds or removes elements changes this announcement.
   */
  public Vector getMedia(int i) {
    return media;
  }
  public SapHeader getSap() {
    return sa;
  }
  public SapHeader getSapHeader(int i) {
    return sa;
  }
  /**
   * Multicast only when the session address and every media address begin with a number of at
   * least 224.
   */
  public boolean isMulticast() {
    String s = getDe(0).getConnectionConnectionAddress();
    try {
      if (Integer.parseInt(s.substring(0, 3)) < 224) return false;
    } catch (RuntimeException e) {
      return false;
    }
    int last = this.media.size();
    for (int i = 0; i < last; ++i) {
      s = ((SdpMedia)media.elementAt(i)).getConnectionConnectionAddress();
      try {
	if(Integer.parseInt(s.substring(0, 3)) < 224) return false;
      } catch (RuntimeException e) {
        return false;
      }
    }
    return true;
  }

  public void parse(String s)
    throws BadAnnouncementException  {
    // The string is turned into bytes with the platform default charset.
    readSdpPacket(new ByteArrayInputStream(s.getBytes()));
  }
  public String print() {
    // On IOException a message is printed and an empty string is returned.
    try {
      return new String(toByteArray());
    } catch (java.io.IOException e) {
      System.out.println("Announcement::print() EXCEPTION: "+e.getMessage());
      return "";
    }
  }

  /* legge la parte SAP */
  public void readFile(ParserInputStream st) 
    throws IOException, NullPointerException {
    // Reads only the SAP fields; the SDP content comes in through readSdpPacket.
    sa.readFile(st);
  }

  /* legge la parte SDP */
  public void readSdpPacket(InputStream in)
    throws BadAnnouncementException {

    /* creazione dello stream tokenizer */
    SdpStreamTokenizer st = new SdpStreamTokenizer(in);
    try {
      // Session-level lines are read first, and the tokenizer is left at the first media section
      // or at EOF.
      de.readPacket(st);
    } catch (BadAnnouncementException e) {
      throw new BadAnnouncementException("Announcement::readSdpPacket() \""+ e.getMessage()+ "\"");
    }
    id = new String(de.getId());

    /* per ora prende solo gli attributi fino all'inizio dei 
       media, gli altri attributi vengono dati ai media */
    while (st.ttype != st.TT_EOF) {
      // Each pass reads one media section; the session defaults are copied in before readPacket,
      // so lines inside the section can override them.
      SdpMedia sm = new SdpMedia();

      /* I parametri di default di sdp vengono copiati nei 
	 media, ma possono essere modificati dopo la creazione
	 con i metodi appropriati */
      sm.setConnectionNetworkType(de.getConnectionNetworkType());
      sm.setConnectionAddressType(de.getConnectionAddressType());
      sm.setConnectionConnectionAddress(de.getConnectionConnectionAddress());
      sm.setConnectionTtl(de.getConnectionTtl());

      /* legge i pacchetti SDP */
      try {
        sm.readPacket(st);
      } catch (BadAnnouncementException e) {
        // The message carries the session name and the announcement printed so far, which includes
        // only the media read before the failing one.
        throw new BadAnnouncementException("Announcement("+de.getSessionName()+"): "+e.getMessage()+"\n"+this.print());
      }
      appendMedia(sm);
    }

    /* utilizzati nel caso manchi la parte dell' 
       Announcement/global description*/
    if (media.size() >0){
      if(de.getConnectionNetworkType().length() ==0) 
      	de.setConnectionNetworkType(((SdpMedia)media.elementAt(0)).getConnectionNetworkType());
	if(de.getConnectionAddressType().length() ==0) 
	  de.setConnectionAddressType(((SdpMedia)media.elementAt(0)).getConnectionAddressType());
	if(de.getConnectionConnectionAddress().length() ==0) 
	  de.setConnectionConnectionAddress(((SdpMedia)media.elementAt(0)).getConnectionConnectionAddress());
	if(de.getConnectionTtl().length() ==0) 
  	  de.setConnectionTtl(((SdpMedia)media.elementAt(0)).getConnectionTtl());
  	}
  }


  public void restoreAddressFromAttributes() {
    for (int i=0; i<media.size(); i++) {
      ((SdpMedia)media.elementAt(i)).restoreAddressFromAttribute();
    }
    de.restoreAddressFromAttribute();
  }
  /**
   * Binary layout is the session fields, a short media count and then each media; a reader must
   * follow the same order.
   */
  public void send(DataOutputStream out) throws IOException {
    getDe(0).send(out);
    out.writeShort(getMedia(0).size());
    for (int i=0; i<getMedia(0).size(); i++)
      ((SdpMedia)getMedia(0).elementAt(i)).send(out);
  }

  /**
   * Keeps the given session object itself and re-derives the id from it.
   */
  public void setDe(SdpSession a) {
    de = a;
    id = new String(de.getId());
  }
  public void setId(String s) {
    id = s;
  }
  public void setLastHeard(String t) {
    lastHeard = t;
  }
  public void setMedia(Vector a) {
    media = a;
  }
  public void setSapHeader(SapHeader sh) {
    // Copies the header, unlike setDe and setMedia, which keep the references they are given.
    sa = new SapHeader(sh);
  }
  public void storeAddressInAttributes() {
    for (int i=0; i<media.size(); i++) {
      ((SdpMedia)media.elementAt(i)).storeAddressInAttribute();
    }
    de.storeAddressInAttribute();
  }
  public byte[] toByteArray()
      throws IOException {

    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    PrintWriter pw = new PrintWriter(bout);
    // Session text is written before the media, in list order.
    getDe(0).write(pw);
    for(int i=0;i<getMedia(0).size();i++)
      ((SdpMedia)getMedia(0).elementAt(i)).write(pw);
    // PrintWriter buffers, so it must be flushed before the bytes are taken from bout.
    pw.flush();
    return bout.toByteArray();
  }

  public void write(PrintWriter out)
    throws IOException {
    // Writes only the SAP header fields; the SDP text comes from toByteArray.
    sa.write(out);
  }
}
