/*
 * Shows a read-only AWT window describing one session announcement: name and description at the
 * top, then an expandable block for the URI, contact and time details, then a grid with one row
 * per media stream, and finally a last-heard line with a Dismiss button. The constructor reads
 * counts from the announcement and sets each optional section to NO_INFO or SHORT_INFO. It then
 * builds the fixed parts and calls buildWindow for the variable middle part. Each expand button
 * goes through actionPerformed, which raises its section to LONG_INFO and calls buildWindow again,
 * so buildWindow must stay correct when run repeatedly on the same panels.
 */
package mvod.local;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Date;

import mvod.descr.Announcement;
import mvod.descr.SdpSession;
import mvod.tools.ImageButton;

public class LocalVcrSessionInfoFrame extends Frame implements ActionListener {
  
  /**
   * Display states for each optional section: NO_INFO means there is nothing to offer, SHORT_INFO
   * means an expand button is shown in the image panel, and LONG_INFO means the details are
   * printed in the session text panel.
   */
  public final static int NO_INFO = 0;
  public final static int LONG_INFO = 1;
  public final static int SHORT_INFO = 2;
  
  ImageLibrary imageLibrary;   // reference to image Library used by the vcr
  
  // Panels
  
  private Panel oCenterPanel;
  private Panel oImagePanel;      // holds the buttons that expand the info
  private Panel oImageTmpPanel;   // holds the image panel
  private Panel oSessionTextPanel;
  //Buttons    
  private ImageButton oMoreButton;
  private ImageButton oContactButton;
  private ImageButton oTimeButton;
  private ImageButton oAudioButton;
  private ImageButton oVideoButton;
  private ImageButton oWhiteButton;
  private ImageButton oImediaButton;
  private ImageButton oTextButton;
  private ImageButton oUnknownButton;
  
  // SDP TextFields
  
  private TextField oAudioProtocol;
  private TextField oAudioAddress;
  private TextField oAudioPort;
  private TextField oAudioTTL;
  
  private TextField oVideoProtocol;
  private TextField oVideoAddress;
  private TextField oVideoPort;
  private TextField oVideoTTL;
  
  private TextField oWhiteProtocol;
  private TextField oWhiteAddress;
  private TextField oWhitePort;
  private TextField oWhiteTTL;
  
  private TextField oImediaProtocol;
  private TextField oImediaAddress;
  private TextField oImediaPort;
  private TextField oImediaTTL;
  
  private TextField oTextProtocol;
  private TextField oTextAddress;
  private TextField oTextPort;
  private TextField oTextTTL;
  
  private TextField oUnknownProtocol;
  private TextField oUnknownAddress;
  private TextField oUnknownPort;
  private TextField oUnknownTTL;

  /**
   * Rows and columns of the media grid. The constructor resets the row count to one header row
   * plus one row per media entry, and the five columns match Type, Protocol, Address, Port and
   * TTL.
   */
  private int iZeilen = 4;
  private int iSpalten = 5;
  
  // SDP TextAreas
  
  private FormattedTextArea oTextArea;
  private Button CancelButton;
  private Announcement Announce = null;
  private SdpSession SessionInfo = null;
  
  /**
   * Counts are cached once in the constructor, and buildWindow uses them as loop bounds. They are
   * not refreshed if the announcement changes after construction.
   */
  private int NumOfMedia = 0;
  private int NumOfTimes = 0;
  private int NumOfEmail = 0;
  private int NumOfPhone = 0;
  private int NumOfZones = 0;
  private int NumOfRepeats = 0;
  
  /**
   * Section states only move upward, from NO_INFO or SHORT_INFO to LONG_INFO, and only SHORT_INFO
   * sections get an expand button.
   */
  private int fullTimeInfo  = NO_INFO;
  private int fullOtherInfo = NO_INFO;
  private int fullContactInfo = NO_INFO;
  
  /**
   * Raw strings from the announcement. Either may equal DefaultValues.NOT_SET_IDENTIFIER, which
   * the constructor shows as unknown instead of parsing.
   */
  private String LastHeardString = null;
  private String HeardFromString = null;
  
