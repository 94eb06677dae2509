package mvod.rdcp;

/**
 * Thrown when an RDCP request cannot be sent or its answer cannot be read.
 */
public class RdcpException extends Exception
{
    public RdcpException(String message)
    {
	super(message);
    }
}
