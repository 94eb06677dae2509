/*
 * Shows a modal dialog for one media stream, chosen by index ind in the announcement's media list.
 * The constructor lays out the fields and fills them from that stream. For address, bandwidth, TTL
 * and SDP attributes it falls back to the session-level value when the stream has none, and it
 * selects the TTL checkbox matching the value. itemStateChanged keeps the TTL field in step with
 * the checkboxes. On Permanent, Temporary or Ok, actionPerformed checks port and TTL, sets the
 * edited TTL, address and port on stream ind, writes the media list back into the announcement,
 * records the button in result and disposes the dialog.
 */
package mvod.local;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import mvod.descr.Announcement;
import mvod.descr.SdpMedia;

/********************************************************************************************************
  
      - Dialog zum Anlegen eines Medienstroms innerhalb einer SDP Announcement
      - Beschreibungen fuer Ip-Addresse, Port, Protokoll, Medienformatliste, Sdp Attribute,
        Medienkommando, Medienstrombeschreibung und TTL werden in Feldern einer Tabelle zur Eingabe 
        bereitgestellt
  
  
     
class LocalVcrMediaDialog 
extends Dialog 
implements ActionListener, ItemListener 

*/

public class LocalVcrMediaDialog extends Dialog implements ActionListener, ItemListener 
{

  /**
   * Meaning depends on threeButtons: with it, 1 is Permanent, 2 Temporary and 3 Cancel; without
   * it, 1 is Ok and 2 is Cancel.
   */
  public static final int BUTTON1_PRESSED   = 1;
  public static final int BUTTON2_PRESSED   = 2;
  public static final int BUTTON3_PRESSED   = 3;


  /******************************************************************************
      Instance variables
  */

  public  int result;
  /**
   * OkButton is created only when editable, and TemporaryButton only when threeButtons is also
   * set; buttons not created stay null.
   */
  private Button OkButton;
  private Button TemporaryButton;
  private Button CancelButton;

  /**
   * Name, protocol, bandwidth, format list and attributes are made read-only in the constructor;
   * only IP, port, command and TTL accept typing.
   */
  private TextField oNameText                   = new TextField ("", 35);
  private TextField oIPText                   = new TextField ("", 30);
  private TextField oPortText                   = new TextField ("", 30);
  private TextField oProtText                   = new TextField ("", 30);
  private TextField oBandText                   = new TextField ("", 30);
  private TextField oMediaText                   = new TextField ("", 30);
  private TextField oSDPText                   = new TextField ("", 30);
  private TextField oCmdText                   = new TextField ("", 30);
  /**
   * Its text is the TTL that actionPerformed writes back; the checkboxes only fill it.
   */
  private TextField oTTLText                   = new TextField ("", 3);
  private CheckboxGroup    oTTLGroup          = new CheckboxGroup ();
  private Checkbox oTTLLocal                    = new Checkbox ("Local", oTTLGroup, false);
  private Checkbox oTTLSite                     = new Checkbox ("Site", oTTLGroup, false);
  private Checkbox oTTLOrga                     = new Checkbox ("Orga.", oTTLGroup, false);
  private Checkbox oTTLRegion                   = new Checkbox ("Region", oTTLGroup, false);
  private Checkbox oTTLWorld                    = new Checkbox ("World", oTTLGroup, false);
  /**
   * Other starts selected; the constructor then picks the box matching the loaded TTL.
   */
  private Checkbox oTTLOther                    = new Checkbox ("Other", oTTLGroup, true);
  FormattedTextArea  oDescrArea      = new FormattedTextArea (5000, 5, 30); 

  private Announcement Ann;
  /**
   * Index into Ann.getMedia(); it must be in range or the constructor fails at its first lookup.
   */
  private int ind;
  /**
   * False gives a view-only dialog: every input is disabled and only Cancel is offered.
   */
  private boolean editable;
  private Frame         Parent; 
  private boolean  threeButtons;


  /******************************************************************************
      Constructor
  */




