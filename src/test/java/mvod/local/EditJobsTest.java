/*
 * Drives the main window with the Gui helpers against the in-process MediaPump. Each test opens a
 * recording, then starts a helper thread that waits for the expected dialog and answers it. Only
 * then does it fire the menu item on the event thread and wait for the helper's result. Temporary
 * changes are checked on the running PumpSession. Stored changes are checked with a new show
 * request. After each test every window is disposed.
 */
package mvod.local;

import static mvod.local.Gui.*;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import mediapump.PumpSession;
import mvod.StandIn;
import mvod.descr.Announcement;
import mvod.rdcp.RtpDataPumpStub;
import org.junit.After;
import org.junit.Test;

/** Editing, media, tools and options jobs, through the main window, against the stand-in. */
public class EditJobsTest {

  @After
  public void close() throws Exception {
    closeAll();
  }

  private static Announcement shown(String recording) throws Exception {
    // A separate RtpDataPumpStub connection asks show for the stored announcement of the
    // recording, so it sees what was saved, not what the running session holds.
    RtpDataPumpStub pump = new RtpDataPumpStub("localhost", "imod", "secret", null, "show");
    Announcement an = new Announcement();
    pump.show(recording, an);
    pump.close();
    return an;
  }

  @Test
  public void editSessionPermanentlyTemporarilyAndRefused() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    PumpSession s = session("lecture");
    // The helper is polling before the menu opens the dialog; its result is the dialog's label and
    // text area text, which includes the session description.
    FutureTask<String> dialog = edit("Networks, part 1", "63", "Apply permanent");
    menu(wnd, "Edit Session");
    assertTrue(dialog.get(10, TimeUnit.SECONDS).contains("A recorded lecture\n"));
    assertEquals("Networks, part 1", shown("lecture").getDe().getSessionName());
    assertEquals("A recorded lecture", shown("lecture").getDe().getSessionDescription());
    assertEquals("63", shown("lecture").getDe().getConnectionTtl());

    // A temporary apply changes only the running session, so the stored name stays the one from
    // the permanent step.
    dialog = edit("Just for now", "63", "Apply temporary");
    menu(wnd, "Edit Session");
    dialog.get(10, TimeUnit.SECONDS);
    assertEquals("Just for now", s.announcement.getDe().getSessionName());
    assertEquals("Networks, part 1", shown("lecture").getDe().getSessionName());

