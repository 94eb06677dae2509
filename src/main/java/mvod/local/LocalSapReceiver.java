/*
 * Receives SAP packets from a multicast group and keeps the shared MvodInfo.an_list and the
 * NotifyList in step. The constructor reads the group address, port and filter setting from a
 * file, and starts the thread only if all three parse. run joins the group and loops over received
 * packets. A type 0 packet is parsed by buildAnnouncement and then added, replaced when its origin
 * version is newer, or only refreshed. A type 1 packet removes the announcement whose id matches
 * the payload.
 */
package mvod.local;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringBufferInputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

import mvod.descr.Announcement;
import mvod.descr.BadAnnouncementException;
import mvod.descr.SapHeader;
import mvod.descr.SdpMedia;
import mvod.tools.ParserInputStream;

public class LocalSapReceiver extends Thread implements MvodInfo{
  
   
    /**
     * Multicast group and port, used by run only when the constructor got far enough to start the
     * thread.
     */
    String ip = "";
    int port = 0;
    /**
     * True when the file's filter value is 0; this makes buildAnnouncement drop the local host's
     * own announcements.
     */
    boolean filter = false;
    /**
     * Notified of every add, replace and removal made to an_list.
     */
    NotifyList FrameList;
    
    //-------------------------------------------------------------------

    public LocalSapReceiver(String file, NotifyList FrameList) {
    
	try {
	    this.FrameList = FrameList;
	    ParserInputStream in = new ParserInputStream(new FileInputStream(file));
	    System.out.println("Reading " +file+" file for SAP/SDP infos...");
	    // A missing or non-numeric value throws NumberFormatException and the thread is not
	    // started.
	    if(Integer.parseInt(in.get("filter=")) == 0) filter = true;
	    ip = in.get("sap_address=");
	    port = Integer.parseInt(in.get("sap_port="));
	    in.close();
	    // Started only after all three settings were read.
	    start();
	} catch(FileNotFoundException e){
	    System.out.println(e.getMessage());
	    System.out.println(file + " not found. " + 
			       "IMoD Server will not receive SAP Announcments");
	} catch(IOException e){
	    System.out.println(e.getMessage());
	    System.out.println("Error in " + file + ". " + 
			       "IMoD Server will not receive SAP Announcments");
	}
	catch(NumberFormatException e){
	    	System.out.println(e.getMessage());
	    	System.out.println("Error in " + file + ". " + 
			       "IMoD Server will not receive Announcments");
	} 

    }

    //---------------------------------------------------------------------

   private boolean buildAnnouncement(String packetString, SapHeader header, Announcement an){
	   
       try {
	   // Stamps the arrival time, in milliseconds since 1970, as a string.
	   an.setLastHeard(Long.toString(new Date().getTime()));
	   an.setSapHeader(header);
	   
	   //we fill the Announcement with the packetString we received from the socket
	   an.readSdpPacket(new StringBufferInputStream(packetString));
	  
	   //adds the id attributes to the received announcements
	   an.addIdAttributes(); 
    
	   //mvod announcements from the local host are not forwarded to the IMoD
	   //Java clients.
	   if(new String(an.getDe(0).getOriginUsername() + an.getDe(0).getOriginAddress()).trim().compareTo((new String("mvod")+getLocalHost())) == 0 &&
	      filter) {
   	       return false;
	    } 
	//this if is for parsing errors of the packetstring, we receive from the socket
        if(an.getMedia(0).size() == 0) return false;
     
	//If we haven't received a c=line on the session level, we have to use a c-line that has
	//come within the m-lines on the media level.
        if(an.getDe(0).getConnectionNetworkType().compareTo("not set") == 0) {
	    // With no session-level connection line, the first media entry's connection data is copied
	    // up to the session level.
	    an.getDe(0).setConnectionNetworkType(((SdpMedia)an.getMedia(0).elementAt(0)).getConnectionNetworkType());
	    an.getDe(0).setConnectionAddressType(((SdpMedia)an.getMedia(0).elementAt(0)).getConnectionAddressType());
	    an.getDe(0).setConnectionConnectionAddress(((SdpMedia)an.getMedia(0).elementAt(0)).getConnectionConnectionAddress());
	    an.getDe(0).setConnectionTtl(((SdpMedia)an.getMedia(0).elementAt(0)).getConnectionTtl());
       
	}
	     
	// True means the announcement is complete enough to store in an_list.
	return true;

	 
	}catch (BadAnnouncementException e){
	    return false;
	}catch (NullPointerException e){
	 // A missing description or media entry is treated as an unusable packet instead of ending the
	 // receive loop.
	 return false;
       	}  

    }

