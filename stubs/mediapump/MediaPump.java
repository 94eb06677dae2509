// Stand-in for the MediaPump (RTP DataPump) server, for running and testing the IMoD client here.
// It speaks RDCP over TCP and keeps sessions, their state and a clock, but moves no media.
package mediapump;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import mvod.descr.Announcement;
import mvod.descr.BadAnnouncementException;

/**
 * Accepts RDCP connections, one session each, on a recordings folder and a users file.
 * Each recording NAME is the pair NAME.sdp (its announcement) and NAME.length (milliseconds).
 */
public class MediaPump extends Thread {
  public final Vector<PumpSession> sessions = new Vector<PumpSession>();
  final File folder;
  final Map<String, String> users = new HashMap<String, String>();
  private final ServerSocket server;

  public MediaPump(int port, File folder, File usersFile) throws IOException {
    this.folder = folder;
    BufferedReader in = new BufferedReader(new FileReader(usersFile));
    for (String line; (line = in.readLine()) != null; ) {
      String[] user = line.trim().split("\\s+");
      if (user.length == 2) users.put(user[0], user[1]);
    }
    in.close();
    server = new ServerSocket(port);
    setDaemon(true);
  }

  public int getPort() {
    return server.getLocalPort();
  }

  public void run() {
    try {
      while (true) {
        Socket socket = server.accept();
        new PumpSession(this, socket).start();
      }
    } catch (IOException e) {
      // closed
    }
  }

  public void close() throws IOException {
    server.close();
  }

  /** Sends a message (8), warning (4) or exception (1) event to every session. */
  public void broadcast(int type, String text) {
    for (PumpSession s : new Vector<PumpSession>(sessions))
      s.sendEvent(type, text);
  }

  // --- recordings ---

  File file(String name, String suffix) {
    return new File(folder, name + suffix);
  }

  boolean exists(String name) {
    return file(name, ".sdp").isFile();
  }

  Vector<String> list() {
    Vector<String> names = new Vector<String>();
    String[] files = folder.list();
    java.util.Arrays.sort(files);
    for (String f : files)
      if (f.endsWith(".sdp")) names.add(f.substring(0, f.length() - 4));
    return names;
  }

  Announcement load(String name) throws IOException, BadAnnouncementException {
    Announcement an = new Announcement();
    an.parse(new String(Files.readAllBytes(file(name, ".sdp").toPath())));
    return an;
  }

  long loadLength(String name) throws IOException {
    return Long.parseLong(new String(Files.readAllBytes(file(name, ".length").toPath())).trim());
  }

  synchronized void save(String name, Announcement an) throws IOException {
    Files.write(file(name, ".sdp").toPath(), PumpSession.withoutIds(an).print().getBytes());
  }

  synchronized void saveLength(String name, long length) throws IOException {
    Files.write(file(name, ".length").toPath(), (length + "\n").getBytes());
  }

  boolean remove(String name) {
    file(name, ".length").delete();
    return file(name, ".sdp").delete();
  }

  /** Start: [port] [recordings folder] [users file]; stdin lines "message|warning|exception TEXT". */
  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 12080;
    File folder = new File(args.length > 1 ? args[1] : "stubs/recordings");
    File usersFile = new File(args.length > 2 ? args[2] : "stubs/users");
    MediaPump pump = new MediaPump(port, folder, usersFile);
    pump.start();
    System.out.println("MediaPump stand-in on port " + pump.getPort() + ", recordings in " + folder);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; ) {
      String[] cmd = line.trim().split(" ", 2);
      String text = cmd.length > 1 ? cmd[1] : "";
      if (cmd[0].equals("message")) pump.broadcast(8, text);
      else if (cmd[0].equals("warning")) pump.broadcast(4, text);
      else if (cmd[0].equals("exception")) pump.broadcast(1, text);
    }
    pump.join();
  }
}
