package mvod.local;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Date;

import mvod.descr.Announcement;
import mvod.descr.SapHeader;
import mvod.descr.SdpMedia;

//
// ### LocalSapSender ###
//
//

public class LocalSapSender 
    extends    Thread 
    implements MvodInfo, MvodConfigFiles {
    /**
     * The thread re-announces one announcement until stop_sending(), then sends a single deletion
     * packet.
     */
    boolean        selected = true;
    String         send_string;
    int            ttl;
    byte[]         buf;
    String         local_host, session_id;
    Announcement   an = null;
    boolean active = true;
     

    public LocalSapSender(Announcement an) {
	// Starts at the maximum TTL; run() later takes it from the c= line.
	ttl = sap_file.getMaxSapTtl();
	local_host = an.getDe(0).getOriginAddress();
	session_id  = null;
	setAnnouncement(an);
	start();
    }
    //================================================


    void do_send(byte[] buf) {
	try {
	    MulticastSocket msoc = new MulticastSocket();
	    DatagramPacket packet = new DatagramPacket(buf, 
						       buf.length, 
						       InetAddress.getByName(sap_file.getSapAddress()),
						       sap_file.getSapPort());
	    msoc.send(packet, (byte)ttl);
	    msoc.close();
	} catch (Exception e) {
	    System.out.println("SapSender::do_send(): " + e.getMessage());
	}
    } 


    //================================================

    public Announcement getAnnouncement() {
	return an;
    }

    public void run() {
	SapHeader shp = new SapHeader();
	byte[] sapBytePacket = null;
	while (selected) {
	    if (!active) {
		
		//The SAP packet must be deleted.
		//So first we have to delete the times in "an":
		//t= 0 0 <- on the session description level
		//r= .... <- performed repeat times
		//z= .... <- performed timeZones

		String[] st = new String[0];
		an.getDe(0).setRepeatTimes(st);
		an.getDe(0).setTimes(st);
		an.getDe(0).setTimeZones(st);
		// Adds the seconds from 1900 to 1970 to get seconds since 1900; e.g. 1,000,000,000
		// becomes 3,208,988,800.
		String cur_time= Long.toString(new Date().getTime()/1000+SessionDate.ADJUST_DATE);
		String[] str = new String[1];
		str[0] = new String(cur_time + " " +cur_time);
		an.getDe(0).setTimes(str);
		setAnnouncement(an);
		
		//Then we build the session deletion packet, its payload is the
		//id of the announcement.
		send_string = new String("imod"+session_id+local_host+"\n");
		// The deletion id is "imod" + session_id + the own address that the announcement carries.
		sapBytePacket = shp.buildPacket(1, 1, send_string);
		do_send(sapBytePacket);
		//Once we've send the session deletion packet we stop the timing,
		//so this the last time, we'll send a packet.
		selected = false;
		// Skips the sleep; the loop ends because selected is now false.
		continue;
	    }
	    else {
		sapBytePacket = shp.buildPacket(sap_file.getSapVersion(), 0, send_string);
	    }
	    do_send(sapBytePacket);
 
	    try {
		// The TTL comes from the connection line and is capped at the maximum; a non-numeric value
		// falls back to the maximum.
		ttl = Integer.parseInt(an.getDe(0).getConnectionTtl());
		if(ttl > (sap_file.getMaxSapTtl()))
		    ttl = sap_file.getMaxSapTtl();
	    } 
	    catch(NumberFormatException e) {
		ttl = sap_file.getMaxSapTtl();
	    }
    
	    long timer;
	    int delay = 200;
	    if(ttl > 0 && ttl < 16) delay = 10000;
	    if(ttl > 15 && ttl < 64) delay =  2000;
	    if(ttl > 63 && ttl < 128) delay = 1000;
	    // Example: 10 announcements, a 500-byte packet and TTL 32 (delay 2000) give 10*8*500/2000
	    // = 20 ms, which is raised to 30000.
	    timer = MvodInfo.an_list.size()* 8 * sapBytePacket.length / delay;
	    if(timer < 30000) timer = 30000;
	    try {
		sleep(timer);  //we wait timer millisecs
	    } catch (InterruptedException e) {
		System.out.println("SapSender::run(): " + e.getMessage());
	    }
       }
   }

   //================================================

   public void setAnnouncement(Announcement an) {
       //The announcements that are forwarded between the imod clients
       //have to be identifiable as local announcements, that means their
       //"username and address"+"session id" combination, both origin line
       //attributes, must be unique.

       //For generating the session_id we use the time in seconds since 1900
	
       String cur_time;
	cur_time = Long.toString(new Date().getTime()/1000+SessionDate.ADJUST_DATE);

	// The session id is fixed on the first call so updates keep the same id; the version changes
	// on every call.
	if(session_id == null) {
	    session_id = cur_time;
	}
	//adds the session_id to the received announcement/session description	
	//and the current time as the session_version attribute
	an.getDe(0).setOriginSessionId(session_id);
	an.getDe(0).setOriginVersion(cur_time);

	//we make a deep copy of the an 	
	this.an = new Announcement(an);
	
	//The time must be 0 0
	String[] st = new String[0];
	this.an.getDe(0).setTimes(st);
	st = new String[1];
	st[0] = "0 0";
	this.an.getDe(0).setTimes(st);

	//The username
	this.an.getDe(0).setOriginUsername("imod");

	//Changes the address of the this.an sdp packet
	String ownAddress = LocalSapReceiver.getLocalHost();
	if(ownAddress == null) {
	    //fall back to localhost if the own address is unknown
	    ownAddress = "localhost";
	}
	this.an.getDe(0).setOriginAddress(ownAddress);
	local_host = ownAddress;
	
	this.an.getDe(0).setSessionName(this.an.getDe(0).getSessionName() + " " + "played by " + 
			       sap_file.getToolName());
	
	String[] sdpAttr = this.an.getDe(0).getSdpAttributes();
	// Only attributes starting with "tool:" are rewritten.
	for (int i = 0; i < sdpAttr.length; ++i){
            if (sdpAttr[i].indexOf("tool:") ==0)
		sdpAttr[i] = "tool:" + sap_file.getToolName();
	}
	this.an.getDe(0).setSdpAttributes(sdpAttr);

	//we generate the string that will be send over the net	
	try {
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	PrintWriter out = new PrintWriter(bytes);
	this.an.getDe(0).write(out);
	send_string = new String(bytes.toString());
	for(int i = 0; i < this.an.getMedia(0).size(); i++)
		((SdpMedia) this.an.getMedia(0).elementAt(i)).write(out);
	
	// send_string is the session part followed by every entry of the first media list.
	send_string = new String(bytes.toString());
	} catch (IOException e) {
	    System.out.println("SapSender::setAnnouncement(): " + e.getMessage());
	}
	SapHeader shp = new SapHeader();
	byte[] sapBytePacket = shp.buildPacket(sap_file.getSapVersion(), 0, send_string);
       	// Sends one packet at once, in addition to the sends in run().
       	do_send(sapBytePacket);
       }
    
    public void stop_sending() {
	// Takes effect only when run() wakes from its current sleep of at least 30 seconds.
	active = false;
    }
}
