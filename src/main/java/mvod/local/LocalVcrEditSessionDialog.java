/*
 * Builds a modal dialog that edits a session announcement: the constructor copies the given
 * announcement into NewAnn and hands that copy to three panels, one for name and description, one
 * for connection and rights, and one for the media list. When the permanent or temporary button is
 * pressed, actionPerformed first runs checkUserInput. It then pushes a changed session address or
 * TTL into each media stream that already has its own, copies the panel fields into a session
 * description and stores it in NewAnn. The pressed button is recorded in result and the dialog is
 * hidden, so result and NewAnn can be read once the modal dialog returns.
 */
package mvod.local;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import mvod.descr.Announcement;
import mvod.descr.SdpMedia;
import mvod.descr.SdpSession;

/**
      
class LocalVcrEditSessionDialog 
extends Dialog 

- Erzeugung eines Dialogs mit drei Buttons zur Eingabe und Aenderung einer Session Beschreibung
- SdpSession kann geandert und neu eingegeben werden, die einzelnen Komponenten der Session Beschreibung werden 
  dabei in eigenen Panels abgebildet
*/

public class LocalVcrEditSessionDialog extends Dialog implements ActionListener 
{

  /**
   * Codes stored in result: 1 for the permanent button (labelled Ok for a new session), 2 for the
   * temporary button, 3 for Cancel.
   */
  public static final int BUTTON1_PRESSED   = 1;
  public static final int BUTTON2_PRESSED   = 2;
  public static final int BUTTON3_PRESSED   = 3;

  /**
   * Holds 0 until one of the buttons sets it.
   */
  public  int result;

  /**
   * Created only when editing an existing session; for a new session it stays null.
   */
  private Button LocallyButton            = null;
  private Button PermanentButton          = null;
  private Button CancelButton             = null;

  public  LocalVcrSessionPanel         oNorthPanel      = null;
  public  LocalVcrSessionRightsPanel   oCenterPanel     = null;
  public  LocalVcrMediaListPanel       oMediaPanel      = null;
  Panel oSouthPanel = new Panel();

  private Announcement Ann = null;
  /**
   * All panels edit this object; the stored Ann field is only kept, never modified, by this class.
   */
  public  Announcement NewAnn = null;

  private IpInterface         Parent;
  /**
   * Session address and TTL as shown when the dialog opened; actionPerformed compares the edited
   * values against these to tell whether the user changed them.
   */
  private String oldSessionAddress = null;
  private String oldSessionTtl     = null;
  /******************************************************************************
      Constructor
      - may control the whole process of editing the session
  */

  public LocalVcrEditSessionDialog (IpInterface    Parent,
                                    Announcement   Ann,
                                    boolean        New
                                 )
  {
    // Modal, so showing the dialog blocks the caller until actionPerformed calls hide; Parent must
    // also be a Frame for this cast.
    super((Frame)Parent, New?"New Session":"Edit Session", true);
    setLayout(new BorderLayout (0, 0));
    setBackground(LocalVcrClient.BACKGROUND);
    // edit a copy of the announcement
    NewAnn = new Announcement (Ann);

    oNorthPanel     = new LocalVcrSessionPanel (NewAnn, true);
    oCenterPanel    = new LocalVcrSessionRightsPanel (Parent, NewAnn); 
    oMediaPanel     = new LocalVcrMediaListPanel ((Frame)Parent, NewAnn, New);

    Panel   oTmpPan = new Panel();
    
    // Read after oCenterPanel is filled from NewAnn and before any user edit, otherwise the change
    // check in actionPerformed would find no difference.
    oldSessionAddress = oCenterPanel.oAddressText.getText();
    oldSessionTtl     = oCenterPanel.oTTLText.getText();
    if (New) {
      oTmpPan.setLayout (new GridLayout (1, 2, 20, 5));
      oTmpPan.add (PermanentButton = new Button ("Ok"));
      oTmpPan.add (CancelButton = new Button ("Cancel"));
    } 
    else {
      oTmpPan.setLayout (new GridLayout (1, 3, 20, 5));
      oTmpPan.add (PermanentButton = new Button ("Apply permanent"));
      oTmpPan.add (LocallyButton = new Button ("Apply temporary"));
      oTmpPan.add (CancelButton = new Button ("Cancel"));
    LocallyButton.addActionListener (this);
  	}
    // PermanentButton and CancelButton exist in both modes, so their listeners are added after the
    // branch.
    PermanentButton.addActionListener (this);
    CancelButton.addActionListener (this);

    // Guests cannot apply permanently; for a new session this leaves only Cancel usable.
    if (Parent.isGuest()) {
      PermanentButton.setEnabled (false);
    }
    // add components
    oSouthPanel.setLayout (new BorderLayout (0, 0));
    oSouthPanel.add ("North", oMediaPanel);
    oSouthPanel.add ("South", oTmpPan);
    add ("North", oNorthPanel);
    add ("Center", oCenterPanel);
    add ("South",oSouthPanel);

    setSize (580, 480); // set size
    this  .Ann    = Ann;
    this  .Parent = Parent;
  }
  /***********************************************************************************
      public void actionPerformed(ActionEvent event)
      - set the variable result if a button is clicked
  */

