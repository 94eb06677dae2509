/*
 * Runs a thread that reads bytes from a stream, collects them as text, and parses that text into
 * RDCP responses and requests, adding each to the shared response or request list. Text that is
 * only partly received stays buffered, and the next read is appended to it. When reading ends, the
 * thread closes the stream and reports an error to the request list, which wakes any thread
 * waiting in getRequest.
 */
package mvod.rdcp;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Class for receiving RDCP Requests/Responses
  */
public class RdcpReceiver extends Thread {
	private static final int RDCP_DEBUG = 0;

	private BufferedInputStream rdcp_in;
	private boolean alive;

	RdcpRequestList request_list;
	RdcpResponseList response_list;

	/** Creates new RDCP Receiver
	  *
	  * @param is 	Inputstream the receiver will read from
	  * @param request_list List of requests
	  * @param response_list List of responses
	  */
	public RdcpReceiver(InputStream is,
						RdcpRequestList request_list,
						RdcpResponseList response_list) {

		super();

		rdcp_in = new BufferedInputStream(is);
		this.request_list  = request_list;
		this.response_list = response_list;
		alive = true;
	}

	/** Kills the thread
	  */
	public void kill()
	{
		// The loop checks this flag only between reads, so a read that is already blocked must
		// return before the thread stops.
		alive = false;
	}

	/** Runs the receiver:
	  *
	  * Reads from the inputstream, parses the stuff and adds requests/responses
	  * to the corresponding list
	  */
	public void run() {
		int status;
		String in_buffer = "";

		while ( alive ) {
			try {
				byte[] rdcp_buffer = new byte[16384];
				int x = rdcp_in.read(rdcp_buffer,0,16384);
				// At end of stream x is -1, so the String constructor throws and the catch below
				// ends the loop with an empty buffer.
				in_buffer += new String(rdcp_buffer,0,x);
			} catch (Exception e) {
				in_buffer = "";
				alive = false;
			}

			if ( in_buffer.trim().length() == 0 ) {
				in_buffer = "";
				break;
			}

			// Waits until enough text is buffered for the version prefix test below to tell a
			// response from a request.
			if ( in_buffer.trim().length() >= RDCP.RDCP_VERSION_STRING.length() ) {
				do {
					if ( in_buffer.trim().indexOf(new String(RDCP.RDCP_VERSION_STRING)) == 0 ) {
						RdcpResponse response = new RdcpResponse();

						switch ( status = response.parse(in_buffer) ) {
						case RdcpResponse.RDCP_RESPONSE_NOT_COMPLETE:
							// The buffer is kept unchanged so the next read can complete this
							// message.
							Thread.yield();
							break;
						case RdcpResponse.RDCP_RESPONSE_PARSE_ERROR:
							in_buffer = "";
							response_list.error("RDCP parse error");
							status = RdcpResponse.RDCP_RESPONSE_NOT_COMPLETE;
							break;
						case RdcpResponse.RDCP_RESPONSE_OK:
							response_list.addResponse(response);
							// Whatever follows the parsed message becomes the new buffer, and any
							// non-empty remainder is parsed again without another read.
							in_buffer = response.getRest();
							status = ((in_buffer.length()>0) ? RdcpResponse.RDCP_RESPONSE_OK : RdcpResponse.RDCP_RESPONSE_NOT_COMPLETE);
							break;
						}
					} else {
						RdcpRequest request = new RdcpRequest();
						switch ( status = request.parse(in_buffer) ) {
						case RdcpRequest.RDCP_REQUEST_NOT_COMPLETE:
							Thread.yield();
							break;
						case RdcpRequest.RDCP_REQUEST_PARSE_ERROR:
							in_buffer = "";
							request_list.error("RDCP parse error");
							status = RdcpRequest.RDCP_REQUEST_NOT_COMPLETE;
							break;
						case RdcpRequest.RDCP_REQUEST_OK:
							request_list.addRequest(request);
							in_buffer = request.getRest();
							status = ((in_buffer.length()>0) ? RdcpRequest.RDCP_REQUEST_OK : RdcpRequest.RDCP_REQUEST_NOT_COMPLETE);
							break;
						}
					}
				} while (status == RdcpRequest.RDCP_REQUEST_OK);
			}
		}

		try {
			rdcp_in.close();
		} catch (IOException e) {
		}

		// Sent however the loop ended, so a thread blocked in getRequest is woken and receives
		// this message.
		request_list.error("lost connection to the RTP DataPump");
	}
}