  public LocalVcrMediaDialog(Frame frame, Announcement Ann, int ind, boolean editable, boolean threeButtons, String title)
  {
  	// Modal, so the caller stays blocked until actionPerformed calls dispose.
  	super (frame, title, true);
    this.threeButtons=threeButtons;
  	
    setLayout(new BorderLayout(0, 0));
    setBackground(LocalVcrClient.BACKGROUND);
          //Set background colors in each component
    oNameText.setBackground(LocalVcrClient.BACKGROUND);
    oIPText.setBackground(LocalVcrClient.BACKGROUND);
    oPortText.setBackground(LocalVcrClient.BACKGROUND);
    oProtText.setBackground(LocalVcrClient.BACKGROUND);
    oBandText.setBackground(LocalVcrClient.BACKGROUND);
    oMediaText.setBackground(LocalVcrClient.BACKGROUND);
    oSDPText.setBackground(LocalVcrClient.BACKGROUND);
    oCmdText.setBackground(LocalVcrClient.BACKGROUND);
    oTTLText.setBackground(LocalVcrClient.BACKGROUND);
    oDescrArea.setBackground(LocalVcrClient.BACKGROUND);
  	Container oNamePanel         = new Panel ();
  	Container oDescrPanel        = new Panel ();
  	Container oSecondPanel       = new Panel ();
    Container oTopPanel          = new Panel ();
    Container oBottomPanel       = new Panel ();
    Container oSouthPanel        = new Panel ();
    Container oTTLPanel          = new Panel ();
    Container oButtonPanel       = new Panel ();
    Container oRightPanel        = new Panel ();

    oDescrArea.setFont (new Font ("Sans Serif", Font.PLAIN, 12));
    // MediaName Panel
    oNamePanel.setLayout (new BorderLayout(0,0));
    oNamePanel.add ("West", new Label ("Media Name :  "));
    oNamePanel.add ("Center", oNameText);
    // DescrPanel
    oNamePanel.add ("South", oDescrPanel);
    oDescrPanel.setLayout (new BorderLayout(0,0));
    oDescrPanel.add ("West", new Label ("Media Description :  "));
    oDescrPanel.add ("South", oDescrArea);
    // TopPanel
    oTopPanel.setLayout (new GridLayout(7, 1));
    oTopPanel.add (new Label ("IP Address :"));
    oTopPanel.add (new Label ("Port Number :"));
    oTopPanel.add (new Label ("Protocol :"));
    oTopPanel.add (new Label ("Bandwidth :"));
    oTopPanel.add (new Label ("Media FmtList :"));
    oTopPanel.add (new Label ("SDP Attributes :"));
    oTopPanel.add (new Label ("Media Command :"));
    // BottomPanel
    oBottomPanel.setLayout (new GridLayout(7, 1));
    oBottomPanel.add (oIPText);
    oBottomPanel.add (oPortText);
    oBottomPanel.add (oProtText);
    oBottomPanel.add (oBandText);
    oBottomPanel.add (oMediaText);
    oBottomPanel.add (oSDPText);
    oBottomPanel.add (oCmdText);
    // SecondPanel
    oSecondPanel.setLayout (new BorderLayout(0,0));
    oSecondPanel.add ("West", oTopPanel);
    oSecondPanel.add ("Center", oBottomPanel);    
  	// RightPanel
    oRightPanel.setLayout (new FlowLayout(FlowLayout.LEFT)); 
    oRightPanel.add (new Label ("TTL :"));
    oRightPanel.add (oTTLLocal);
    oRightPanel.add (oTTLSite);
    oRightPanel.add (oTTLOrga);
    oRightPanel.add (oTTLRegion);
    oRightPanel.add (oTTLWorld);
    oRightPanel.add (oTTLOther);
    oRightPanel.add (oTTLText);
      //add ItemListener to check boxes
    oTTLLocal.addItemListener (this);
    oTTLSite.addItemListener (this);
    oTTLOrga.addItemListener (this);
    oTTLRegion.addItemListener (this);
    oTTLWorld.addItemListener (this);
    oTTLOther.addItemListener (this);
  	// TTLPanel
    oTTLPanel.setLayout (new BorderLayout(0,0));
    oTTLPanel.add ("North", new LineComponent(LineComponent.HORIZONTAL));   
    oTTLPanel.add ("Center", oRightPanel);    
    oTTLPanel.add ("South", new LineComponent(LineComponent.HORIZONTAL));    
  	// Editable with threeButtons gives Permanent, Temporary and Cancel; editable without it gives
  	// Ok and Cancel; not editable gives Cancel alone. Cancel is added after the branch, so it is
  	// always last.
  	if (editable) {
      if (this.threeButtons) {
  		  // Buttonpanel
    	  oButtonPanel.setLayout (new GridLayout(1, 3, 20, 5));
        oButtonPanel.add (OkButton = new Button ("Permanent"));
        OkButton.addActionListener (this);
        oButtonPanel.add (TemporaryButton = new Button ("Temporary"));
        TemporaryButton.addActionListener (this);
      }
      else {
    	  oButtonPanel.setLayout (new GridLayout(1, 2, 20, 5));
        oButtonPanel.add (OkButton = new Button ("Ok"));
        OkButton.addActionListener (this);
      }
    }
    else {
    	oButtonPanel.setLayout (new GridLayout(1, 1, 20, 5));
    }
    oButtonPanel.add (CancelButton = new Button ("Cancel"));
    CancelButton.addActionListener (this);
    
  	oSouthPanel.setLayout (new BorderLayout(0,0));
    oSouthPanel.add ("Center", oTTLPanel);    
    oSouthPanel.add ("South", oButtonPanel);    
    add ("North", oNamePanel);
    add ("Center", oSecondPanel);
    add ("South", oSouthPanel);
    // These stay read-only even when editable, and actionPerformed never reads them back.
    oNameText.setEditable (false);
    oProtText.setEditable (false);
    oBandText.setEditable (false);
    oMediaText.setEditable (false);
    oSDPText.setEditable (false);

  	if (!editable) {
      oIPText.setEnabled (false);
      oPortText.setEnabled (false);
      oProtText.setEnabled (false);
      oBandText.setEnabled (false);
      oMediaText.setEnabled (false);
      oSDPText.setEnabled (false);
      oCmdText.setEnabled (false);
      oTTLLocal.setEnabled (false);
      oTTLSite.setEnabled (false);
      oTTLOrga.setEnabled (false);
      oTTLRegion.setEnabled (false);
      oTTLWorld.setEnabled (false);
      oTTLOther.setEnabled (false);
      oTTLText.setEnabled (false);
    }
    setSize(530, 450);
          // fill the fields with the data of the selected media stream
    this.Ann  = Ann;
    this.ind  = ind;
    this.editable = editable;
    Parent    = frame;
    // Every field reads stream ind through a fresh Ann.getMedia() call.
    oNameText.setText (Ann.getMedia () [ind].getMedia ());
    oDescrArea.append (Ann.getMedia () [ind].getMediaTitle ());
    oIPText.setText (Ann.getMedia () [ind].getConnectionConnectionAddress ());
    // A stream without its own address shows the session's connection address; bandwidth and TTL
    // below fall back the same way.
    if (oIPText.getText().equals (DefaultValues.NOT_SET_IDENTIFIER)) {
      oIPText.setText (Ann.getDe().getConnectionConnectionAddress ());
    }
    oPortText.setText (Ann.getMedia () [ind].getPort ());
    oProtText.setText (Ann.getMedia () [ind].getTransport ());
    oBandText.setText (Ann.getMedia () [ind].getBandwith ());
    if (oBandText.getText().equals (DefaultValues.NOT_SET_IDENTIFIER)) {
      oBandText.setText (Ann.getDe().getBandwith ());
    }
    oMediaText.setText (Ann.getMedia () [ind].getFmtList ());

    // The stream's attributes are joined with comma and space, so a and b give a, b. With none,
    // the session's attributes are joined the same way, and with neither the not-set marker is
    // shown.
    String  oString    = new String ("");
    int     length     = Ann.getMedia () [ind].getSdpAttributes ().length;
    if (length >= 1) {
      for (int j = 0; j < length; j++) {
        oString = oString + Ann.getMedia () [ind].getSdpAttributes () [j]
                  + ((j < (length - 1))?", ":"");
      }
    }
    else {
      length = Ann.getDe().getSdpAttributes().length;
      if (length > 0) {
        for (int j = 0; j < length; j++) {
          oString = oString + Ann.getDe().getSdpAttributes () [j]
                    + ((j < (length - 1))?", ":"");
        }
      }
      else {
        oString = DefaultValues.NOT_SET_IDENTIFIER;
      }
    }
    oSDPText.setText (oString);
    // Fixed placeholder text; it is neither taken from the announcement nor written back.
    oCmdText.setText ("command");
    oTTLText.setText (Ann.getMedia () [ind].getConnectionTtl ());
    if (oTTLText.getText().equals (DefaultValues.NOT_SET_IDENTIFIER)) {
      oTTLText.setText (Ann.getDe().getConnectionTtl ());
    }
    // A TTL that fails to parse becomes 0 and so selects Other below.
    int oTtl = 0;
    if (oTTLText.getText() != DefaultValues.NOT_SET_IDENTIFIER) {
      try {
        oTtl = Integer.parseInt(oTTLText.getText());
      }
      catch (Exception e) {
        oTtl = 0;
      }
    }
    // The field is locked first and only the Other case below unlocks it, so a preset TTL changes
    // only through the checkboxes. Example: TTL 47 selects Orga. and stays locked; TTL 32 selects
    // Other and stays typeable.
    if (editable) {
      oTTLText.setEditable (false);
    }
    switch (oTtl) {
      case 1 : oTTLGroup.setCurrent (oTTLLocal);
               break;
      case 15: oTTLGroup.setCurrent (oTTLSite);
               break;
      case 47: oTTLGroup.setCurrent (oTTLOrga);
               break;
      case 63: oTTLGroup.setCurrent (oTTLRegion);
               break;
      case 127: oTTLGroup.setCurrent (oTTLWorld);
               break;
      default  : oTTLGroup.setCurrent (oTTLOther);
                 if (editable) {
                   oTTLText.setEditable (true);
                 }
               break;
    }
  }
  /***********************************************************************************
      public void actionPerformed(ActionEvent event)
      - set the variable result if a button is clicked
      - Changes to text fields are set to the corresponding entries 
  */




