/*
 * Announces a session, selects it from the SDR list and follows the recording the window opens on
 * StandIn.pump through REC and STOP, until it appears in the recorded list.
 */
package mvod.local;

import static mvod.local.Gui.*;
import static org.junit.Assert.*;

import java.io.File;

import mediapump.PumpSession;
import mvod.StandIn;
import org.junit.Test;

/** An announced session selected from the SDR list becomes a new recording on the MediaPump. */
public class SdrSessionTest {

  @Test
  public void announcedSessionIsRecordedAndListed() throws Exception {
    LocalVcrAppWnd wnd = loggedIn("imod", "secret");
    announce(wnd, "77", "Live talk");

    select(wnd, "Live talk");
    // The newest pump session is the one the selection created; its recording name starts with the
    // user name.
    PumpSession s = StandIn.pump.sessions.lastElement();
    assertTrue(s.recording.startsWith("imod-"));
    assertTrue(s.readWrite);
    assertEquals("audio", items(wnd));
    click(wnd, REC);
    assertEquals(3, s.state);
    Thread.sleep(1200);
    click(wnd, STOP);
    assertEquals(1, s.state);
    assertTrue(s.length >= 1000);
    assertTrue(new File(StandIn.folder, s.recording + ".length").exists());

    menu(wnd, "Deselect Session");
    choose(wnd, "Recorded sessions");
    assertEquals("Concert|Live talk|Lecture on Networks", items(wnd));
  }
}
