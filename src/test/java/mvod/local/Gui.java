package mvod.local;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import mediapump.PumpSession;
import mvod.StandIn;
import mvod.tools.ImageButton;
import javax.swing.JScrollBar;

/** Drives the client's windows as a user does, against the MediaPump stand-in. */
public class Gui {
  // the image buttons of the main window, in the order of its component tree
  static final int RELOAD = 0, FROM_SESSION = 1, TO_SESSION = 2, MUTE = 3, LIST_INFO = 4,
      GOTO_START = 5, REC = 6, STOP = 7, PLAY = 8, GOTO_END = 9;

  /** Creates the main window as LocalVcrClient.main does; login() answers its login dialog. */
  static FutureTask<LocalVcrAppWnd> startClient() throws Exception {
    StandIn.start();
    FutureTask<LocalVcrAppWnd> main = new FutureTask<LocalVcrAppWnd>(() -> {
      LocalVcrAppWnd wnd = new LocalVcrAppWnd("IMoD Client", 600, 500, "localhost");
      wnd.show();
      return wnd;
    });
    new Thread(main).start();
    return main;
  }

  /** Closes every window that a test left open. */
  static void closeAll() throws Exception {
    EventQueue.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }

  /** Types name and password (or ticks guest) in the login dialog and presses Login. */
  static LocalLoginWindow login(String name, String password, boolean guest) throws Exception {
    LocalLoginWindow login = (LocalLoginWindow) dialog("Login Window");
    EventQueue.invokeAndWait(() -> {
      login.nameField.setText(name);
      login.pwdField.setText(password);
      login.guestBox.setState(guest);
    });
    EventQueue.invokeLater(() -> login.loginButton.dispatchEvent(
        new ActionEvent(login.loginButton, ActionEvent.ACTION_PERFORMED, "Login")));
    return login;
  }

  static LocalVcrAppWnd loggedIn(String name, String password) throws Exception {
    FutureTask<LocalVcrAppWnd> main = startClient();
    login(name, password, false);
    return main.get(20, TimeUnit.SECONDS);
  }

  /** Waits for a shown dialog with this title. */
  static Dialog dialog(String title) throws InterruptedException {
    for (int i = 0; i < 300; i++) {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
          return (Dialog) w;
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog " + title);
  }

  interface DialogAction { void run(Dialog d) throws Exception; }

  /** In a helper thread: waits for the dialog, acts on it, waits until it closes, gives its text. */
  static FutureTask<String> onDialog(String title, DialogAction action) {
    FutureTask<String> task = new FutureTask<String>(() -> {
      Dialog d = dialog(title);
      String text = text(d);
      action.run(d);
      while (d.isShowing()) Thread.sleep(20);
      return text;
    });
    new Thread(task).start();
    return task;
  }

  static FutureTask<String> answer(String title, String button) {
    return onDialog(title, d -> press(d, button));
  }

  /** Answers the Edit Session dialog with a session name and TTL. */
  static FutureTask<String> edit(String name, String ttl, String button) {
    return onDialog("Edit Session", d -> {
      LocalVcrEditSessionDialog edit = (LocalVcrEditSessionDialog) d;
      EventQueue.invokeAndWait(() -> {
        edit.oNorthPanel.oSessionNameText.setText(name);
        edit.oCenterPanel.oTTLText.setText(ttl);
      });
      press(d, button);
    });
  }

  /** Drags the time slider to a second and releases it there. */
  static void drag(LocalVcrAppWnd wnd, int second) throws Exception {
    JScrollBar slider = one(wnd, JScrollBar.class);
    EventQueue.invokeAndWait(() -> {
      slider.setValueIsAdjusting(true);
      slider.setValue(second);
      slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
    });
  }

  /** The text of the container's labels, then of its text areas. */
  static String text(Container c) throws Exception {
    StringBuilder text = new StringBuilder();
    Field lines = MultiLineLabel.class.getDeclaredField("lines");
    lines.setAccessible(true);
    for (MultiLineLabel l : all(c, MultiLineLabel.class))
      text.append(String.join("\n", (String[]) lines.get(l))).append('\n');
    for (java.awt.TextArea a : all(c, java.awt.TextArea.class)) text.append(a.getText()).append('\n');
    return text.toString();
  }

  static void press(Container c, String label) throws Exception {
    for (Button b : all(c, Button.class))
      if (b.getLabel().equals(label)) {
        EventQueue.invokeLater(() -> b.dispatchEvent(
            new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
        return;
      }
    throw new AssertionError("no button " + label);
  }

  static <T> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(all((Container) child, type));
    }
    return found;
  }

  static <T> T one(Container c, Class<T> type) {
    return all(c, type).get(0);
  }

  static MenuItem item(LocalVcrAppWnd wnd, String label) {
    MenuBar bar = wnd.getMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++) {
      MenuItem found = item(bar.getMenu(i), label);
      if (found != null) return found;
    }
    MenuItem help = item(bar.getHelpMenu(), label);
    if (help == null) throw new AssertionError("no menu item " + label);
    return help;
  }

