/*
 * Drives the main IMoD window through login, session lists, transport controls, scheduling, server
 * events and exit. It checks each result in the window and in the PumpSession objects of
 * StandIn.pump. Dialog answers are prepared on other threads by answer, onDialog, schedule and
 * edit. Each is armed before the step that opens its dialog and read back through its FutureTask
 * with a timeout. closeAll runs after every test, so each test begins from its own login.
 */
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
  public void startShowsTheMainWindowWithItsControls() throws Exception {
    LocalVcrAppWnd wnd = loggedIn("imod", "secret");
    assertTrue(wnd.isShowing());
    java.awt.MenuBar bar = wnd.getMenuBar();
    assertEquals("Sessions", bar.getMenu(0).getLabel());
    assertEquals("Help", bar.getHelpMenu().getLabel());
    java.util.List<mvod.tools.ImageButton> buttons = all(wnd, mvod.tools.ImageButton.class);
    // All ten image buttons must be laid out at a usable size, not merely created.
    assertEquals(10, buttons.size());
    for (mvod.tools.ImageButton b : buttons)
      assertTrue(b.isShowing() && b.getWidth() >= 32 && b.getHeight() >= 32);
    assertTrue(list(wnd).isShowing());
    assertTrue(one(wnd, DigitalTimer.class).isShowing());
    assertTrue(one(wnd, JScrollBar.class).isShowing());
    // The first panel's text is the status shown while nothing is selected.
    assertEquals("No session selected.", text(all(wnd, java.awt.Panel.class).get(0)).trim());
  }

  @Test
  public void loginChecksFieldsAndRetriesAfterWrongPassword() throws Exception {
    FutureTask<LocalVcrAppWnd> main = startClient();
    FutureTask<String> box = answer("IMoD Client Message", "OK");
    // An empty user name brings up a message box instead of logging in.
    LocalLoginWindow dialog = login("", "x", false);
    String text = box.get(10, TimeUnit.SECONDS);
    assertTrue(text, text.contains("Please enter a user name"));
    box = answer("IMoD Client Message", "OK");
    login("imod", "wrong", false);
    assertTrue(box.get(10, TimeUnit.SECONDS).contains("Login incorrect"));
    // After a wrong password the login dialog stays open for another try.
    assertTrue(dialog.isShowing());
    login("imod", "secret", false);
    LocalVcrAppWnd wnd = main.get(10, TimeUnit.SECONDS);
    assertEquals("IMoD Client", wnd.getTitle());
    assertFalse(wnd.isGuest());
  }

  @Test
  public void guestGetsPlaybackModeWithRecordedList() throws Exception {
    FutureTask<LocalVcrAppWnd> main = startClient();
    // The guest name with an empty password opens playback mode, which lists the recordings and
    // disables Delete.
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
    // A second .sdp with the same content, given a length file too, appears as a second Concert
    // only after Re-read.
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
    // The slider counts seconds: its maximum of 90 matches the 90000 position that GOTO_END
    // reaches in the transport test.
    assertEquals(90, one(wnd, JScrollBar.class).getMaximum());
    assertTrue(all(wnd, mvod.tools.ImageButton.class).get(PLAY).isEnabled());
  }

  @Test
  public void unsupportedMediaIsDroppedThroughSupported() throws Exception {
    LocalVcrAppWnd wnd = loggedIn("imod", "secret");
    // The whiteboard m= line is dropped before the session reaches the pump, leaving one medium
    // both in the list and in the pump's announcement.
    Files.write(new File(StandIn.folder, "board.sdp").toPath(), ("v=0\no=imod 1 1 IN IP4 127.0.0.1\n"
        + "s=Board\nc=IN IP4 224.2.9.9/15\nt=0 0\nm=audio 20000 RTP/AVP 0\nm=whiteboard 32416 udp wb\n").getBytes());
    Files.write(new File(StandIn.folder, "board.length").toPath(), "5000".getBytes());
    choose(wnd, "Recorded sessions");
    select(wnd, "Board");
    assertEquals("audio", items(wnd));
    assertEquals(1, session("board").announcement.getMedia().length);
  }

  @Test
  public void transportButtonsAndSliderControlTheSession() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    PumpSession s = session("lecture");
    click(wnd, PLAY);
    // PLAY gives state 2 and STOP state 1; position and timer share one unit, so 1.5 s of play
    // reaches at least 1000.
    assertEquals(2, s.state);
    Thread.sleep(1500);
    assertTrue(timer(wnd) >= 1000);
    click(wnd, STOP);
    assertEquals(1, s.state);
    assertTrue(s.position >= 1000);
    click(wnd, GOTO_END);
    assertEquals(90000, s.position);
    assertEquals(90000, timer(wnd));
    click(wnd, GOTO_START);
    assertEquals(0, s.position);

    // Dragging to slider value 30 seeks to 30 × 1000 = 30000 in both the session and the timer.
    drag(wnd, 30);
    assertEquals(30000, s.position);
    assertEquals(30000, timer(wnd));
  }

  @Test
  public void playAtAndStopAtReachTheStandIn() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    PumpSession s = session("lecture");
    java.util.Calendar later = java.util.Calendar.getInstance();
    later.add(java.util.Calendar.MINUTE, 2);
    // A start two minutes ahead leaves the session in state 6, not the state 2 that PLAY gives;
    // STOP brings it back to 1.
    FutureTask<String> at = schedule("Play session at...", "Play at selected time", later, 0);
    menu(wnd, "Play at...");
    at.get(10, TimeUnit.SECONDS);
    assertEquals(6, s.state);
    click(wnd, STOP);
    assertEquals(1, s.state);

    // Starting now for one second gives state 2 at once, then state 1 on its own, with the
    // position between 1000 and 1500.
    at = schedule("Play session at...", "Play at selected time", null, 1);
    menu(wnd, "Play at...");
    at.get(10, TimeUnit.SECONDS);
    assertEquals(2, s.state);
    waitFor(() -> s.state == 1);
    assertTrue(s.position >= 1000 && s.position < 1500);

    // "now" starts now whatever day is picked, and "forever" sends no duration
    at = onDialog("Play session at...", d -> {
      java.awt.EventQueue.invokeAndWait(() -> {
        all(d, java.awt.Choice.class).get(0).select("now");
        all(d, java.awt.Choice.class).get(1).select("forever");
        // The duration bar and every plain scrollbar are set to 1, yet with now and forever chosen
        // the session is still playing 1.5 s later.
        all(d, mvod.tools.WrapAroundScrollbar.class).get(4).setValue(1);
        for (java.awt.Scrollbar bar : all(d, java.awt.Scrollbar.class))
          if (!(bar instanceof mvod.tools.WrapAroundScrollbar)) bar.setValue(1);
      });
      press(d, "Play at selected time");
    });
    menu(wnd, "Play at...");
    at.get(10, TimeUnit.SECONDS);
    assertEquals(2, s.state);
    Thread.sleep(1500);
    assertEquals(2, s.state);
    click(wnd, STOP);

    // as a user can: Stop at while idle, then Play; the dialog sets whole minutes
    java.util.Calendar stop = java.util.Calendar.getInstance();
    // Adding 65 s and zeroing the seconds puts the stop on a whole minute more than 5 s ahead: at
    // 10:00:30 it becomes 10:01:00, 30 s away.
    stop.add(java.util.Calendar.SECOND, 65);
    stop.set(java.util.Calendar.SECOND, 0);
    stop.set(java.util.Calendar.MILLISECOND, 0);
    assertTrue(item(wnd, "Stop at...").isEnabled());
    at = schedule("Stop session at...", "Stop at selected time", stop, 0);
    menu(wnd, "Stop at...");
    at.get(10, TimeUnit.SECONDS);
    click(wnd, PLAY);
    // Sleeps until 1.5 s before the stop time; the session must still be playing then and must
    // stop no later than a second after it.
    Thread.sleep(Math.max(0, stop.getTimeInMillis() - System.currentTimeMillis() - 1500));
    assertEquals(2, s.state);
    waitFor(() -> s.state == 1);
    assertTrue(System.currentTimeMillis() < stop.getTimeInMillis() + 1000);
  }

  /** Clicks the upper or lower arrow of a scrollbar with the mouse and gives the bar's new value. */
  private static int clickArrow(java.awt.Robot robot, java.awt.Scrollbar bar, boolean upper) throws Exception {
    // The arrow is hit at the bar's middle, 2 px below the top or 3 px above the bottom;
    // waitForIdle and the sleep let the bar handle the click before its value is read.
    java.awt.Point at = bar.getLocationOnScreen();
    robot.mouseMove(at.x + bar.getWidth() / 2, at.y + (upper ? 2 : bar.getHeight() - 3));
    robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    robot.waitForIdle();
    Thread.sleep(300);
    return bar.getValue();
  }

  @Test
  public void scheduleHourBarStepsByOneAndWrapsUnderTheMouse() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    FutureTask<String> at = onDialog("Play session at...", d -> {
      java.awt.Robot robot = new java.awt.Robot();
      mvod.tools.WrapAroundScrollbar hours = one(d, mvod.tools.WrapAroundScrollbar.class);
      robot.waitForIdle();
      // a click that comes before the new dialog is mapped on the display is lost
      Thread.sleep(500);
      int clock = hours.getValue();
      try {
        // The upper arrow counts down by one and wraps at 0: with the hour at 0 it gives (0 + 23)
        // % 24 = 23.
        assertEquals((clock + 23) % 24, clickArrow(robot, hours, true));
        java.awt.EventQueue.invokeAndWait(() -> hours.setValue(23));
        // From 23 the lower arrow wraps to 0, and from 0 the upper arrow goes back to 23.
        assertEquals(0, clickArrow(robot, hours, false));
        assertEquals(23, clickArrow(robot, hours, true));
      } finally {
        // Cancel runs even when an assertion fails, so the dialog is always closed.
        press(d, "Cancel");
      }
    });
    menu(wnd, "Play at...");
    // 20 s rather than 10, because the robot clicks and their sleeps run inside the dialog task.
    at.get(20, TimeUnit.SECONDS);
  }

  @Test
  public void deactivatedSessionRunsOnAndIsResumedThenDeselected() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    PumpSession s = session("lecture");
    click(wnd, PLAY);
    // Deactivation keeps the session playing in the pump and puts the recordings back in the main
    // list.
    menu(wnd, "Deactivate Session");
    assertEquals("Concert|Lecture on Networks", items(wnd));
    choose(wnd, "Selected sessions");
    assertEquals("Lecture on Networks", items(wnd));
    assertEquals(2, s.state);

    select(wnd, "Lecture on Networks");
    assertEquals("audio|video", items(wnd));
    // Edit is answered with a new name and Apply temporary before the session is disconnected.
    FutureTask<String> renamed = edit("Renamed lecture", "127", "Apply temporary");
    menu(wnd, "Edit Session");
    renamed.get(10, TimeUnit.SECONDS);
    FutureTask<String> question = answer("Disconnect From Session?", "Stop then Disconnect");
    // Disconnecting a playing session asks first; Stop then Disconnect ends it in the pump (state
    // 0) and clears it from both the media list and the selected list.
    click(wnd, FROM_SESSION);
    assertTrue(question.get(10, TimeUnit.SECONDS).contains("playing"));
    waitFor(() -> s.state == 0);
    assertEquals("", items(wnd));
    choose(wnd, "Selected sessions");
    assertEquals("", items(wnd));
  }

  @Test
  public void deleteRemovesRecordingOrTearsDownSelectedSession() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    PumpSession s = session("lecture");
    menu(wnd, "Deactivate Session");
    // Row 0 of the recorded list is Concert; deleting it removes concert.sdp from the folder,
    // while the lecture stays listed.
    java.awt.EventQueue.invokeAndWait(() -> list(wnd).select(0));
    FutureTask<String> confirm = answer("Delete Session", "Yes");
    menu(wnd, "Delete Session");
    assertTrue(confirm.get(10, TimeUnit.SECONDS).contains("Concert"));
    assertEquals("Lecture on Networks", items(wnd));
    assertFalse(new File(StandIn.folder, "concert.sdp").exists());

    choose(wnd, "Selected sessions");
    // On the selected list, Delete tears the running session down instead of removing a file.
    java.awt.EventQueue.invokeAndWait(() -> list(wnd).select(0));
    confirm = answer("Delete Session", "Yes");
    menu(wnd, "Delete Session");
    confirm.get(10, TimeUnit.SECONDS);
    waitFor(() -> s.state == 0);
    assertEquals("", items(wnd));
  }

  @Test
  public void serverEventsAreShown() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    PumpSession s = session("lecture");
    // an exception of another session, a deactivated one, leaves the idle session's controls
    mvod.rdcp.RdcpEvent other = new mvod.rdcp.RdcpEvent(1, "another session", 2, "other failed");
    FutureTask<String> otherBox = answer("Exception", "OK");
    // event runs on its own thread so the test thread is free to wait for the box.
    new Thread(() -> wnd.event(other)).start();
    assertTrue(otherBox.get(10, TimeUnit.SECONDS).contains("other failed"));
    assertFalse(all(wnd, mvod.tools.ImageButton.class).get(STOP).isEnabled());
    // Played from 89 of 90, the lecture reaches its end within a second, SessionStatus returns to
    // 1 and the timer stands at 90000.
    drag(wnd, 89);
    click(wnd, PLAY);
    assertEquals(2, wnd.SessionStatus);
    waitFor(() -> wnd.SessionStatus == 1);
    assertEquals(90000, timer(wnd));

    // Broadcast type 8 only writes the message into the text field and leaves the timer alone;
    // type 4 opens a warning box; type 1 opens an exception box, tears the session down and
    // restores the recorded list.
    StandIn.pump.broadcast(8, "hello");
    waitFor(() -> one(wnd, java.awt.TextField.class).getText().equals("Message: hello."));
    assertEquals(90000, timer(wnd));
    FutureTask<String> box = answer("IMoD Client warning", "OK");
    StandIn.pump.broadcast(4, "disk full");
    assertTrue(box.get(10, TimeUnit.SECONDS).contains("disk full"));
    box = answer("Exception", "OK");
    StandIn.pump.broadcast(1, "pump failed");
    assertTrue(box.get(10, TimeUnit.SECONDS).contains("pump failed"));
    waitFor(() -> s.state == 0);
    assertEquals("Concert|Lecture on Networks", items(wnd));
  }

  @Test
  public void aboutBoxAndExitTearingDownTheActiveSession() throws Exception {
    LocalVcrAppWnd wnd = playRecording("Lecture on Networks");
    PumpSession s = session("lecture");
    FutureTask<String> box = answer("About IMoD Client", "OK");
    menu(wnd, "About");
    assertTrue(box.get(10, TimeUnit.SECONDS).contains("Version 1.1b"));

    // Exit with an active session warns first; Yes tears the session down and exits with status 0.
    box = answer("WARNING", "Yes");
    assertEquals("exit 0", exitOf(() -> menu(wnd, "Exit")));
    assertTrue(box.get(10, TimeUnit.SECONDS).contains("still sessions active"));
    waitFor(() -> s.state == 0);
  }

  @Test
  public void cancelAtLoginEndsTheProgram() throws Exception {
    startClient();
    LocalLoginWindow login = (LocalLoginWindow) dialog("Login Window");
    // Calls actionPerformed with the Cancel button as source on the event thread, so the exit
    // reaches exitOf wrapped by invokeAndWait.
    assertEquals("exit 0", exitOf(() -> java.awt.EventQueue.invokeAndWait(() ->
        login.actionPerformed(new java.awt.event.ActionEvent(login.cancelButton, 0, "Cancel")))));
  }

  interface Action { void run() throws Exception; }

  /** Runs the action with System.exit trapped and tells how it tried to exit. */
  @SuppressWarnings("removal")
  private static String exitOf(Action action) throws Exception {
    // checkPermission lets every other check pass; checkExit turns System.exit into a
    // SecurityException whose message reads exit and the status.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(java.security.Permission p) { }
      public void checkExit(int status) { throw new SecurityException("exit " + status); }
    });
    try {
      action.run();
      return "no exit";
    } catch (java.lang.reflect.InvocationTargetException e) {
      // invokeAndWait wraps what is thrown on the event thread, so the cause carries the exit
      // message; a SecurityException thrown directly is not caught here.
      return e.getCause().getMessage();
    } finally {
      // Removes the manager, so later code runs without it.
      System.setSecurityManager(null);
    }
  }

  /** Answers a schedule window: start now (null) or at a time, and a duration in seconds. */
  private static FutureTask<String> schedule(String title, String button, java.util.Calendar start,
                                             int seconds) {
    return onDialog(title, d -> {
      java.util.List<java.awt.Choice> choices = all(d, java.awt.Choice.class);
      java.util.List<mvod.tools.WrapAroundScrollbar> bars = all(d, mvod.tools.WrapAroundScrollbar.class);
      java.awt.EventQueue.invokeAndWait(() -> {
        // null means start now; otherwise the hour and minute bars take the given time.
        if (start == null) choices.get(0).select("now");
        else {
          bars.get(0).setValue(start.get(java.util.Calendar.HOUR_OF_DAY));
          bars.get(1).setValue(start.get(java.util.Calendar.MINUTE));
        }
        // Only a dialog with more than two bars gets the duration, set in seconds on bar 4.
        if (bars.size() > 2) bars.get(4).setValue(seconds);
      });
      press(d, button);
    });
  }
}
