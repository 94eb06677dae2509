package mvod.local;

/**
 * Callbacks a DigitalTimer makes on each draw and when a limit is hit.
 */
public interface DigitalTimerInterface {

  public void digitalTimerAlarm(int alarmCause);
  public void updateTimer(long time);
}