  public void actionPerformed(ActionEvent event)
  {
    Object  button = event.getSource();

    if (button == CancelButton)  {
      result = BUTTON3_PRESSED;
      hide();
    }

    // For a new session LocallyButton is null, so only the Ok button reaches this branch there.
    if ((button == PermanentButton) || (button == LocallyButton)) {
      // Invalid input leaves the dialog open and result unchanged; checkUserInput has already
      // shown the message.
      if (!checkUserInput()) {
        return;
      }
   
      SdpMedia list[]   = NewAnn.getMedia();
      int      length   = list.length;
      Vector         oMedia  = new Vector();
  
      try {
        // if connection address was changed by user -> apply it
        // to all media streams whose address is set
        for (int j = 0; j < length; j++) {
          // Each stream is wrapped first, so streams matching neither condition below still go
          // back into the list unchanged.
          oMedia.addElement (new SdpMedia (list[j]));
          String oldMediaAddress     = list[j].getConnectionConnectionAddress();
          String newMediaAddress     = oCenterPanel.oAddressText.getText();
          String oldMediaTtl         = list[j].getConnectionTtl();
          String newMediaTtl         = oCenterPanel.oTTLText.getText();
        
          // Overwrite only when the stream has its own value and the session value now differs
          // from the one captured at opening; the TTL check below follows the same rule. Example:
          // opened with TTL 15 and edited to 63, a stream with TTL 127 becomes 63, while a stream
          // with the not-set marker or an empty TTL keeps it; left at 15, no stream changes.
          if ((!oldMediaAddress.equals(DefaultValues.NOT_SET_IDENTIFIER)) &&
              (!oldMediaAddress.equals(""))                                  &&
              (!newMediaAddress.equals(DefaultValues.NOT_SET_IDENTIFIER)) &&
              (!newMediaAddress.equals(""))                                  &&
              ((newMediaAddress.equals (oldSessionAddress) == false))) 
          {
            // set old media address to new session address 
            ((SdpMedia)(oMedia.elementAt(j))).setConnectionConnectionAddress (newMediaAddress);
          }
          // if connection ttl was changed by user -> apply it
          // to all media streams whose ttl is set
          if ((!oldMediaTtl.equals(DefaultValues.NOT_SET_IDENTIFIER)) &&
              (!oldMediaTtl.equals(""))                                  &&
              (!newMediaTtl.equals(DefaultValues.NOT_SET_IDENTIFIER)) &&
              (!newMediaTtl.equals(""))                                  &&
              ((newMediaTtl.equals (oldSessionTtl) == false)))
          {
            // set old ttl to new session ttl
            ((SdpMedia)(oMedia.elementAt(j))).setConnectionTtl (newMediaTtl);
          }
        }
        // If any step in the loop throws, setMedia is skipped and the media list stays as before;
        // the session fields below are still applied.
        NewAnn.setMedia(oMedia); // write back of the Vector to Announcement   
      }
      catch (Exception E) {}
  
      // Starts from the current session description and overwrites only the fields the panels
      // edit.
      SdpSession Tmp = new SdpSession (NewAnn.getDe());
  
      // Network type IN and address type IP4 are filled in only when unset or empty; an existing
      // value is kept.
      if (Tmp.getConnectionNetworkType().equals(DefaultValues.NOT_SET_IDENTIFIER) || Tmp.getConnectionNetworkType().equals("")){
      Tmp.setConnectionNetworkType("IN");
      }
      if (Tmp.getConnectionAddressType().equals(DefaultValues.NOT_SET_IDENTIFIER) || Tmp.getConnectionAddressType().equals("")){
      Tmp.setConnectionAddressType("IP4");
      }
      Tmp.setConnectionConnectionAddress (oCenterPanel.oAddressText.getText());
      Tmp.setConnectionTtl (oCenterPanel.oTTLText.getText());
      Tmp.setSessionName (oNorthPanel.oSessionNameText.getText());
      Tmp.setSessionDescription (oNorthPanel.oSessionTextArea.getText());
      Tmp.setUri (oCenterPanel.oURLText.getText());
  
      NewAnn.setDe (Tmp);
    
      if (button == PermanentButton) {
        result = BUTTON1_PRESSED;
      }
      else {
        result = BUTTON2_PRESSED;
      }
  
      hide();
    }
  }
    

