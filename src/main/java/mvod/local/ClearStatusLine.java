/*
 * Its own thread, started by the constructor, waits timeout ms and then calls clearStatus on the
 * callback; an interruption skips the call.
 */
package mvod.local;

public class ClearStatusLine extends Thread {

    private ClearStatusLineInterface slif;
    private int timeout=5000;

    public ClearStatusLine(ClearStatusLineInterface slif, int timeout) {

	this.slif = slif;
	this.timeout = timeout;
	start();
    }

    public void run() {

	try {
	    Thread.sleep(timeout);
	    slif.clearStatus();

	} catch (InterruptedException e) {
	}
    }
}