  public void actionPerformed(ActionEvent event)
  {
    Object  button;
    
    button = event.getSource ();

    // With two buttons, Cancel reports 2, the same code Temporary reports with three, so reading
    // result needs the layout that was requested. Cancel leaves Ann untouched.
    if (button == CancelButton)  {
      if (this.threeButtons) {
        result = BUTTON3_PRESSED;
      }
      else {
        result = BUTTON2_PRESSED;
      }
      dispose ();
    }
    if ((button == OkButton) || (button == TemporaryButton)) {
         
      // Port must be a non-empty integer of zero or more; a failing check shows a message, focuses
      // the field and returns with the dialog still open. Any other exception is only printed and
      // the check passes on.
      try {
        if (oPortText.getText().equals ("") ||
            Integer.parseInt(oPortText.getText()) < 0) {
          new InfoBox (Parent, "IMoD Client Message", "You have to enter a port number,\nto which the data should be sent");
	        oPortText.requestFocus();
          return;
        }
      }
      catch (NumberFormatException e) {
          new InfoBox (Parent, "IMoD Client Message", "You have to enter a port number,\nto which the data should be sent.\nThe number has to be a positive number");
	        oPortText.requestFocus();
        return;
      }
      catch (Exception e) {
        System.out.println ("error in action"+e.getMessage());
      } // try
      // The TTL field is held to the same rule: -1 or x keeps the dialog open, while 0 or 127
      // passes.
      try {
        if (oTTLText.getText().equals ("") ||
            Integer.parseInt(oTTLText.getText()) < 0) {
          new InfoBox (Parent, "IMoD Client Message", "You have to enter a port number,\nto which the data should be sent");
	        oTTLText.requestFocus();
          return;
        }
      }
      catch (NumberFormatException e) {
          new InfoBox (Parent, "IMoD Client Message", "You have to enter a port number,\nto which the data should be sent.\nThe number has to be a positive number");
	        oTTLText.requestFocus();
        return;
      }
      catch (Exception e) {
        System.out.println ("error in action"+e.getMessage());
      } // try
         
      // Every stream is wrapped in a new SdpMedia in a Vector; only the entry at ind gets the
      // edited TTL, address and port before the whole list is set back.
      SdpMedia list[]   = Ann.getMedia();
      int      length   = list.length;
      Vector         oMedia  = new Vector();
       
      for (int j = 0; j < length; j++) {
        oMedia.addElement (new SdpMedia (list[j]));
      }
       
      SdpMedia oTmpMedia = (SdpMedia)(oMedia.elementAt (ind));

      oTmpMedia.setConnectionTtl (oTTLText.getText ());
      oTmpMedia.setConnectionConnectionAddress (oIPText.getText ());
      oTmpMedia.setPort (oPortText.getText ());

      // This writes into the Ann passed to the constructor, so that announcement already holds the
      // edit when result is read.
      Ann.setMedia (oMedia); // write back of the Vector to announcement
       
      if (button == OkButton) {
        result = BUTTON1_PRESSED;
      }
      else {
        result = BUTTON2_PRESSED;
      }
      dispose ();
    }
  }
    


