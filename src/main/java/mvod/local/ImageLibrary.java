/*
 * Loads the program's GIF icons into public static Image fields, so other classes can use them
 * once an ImageLibrary has been built. Each constructor records where images come from and calls
 * init, which stores the base path and fetches every icon through getImage. With an applet, images
 * are read relative to the applet's code base. Without one, getImage looks for a class-path
 * resource under the base path and falls back to a file path. Because the fields are static, each
 * new instance replaces the images loaded by the previous one.
 */
package mvod.local;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class ImageLibrary extends Frame {
  private static boolean loaded = false;

  public static Image reload, to_server, from_server, to_session,
	  from_session, mute, list_info, mvod_logo,  mvod_applet;
  public static Image goto_start, rew, rec, stop, play, ff, goto_end;
  public static Image video, audio, wb, imedia, text, unknown;
  public static Image time_info, contact_info, owner_info, part_info,
	  more_info, phone, email, time;
  private Applet applet;
  private URL codeBase;
  private String basePath;


  // Constructor 1:
  public ImageLibrary (Applet a, String default_path) {
    super();

    applet = a;
    codeBase = a.getCodeBase();
    init(default_path);
  }


  // Constructor 2:
  public ImageLibrary (String default_path) {
    super();

    applet = null;
    codeBase = null;
    init(default_path);
  }


  public Image getImage(String path) {
    // In applet mode the path is resolved against the code base. For example, base "images" and
    // "play.gif" give "images/play.gif" under that URL.
    if (applet != null) return applet.getImage (codeBase, basePath+"/"+path);

    Image image = null;

    // The leading slash makes the resource name absolute on the class path instead of relative to
    // this class's package.
    URL imgURL = this.getClass().getResource("/" + basePath + "/" + path);
    if (imgURL != null) {
        image = Toolkit.getDefaultToolkit().getImage(imgURL);
    } else {
        // not found as resource: load from the file system
        image = Toolkit.getDefaultToolkit().getImage(basePath + "/" + path);
    }

      return image;
  }


  public void init(String default_path) {
    // basePath must be set before the first getImage call, because every path below is built from
    // it.
    basePath = default_path;

    mvod_logo = getImage("imod_logo.gif");

    mvod_applet = getImage("imod_applet.gif");

    // server actions
    reload = getImage("reload.gif");
    to_server = getImage("to_server.gif");
    from_server = getImage("from_server.gif");

    // local actions
    to_session = getImage("to_session.gif");
    from_session = getImage("from_session.gif");
    list_info = getImage("list_info.gif");
    mute = getImage("mute.gif");

    // control buttons
    goto_start = getImage("goto_start.gif");
    rew = getImage("rew.gif");
    rec = getImage("rec.gif");
    stop = getImage("stop.gif");
    play = getImage("play.gif");
    ff = getImage("ff.gif");
    goto_end = getImage("goto_end.gif");

    // info buttons
    phone = getImage("phone.gif");
    email = getImage("email.gif");
    time = getImage("time.gif");

    time_info = getImage("time_info.gif");
    contact_info = getImage("contact_info.gif");
    owner_info = getImage("owner_info.gif");
    part_info = getImage("part_info.gif");
    more_info = getImage("more_info.gif");

    // type of media
    audio = getImage("audio.gif");
    video = getImage("video.gif");
    wb = getImage("wb.gif");
    imedia = getImage("imedia.gif");
    text = getImage("text.gif");
    unknown = getImage("unknown.gif");

    loaded = true;
  }
}
