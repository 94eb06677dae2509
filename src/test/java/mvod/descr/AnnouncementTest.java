/*
 * Tests Announcement and its SAP part: writing the SAP header as key=value text and reading it
 * back through ParserInputStream, parsing SDP text under its field order rules, copying and
 * comparing, and keeping connection addresses in attributes. SDP has a session c= line and two
 * media, only the second with its own c= line.
 */
package mvod.descr;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import mvod.tools.ParserInputStream;
import org.junit.Test;

public class AnnouncementTest {

  @Test
  public void sapPartWrittenAndReadBackKeepsHeaderFields() throws Exception {
    SapHeader received = new SapHeader();
    // Reading the built packet fills received's header fields, and a non-null result shows the
    // packet was accepted.
    assertNotNull(received.readHeader(received.buildPacket(1, 1, "imod123 127.0.0.1\n")));
    Announcement an = new Announcement();
    an.setSapHeader(received);
    StringWriter text = new StringWriter();
    an.write(new PrintWriter(text, true));

    Announcement back = new Announcement();
    // readFile reads back the keys that write produced, through a stream that only moves forward.
    back.readFile(new ParserInputStream(new ByteArrayInputStream(text.toString().getBytes())));
    SapHeader sa = back.getSap();
    assertEquals(1, sa.getMessageType());
    assertEquals(received.getMsgIdHash(), sa.getMsgIdHash());
    assertEquals(received.getAuthLen(), sa.getAuthLen());
    assertEquals(received.getEncryptionBit(), sa.getEncryptionBit());
    assertEquals(received.getPaddingBit(), sa.getPaddingBit());
    assertEquals(received.getHeardFrom(), sa.getHeardFrom());
  }

  @Test
  public void missingKeyGivesExceptionWithoutMessage() {
    // Every SAP key but mt= is given, so the search for mt= reaches the end of the stream; there
    // get throws an IOException without a message, and readFile lets it through unchanged.
    String text = "# SAP information:\nheardFrom=\nmsgIdHash=7\nauthLen=0\nauthHeader=\ne=0\np=0\n";
    try {
      new Announcement().readFile(new ParserInputStream(new ByteArrayInputStream(text.getBytes())));
      fail("mt= is missing");
    } catch (IOException e) {
      assertNull(e.getMessage());
    }
  }

  static final String SDP = "v=0\no=bob 11 1 IN IP4 10.1.1.1\ns=Talk\n"
      + "c=IN IP4 224.2.1.1/15\nt=0 0\n"
      + "m=audio 20000 RTP/AVP 0\nm=video 20002 RTP/AVP 31\nc=IN IP4 224.2.1.2/15\n";

  static Announcement parse(String sdp) throws BadAnnouncementException {
    Announcement an = new Announcement();
    an.parse(sdp);
    return an;
  }

