/*
 * Starts the client window, 600x500, connecting to the host in the single argument or else
 * "localhost".
 */
package mvod.local;

import java.awt.Color;

public class LocalVcrClient
{
	public static final Color BACKGROUND = Color.lightGray;
	public static void main(String args[])
	{
		String host;
		if (args.length == 1)
			host = args[0];
		else
			host = new String ("localhost");
		// Create the application window
		new LocalVcrAppWnd("IMoD Client", 600, 500, host).show();

	}
};
