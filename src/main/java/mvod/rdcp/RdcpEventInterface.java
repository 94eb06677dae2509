package mvod.rdcp;

/**
 * Receiver of the asynchronous events that an RtpDataPumpStub reads from the RTP DataPump.
 */
public interface RdcpEventInterface
{
    public void event(RdcpEvent event);

    public void alive(String argument);
}
