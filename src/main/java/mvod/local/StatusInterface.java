/*
 * Declares what a user interface needs in order to report status to the client: showStatus
 * overloads pair a message with any mix of status code, color and store flag.
 */
package mvod.local;

import java.awt.Color;
import java.awt.Frame;

/**
 * Interface that primitive user interface use to communicate status changes user
 * feedbacks up to the client.
 */

public interface StatusInterface {
  /**
   * Preset colors for the Color parameter of showStatus; CMD_COLOR is a dark green built from RGB
   * 0, 120, 0.
   */
  static final Color WARNING_COLOR = Color.red.darker();
  static final Color NOTE_COLOR = Color.blue.darker();
  static final Color HINT_COLOR = Color.black;
  static final Color CMD_COLOR = new Color( 0, 120, 0 );

  public void clearStatus();

  public Frame getFrame();

  public void showStatus( String msg );

  public void showStatus( String msg, int status );

  public void showStatus( String msg, Color cl );

  public void showStatus( String msg, boolean store );

  public void showStatus( String msg, int status, Color cl );

  public void showStatus( String msg, Color cl, boolean store );

  public void showStatus( String msg, int status, boolean store );

  public void showStatus( String msg, int status, Color cl, boolean store );

  public int getClientStatus();
}
