package mvod.local;

import static mvod.local.Gui.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JScrollBar;

import mediapump.PumpSession;
import mvod.StandIn;
import org.junit.After;
import org.junit.Test;

/** The session jobs, through the main window, against the MediaPump stand-in. */
public class SessionJobsTest {

  @After
  public void close() throws Exception {
    closeAll();
  }

  @Test
  public void loginChecksFieldsAndRetriesAfterWrongPassword() throws Exception {
    FutureTask<LocalVcrAppWnd> main = startClient();
    FutureTask<String> box = answer("IMoD Client Message", "OK");
    LocalLoginWindow dialog = login("", "x", false);
    String text = box.get(10, TimeUnit.SECONDS);
    assertTrue(text, text.contains("Please enter a user name"));
    box = answer("IMoD Client Message", "OK");
    login("imod", "wrong", false);
    assertTrue(box.get(10, TimeUnit.SECONDS).contains("Login incorrect"));
    assertTrue(dialog.isShowing());
    login("imod", "secret", false);
    LocalVcrAppWnd wnd = main.get(10, TimeUnit.SECONDS);
    assertEquals("IMoD Client", wnd.getTitle());
    assertFalse(wnd.isGuest());
  }

  @Test
  public void guestGetsPlaybackModeWithRecordedList() throws Exception {
    FutureTask<LocalVcrAppWnd> main = startClient();
    login("gast", "", false);
    LocalVcrAppWnd wnd = main.get(10, TimeUnit.SECONDS);
    assertEquals("IMoD Client - Playback Mode", wnd.getTitle());
    assertEquals("Concert|Lecture on Networks", items(wnd));
    assertFalse(item(wnd, "Delete Session").isEnabled());
  }

  @Test
  public void recordedListIsReadAndReRead() throws Exception {
    LocalVcrAppWnd wnd = loggedIn("imod", "secret");
    choose(wnd, "Recorded sessions");
    assertEquals("Concert|Lecture on Networks", items(wnd));
    Files.copy(new File(StandIn.folder, "concert.sdp").toPath(), new File(StandIn.folder, "copy.sdp").toPath());
    Files.write(new File(StandIn.folder, "copy.length").toPath(), "1000".getBytes());
    menu(wnd, "Re-read Session Lists");
    assertEquals("Concert|Concert|Lecture on Networks", items(wnd));
  }

  @Test
  public void selectingARecordingOpensItReadOnly() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    PumpSession s = session("lecture");
    assertNotNull(s);
    assertFalse(s.readWrite);
    assertEquals("audio|video", items(wnd));
    assertEquals(90, one(wnd, JScrollBar.class).getMaximum());
    assertTrue(all(wnd, mvod.tools.ImageButton.class).get(PLAY).isEnabled());
  }

  @Test
  public void unsupportedMediaIsDroppedThroughSupported() throws Exception {
    LocalVcrAppWnd wnd = loggedIn("imod", "secret");
    Files.write(new File(StandIn.folder, "board.sdp").toPath(), ("v=0\no=imod 1 1 IN IP4 127.0.0.1\n"
        + "s=Board\nc=IN IP4 224.2.9.9/15\nt=0 0\nm=audio 20000 RTP/AVP 0\nm=whiteboard 32416 udp wb\n").getBytes());
    Files.write(new File(StandIn.folder, "board.length").toPath(), "5000".getBytes());
    choose(wnd, "Recorded sessions");
    select(wnd, "Board");
    assertEquals("audio", items(wnd));
    assertEquals(1, session("board").announcement.getMedia().length);
  }
}
