/*
 * Sends SAP packets to the multicast group and port named in .sap and checks what LocalSapReceiver
 * puts into the shared ListBox and into MvodInfo.an_list. One receiver, started once for the
 * class, serves every test. Each test therefore first empties the vector and the box, then sends
 * with the static send helpers. It reads the box through items(), which waits for the receiver
 * thread before reading.
 */
package mvod.local;

import static org.junit.Assert.*;

import java.io.File;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.file.Files;
import java.util.Vector;

import mvod.descr.SapHeader;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * SAP packets on the group and port of .sap reach the SDR list as LocalVcrAppWnd joins them.
 * The timeout test runs last, since its thread goes on dropping entries.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SapAnnouncementsTest {
  /**
   * Read once so that the helpers send to the same address and port the receiver was given.
   */
  private static final SapConfigFile sap = new SapConfigFile();
  private static ListBox list;

  @BeforeClass
  public static void listenAsTheWindowDoes() throws Exception {
    sap.read(".sap");
    list = new ListBox(16, false, new Vector());
    list.SetStatus(ListType.ANNOUNCEMENT_LIST);
    // The receiver object is not kept but goes on filling list; the 300 ms sleep gives it time to
    // start listening before the first packet.
    new LocalSapReceiver(".sap", list);
    Thread.sleep(300);
  }

  @Before
  public void emptyTheList() {
    // an_list is static and outlives each test, so clearing it and pushing the empty vector into
    // the box keeps earlier announcements out.
    MvodInfo.an_list.removeAllElements();
    list.UpdateList(MvodInfo.an_list);
  }

  /**
   * id becomes the o= session id and version its version; as the tests below show, the receiver
   * matches entries by this id.
   */
  static String sdp(String id, String version, String name) {
    return "v=0\no=bob " + id + " " + version + " IN IP4 127.0.0.1\ns=" + name
        + "\nc=IN IP4 224.2.17.1/15\nt=0 0\nm=audio 21000 RTP/AVP 0\n";
  }

  /** Sends a packet built as LocalSapSender builds it. */
  static void send(SapConfigFile sap, int messageType, int version, String payload) throws Exception {
    send(sap, new SapHeader().buildPacket(messageType, version, payload));
  }

  static void send(SapConfigFile sap, byte[] buf) throws Exception {
    MulticastSocket socket = new MulticastSocket();
    // A TTL of 1 keeps the packet on the local network.
    socket.send(new DatagramPacket(buf, buf.length,
        InetAddress.getByName(sap.getSapAddress()), sap.getSapPort()), (byte) 1);
    socket.close();
  }

  private String items() throws Exception {
    // Gives the receiver thread time to handle what was just sent.
    Thread.sleep(400);
    return String.join("|", list.getItems());
  }

  @Test
  public void announcementsAreListedSortedReplacedAndDeleted() throws Exception {
    byte[] encrypted = new SapHeader().buildPacket(1, 1, "bob11\n");
    // Sets bit 0x02 of the first header byte on a deletion of session 11; it goes out before 11 is
    // announced, and zebra talk is still listed afterwards.
    encrypted[0] |= 0x02;
    send(sap, encrypted);
    send(sap, 0, 0, sdp("11", "1", "zebra talk"));
    send(sap, 0, 0, sdp("22", "1", "Alpha news"));
    send(sap, 0, 0, sdp("33", "1", "middle"));
    // Lines are sorted by name, not kept in the order the packets were sent.
    assertEquals("Alpha news|middle|zebra talk", items());

    // A higher version of id 11 replaces its line in place of adding a second one.
    send(sap, 0, 0, sdp("11", "2", "zebra talk, new"));
    assertEquals("Alpha news|middle|zebra talk, new", items());
    // The lower version 1, heard after version 2, is ignored, so the newer name stays.
    send(sap, 0, 0, sdp("11", "1", "zebra talk, old"));
    assertEquals("Alpha news|middle|zebra talk, new", items());

    // A deletion (message type 1) whose payload names bob and id 22 removes Alpha news.
    send(sap, 1, 1, "bob22\n");
    assertEquals("middle|zebra talk, new", items());
  }

  @Test
  public void timeoutDropsAnnouncementNotHeardAgain() throws Exception {
    send(sap, 0, 0, sdp("44", "1", "short lived"));
    assertEquals("short lived", items());
    // A copy of .sap with announcement_timeout set to 300 lets the entry heard once expire within
    // the one-second sleep, emptying both the box and an_list.
    File settings = File.createTempFile("sap", ".sap");
    Files.write(settings.toPath(), new String(Files.readAllBytes(new File(".sap").toPath()))
        .replaceAll("announcement_timeout=\\d+", "announcement_timeout=300").getBytes());
    new LocalAnnouncementTimeout(settings.getPath(), list);
    Thread.sleep(1000);
    assertEquals(0, list.getItemCount());
    assertEquals(0, MvodInfo.an_list.size());
  }

  @Test
  public void senderAnnouncesThePlayedSession() throws Exception {
    mvod.descr.Announcement an = new mvod.descr.Announcement();
    an.parse(sdp("55", "1", "Replay"));
    LocalSapSender sender = new LocalSapSender(an);
    // The sender's own packets come back through the receiver started for the class: " played by
    // IMoD Server" is appended to the name and the origin user becomes imod.
    assertEquals("Replay played by IMoD Server", items());
    assertEquals("imod", ((mvod.descr.Announcement) MvodInfo.an_list.elementAt(0)).getDe().getOriginUsername());
    // Ends the sender so it does not keep announcing into later tests.
    sender.stop_sending();
  }
}