  /******************************************************************************
      public void itemStateChanged(ItemEvent event)
      - Checkbox settings for TTL
  */

  public void itemStateChanged(ItemEvent event)
  {
    // Each preset box writes its TTL (Local 1, Site 15, Orga. 47, Region 63, World 127) and locks
    // the field when editable. Other only unlocks it and keeps the current text. These values
    // match the switch in the constructor, so both must change together.
    Object oCheckBox = event.getSource ();
    if (oCheckBox == oTTLLocal) {
      if (editable) {
        oTTLText.setEditable (false);
      }
      oTTLText.setText ("1");
    } 
    if (oCheckBox == oTTLSite) {
      if (editable) {
        oTTLText.setEditable (false);
      }
      oTTLText.setText ("15");
    } 
    if (oCheckBox == oTTLOrga) {
      if (editable) {
        oTTLText.setEditable (false);
      }
      oTTLText.setText ("47");
    } 
    if (oCheckBox == oTTLRegion) {
      if (editable) {
        oTTLText.setEditable (false);
      }
      oTTLText.setText ("63");
    } 
    if (oCheckBox == oTTLWorld) {
      if (editable) {
        oTTLText.setEditable (false);
      }
      oTTLText.setText ("127");
    } 
    if (oCheckBox == oTTLOther) {
      if (editable) {
        oTTLText.setEditable (true);
      }
    } 
  }
  
    
    
}