    // A TTL of 300 is refused with a range message, then an empty name is refused. Each refusal
    // shows a message box that must be answered, and the dialog stays open until Cancel, so the
    // running session keeps its name.
    FutureTask<String> refusals = onDialog("Edit Session", d -> {
      LocalVcrEditSessionDialog edit = (LocalVcrEditSessionDialog) d;
      // The box helper is started before the press, because press only queues the event and the
      // box shows up after it.
      FutureTask<String> box = answer("IMoD Client Message", "OK");
      EventQueue.invokeAndWait(() -> edit.oCenterPanel.oTTLText.setText("300"));
      press(d, "Apply permanent");
      assertTrue(box.get(10, TimeUnit.SECONDS).contains("between 0 and 255"));
      box = answer("IMoD Client Message", "OK");
      EventQueue.invokeAndWait(() -> {
        edit.oCenterPanel.oTTLText.setText("63");
        edit.oNorthPanel.oSessionNameText.setText("");
      });
      press(d, "Apply permanent");
      assertTrue(box.get(10, TimeUnit.SECONDS).contains("has to have a name"));
      assertTrue(d.isShowing());
      press(d, "Cancel");
    });
    menu(wnd, "Edit Session");
    refusals.get(10, TimeUnit.SECONDS);
    assertEquals("Just for now", s.announcement.getDe().getSessionName());
  }

  @Test
  public void guestCannotApplyPermanently() throws Exception {
    FutureTask<LocalVcrAppWnd> main = startClient();
    // Logged in as a guest, the Edit Session dialog must show Apply permanent disabled.
    login("guest", "", false);
    LocalVcrAppWnd wnd = main.get(10, TimeUnit.SECONDS);
    select(wnd, "Lecture on Networks");
    FutureTask<String> dialog = onDialog("Edit Session", d -> {
      for (Button b : all(d, Button.class))
        if (b.getLabel().equals("Apply permanent")) assertFalse(b.isEnabled());
      press(d, "Cancel");
    });
    menu(wnd, "Edit Session");
    dialog.get(10, TimeUnit.SECONDS);
  }

  @Test
  public void mediaInfoEditMuteAndDelete() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    PumpSession s = session("lecture");
    ListBox list = list(wnd);
    EventQueue.invokeAndWait(() -> list.select(0));
    // A one-element array carries the value out, since the lambda cannot assign a local; the fifth
    // text field holds the bandwidth, and the third must be disabled.
    String[] bandwidth = new String[1];
    FutureTask<String> info = onDialog("Info about Media", d -> {
      assertFalse(all(d, TextField.class).get(2).isEnabled());
      bandwidth[0] = all(d, TextField.class).get(4).getText();
      press(d, "Cancel");
    });
    menu(wnd, "Info about Media");
    info.get(10, TimeUnit.SECONDS);
    assertEquals("AS:64", bandwidth[0]);

    FutureTask<String> edit = onDialog("Edit Media", d -> {
      TextField port = all(d, TextField.class).get(2);
      EventQueue.invokeAndWait(() -> port.setText("30000"));
      press(d, "Permanent");
    });
    // The label is matched exactly, so the lowercase "edit Media" must match the menu as it
    // stands.
    menu(wnd, "edit Media");
    assertTrue(edit.get(10, TimeUnit.SECONDS).contains("main audio channel\n"));
    assertEquals("30000", s.announcement.getMedia()[0].getPort());
    assertEquals("30000", shown("lecture").getMedia()[0].getPort());
    assertEquals("main audio channel", shown("lecture").getMedia()[0].getMediaTitle());

    EventQueue.invokeAndWait(() -> list.select(0));
    click(wnd, MUTE);
    assertEquals("<audio>|video", items(wnd));
    assertTrue(s.muted.contains("audio"));
    // Mute shows the entry as <audio> and adds it to the session's muted set; a mouse click with
    // click count 2 on the list unmutes it.
    EventQueue.invokeAndWait(() -> list.dispatchEvent(
        new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
    assertEquals("audio|video", items(wnd));
    assertFalse(s.muted.contains("audio"));

    EventQueue.invokeAndWait(() -> list.select(1));
    // A temporary delete removes the video media only from the running session, so the stored
    // recording still has two.
    FutureTask<String> box = answer("Delete Media", "Temporary");
    menu(wnd, "delete Media");
    box.get(10, TimeUnit.SECONDS);
    assertEquals("audio", items(wnd));
    assertEquals(1, s.announcement.getMedia().length);
    assertEquals(2, shown("lecture").getMedia().length);

    EventQueue.invokeAndWait(() -> list.select(0));
    // Deleting the last media permanently empties both the list and the stored recording.
    box = answer("Delete Media", "Permanently");
    menu(wnd, "delete Media");
    box.get(10, TimeUnit.SECONDS);
    assertEquals("", items(wnd));
    assertEquals(0, shown("lecture").getMedia().length);
  }

  @Test
  public void toolsStartTheCheckedCommandOnlyWithTheDProperties() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    File trace = File.createTempFile("tool", ".trace");
    trace.delete();
    // The tool commands are built from these Java system properties; once DISPLAY is cleared,
    // pressing Start Tools shows a message that names the -D options.
    System.setProperty("PATH", System.getenv("PATH"));
    System.setProperty("DISPLAY", ":0");
    System.setProperty("HOME", "/tmp");
    System.setProperty("USER", "imod");
    FutureTask<String> tools = onDialog("Start Session Tools", d -> {
      List<TextField> commands = all(d, TextField.class);
      List<Checkbox> checks = all(d, Checkbox.class);
      assertEquals(2, commands.size());
      assertTrue(commands.get(0).getText().startsWith("vat -r -C \"Lecture on Networks\" -t 127 224.2.200.1/20000"));
      assertTrue(commands.get(1).getText().startsWith("vic "));
      EventQueue.invokeAndWait(() -> {
        // The first command becomes a touch of a file that does not exist yet, and the second tool
        // is unticked; the file appearing shows that the first command ran.
        commands.get(0).setText("touch " + trace.getPath());
        checks.get(1).setState(false);
      });
      press(d, "Start Tools");
    });
    menu(wnd, "Start Session tools...");
    tools.get(10, TimeUnit.SECONDS);
    waitFor(trace::exists);

    System.clearProperty("DISPLAY");
    tools = onDialog("Start Session Tools", d -> {
      FutureTask<String> box = answer("IMoD Client message:", "Cancel");
      press(d, "Start Tools");
      assertTrue(box.get(10, TimeUnit.SECONDS).contains("-DPATH=$PATH -DDISPLAY=$DISPLAY"));
      press(d, "Cancel");
    });
    menu(wnd, "Start Session tools...");
    tools.get(10, TimeUnit.SECONDS);
  }

  /**
   * Sets the state and calls itemStateChanged itself, because setState on a menu item sends no
   * item event.
   */
  private static void toggle(LocalVcrAppWnd wnd, String label, boolean on) throws Exception {
    CheckboxMenuItem item = (CheckboxMenuItem) item(wnd, label);
    EventQueue.invokeAndWait(() -> {
      item.setState(on);
      wnd.itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, label,
          on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    });
  }

  @Test
  public void loopModeAndUnicastMode() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    PumpSession s = session("lecture");
    toggle(wnd, "Loop Mode", true);
    assertTrue(s.loop);
    // Dragging to second 89 and playing in loop mode must bring the position back under 1000 while
    // the state stays 2.
    drag(wnd, 89);
    click(wnd, PLAY);
    waitFor(() -> s.position < 1000);
    assertEquals(2, s.state);

    // Unicast mode puts the client's local address on the session and the second media; turning it
    // off brings the multicast addresses back.
    toggle(wnd, "Unicast Mode", true);
    assertEquals(wnd.getLocalIpAddress(), s.announcement.getDe().getConnectionConnectionAddress());
    assertEquals(wnd.getLocalIpAddress(), s.announcement.getMedia()[1].getConnectionConnectionAddress());
    toggle(wnd, "Unicast Mode", false);
    assertEquals("224.2.200.1", s.announcement.getDe().getConnectionConnectionAddress());
    assertEquals("224.2.200.2", s.announcement.getMedia()[1].getConnectionConnectionAddress());
  }
}
