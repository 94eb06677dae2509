package mvod.rdcp;

/**
 * Thrown when the login to the RTP DataPump is refused or broken off.
 */
public class LoginException extends Exception
{
    public LoginException(String message)
    {
	super(message);
    }
}
