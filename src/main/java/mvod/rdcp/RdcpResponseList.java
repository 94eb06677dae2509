package mvod.rdcp;

import java.util.Vector;

/**
 * class RDCPResponseList
 */
public class RdcpResponseList {

private static final int RDCP_DEBUG = 0;
private static final int RDCP_RESPONSE_TIMEOUT = 5000; // 5 sec timeout

	/**
	 * Responses are handed out oldest first, and each one is removed when read.
	 */
	Vector resp_list;
	private String error_msg;

	public RdcpResponseList() {
		resp_list = new Vector();
		error_msg = "";
	}

	/* addResponse: add an RDCP response to the response list */
	public synchronized void addResponse(RdcpResponse resp) {
		resp_list.addElement(resp);
		notify();
	}

	/* error: record an error, drop pending responses and wake a waiting reader */
	public synchronized void error(String msg) {
		error_msg = msg;
		// Pending responses are dropped, so the reader sees the error instead of any of them.
		resp_list.removeAllElements();
		notify();
	}

	protected void finalize() {
		resp_list.removeAllElements();
	}

	/* getResponse
	 *   blocking call that will first wait for RdcpResponses to be placed 
	 *   on the list
	 */
	public synchronized RdcpResponse getResponse() throws InterruptedException {
		// Waits once, for at most 5 seconds. If woken with the list still empty and no error, that
		// is reported as a timeout.
		if (resp_list.isEmpty() && (error_msg.length() == 0))
			wait(RDCP_RESPONSE_TIMEOUT);
		if (resp_list.isEmpty()) {
			if (error_msg.length() == 0) {
				throw(new InterruptedException(
						"timed out while waiting for RDCP Response\n" +
						"from RTP DataPump (RTP DataPump may be down)."));
			}
			else {    // error occured getting response
				String err_msg = error_msg;
				// The error is cleared so it is thrown only once.
				error_msg = "";
				throw(new InterruptedException(err_msg));
			}
		}
		RdcpResponse resp = (RdcpResponse)resp_list.firstElement();
		resp_list.removeElement(resp);	
		
		return(resp);
	}	
	
}
