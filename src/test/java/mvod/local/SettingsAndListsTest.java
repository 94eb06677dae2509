/*
 * Checks, without the main window, the pieces the session jobs rest on. These are reading the .sap
 * settings and reporting their errors, and the ListBox that keeps its lines and a backing Vector
 * sorted together. The wrapping of FormattedTextArea, the active periods of SessionDate and the
 * counting of DigitalTimer are checked too. Announcements are built from short SDP texts by an(),
 * and names() reads the session names back from the vector.
 */
package mvod.local;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Vector;

import mvod.descr.Announcement;
import org.junit.Test;

/** The .sap settings, the SDR list box, session dates and text wrapping that the jobs rest on. */
public class SettingsAndListsTest {

  /**
   * Writes the settings to a temp file and returns read on success, or else the exception's
   * message.
   */
  private static String readError(String settings) throws Exception {
    File f = File.createTempFile("sap", ".sap");
    Files.write(f.toPath(), settings.getBytes());
    try {
      new SapConfigFile().read(f.getPath());
      return "read";
    } catch (Exception e) {
      return e.getMessage();
    }
  }

  @Test
  public void shippedSettingsAreReadWhole() throws Exception {
    SapConfigFile sap = new SapConfigFile();
    sap.read(".sap");
    assertEquals("IMoD Client", sap.getToolName());
    assertTrue(sap.getSendAnnouncements());
    assertEquals(0, sap.getSapVersion());
    assertFalse(sap.getFilter());
    assertEquals(600000, sap.getAnnouncementTimeout());
    assertEquals("224.2.127.254", sap.getSapAddress());
    assertEquals(9875, sap.getSapPort());
    assertEquals(127, sap.getMaxSapTtl());
    assertEquals(".sap", sap.getFileName());
  }

  @Test
  public void missingKeyOrNonIntegerValueIsReported() throws Exception {
    // Each case drops or spoils one line of the shipped file, so exactly one key is wrong.
    String settings = new String(Files.readAllBytes(new File(".sap").toPath()));
    assertEquals("token \"max_sap_ttl\" expected but not not found.",
        readError(settings.replace("max_sap_ttl=127", "")));
    assertTrue(readError(settings.replace("sap_port=9875", "sap_port=x"))
        .startsWith("expected integer value for \"sap_port\""));
  }

  /**
   * id becomes the o= session id, which the list box uses to find entries to replace or remove.
   */
  private static Announcement an(String id, String name) throws Exception {
    Announcement an = new Announcement();
    an.parse("v=0\no=bob " + id + " 1 IN IP4 10.1.1.1\ns=" + name + "\nm=audio 2 RTP/AVP 0\n");
    return an;
  }

  private static String names(Vector v) {
    StringBuilder b = new StringBuilder();
    for (Object a : v) b.append(b.length() > 0 ? "|" : "").append(((Announcement) a).getDe().getSessionName());
    return b.toString();
  }

  @Test
  public void listBoxKeepsLinesAndVectorSortedAndInStep() throws Exception {
    Vector sessions = new Vector();
    // The vector passed here is the one the box keeps in step with its lines.
    ListBox list = new ListBox(5, false, sessions);
    list.SetStatus(ListType.ANNOUNCEMENT_LIST);
    list.addAnnouncement(an("1", "middle"));
    list.addAnnouncement(an("2", "Alpha"));
    list.addAnnouncement(an("3", "zulu"));
    assertEquals("Alpha|middle|zulu", String.join("|", list.getItems()));
    assertEquals("Alpha|middle|zulu", names(sessions));

    // Replace finds id 1 and renames middle to Beta, which sorts after Alpha; remove matches id 3.
    list.replaceAnnouncement(an("1", "Beta"));
    list.removeAnnouncement(an("3", "zulu"));
    assertEquals("Alpha|Beta", String.join("|", list.getItems()));
    assertEquals("Alpha|Beta", names(sessions));

    AnnouncementList all = new AnnouncementList();
    all.addElement(an("4", "yankee"));
    all.addElement(an("5", "Xray"));
    all.addElement(an("6", "alpha"));
    list.select(1);
    // UpdateList rebuilds every entry from the other list, even with a row selected; the order
    // alpha, Xray, yankee shows that the sort ignores case.
    list.UpdateList(all);
    assertEquals("alpha|Xray|yankee", String.join("|", list.getItems()));
    assertEquals("alpha|Xray|yankee", names(sessions));

    // In the recorded state, added entries go only into the vector, still sorted, and the box
    // shows no lines.
    list.SetStatus(ListType.RECORDED_LIST);
    list.clear();
    list.addAnnouncement(an("7", "bravo"));
    assertEquals(0, list.getItemCount());
    assertEquals("alpha|bravo|Xray|yankee", names(sessions));
  }

