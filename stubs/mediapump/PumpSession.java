// Stand-in for the MediaPump (RTP DataPump) server: one client connection and its session.
package mediapump;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import mvod.descr.Announcement;
import mvod.descr.SdpMedia;

/**
 * Logs the client in, answers its requests and runs the session's clock. States: 0 undefined,
 * 1 idle, 2 playing, 3 recording, 6 waiting to play, 7 waiting to record.
 */
public class PumpSession extends Thread {
  private final MediaPump pump;
  private final Socket socket;
  private DataInputStream in;
  private OutputStream out;
  private boolean guest;
  public boolean readWrite;

  public String user;
  public String recording;
  public Announcement announcement;
  public int state = 0;
  public long position = 0;
  public long length = 0;
  public boolean loop = false;
  public final Set<String> muted = new HashSet<String>();

  private long startAt = 0;   // when a waiting state begins to run
  private long stopAt = 0;    // when a running or waiting state stops
  private long duration = 0;  // how long a scheduled run lasts, 0 for no limit
  private long lastTick;
  private long lastTimeEvent;

  PumpSession(MediaPump pump, Socket socket) {
    this.pump = pump;
    this.socket = socket;
    setDaemon(true);
  }

  public void run() {
    try {
      in = new DataInputStream(socket.getInputStream());
      out = socket.getOutputStream();
      if (!login()) return;
      pump.sessions.add(this);
      new Thread() {
        { setDaemon(true); }
        public void run() {
          while (!socket.isClosed()) {
            tick();
            try { sleep(100); } catch (InterruptedException e) { return; }
          }
        }
      }.start();
      serve();
    } catch (IOException e) {
      // connection lost
    } finally {
      synchronized (this) { stopNow(); }
      pump.sessions.remove(this);
      try { socket.close(); } catch (IOException e) { }
    }
  }

  // The exchange that RtpDataPumpStub.login expects.
  private boolean login() throws IOException {
    out.write(new byte[] {(byte) 0xff, (byte) 0xfb, 0x03});
    in.readFully(new byte[3]);
    out.write(new byte[] {(byte) 0xff, (byte) 0xfa, 0x22, 0x01, 0x00, (byte) 0xff, (byte) 0xf0});
    in.readFully(new byte[7]);
    out.write("login: ".getBytes());
    user = readLine();
    out.write(new byte[] {(byte) 0xff, (byte) 0xfb, 0x01});
    in.readFully(new byte[3]);
    out.write("Password: ".getBytes());
    String password = readLine();
    out.write(new byte[] {(byte) 0xff, (byte) 0xfb, 0x01});
    in.readFully(new byte[3]);
    if (user == null || password == null || !password.equals(pump.users.get(user))) {
      out.write("Login incorrect\r\n".getBytes());
      return false;
    }
    guest = user.equals("guest");
    out.write("RDCP/1.0 spoken here.\r\n".getBytes());
    return true;
  }

