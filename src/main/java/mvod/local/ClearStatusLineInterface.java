package mvod.local;

/**
 * Callback ClearStatusLine invokes once its delay has elapsed.
 */
public interface ClearStatusLineInterface {

    public void clearStatus();
}
