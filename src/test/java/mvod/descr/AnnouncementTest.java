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
    assertNotNull(received.readHeader(received.buildPacket(1, 1, "imod123 127.0.0.1\n")));
    Announcement an = new Announcement();
    an.setSapHeader(received);
    StringWriter text = new StringWriter();
    an.write(new PrintWriter(text, true));

    Announcement back = new Announcement();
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
    String text = "# SAP information:\nheardFrom=\nmsgIdHash=7\nauthLen=0\nauthHeader=\ne=0\np=0\n";
    try {
      new Announcement().readFile(new ParserInputStream(new ByteArrayInputStream(text.getBytes())));
      fail("mt= is missing");
    } catch (IOException e) {
      assertNull(e.getMessage());
    }
  }
}