  @Test
  public void requiredFieldsMustComeInOrderVOS() throws Exception {
    try {
      // The o and s lines are swapped, and the message must name both the expected and the found
      // type.
      parse("v=0\ns=Talk\no=bob 11 1 IN IP4 10.1.1.1\nm=audio 20000 RTP/AVP 0\n");
      fail("s before o accepted");
    } catch (BadAnnouncementException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("expected \"o\" got \"s\""));
    }
  }

  @Test
  public void optionalFieldsInAnyAllowedOrder() throws Exception {
    // Session lines e, a, p, i, u, c, t, r, b and media lines b, a, i are accepted in this order.
    // Each value lands in its own getter, and the media format list keeps both payload types.
    Announcement an = parse("v=0\no=bob 11 1 IN IP4 10.1.1.1\ns=Talk\ne=bob@example.org\n"
        + "a=tool:sdr\np=+49 1234\ni=About networks\nu=http://example.org/talk\n"
        + "c=IN IP4 224.2.1.1/15\nt=3208988800 3208992400\nr=1d 1h 0\nb=AS:64\n"
        + "m=audio 20000 RTP/AVP 0 8\nb=AS:32\na=recvonly\ni=voice\n");
    SdpSession de = an.getDe();
    assertEquals("About networks", de.getSessionDescription());
    assertEquals("http://example.org/talk", de.getUri());
    assertEquals("bob@example.org", de.getEmailAddress()[0]);
    assertEquals("+49 1234", de.getPhoneNumber()[0]);
    assertEquals("1d 1h 0", de.getRepeatTimes()[0]);
    assertEquals("AS:64", de.getBandwith());
    assertEquals("voice", an.getMedia()[0].getMediaTitle());
    assertEquals("recvonly", an.getMedia()[0].getSdpAttributes()[0]);
    assertEquals("0 8", an.getMedia()[0].getFmtList());
    // print writes the media line back with its format list as it was read.
    assertTrue(an.print(), an.print().contains("m=audio 20000 RTP/AVP 0 8\n"));
  }

  @Test
  public void emptyValueEndsAtItsLineOrTheInput() throws Exception {
    // An empty i= before a newline and a last a= with no newline both give "", and the empty i=
    // does not take the following t= line.
    Announcement an = parse("v=0\no=bob 11 1 IN IP4 10.1.1.1\ns=Talk\ni=\nt=0 0\n"
        + "m=audio 20000 RTP/AVP 0\na=");
    assertEquals("", an.getDe().getSessionDescription());
    assertEquals("0 0", an.getDe().getTimes()[0]);
    assertEquals("", an.getMedia()[0].getSdpAttributes()[0]);
  }

  @Test
  public void mediaConnectionIsInheritedOrOwnAndSessionTakesTheFirstMedias() throws Exception {
    Announcement an = parse(SDP);
    // The first media takes the session connection; the second keeps its own.
    assertEquals("224.2.1.1", an.getMedia()[0].getConnectionConnectionAddress());
    assertEquals("224.2.1.2", an.getMedia()[1].getConnectionConnectionAddress());

    // With no session c= line, the session takes the connection of the first media, with the
    // address and the TTL after '/' held apart.
    an = parse("v=0\no=bob 11 1 IN IP4 10.1.1.1\ns=Talk\nt=0 0\n"
        + "m=audio 20000 RTP/AVP 0\nc=IN IP4 224.2.1.7/63\n");
    assertEquals("224.2.1.7", an.getDe().getConnectionConnectionAddress());
    assertEquals("63", an.getDe().getConnectionTtl());
  }

  @Test
  public void copyHasItsOwnMediaAndEqualsComparesContent() throws Exception {
    Announcement an = parse(SDP);
    // The copy has its own media objects: a port changed in the copy leaves the original at 20000.
    Announcement copy = new Announcement(an);
    assertTrue(copy.equals(an));
    copy.getMedia()[0].setPort("30000");
    assertEquals("20000", an.getMedia()[0].getPort());
    assertFalse(copy.equals(an));
    copy = new Announcement(an);
    copy.getMedia(0).removeElementAt(1);
    assertFalse(copy.equals(an));
    copy = new Announcement(an);
    // An extra id attribute on one side makes the two unequal, checked in both directions.
    copy.getMedia()[0].addIdAttribute("rdcp-id:7");
    assertFalse(copy.equals(an));
    assertFalse(an.equals(copy));
  }

  @Test
  public void addressStoredInAttributesIsRestored() throws Exception {
    Announcement an = parse(SDP);
    assertFalse(an.containsAddressInAttributes());
    // The multicast addresses are kept in attributes before the connections are set to a local
    // one, so isMulticast is false until restore puts them back and removes those attributes.
    an.storeAddressInAttributes();
    an.getDe().setConnectionConnectionAddress("127.0.0.1");
    an.getMedia()[1].setConnectionConnectionAddress("127.0.0.1");
    assertTrue(an.containsAddressInAttributes());
    assertFalse(an.isMulticast());
    an.restoreAddressFromAttributes();
    assertEquals("224.2.1.1", an.getDe().getConnectionConnectionAddress());
    assertEquals("224.2.1.2", an.getMedia()[1].getConnectionConnectionAddress());
    assertFalse(an.containsAddressInAttributes());
    assertTrue(an.isMulticast());
  }
}
