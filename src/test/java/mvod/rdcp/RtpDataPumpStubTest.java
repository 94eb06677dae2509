package mvod.rdcp;

import static org.junit.Assert.*;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import mvod.StandIn;
import mvod.descr.Announcement;
import org.junit.Before;
import org.junit.Test;

public class RtpDataPumpStubTest implements RdcpEventInterface {
  private final BlockingQueue<RdcpEvent> events = new ArrayBlockingQueue<RdcpEvent>(100);

  public void event(RdcpEvent event) { events.add(event); }
  public void alive(String argument) { }

  @Before
  public void startStandIn() throws Exception {
    StandIn.start();
  }

  @Test
  public void loginWithWrongPasswordIsRefused() throws Exception {
    new RtpDataPumpStub("localhost", "imod", "secret", this, "ok").close();
    try {
      new RtpDataPumpStub("localhost", "imod", "wrong", this, "bad");
      fail("wrong password accepted");
    } catch (LoginException e) {
      assertTrue(e.getMessage().contains("Login incorrect"));
    }
  }

  @Test
  public void playReportsTimeThenStopKeepsPosition() throws Exception {
    RtpDataPumpStub pump = new RtpDataPumpStub("localhost", "imod", "secret", this, "s1", "MediaPump");
    pump.start();
    Announcement remote = new Announcement();
    RdcpReturn rr = pump.init("lecture", null, remote, RDCP.RDCP_READ_ONLY, RDCP.RDCP_TEMPORARY);
    assertEquals(200, rr.getReturnCode());
    assertEquals(RDCP.RDCP_IDLE, rr.getStatus());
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
    assertTrue(stopped >= time.getTime());
    Thread.sleep(300);
    assertEquals(stopped, pump.rdcpCtrl(RdcpStreamCtrlCmd.getTime()).getTime());
    pump.teardown();
    pump.close();
  }
}
