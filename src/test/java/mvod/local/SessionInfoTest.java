/*
 * Opens the info frame for a chosen line of the SDR, recorded and selected lists, by button or by
 * menu, and checks the text the frame shows.
 */
package mvod.local;

import static mvod.local.Gui.*;
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;

import org.junit.Test;

/** "Info about Session" shows the selected entry of each list. */
public class SessionInfoTest {

  /** Opens the info by the list's info button or by the Sessions menu. */
  private static String info(LocalVcrAppWnd wnd, int line, boolean button) throws Exception {
    EventQueue.invokeAndWait(() -> list(wnd).select(line));
    if (button) click(wnd, LIST_INFO);
    else menu(wnd, "Info about Session");
    // The info frame is found among all open frames and disposed of after reading, so the next
    // call finds only its own.
    for (Frame f : Frame.getFrames())
      if (f instanceof LocalVcrSessionInfoFrame && f.isShowing()) {
        String text = text(f);
        EventQueue.invokeAndWait(f::dispose);
        return text;
      }
    throw new AssertionError("no info frame");
  }

  @Test
  public void infoForSdrRecordedSelectedAndMediaEntries() throws Exception {
    LocalVcrAppWnd wnd = loggedIn("imod", "secret");
    announce(wnd, "88", "Heard talk");
    assertTrue(info(wnd, 0, true).startsWith("Heard talk"));

    choose(wnd, "Recorded sessions");
    String concert = info(wnd, 0, true);
    assertTrue(concert.startsWith("Concert") && concert.contains("\nA recorded concert\n"));

    select(wnd, "Lecture on Networks");
    assertTrue(info(wnd, 1, false).startsWith("Lecture on Networks"));

    menu(wnd, "Deactivate Session");
    choose(wnd, "Selected sessions");
    assertTrue(info(wnd, 0, false).startsWith("Lecture on Networks"));
  }
}
