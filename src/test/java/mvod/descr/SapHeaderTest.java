/*
 * Checks that buildPacket and readHeader match: readHeader returns the payload text and keeps the
 * message type. It gives null for a packet with bit 0x02 of its first byte set, and for a
 * seven-byte array.
 */
package mvod.descr;

import static org.junit.Assert.*;

import org.junit.Test;

public class SapHeaderTest {

  @Test
  public void announcementPacketIsReadBack() {
    String sdp = "v=0\no=bob 11 1 IN IP4 10.1.1.1\ns=Talk\n";
    SapHeader header = new SapHeader();
    assertEquals(sdp, header.readHeader(new SapHeader().buildPacket(0, 0, sdp)));
    assertEquals(0, header.getMessageType());
  }

  @Test
  public void deletionPacketIsReadBack() {
    SapHeader header = new SapHeader();
    // The deletion payload is read with a "\n" or a "\r\n" ending; trim drops either, so both give
    // the same id.
    assertEquals("bob11", header.readHeader(new SapHeader().buildPacket(1, 1, "bob11\n")).trim());
    assertEquals("bob11", header.readHeader(new SapHeader().buildPacket(1, 1, "bob11\r\n")).trim());
    assertEquals(1, header.getMessageType());
    assertEquals(0, header.getEncryptionBit());
  }

  @Test
  public void encryptedOrShortPacketGivesNull() {
    byte[] packet = new SapHeader().buildPacket(1, 1, "bob11 with a longer id\n");
    packet[0] |= 0x02;
    assertNull(new SapHeader().readHeader(packet));
    assertNull(new SapHeader().readHeader(new byte[] {0, 0, 0, 0, 127, 0, 0}));
  }
}