  /******************************************************************************
      private boolean checkUserInput()
  */

  private boolean checkUserInput()
  {
    // Checks run in order and stop at the first failure, each showing a message box. The TTL is
    // parsed first, so any non-number, including an empty field, gets the range message; for
    // example 300 or abc fails, and 64 passes on to the later checks.
    int ttl;
      try {
        ttl = Integer.parseInt(oCenterPanel.oTTLText.getText());
        if (ttl < 0 || ttl > 255) {
          new InfoBox ((Frame)Parent, "IMoD Client Message", 
	          "If you enter a TTL (Time to live) here,\nthe TTL has to be between 0 and 255");
	        oCenterPanel.oTTLText.requestFocus();
          return false;
        }
      }
      catch(NumberFormatException e) {
        new InfoBox ((Frame)Parent, "IMoD Client Message", 
	          "If you enter a TTL (Time to live) here,\nthe TTL has to be between 0 and 255");
	        oCenterPanel.oTTLText.requestFocus();
        return false;
      }
      catch (Exception e) {
        System.out.println ("error in action"+e.getMessage());
        return false;
      } // try

        
      
        if (   oNorthPanel.oSessionNameText.getText().equals("")
              || oNorthPanel.oSessionNameText.getText().equals(DefaultValues.NOT_SET_IDENTIFIER)
           ) {
          new InfoBox ((Frame)Parent, "IMoD Client Message", 
                       "The Session has to have a name!\nPlease enter a name.");
          oNorthPanel.oSessionNameText.requestFocus();
          return false;
        }
        // The description text area must be filled too; its message asks for a group name.
        if (   oNorthPanel.oSessionTextArea.getText().equals("")
              || oNorthPanel.oSessionTextArea.getText().equals(DefaultValues.NOT_SET_IDENTIFIER)
           ) {
          new InfoBox ((Frame)Parent, "IMoD Client Message", 
                       "The Session has to belong to a group!\nPlease enter a group name (e.g. Public).");
          oNorthPanel.oSessionTextArea.requestFocus();
          return false;
        }
        if (   oCenterPanel.oTTLText.getText().equals("")
              || oCenterPanel.oTTLText.getText().equals(DefaultValues.NOT_SET_IDENTIFIER)
           ) {
          new InfoBox ((Frame)Parent, "IMoD Client Message", 
                       "You have to choose/enter a TTL (time to live)\nfor the session.");
          return false;
        }
        if (   oCenterPanel.oAddressText.getText().equals("")
              || oCenterPanel.oAddressText.getText().equals(DefaultValues.NOT_SET_IDENTIFIER)
           ) {
          new InfoBox ((Frame)Parent, "IMoD Client Message", 
                       "You have to enter a Address to which\nthe packets should be send.");
          oCenterPanel.oAddressText.requestFocus();
          return false;
        }
        
    return true;
  }
}