  /**
   * The announcement's session data, media array and last-heard strings are all dereferenced
   * without null checks, so each must be present.
   */
  public LocalVcrSessionInfoFrame (Announcement a,int full,ImageLibrary inL) {
    super ("Info about selected session");
    imageLibrary = inL;
    setBackground (LocalVcrClient.BACKGROUND);
    
    Announce = a;
    
    this.setLayout (new BorderLayout(0,0));
    
    // define the panels for the NORTH, CENTER and SOUTH parts
    
    Container p_n      = new Panel();      // North Part
    Container p_n_b    = new Panel();      // Name / Short Description
    oCenterPanel       = new Panel();      // Additional Info Part
    oSessionTextPanel = new Panel();      // session name , desc, time, contact
    oImagePanel       = new Panel();      // Image Panel with buttons
    oImageTmpPanel    = new Panel();      // temp Image Panel
    Container p_s      = new Panel();      // Media Part
    Container p_s_b    = new Panel();      // bottom part
    Container p_s_b_i  = new Panel();      // info
    Container p_s_b_b  = new Panel();      // button
    
    // define text area for Session Info
    
    oTextArea = new FormattedTextArea (500,5,5);
    oTextArea.setFont (new Font ("Sans Serif", Font.PLAIN, 12));
    oTextArea.setEditable (false);
    oTextArea.setBackground (LocalVcrClient.BACKGROUND);
    
    oSessionTextPanel.setLayout (new BorderLayout(15,15));
    
    // add session name and description to the upper part of the text Area
    
    SessionInfo = Announce.getDe (1);
    p_n_b.add (new MultiLineLabel (SessionInfo.getSessionName()+"\n"));
    oTextArea.appendText (SessionInfo.getSessionDescription()+"\n");
    
    oTextArea.setBackground (LocalVcrClient.BACKGROUND);

    // create main NORTH , setLayout
    p_n.setLayout (new BorderLayout(0,0));
    p_n.add ("North",p_n_b);
    p_n.add ("Center",oTextArea);
    
    oSessionTextPanel.add (new MultiLineLabel ("--- Recording Info ---\nSession Length : "));
    
    // StructureInfo ...
    
    NumOfEmail = Announce.getDe().getEmailAddress().length;
    NumOfPhone = Announce.getDe().getPhoneNumber().length;
    NumOfTimes = Announce.getDe().getTimes().length;
    NumOfRepeats = Announce.getDe().getRepeatTimes().length;
    NumOfZones = Announce.getDe().getTimeZones().length;
    NumOfMedia = Announce.getMedia().length;
    
    // set Layout according to structure
    
    iZeilen = NumOfMedia + 1;
    p_s.setLayout (new GridLayout(iZeilen,iSpalten,20,5));
    
    // Uri
    
    try {
      String sUri =  new URL (Announce.getDe().getUri()).toString();
      fullOtherInfo = SHORT_INFO;
    } catch (Exception e) {
      fullOtherInfo = NO_INFO;
    }
    
    // Contact details are expandable if there is at least one phone number or e-mail address.
    if ((NumOfEmail > 0) || (NumOfPhone > 0)) {
      fullContactInfo = SHORT_INFO;
    }
    
    // Time details are expandable only when repeats or zone adjustments exist, because the first
    // active interval is always shown without expanding.
    if ((NumOfRepeats > 0 ) || (NumOfZones > 0) ) {
      fullTimeInfo = SHORT_INFO;
    }
    
    // create Short Session Info Window
    
    buildWindow();
    
    // Header row. It fills the first five grid cells, so it must be added before any media row.
    Container ImpLabel = new Panel();
    ImpLabel.add (new Label ("Type"));
    p_s.add (ImpLabel);
    ImpLabel = new Panel();
    ImpLabel.add (new Label ("Protocol"));
    p_s.add (ImpLabel);
    ImpLabel = new Panel();
    ImpLabel.add (new Label ("Address"));
    p_s.add (ImpLabel);
    ImpLabel = new Panel();
    ImpLabel.add (new Label ("Port"));
    p_s.add (ImpLabel);
    ImpLabel = new Panel();
    ImpLabel.add (new Label ("TTL"));
    p_s.add (ImpLabel);
    
    // step through all media to create all buttons and textfields
    
    for (int i=0;i<NumOfMedia;i++) {
      
      String sMedia = Announce.getMedia()[i].getMedia();
      
      // Audio
      
      if (sMedia.equals ("audio")) {
        oAudioButton = new ImageButton (ImageLibrary.audio);
        oAudioProtocol = new TextField (Announce.getMedia()[i].getTransport(),15);
        String st = Announce.getMedia()[i].getConnectionConnectionAddress();
        // A media entry without its own connection address inherits the session-level one. The
        // same fallback is repeated for every media type below.
        if (st.equals (DefaultValues.NOT_SET_IDENTIFIER)) {
          st = Announce.getDe().getConnectionConnectionAddress();
        }
        oAudioAddress  = new TextField (st,15);
        oAudioPort     = new TextField (Announce.getMedia()[i].getPort(),15);
        oAudioTTL      = new TextField (Announce.getMedia()[i].getConnectionTtl(),15);
        
        oAudioProtocol.setBackground (LocalVcrClient.BACKGROUND);
        oAudioAddress.setBackground (LocalVcrClient.BACKGROUND);
        oAudioPort.setBackground (LocalVcrClient.BACKGROUND);
        oAudioTTL.setBackground (LocalVcrClient.BACKGROUND);
        
        p_s.add (oAudioButton);
        p_s.add (oAudioProtocol);
        p_s.add (oAudioAddress);
        p_s.add (oAudioPort);
        p_s.add (oAudioTTL);
        
        // Every cell in the row is disabled and the icon button gets no listener, so media rows
        // are display-only.
        oAudioButton.setEnabled (false);
        oAudioProtocol.setEnabled (false);
        oAudioAddress.setEnabled (false);
        oAudioPort.setEnabled (false);
        oAudioTTL.setEnabled (false);
      }
      
      // Video
      
      if (sMedia.equals ("video")) {
        p_s.add (oVideoButton = new ImageButton (ImageLibrary.video));
        p_s.add (oVideoProtocol = new TextField (Announce.getMedia()[i].getTransport(),15));
        String st = Announce.getMedia()[i].getConnectionConnectionAddress();
        if (st.equals (DefaultValues.NOT_SET_IDENTIFIER)) {
          st = Announce.getDe().getConnectionConnectionAddress();
        }
        p_s.add (oVideoAddress = new TextField (st,15));
        p_s.add (oVideoPort = new TextField (Announce.getMedia()[i].getPort(),15));
        p_s.add (oVideoTTL = new TextField (Announce.getMedia()[i].getConnectionTtl(),15));
        
        oVideoButton.setEnabled (false);
        oVideoProtocol.setEnabled (false);
        oVideoAddress.setEnabled (false);
        oVideoPort.setEnabled (false);
        oVideoTTL.setEnabled (false);
        
        oVideoProtocol.setBackground (LocalVcrClient.BACKGROUND);
        oVideoAddress.setBackground (LocalVcrClient.BACKGROUND);
        oVideoPort.setBackground (LocalVcrClient.BACKGROUND);
        oVideoTTL.setBackground (LocalVcrClient.BACKGROUND);
      }
      
      // whiteboard
      
      if (sMedia.equals ("whiteboard")) {
        p_s.add (oWhiteButton = new ImageButton (ImageLibrary.wb));
        p_s.add (oWhiteProtocol = new TextField(Announce.getMedia()[i].getTransport(),15));
        String st = Announce.getMedia()[i].getConnectionConnectionAddress();
        if (st.equals (DefaultValues.NOT_SET_IDENTIFIER)) {
          st = Announce.getDe().getConnectionConnectionAddress();
        }
        p_s.add (oWhiteAddress = new TextField(st,15));
        p_s.add (oWhitePort = new TextField(Announce.getMedia()[i].getPort(),15));
        p_s.add (oWhiteTTL = new TextField (Announce.getMedia()[i].getConnectionTtl(),15));
        
        oWhiteButton.setEnabled (false);
        oWhiteProtocol.setEnabled (false);
        oWhiteAddress.setEnabled (false);
        oWhitePort.setEnabled (false);
        oWhiteTTL.setEnabled (false);
        
        oWhiteProtocol.setBackground (LocalVcrClient.BACKGROUND);
        oWhiteAddress.setBackground (LocalVcrClient.BACKGROUND);
        oWhitePort.setBackground (LocalVcrClient.BACKGROUND);
        oWhiteTTL.setBackground (LocalVcrClient.BACKGROUND);
      }
      
      // imedia
      
      if (sMedia.equals ("imedia")) {
        p_s.add (oImediaButton = new ImageButton (ImageLibrary.imedia));
        p_s.add (oImediaProtocol = new TextField(Announce.getMedia()[i].getTransport(),15));
        String st = Announce.getMedia()[i].getConnectionConnectionAddress();
        if (st.equals (DefaultValues.NOT_SET_IDENTIFIER)) {
          st = Announce.getDe().getConnectionConnectionAddress();
        }
        p_s.add (oImediaAddress = new TextField(st,15));
        p_s.add (oImediaPort = new TextField(Announce.getMedia()[i].getPort(),15));
        p_s.add (oImediaTTL = new TextField (Announce.getMedia()[i].getConnectionTtl(),15));
        
        oImediaButton.setEnabled (false);
        oImediaProtocol.setEnabled (false);
        oImediaAddress.setEnabled (false);
        oImediaPort.setEnabled (false);
        oImediaTTL.setEnabled (false);
        
        oImediaProtocol.setBackground (LocalVcrClient.BACKGROUND);
        oImediaAddress.setBackground (LocalVcrClient.BACKGROUND);
        oImediaPort.setBackground (LocalVcrClient.BACKGROUND);
        oImediaTTL.setBackground (LocalVcrClient.BACKGROUND);  	
      }
      
      // text
      
      if (sMedia.equals ("text")) {
        p_s.add (oTextButton = new ImageButton (ImageLibrary.text));
        p_s.add (oTextProtocol = new TextField(Announce.getMedia()[i].getTransport(),15));
        String st = Announce.getMedia()[i].getConnectionConnectionAddress();
        if (st.equals (DefaultValues.NOT_SET_IDENTIFIER)) {
          st = Announce.getDe().getConnectionConnectionAddress();
        }
        p_s.add (oTextAddress = new TextField (st,15));
        p_s.add (oTextPort = new TextField(Announce.getMedia()[i].getPort(),15));
        p_s.add (oTextTTL  = new TextField(Announce.getMedia()[i].getConnectionTtl(),15));
        
        oTextButton.setEnabled (false);
        oTextProtocol.setEnabled (false);
        oTextAddress.setEnabled (false);
        oTextPort.setEnabled (false);
        oTextTTL.setEnabled (false);
        
        oTextProtocol.setBackground (LocalVcrClient.BACKGROUND);
        oTextAddress.setBackground (LocalVcrClient.BACKGROUND);
        oTextPort.setBackground (LocalVcrClient.BACKGROUND);
        oTextTTL.setBackground (LocalVcrClient.BACKGROUND);
      }
      
      // else
      
      if ((sMedia.equals ("video"))      ||
      (sMedia.equals ("audio"))      ||
      (sMedia.equals ("whiteboard")) ||
      (sMedia.equals ("imedia"))     ||
      (sMedia.equals ("text"))          ) {
      } else {
        p_s.add (oUnknownButton = new ImageButton (ImageLibrary.unknown));
        p_s.add (oUnknownProtocol = new TextField(Announce.getMedia()[i].getTransport(),15));
        
        String st = Announce.getMedia()[i].getConnectionConnectionAddress();
        if (st.equals (DefaultValues.NOT_SET_IDENTIFIER)) {
          st = Announce.getDe().getConnectionConnectionAddress();
        }
        
        p_s.add (oUnknownAddress = new TextField (st,15));
        p_s.add (oUnknownPort = new TextField(Announce.getMedia()[i].getPort(),15));
        p_s.add (oUnknownTTL  = new TextField(Announce.getMedia()[i].getConnectionTtl(),15));
        
        oUnknownButton.setEnabled (false);
        oUnknownProtocol.setEnabled (false);
        oUnknownAddress.setEnabled (false);
        oUnknownPort.setEnabled (false);
        oUnknownTTL.setEnabled (false);
        
        oUnknownProtocol.setBackground (LocalVcrClient.BACKGROUND);
        oUnknownAddress.setBackground (LocalVcrClient.BACKGROUND);
        oUnknownPort.setBackground (LocalVcrClient.BACKGROUND);
        oUnknownTTL.setBackground (LocalVcrClient.BACKGROUND);
      }
    } // for all medias
    
    // add all subpanels for the center part
    
    oCenterPanel.setLayout (new BorderLayout (0,0));
    oCenterPanel.add ("North",oSessionTextPanel);
    oCenterPanel.add ("Center",oImageTmpPanel);
    oCenterPanel.add ("South",p_s);
    
    // last heard from ....
    
    LastHeardString = Announce.getLastHeard();
    HeardFromString = Announce.getHeardFrom();
    
    String szLabel = new String ("last heard from : ");
    // A missing sender is shown as "<unknown>" and a missing time as "unknown time".
    if (HeardFromString.equals (DefaultValues.NOT_SET_IDENTIFIER)) {
      szLabel = szLabel + "<unknown>";
    } else {
      szLabel = szLabel + HeardFromString;
    }
    
    szLabel = szLabel +"\nat :";
    if (LastHeardString.equals (DefaultValues.NOT_SET_IDENTIFIER)) {
      szLabel = szLabel +"unknown time";
    } else {
      // The last-heard value must be a decimal count of milliseconds since the epoch; anything
      // else throws NumberFormatException.
      szLabel = szLabel + new Date (Long.parseLong (LastHeardString)).toString();
    }
    
    p_s_b_i.add (new MultiLineLabel (szLabel));
    
    // Empty labels on both sides center the Dismiss button in a 1 by 3 grid.
    p_s_b_b.setLayout (new GridLayout(1,3,20,5));
    p_s_b_b.add (new Label());
    p_s_b_b.add (CancelButton = new Button ("Dismiss"));
    p_s_b_b.add (new Label());
    
    CancelButton.addActionListener (this);
    
    // SOUTH ALL
    
    p_s_b.setLayout (new BorderLayout (0,0));
    p_s_b.add ("North",p_s_b_i);
    p_s_b.add ("Center",new LineComponent(LineComponent.HORIZONTAL));
    p_s_b.add ("South",p_s_b_b);
    
    add ("North",p_n);
    add ("Center",oCenterPanel);
    add ("South",p_s_b);
    
    // pack sizes the frame to its contents before show makes it visible. actionPerformed repeats
    // both after each rebuild so the window grows to fit the new text.
    pack();
    show();
  }
  
  
  //
  //   action Routine for all Buttons
  //
  