  private String readLine() throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    int c;
    while ((c = in.read()) != '\n') {
      if (c == -1) return line.size() > 0 ? line.toString() : null;
      if (c != '\r') line.write(c);
    }
    return line.toString();
  }

  private void serve() throws IOException {
    String line;
    while ((line = readLine()) != null) {
      line = line.trim();
      if (line.length() == 0) continue;
      if (line.equals("CLOSE")) return;
      String[] request = line.split("\\s+");
      Map<String, String> headers = new HashMap<String, String>();
      for (String h; (h = readLine()) != null && h.trim().length() > 0; ) {
        int colon = h.indexOf(':');
        if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
      }
      byte[] body = new byte[headers.containsKey("content-length")
                             ? Integer.parseInt(headers.get("content-length")) : 0];
      in.readFully(body);
      synchronized (this) {
        tick();
        handle(request[0], request.length > 1 ? request[1] : "-", headers, new String(body));
      }
    }
  }

  private void handle(String method, String path, Map<String, String> headers, String body)
      throws IOException {
    if (method.equals("LIST")) {
      StringBuilder names = new StringBuilder();
      for (String name : pump.list()) names.append(name).append('\n');
      respond(200, "OK", "application/rdcp-list", names.toString());
    } else if (method.equals("SHOW")) {
      if (!pump.exists(path)) { respond(401, "Not found", null, null); return; }
      respond(200, "OK", "application/rdcp-sd", load(path).print());
    } else if (method.equals("INIT")) {
      init(path, "rw".equals(headers.get("access")), "perm".equals(headers.get("effect")), body);
    } else if (method.equals("SUPPORTED")) {
      Announcement an = parse(body);
      if (an == null) { respond(407, "Invalid announcement", null, null); return; }
      respond(200, "OK", "application/rdcp-sd", supported(an).print());
    } else if (method.equals("CTRL")) {
      if (state == 0) { respond(411, "Not initialized", null, null); return; }
      ctrl(body);
    } else if (method.equals("REMOVE")) {
      if (guest) respond(402, "Not allowed", null, null);
      else if (!pump.remove(path)) respond(401, "Not found", null, null);
      else respond(200, "OK", null, null);
    } else if (method.equals("TEARDOWN")) {
      stopNow();
      state = 0;
      respond(200, "OK", null, null);
    } else {
      respond(501, "Not implemented", null, null);
    }
  }

  private void init(String path, boolean rw, boolean perm, String body) throws IOException {
    Announcement an = body.length() > 0 ? parse(body) : null;
    if (rw && guest) { respond(402, "Not allowed", null, null); return; }
    if (body.length() > 0 && an == null) { respond(407, "Invalid announcement", null, null); return; }
    if (an != null && supported(an).getMedia().length != an.getMedia().length) {
      respond(410, "Media not supported", null, null);
      return;
    }
    if (path.equals("-")) {
      if (recording == null) { respond(411, "Not initialized", null, null); return; }
      if (an == null) { respond(407, "Invalid announcement", null, null); return; }
      announcement = an;
      if (perm) pump.save(recording, an);
    } else {
      if (pump.exists(path)) {
        length = pump.loadLength(path);
        announcement = an != null ? an : load(path);
      } else if (rw && an != null) {
        pump.save(path, an);
        pump.saveLength(path, 0);
        length = 0;
        announcement = an;
      } else {
        respond(401, "Not found", null, null);
        return;
      }
      stopNow();
      recording = path;
      readWrite = rw;
      position = 0;
      state = 1;
      muted.clear();
    }
    respond(200, "OK", "application/rdcp-sd", withIds(announcement).print());
  }

  private void ctrl(String body) throws IOException {
    int type = 0;
    long start = 0, run = 0;
    Vector<String> args = new Vector<String>();
    for (String line : body.split("\n")) {
      line = line.trim();
      if (line.length() < 2) continue;
      String value = line.substring(2);
      switch (line.charAt(0)) {
        case 't': type = Integer.parseInt(value); break;
        case 's': start = value.length() > 0 ? Long.parseLong(value) * 1000 : 0; break;
        case 'd': run = value.length() > 0 ? Long.parseLong(value) * 1000 : 0; break;
        case 'a': args.add(value); break;
      }
    }
    String arg = args.isEmpty() ? "" : args.get(0);
    long now = System.currentTimeMillis();
    switch (type) {
      case 1: // STOP
        if (start > 0) stopAt = now + start;
        else stopNow();
        ret(null, null);
        break;
      case 2: // PLAY
      case 3: // REC
        if (type == 3 && !readWrite) { respond(403, "Read only", null, null); return; }
        boolean running = start == 0;
        state = type == 2 ? (running ? 2 : 6) : (running ? 3 : 7);
        startAt = now + start;
        duration = run;
        // with no duration of its own, a stop that an earlier STOP scheduled stays
        if (run > 0) stopAt = running ? now + run : 0;
        lastTick = now;
        lastTimeEvent = now;
        ret(position, null);
        break;
      case 10: ret(null, String.valueOf(length)); break;                 // GET_LENGTH
      case 11: ret(position, null); break;                                // GET_NPT
      case 20: position = Math.min(Math.max(Long.parseLong(arg), 0), length); ret(position, null); break;
      case 21: position = 0; ret(position, null); break;                  // GOTO_START
      case 22: position = length; ret(position, null); break;             // GOTO_END
      case 30: ret(null, loop ? "1" : "0"); break;                        // GET_LOOP_MODE
      case 40: loop = arg.equals("1"); ret(null, loop ? "1" : "0"); break; // SET_LOOP_MODE
      case 50: muted.add(mediaName(arg)); respond(200, "OK", null, null); break;
      case 51: muted.remove(mediaName(arg)); respond(200, "OK", null, null); break;
      default: respond(501, "Not implemented", null, null);
    }
  }

  private String mediaName(String arg) {
    SdpMedia[] media = announcement.getMedia();
    try {
      return media[Integer.parseInt(arg)].getMedia();
    } catch (RuntimeException e) {
      return arg;
    }
  }

  private void ret(Long npt, String argument) throws IOException {
    String body = (npt != null ? "p=" + npt + "\n" : "") + (argument != null ? "a=" + argument + "\n" : "");
    respond(200, "OK", body.length() > 0 ? "application/rdcp-return" : null, body);
  }

  /** Moves the clock on: scheduled starts and stops, playing and recording. */
  synchronized void tick() {
    long now = System.currentTimeMillis();
    int before = state;
    if ((state == 6 || state == 7) && now >= startAt) {
      state = state == 6 ? 2 : 3;
      if (duration > 0) stopAt = now + duration;
      lastTick = now;
    }
    if (state == 2 || state == 3) {
      // Playing and recording here only move the position on by the elapsed wall-clock time, and
      // no RTP data is sent or stored, unlike the RTP DataPump server, which carries the session's
      // media.
      position += now - lastTick;
      lastTick = now;
      if (state == 3) length = Math.max(length, position);
      else if (position >= length) {
        if (loop) position = 0;
        else { position = length; state = 1; }
      }
    }
    if (stopAt > 0 && now >= stopAt) stopNow();
    if (state != before) event("t=2\ns=" + state + "\np=" + position + "\n");
    else if ((state == 2 || state == 3) && now - lastTimeEvent >= 1000) {
      lastTimeEvent = now;
      event("t=16\ns=" + state + "\np=" + position + "\n");
    }
  }

  private void stopNow() {
    if (state == 3) {
      try { pump.saveLength(recording, length); } catch (IOException e) { }
    }
    if (state > 1) state = 1;
    stopAt = 0;
  }

  synchronized void sendEvent(int type, String text) {
    event("t=" + type + "\ns=" + state + "\np=" + position + "\na=" + text + "\n");
  }

  private void event(String body) {
    try {
      write("EVENT - RDCP/1.0\r\nContent-Type: application/rdcp-event\r\nContent-Length: "
            + body.getBytes().length + "\r\n\r\n" + body);
    } catch (IOException e) {
      // the connection is gone; run() ends the session
    }
  }

  private void respond(int code, String message, String type, String body) throws IOException {
    String response = "RDCP/1.0 " + code + " " + state + " " + message + "\r\n";
    if (type != null)
      response += "Content-Type: " + type + "\r\nContent-Length: " + body.getBytes().length + "\r\n";
    write(response + "\r\n" + (type != null ? body : ""));
  }

  // Each message goes out whole in one write.
  private void write(String message) throws IOException {
    synchronized (out) {
      out.write(message.getBytes());
      out.flush();
    }
  }

  private Announcement load(String name) throws IOException {
    try {
      return pump.load(name);
    } catch (mvod.descr.BadAnnouncementException e) {
      throw new IOException(e.getMessage());
    }
  }

  private static Announcement parse(String sdp) {
    try {
      Announcement an = new Announcement();
      an.parse(sdp);
      return an;
    } catch (Exception e) {
      return null;
    }
  }

  /** The announcement less the media whose transport is not RTP/AVP. */
  static Announcement supported(Announcement an) {
    Announcement copy = new Announcement(an);
    Vector<SdpMedia> media = new Vector<SdpMedia>();
    for (SdpMedia m : copy.getMedia())
      if (m.getTransport().equals("RTP/AVP")) media.add(m);
    copy.setMedia(media);
    return copy;
  }

  static Announcement withoutIds(Announcement an) {
    Announcement copy = new Announcement(an);
    for (SdpMedia m : copy.getMedia()) {
      Vector<String> attributes = new Vector<String>();
      for (String a : m.getSdpAttributes())
        if (!a.startsWith("rdcp-id:")) attributes.add(a);
      m.setSdpAttributes(attributes.toArray(new String[0]));
    }
    return copy;
  }

  /** The announcement with one rdcp-id attribute per media. */
  static Announcement withIds(Announcement an) {
    Announcement copy = withoutIds(an);
    copy.addIdAttributes();
    return copy;
  }
}
