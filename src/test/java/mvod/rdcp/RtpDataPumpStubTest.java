/*
 * Exercises RtpDataPumpStub logins and stream control, with StandIn.start() called before each
 * test and, in one test, a server thread written inline. The class is also the pump's event
 * listener: event() puts each RdcpEvent into a queue, so a test can wait for an asynchronous event
 * with poll and a timeout.
 */
package mvod.rdcp;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import mvod.StandIn;
import mvod.descr.Announcement;
import org.junit.Before;
import org.junit.Test;

public class RtpDataPumpStubTest implements RdcpEventInterface {
  /**
   * The queue holds at most 100 events; add throws IllegalStateException once it is full, so
   * events that nobody polls would fail the delivering thread.
   */
  private final BlockingQueue<RdcpEvent> events = new ArrayBlockingQueue<RdcpEvent>(100);

  public void event(RdcpEvent event) { events.add(event); }
  public void alive(String argument) { }

  @Before
  public void startStandIn() throws Exception {
    StandIn.start();
  }

  @Test
  public void loginWithWrongPasswordIsRefused() throws Exception {
    // A correct login is made and closed first, so the refusal below can only come from the wrong
    // password.
    new RtpDataPumpStub("localhost", "imod", "secret", this, "ok").close();
    try {
      new RtpDataPumpStub("localhost", "imod", "wrong", this, "bad");
      fail("wrong password accepted");
    } catch (LoginException e) {
      assertTrue(e.getMessage().contains("Login incorrect"));
    }
  }

  // A server whose option bytes arrive one at a time; its prompts and answer come whole.
  @Test(timeout = 20000)
  public void loginWaitsForOptionBytesThatArriveOneByOne() throws Exception {
    // A fixed port for this test's own server; the timeout fails the test if the client blocks
    // waiting for an option byte.
    final ServerSocket server = new ServerSocket(12081);
    new Thread() {
      public void run() {
        try (Socket s = server.accept()) {
          DataInputStream in = new DataInputStream(s.getInputStream());
          OutputStream out = s.getOutputStream();
          // Four option sequences are sent one byte at a time with 50 ms gaps, and each time the
          // server reads back a reply of the same length before going on.
          byte[] will = {-1, -5, 1};
          byte[][] options = {{-1, -5, 3}, {-1, -6, 0x22, 1, 0, -1, -16}, will, will};
          // Prompts follow only the second and third sequences; after each one the server skips
          // the client's answer up to '\n'.
          String[] prompts = {null, "login: ", "Password: ", null};
          for (int i = 0; i < 4; i++) {
            for (byte b : options[i]) {
              out.write(b);
              out.flush();
              Thread.sleep(50);
            }
            in.readFully(new byte[options[i].length]);
            if (prompts[i] != null) out.write(prompts[i].getBytes());
            while (prompts[i] != null && in.read() != '\n') { }
          }
          out.write("RDCP/1.0 spoken here.\r\n".getBytes());
          // Draining until end of stream keeps the socket open until the client closes it.
          while (in.read() >= 0) { }
        } catch (Exception e) { }
      }
    }.start();
    try {
      new RtpDataPumpStub("localhost", (short) 12081, "imod", "secret", this, "split").close();
    } finally {
      server.close();
    }
  }

  @Test
  public void playReportsTimeThenStopKeepsPosition() throws Exception {
    RtpDataPumpStub pump = new RtpDataPumpStub("localhost", "imod", "secret", this, "s1", "MediaPump");
    pump.start();
    Announcement remote = new Announcement();
    RdcpReturn rr = pump.init("lecture", null, remote, RDCP.RDCP_READ_ONLY, RDCP.RDCP_TEMPORARY);
    assertEquals(RDCP.RDCP_OK, rr.getReturnCode());
    assertEquals(RDCP.RDCP_IDLE, rr.getStatus());
    // Media id "0" assigned by init is the id passed to play and stop below.
    assertEquals("0", remote.getMedia()[0].getRdcpId());
    assertEquals(90000, pump.rdcpCtrl(RdcpStreamCtrlCmd.getLength()).getIntArgument());

    rr = pump.rdcpCtrl(RdcpStreamCtrlCmd.play("0", "0"));
    assertEquals(RDCP.RDCP_PLAYING, rr.getStatus());
    RdcpEvent time = events.poll(5, TimeUnit.SECONDS);
    assertNotNull("no time event", time);
    assertEquals(RDCP.RDCP_EVENT_UPDATE_TIME, time.getType());
    assertEquals("s1", time.getSessionId());
    assertTrue(time.getTime() > 0);

    rr = pump.rdcpCtrl(RdcpStreamCtrlCmd.stop("0"));
    assertEquals(RDCP.RDCP_IDLE, rr.getStatus());
    long stopped = pump.rdcpCtrl(RdcpStreamCtrlCmd.getTime()).getTime();
    // The position may have advanced between the time event and the stop.
    assertTrue(stopped >= time.getTime());
    Thread.sleep(300);
    // An unchanged time after 300 ms shows the clock halted on stop.
    assertEquals(stopped, pump.rdcpCtrl(RdcpStreamCtrlCmd.getTime()).getTime());
    pump.teardown();
    pump.close();
  }
}
