package mvod.rdcp;

import java.util.Vector;

/** Class representing a list of requests
  * Is used for queuing of requests
  */
public class RdcpRequestList {
	/** debug level
	  */
	private static final int RDCP_DEBUG = 0;
	/** error message if any
	  */
	private String error_msg = "";
	
	/** amount of unanswered responses
	  */
	private int unansweredResponses = 0;
	
	/** List of requests
	  */
	Vector req_list;

	/** Creates new RDCP request list
	  */
	public RdcpRequestList()
	{
		req_list = new Vector();
	}

	/** Add a request to the request list
	  *
	  * @param r Request to be added to the list
	  */
	synchronized public void addRequest(RdcpRequest r)
	{
		// requests are kept in arrival order, and getRequest hands them out first in, first out.
		req_list.addElement(r);

		/* if there are no open responses it is ok to notify,
		 * but otherwise not (see "g") */
		if ( unansweredResponses <= 0 ) {
			// notify wakes only one waiting thread.
			notify();
		}
	}

	/** Returns an error and removes all waiting requests (e.g. if connection
	  * is lost)
	  *
	  * @param error_message error message that will be thrown
	  */
	synchronized public void error(String error_message)
	{
		error_msg = error_message;
		// On error, queued requests are dropped. The next getRequest throws InterruptedException
		// carrying the message, then clears it.
		req_list.removeAllElements();

		notify();
	}

	/** Reads a request from the request list
	  *
	  * @return first request of the requests list
	  * @exception java.lang.InterruptedException
	  */
	synchronized public RdcpRequest getRequest() throws InterruptedException
	{
		RdcpRequest rq = null;

		// This waits while any response is unanswered, even if requests are queued or an error has
		// been set.
		while ( (req_list.isEmpty() && error_msg.length() == 0)	|| unansweredResponses > 0 ) {
			wait();
		}

		if ( req_list.size() > 0 ) {
			rq = (RdcpRequest)req_list.firstElement();
			req_list.removeElement(rq);
			return rq;
		} else {
			String emsg = error_msg;
			error_msg = "";
			throw new InterruptedException(emsg);
		}
	}

	/** "g": If the RdcpReceiver is running in a thread (asynchronous to the
	  * main thread), then it is expected, that after a request the next one
	  * might get to the request list before the corresponding response is
	  * written onto the responses list (which is written in a different
	  * thread). That is why waiting is needed until the thread is waiting
	  * for the response.
	  *
	  * @param bflag set waitingForResponse flag
	  */
	synchronized public void waitingForResponse(boolean bflag)
	{
		if ( bflag ) {
			// Calls must come in true/false pairs. The counter may go negative, and any value <= 0
			// counts as nothing open.
			unansweredResponses++;
		} else {
			unansweredResponses--;
			if(unansweredResponses <= 0) {
				notify();
			}
		}
	}
}