  public void actionPerformed (ActionEvent e) {
    // Dismiss disposes the window. Each expand button raises its section to LONG_INFO, removes
    // itself from the button row, rebuilds the middle part and returns.
    Object thatObject = e.getSource();
    if (thatObject == CancelButton) {
      dispose();
    }
    
    if (thatObject == oMoreButton) {      	// ausklappen OtherInfo
      // For example, with the URI and contact sections both at SHORT_INFO, clicking contact makes
      // it LONG_INFO. The rebuild then counts one short section and shows only the more-info
      // button.
      fullOtherInfo = LONG_INFO;
      oImagePanel.remove (oMoreButton);
      buildWindow();
      pack();
      show();
      return;
    }
    
    if (thatObject == oContactButton) {  	// ausklappen ContactInfo
      fullContactInfo = LONG_INFO;
      oImagePanel.remove (oContactButton);
      buildWindow();
      pack();
      show();
      return;
    }
    
    if (thatObject == oTimeButton) { 		// ausklappen TimeInfo
      fullTimeInfo = LONG_INFO;
      oImagePanel.remove (oTimeButton);
      buildWindow();
      pack();
      show();
      return;
    }
  }
  
  
  /**
   * Rebuilds the middle section from the three state fields. It first creates a fresh row of
   * expand buttons for the SHORT_INFO sections, then refills the text panel with the URI block
   * (Center), the contact block (North) and the time block (South).
   */
  void buildWindow() {
    // Anz counts the SHORT_INFO sections and sets the width of the button grid. For example, with
    // the URI and contact short and time at NO_INFO, Anz is 2 and the grid is 1 by 2.
    int Anz = 0;
    if (fullOtherInfo == SHORT_INFO) {
      Anz++;
    }
    if (fullContactInfo == SHORT_INFO) {
      Anz++;
    }
    if (fullTimeInfo == SHORT_INFO) {
      Anz++;
    }
    
    if (Anz > 0) {
      // The old image panel is replaced rather than edited. The new buttons are stored in the
      // fields that actionPerformed compares event sources against, so those fields always point
      // at the buttons currently shown.
      oImageTmpPanel.remove (oImagePanel);
      oImagePanel = new Panel();
      oImagePanel.setLayout (new GridLayout (1,Anz,5,5));
      
      if (fullOtherInfo == SHORT_INFO) {
        oImagePanel.add (oMoreButton = new ImageButton (ImageLibrary.more_info));
        oMoreButton.addActionListener (this);
      }
      
      if (fullContactInfo == SHORT_INFO) {
        oImagePanel.add (oContactButton = new ImageButton (ImageLibrary.contact_info));
        oContactButton.addActionListener (this);
      }
      
      if (fullTimeInfo == SHORT_INFO) {
        oImagePanel.add (oTimeButton = new ImageButton (ImageLibrary.time_info));
        oTimeButton.addActionListener (this);
      }
      
      oImageTmpPanel.add (oImagePanel);
    } else {
      // With no short sections left, the button row is removed entirely.
      oImageTmpPanel.remove (oImagePanel);
    }
    
    // Clearing first means repeated calls replace the labels instead of stacking duplicates.
    oSessionTextPanel.removeAll();
    // Additional Information
    if (fullOtherInfo == LONG_INFO) {
      StringBuffer buf = new StringBuffer();
      // If the URI no longer parses, the error is printed and buf stays empty, leaving a blank
      // label in the Center slot.
      try {
        String sUri =  new URL (Announce.getDe().getUri()).toString();
        buf.append ("\n--- additional Info at ---\n"+sUri);
      } catch (Exception ex)  {
        System.out.println ("Error geturi:"+ex.getMessage());
      }
      oSessionTextPanel.add ("Center", new MultiLineLabel (buf.toString(),0,0,1));
    }
    
    // Long Contact Information
    if (fullContactInfo == LONG_INFO) {
      
      StringBuffer buf = new StringBuffer();
      buf.append ("\n--- Announcement Creator Info ---");
      
      // Phone numbers are listed before e-mail addresses. An entry that throws is printed and
      // skipped, and the rest are still listed.
      for (int i=0;i<NumOfPhone;i++) {
        try {
          buf.append ("\nphone: "+Announce.getDe().getPhoneNumber()[i]);
        }  catch (Exception e) {
          System.out.println ("error getting phones1"+e.getMessage());
        }
      }
      
      for (int i=0;i<NumOfEmail;i++) {
        try {
          buf.append ("\ne-mail: "+Announce.getDe().getEmailAddress()[i]);
        }  catch (Exception e) {
          System.out.println ("error getting email X"+e.getMessage());
        }
      }
      
      oSessionTextPanel.add ("North",new MultiLineLabel (buf.toString(),0,0,1));
    }
    
    StringBuffer buf = new StringBuffer();
    Object o = null;
    
    // create Date Object from time and repeat times
    
    SessionDate d = new SessionDate (Announce.getDe().getTimes(),Announce.getDe().getRepeatTimes());
    
    // create Panel to hold Time Info String
    
    Container DateLabel = new Panel();
    // The time text goes into the North slot of DateLabel; the empty Center and South labels pad
    // it below.
    DateLabel.setLayout (new BorderLayout (0,0));
    DateLabel.add ("Center",new Label());
    DateLabel.add ("South",new Label());
    
    oSessionTextPanel.add ("South",DateLabel);
    
    // Time Information
    try {
      // full timeinformation !!!
      if (fullTimeInfo == LONG_INFO) {
        // For example, two intervals give the header line with "from … until" for the first, then
        // "and from … until" for the second.
        for (int i=0;i<NumOfTimes;i++) {
          if (i==0) {
            buf.append ("\n--- Session active Times ---\nfrom "+d.getStartString(i)+"\nuntil "+d.getEndString (i));
          } else {
            buf.append ("\n and from "+d.getStartString(i)+"\nuntil "+d.getEndString (i));
          }
        }
        
        // all Repeat Information
        if (NumOfRepeats>0) {
          for (int i=0;i<NumOfRepeats;i++) {
            buf.append ("\n"+d.getRepeatString(i));
          }
        }  // if repeat
        
        // get all time zones from the sdp Info
        
        if (NumOfZones>0) {
          // Zone adjustments are printed as raw entries from the announcement, one per line.
          buf.append ("\n--- Time Zone Adjustments (from SDP)---");
          for (int i=0;i<NumOfZones;i++) {
            buf.append ("\n"+Announce.getDe().getTimeZones()[i]);
          }
        }  // if zones
        
        DateLabel.add ("North",new MultiLineLabel (buf.toString(),0,0,1));
      } else {
        // buf is still empty on this path, so the collapsed view always shows only the first
        // interval, at index 0.
        if (buf.length()<1) {
          DateLabel.add ("North",new MultiLineLabel ("\n--- Session active Times ---\nfrom "+d.getStartString (0)+"\nuntil "+d.getEndString (0),0,0,1));
        } else {
          DateLabel.add ("North",new MultiLineLabel (buf.toString(),0,0,1));
        }
      }
      
    } catch (Exception e) {
      // Any exception while formatting times, whether from SessionDate or the time zone array,
      // replaces the whole time block with this fixed message and prints the exception message.
      DateLabel.add ("North",new Label ("No time Information available",Label.CENTER));
      System.out.println (e.getMessage());
    }
  }
}