  private static MenuItem item(Menu menu, String label) {
    for (int i = 0; i < menu.getItemCount(); i++) {
      MenuItem it = menu.getItem(i);
      if (it.getLabel().equals(label)) return it;
      if (it instanceof Menu && item((Menu) it, label) != null) return item((Menu) it, label);
    }
    return null;
  }

  /** Fires a menu item through the window's actionPerformed, on the event thread. */
  static void menu(LocalVcrAppWnd wnd, String label) throws Exception {
    MenuItem it = item(wnd, label);
    EventQueue.invokeAndWait(() -> wnd.actionPerformed(
        new ActionEvent(it, ActionEvent.ACTION_PERFORMED, label)));
  }

  /** Clicks an image button of the main window with the mouse. */
  static void click(LocalVcrAppWnd wnd, int button) throws Exception {
    ImageButton b = all(wnd, ImageButton.class).get(button);
    EventQueue.invokeAndWait(() -> {
      b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
      b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false));
    });
  }

  /** Picks an entry of the list choice below the list box. */
  static void choose(LocalVcrAppWnd wnd, String list) throws Exception {
    java.awt.Choice choice = one(wnd, java.awt.Choice.class);
    EventQueue.invokeAndWait(() -> {
      choice.select(list);
      wnd.itemStateChanged(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, list, ItemEvent.SELECTED));
    });
  }

  /** Sends a SAP announcement to the group and port of .sap and waits for the SDR list to show it. */
  static void announce(LocalVcrAppWnd wnd, String id, String name) throws Exception {
    SapConfigFile sap = new SapConfigFile();
    sap.read(".sap");
    SapAnnouncementsTest.send(sap, 0, 0, SapAnnouncementsTest.sdp(id, "1", name));
    waitFor(() -> items(wnd).equals(name));
  }

  static ListBox list(LocalVcrAppWnd wnd) {
    return one(wnd, ListBox.class);
  }

  static String items(LocalVcrAppWnd wnd) {
    return String.join("|", list(wnd).getItems());
  }

  /** Selects the line with this text and fires "Select Session". */
  static void select(LocalVcrAppWnd wnd, String line) throws Exception {
    ListBox list = list(wnd);
    EventQueue.invokeAndWait(() -> list.select(java.util.Arrays.asList(list.getItems()).indexOf(line)));
    menu(wnd, "Select Session");
  }

  static LocalVcrAppWnd playRecording(String name) throws Exception {
    LocalVcrAppWnd wnd = loggedIn("imod", "secret");
    choose(wnd, "Recorded sessions");
    select(wnd, name);
    return wnd;
  }

  /** The stand-in's newest open session on this recording. */
  static PumpSession session(String recording) {
    for (int i = StandIn.pump.sessions.size() - 1; i >= 0; i--) {
      PumpSession s = StandIn.pump.sessions.get(i);
      if (recording.equals(s.recording) && s.state != 0) return s;
    }
    return null;
  }

  static long timer(LocalVcrAppWnd wnd) {
    return one(wnd, DigitalTimer.class).getTime();
  }

  static void waitFor(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 200 && !condition.call(); i++) Thread.sleep(50);
    if (!condition.call()) throw new AssertionError("condition not reached");
  }
}