    //---------------------------------------------------------------

   public static  String getLocalHost() {
       // Stays null if the lookup fails, so callers must handle null.
       String s = null;
       try {
	   s=InetAddress.getLocalHost().toString();
	   // Keeps the text after "/" in the "hostname/address" form; with no "/", indexOf gives -1,
	   // so the whole string is kept.
	   s = s.substring(s.indexOf("/") +1 );
       } catch (Exception e) {
       }
       return s;
   }
    //------------------------------------------------------------------------------

   public void run(){
	       
       // Cleared only by setup failures; once the loop starts it never ends, and receive errors
       // are logged and skipped.
       boolean alive = true;
       MulticastSocket mcs=null;
       
       try{
	   mcs = new MulticastSocket(port);
	   mcs.joinGroup(InetAddress.getByName(ip));
	   

       
       } catch(SocketException e) {
	   System.out.println("Socket Exception: \"" + e.getMessage() +
			      "\" (sdr is probably running).");
	   System.out.println("IMoD Server will not receive SAP Announcements");   
	   alive = false;
       } catch(UnknownHostException e) {
	   System.out.println("SapReceiver:Unknown Host:" + e.getMessage());
	   System.out.println("IMoD Server will not receive SAP Announcements");   
	   alive = false;
       } catch(IOException e) {
	   System.out.println("SapReceiver:IOException:" + e.getMessage());
	   System.out.println("IMoD Server will not receive SAP Announcements");   
	   alive = false;
       }
       
       while(alive){
    	  
	   try{
      	     
	    // A fresh 2048-byte buffer per datagram; longer datagrams are truncated by DatagramPacket.
	    byte[] usBuffer = new byte[2048];
	    DatagramPacket mcp = new DatagramPacket(usBuffer,usBuffer.length);
	    mcs.receive(mcp);
	    byte[] packet = mcp.getData();

	    SapHeader header = new SapHeader();
	    String packetString;

	    //reads the SapHeader of the received packet;
	    //a packet whose header can't be read is skipped
	    if((packetString = header.readHeader(packet)) == null) continue;

	     //reads the message_type
	    int message_type = header.getMessageType();
	    int ind;
	    // Message types other than 0 and 1 are ignored.
	    switch (message_type) {
	
	    //message_type: 0 -> session announcement
	    case 0: 
		Announcement an = new Announcement();
		
		if(!buildAnnouncement(packetString,header,an))
		    break;
		
		// An id not yet in an_list is appended and reported to FrameList as new.
		if ((ind = MvodInfo.an_list.indexOf(an.getId())) == -1) {
		    MvodInfo.an_list.addElement(an);
		    FrameList.addAnnouncement(an);
		}
		else {
		    try {
			// Example: a stored version 3208988800 and a new version 3208988900 lead to
			// replacement; an equal or lower version only refreshes last-heard, and a parse
			// failure leaves the entry unchanged.
			if (Long.parseLong(an.getDe(0).getOriginVersion()) >
			    Long.parseLong((MvodInfo.an_list.elementAt(ind)).getDe(0).getOriginVersion())) {
			    FrameList.replaceAnnouncement(an);
			    MvodInfo.an_list.removeElement(MvodInfo.an_list.elementAt(ind));
			    MvodInfo.an_list.addElement(an);
			} else
			    (MvodInfo.an_list.elementAt(ind)).setLastHeard(Long.toString(new Date().getTime()));
		    }
		    catch(Exception e) {
		    }
		}
		break;

	    //message_type: 1 -> session deletion
	    case 1: 
		// The deletion payload, trimmed of its trailing newline, is looked up as the announcement
		// id.
		if ((ind =MvodInfo.an_list.indexOf(packetString.trim())) == -1) break;
		FrameList.removeAnnouncement(MvodInfo.an_list.elementAt(ind));
		
		MvodInfo.an_list.removeElement(MvodInfo.an_list.elementAt(ind));
		break;
	    }//endswitch

	}
	catch(IOException e){
	    // The loop keeps running after a receive error.
	    System.out.println("SapReceiver: "+"Error while receiving data from socket "+ e.getMessage());
    	 }
     }
    }//end run
}//end class
