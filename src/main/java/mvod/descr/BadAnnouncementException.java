package mvod.descr;

/**
 * Thrown when a session description cannot be read or holds a bad value.
 */
public class BadAnnouncementException extends Exception {
  public BadAnnouncementException(String message) {
    super(message);
  }
}