  @Test
  public void laidOutTextAreaWrapsEndsTheLineAfterAWordWiderThanItAndStartsAnEmptiedArea() throws Exception {
    java.awt.Frame frame = new java.awt.Frame();
    FormattedTextArea area = new FormattedTextArea(5000, 5, 20);
    area.setFont(new java.awt.Font("Sans Serif", java.awt.Font.PLAIN, 12));
    frame.add(area);
    frame.pack();
    // A word longer than the 20 columns is not split; it fills a line of its own and the rest
    // wraps onto more lines.
    String word = "http://www.example.org/a/path/wider/than/the/twenty/columns/of/the/area";
    area.appendText(word + " and more words here to wrap");
    assertTrue(area.getText(), area.getText().startsWith(word + "\nand more"));
    assertTrue(area.getText().split("\n").length > 2);
    area.setText("");
    // After emptying, the next text starts without a line break.
    area.appendText("again");
    assertEquals("again", area.getText());
    frame.dispose();
  }

  @Test
  public void sessionDateActivePeriods() {
    long start = 3208988800L;            // NTP seconds
    // Subtracting ADJUST_DATE turns NTP seconds into Unix seconds, and × 1000 gives the
    // milliseconds Date takes.
    Date at = new Date((start - SessionDate.ADJUST_DATE) * 1000);
    // One period of an hour: active a second in, not a second before, and not 3601 s in; a 0 0
    // period is active at any time.
    SessionDate once = new SessionDate(new String[] {start + " " + (start + 3600)}, new String[0]);
    assertTrue(once.isActive(new Date(at.getTime() + 1000)));
    assertFalse(once.isActive(new Date(at.getTime() - 1000)));
    assertFalse(once.isActive(new Date(at.getTime() + 3601 * 1000)));
    assertTrue(new SessionDate(new String[] {"0 0"}, new String[0]).isActive(new Date()));

    // A daily one-hour repeat within one week: day 2 plus 30 minutes is inside, day 2 plus 2 hours
    // is outside.
    SessionDate daily = new SessionDate(new String[] {start + " " + (start + 7 * 86400)},
        new String[] {"1d 1h 0"});
    assertTrue(daily.isActive(new Date(at.getTime() + (2 * 86400 + 1800) * 1000)));
    assertFalse(daily.isActive(new Date(at.getTime() + (2 * 86400 + 7200) * 1000)));

    SessionDate dailyAndOnce = new SessionDate(new String[] {start + " " + (start + 7 * 86400),
        (start + 7200) + " " + (start + 10800)}, new String[] {"1d 1h 0", ""});
    // 9000 s lies outside the daily hour but inside the single period from 7200 to 10800 s, so
    // either period is enough.
    assertTrue(dailyAndOnce.isActive(new Date(at.getTime() + 9000 * 1000)));
    // With no end time the daily repeat goes on: day 3 behaves as day 2 did above.
    SessionDate dailyWithoutEnd = new SessionDate(new String[] {"" + start}, new String[] {"1d 1h 0"});
    assertTrue(dailyWithoutEnd.isActive(new Date(at.getTime() + (3 * 86400 + 1800) * 1000)));
    assertFalse(dailyWithoutEnd.isActive(new Date(at.getTime() + (3 * 86400 + 7200) * 1000)));
  }

  @Test
  public void timerCountsOnFromTheTimeItIsGiven() throws Exception {
    DigitalTimer timer = new DigitalTimer();
    timer.start();
    Thread.sleep(1100);
    assertTrue("" + timer.getTime(), timer.getTime() > 500 && timer.getTime() < 3000);
    // The two-argument update sets 60000 and the timer goes on counting, so 1.5 s later it reads
    // between 60500 and 63000.
    timer.update(60000L, 1);
    Thread.sleep(1500);
    assertTrue("" + timer.getTime(), timer.getTime() >= 60500 && timer.getTime() < 63000);
    // The one-argument update reads back exactly the time given.
    timer.update(5000L);
    assertEquals(5000, timer.getTime());
    timer.stop();
  }
}
