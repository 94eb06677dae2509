/*
 * Bundles an announcement, its RTP data pump stub, a media vector and a local SAP sender as public
 * fields, which the constructor sets once.
 */
package mvod.local;

import java.util.Vector;

import mvod.descr.Announcement;
import mvod.rdcp.RtpDataPumpStub;

public class SessionVecElement {
  public Announcement SelectedAnn;
  public RtpDataPumpStub Pump;
  public Vector MediaVector;
  public LocalSapSender SendThread;

  public SessionVecElement( Announcement sa, RtpDataPumpStub pump, Vector mv, LocalSapSender lst ) {
    super();
    SelectedAnn = sa;
    Pump = pump;
    MediaVector = mv;
    SendThread = lst;
  }
}
