package mvod.local;

import java.io.FileInputStream;
import java.util.Date;

import mvod.descr.Announcement;
import mvod.tools.ParserInputStream;

public class LocalAnnouncementTimeout extends Thread implements MvodInfo {

  long time_period;
  Date timeout;
  NotifyList FrameList;
  
  public LocalAnnouncementTimeout(String config_file, NotifyList FL) {
    try {
      this.FrameList = FL;
      // The period is read in milliseconds from announcement_timeout. If reading fails, the thread
      // starts with a period of 15 minutes.
      time_period = Long.parseLong((new ParserInputStream(new FileInputStream(config_file))).get("announcement_timeout="));

      System.out.println("Announcement Timeout-Thread started"); 
      this.timeout = new Date();
      this.start();
    } catch (Exception e) {
      // 15 * 60 * 1000 = 900000 ms.
      time_period = 15*60*1000;	// 15 minutes
      this.timeout = new Date();
      this.start();
    }
  }


  public void run() {
    Announcement announcement;

    while (true) {
      try {
      	sleep(time_period);
      } catch (InterruptedException e) { ; }

      // check for entries with wrong time
      for (int i=0; i<an_list.size(); i++) {
        announcement = an_list.elementAt(i);
        // The last-heard value is parsed as milliseconds since the epoch. Entries last heard
        // before the previous pass began are removed.
        if (timeout.after( new Date( Long.parseLong(announcement.getLastHeard()) )) )  { an_list.removeElement(announcement); i--; }
        FrameList.UpdateList(an_list);
      }

      timeout = new Date();
    }
  }
 
}
