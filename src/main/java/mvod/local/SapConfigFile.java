/*
 * Holds SAP announcement settings with built-in defaults and replaces them from a key=value config
 * file through read. read pulls each key in a fixed order through ParserInputStream.get, and the
 * getters return whatever values are current.
 */
package mvod.local;

import java.io.FileInputStream;

import mvod.tools.ParserInputStream;

public class SapConfigFile
{
    /**
     * Defaults hold until read succeeds; filename changes only after every key has parsed.
     */
    String filename = ".sap";
    String tool_name = "IMoD Server";
    boolean send_announcements = true;
    int sap_version = 0;
    boolean filter = false;
    int announcement_timeout = 60*1000; 
    String sap_address = "224.2.127.254";
    int sap_port = 9875;
    int max_sap_ttl = 255;

    public int getAnnouncementTimeout()
    {
	return announcement_timeout;
    }

    public String getFileName()
    {
	return filename;
    }

    public boolean getFilter()
    {
	return filter;
    }

    public int getMaxSapTtl()
    {
	return max_sap_ttl;
    }
    
    public String getSapAddress()
    {
	return sap_address;
    }
    
    public int getSapPort()
    {
	return sap_port;
    }

    public int getSapVersion()
    {
	return sap_version;
    }

    public boolean getSendAnnouncements()
    {
	return send_announcements;
    }

    public String getToolName()
    {
	return tool_name;
    }

    public void read(String filename)
	throws Exception
    {
	ParserInputStream pi = null;
	// Names the key being read, so any failure message points at it.
	String token = "unknown";
	String s;
	

	try {
	    pi =  new ParserInputStream(
		new java.io.FileInputStream(filename));
	}
	catch (Exception e) {
	    // Open failures are rethrown with the cause's message before any field is touched.
	    throw new Exception("could not open " +
		e.getMessage());
	}

	try {
	    token = "tool_name";
	    tool_name = pi.get("tool_name="); 
	    
	    token = "send_announcements";
	    // Reset to false so only a value of exactly 1 turns it on; "0" or "2" both leave it false,
	    // while a non-number raises the integer error.
	    send_announcements = false;
	    s = pi.get("send_announcements=");
	      if (Integer.parseInt(s) == 1)
		{
		  send_announcements = true;
		}
	        
	      // Keys are read in this fixed order; a failure part way leaves the earlier fields
	      // overwritten while the later ones keep their old values.
	      token = "sap_version";
	      sap_version = Integer.parseInt(pi.get("sap_version="));

	      token = "filter";
	      filter = false;
	      s = pi.get("filter=");
	      if (Integer.parseInt(s) == 1) {
		  filter = true;
	      }
	      
	      token = "announcement_timeout";
	      announcement_timeout = 
		  Integer.parseInt(pi.get("announcement_timeout="));

	      token = "sap_address";
	      sap_address = pi.get("sap_address=");

	      token = "sap_port";
	      sap_port = Integer.parseInt(pi.get("sap_port="));

	      token = "max_sap_ttl";
	      max_sap_ttl = Integer.parseInt(pi.get("max_sap_ttl="));

	      // Reached only when every key has parsed.
	      this.filename = filename;
	      pi.close();
	}
	catch (NumberFormatException nfe)
	    {
		// NumberFormatException is caught before the general handler, so bad numbers get their own
		// message naming the token.
		throw new Exception("expected integer value " +
		    "for \"" + token + "\" but got \"" +
		    nfe.getMessage() + "\".");
	    }
	catch (Exception e) 
	    {
		// An exception without a message is reported as the token being missing; any other
		// exception keeps its message, prefixed by the token.
		if (e.getMessage() == null)
		    throw new Exception("token \"" + token + 
			"\" expected but not not found.");
		else
		throw new Exception("error parsing token \"" + token +
		    "\": " + e.getMessage());
	    }
    }
}
