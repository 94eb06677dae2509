/*
 * Shows a modal login dialog that collects a user name, password and MediaPump host, and checks
 * them by opening a data pump connection. The constructor builds the layout and calls
 * setVisible(true), which blocks because the dialog is modal. Login presses, whether by button or
 * by Enter, run actionPerformed. It validates the fields, turns guest logins into the internal
 * guest credentials, and hides the dialog only after connectToPump succeeds. Callers read the
 * outcome from the public fields name, pwd, host and guestUser.
 */
package mvod.local;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.net.UnknownHostException;

import mvod.rdcp.LoginException;
import mvod.rdcp.RdcpEvent;
import mvod.rdcp.RdcpEventInterface;
import mvod.rdcp.RtpDataPumpStub;

//---------------------------------------------------------------------------

// ###
// ### Login window

public class LocalLoginWindow extends Dialog implements ActionListener,
                                                  KeyListener,
                                                  ItemListener,
                                                  RdcpEventInterface{
  /**
   * Parent for every InfoBox message this dialog raises.
   */
  Frame owner = null;
  Panel namePanel,pwdPanel,buttonPanel,centerPanel,headingPanel,guestPanel;
  /**
   * Typed names that count as a guest login, matched exactly and case-sensitively.
   */
  private final String[] guestUsers = {"guest","gast"};
  /**
   * Guest name and password substituted for every guest login, whatever was typed.
   */
  private final String intGuestUserName = "guest";
  private final String intGuestUserPass = "guest";
  /**
   * Recomputed on each login attempt; true when the checkbox is set or a guest name was typed.
   */
  public boolean guestUser = false;
  Button loginButton, cancelButton;
  Checkbox       guestBox;
  TextField      nameField, pwdField, hostField;
  Label          nameLabel, pwdLabel;

  /**
   * Results of the last login attempt; the constructor sets all three to empty, even though
   * hostField shows the host argument.
   */
  public String  name, pwd, host;
  /**
   * Holds the stub only while connectToPump checks the login.
   */
  RtpDataPumpStub oDataPump;
  
  public  LocalLoginWindow(Frame owner, String host) {
    // Modal, so the setVisible(true) at the end of this constructor does not return until
    // actionPerformed hides the dialog.
    super(owner, "Login Window", true);
    this.owner = owner;

    setLayout(new BorderLayout(5,5));
    
    namePanel    = new Panel();
    pwdPanel     = new Panel();
    guestPanel   = new Panel();
    centerPanel  = new Panel();
    buttonPanel  = new Panel();
    headingPanel = new Panel();

   
    namePanel.setLayout(new GridLayout(0,2));
    pwdPanel.setLayout(new GridLayout(0,2));
    guestPanel.setLayout(new GridLayout(0,2));
    // Four columns holding a blank label, Login, Cancel and another blank label, so the two
    // buttons sit in the middle.
    buttonPanel.setLayout(new GridLayout(0,4));
    headingPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

   // Buttons 1
    loginButton = new Button("  Login  ");
    loginButton.addActionListener(this);
    // Lets Enter on the focused Login button trigger a login through keyPressed.
    loginButton.addKeyListener(this);


    // Buttons 2
    cancelButton = new Button("  Cancel  ");
    cancelButton.addActionListener(this);

   // Checkbox 1
    guestBox = new Checkbox("Login as guest");
    guestBox.addItemListener(this);
    guestBox.addKeyListener(this);
    guestPanel.add(guestBox);
 
    name = new String("");
    pwd  = new String("");
    this.host = new String("");
    
    // TextField 1
     
    nameField = new TextField("");
    nameField.addKeyListener(this);
    nameField.setBackground(LocalVcrClient.BACKGROUND);

    // TextField 2
    pwdField  = new TextField("");
    pwdField.addKeyListener(this);
    pwdField.setBackground(LocalVcrClient.BACKGROUND);

    hostField = new TextField(host);
    hostField.setBackground(LocalVcrClient.BACKGROUND);
    hostField.addKeyListener(this);

    Panel pstop = new Panel();
    pstop.setLayout(new BorderLayout());

    //LabelPanel
    Panel pleft = new Panel();

    // Four rows match centerPanel's four rows; the trailing empty label lines up with the guest
    // checkbox.
    pleft.setLayout(new GridLayout(4,1));
    nameLabel = new Label("Login name:");
    pleft.add(nameLabel);
    pwdLabel = new Label("Password:");
    pleft.add(pwdLabel);
    pleft.add(new Label("MediaPump Host:"));
    pleft.add(new Label(""));

    // Add Text Field Panels
    centerPanel.setLayout(new GridLayout(4,1));
    centerPanel.add(nameField);
    centerPanel.add(pwdField);
    centerPanel.add(hostField);
    headingPanel.setFont(new Font("SansSerif",Font.BOLD, 12));
    headingPanel.setBackground(Color.blue);
    headingPanel.setForeground(Color.yellow);
    // The heading text is fixed here from the constructor's host, so later edits to hostField do
    // not change it.
    headingPanel.add(new Label("Connect to: " +
			       hostField.getText()));
    pwdField.setEchoChar("*".charAt(0)); 
    centerPanel.add(guestPanel);
    buttonPanel.add(new Label(" "));
    buttonPanel.add(loginButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(new Label(" "));

    add("West", pleft);
    add("North",headingPanel);
    add("Center",centerPanel);
    pstop.add("North", new LineComponent(LineComponent.HORIZONTAL));
    pstop.add("Center", buttonPanel);
    add("South", pstop);

    // Packing first gives getSize the real dialog size needed for centering.
    pack();

    Rectangle w = getParent().getBounds();
    Dimension d = getSize();
    // Centers the dialog on the owner, e.g. owner at (100,100) of size 600x500 and dialog 300x200
    // gives (100+300-150, 100+250-100) = (250,250).
    setLocation( w.x + (w.width/2)-(d.width/2), w.y+(w.height/2)-(d.height/2));

    // put cursor in name field
    nameField.requestFocus();
    setVisible(true);
}


public void
     actionPerformed(ActionEvent evt) {
    // Cancel ends the whole program, not just the dialog.
    if (evt.getSource()==cancelButton) {
      setVisible(false);
      System.exit(0);
    }
    if (evt.getSource() == loginButton) {
      name = nameField.getText();
      pwd  = pwdField.getText();
      host = hostField.getText();
      // Reset so a guest flag from an earlier attempt does not carry over.
      guestUser = false;

      // The host is checked before any guest handling, so a guest login still needs a host.
      if (host.equals("")) {
	new InfoBox(owner, "IMoD Client Message", "Please enter a MediaPump Host you want to connect to");
 	hostField.requestFocus();
	return;
      }
      //_____________GuestUser_Begin__________________________ 
      // Check if GuestPanel Checkbox is selected
      if (guestBox.getState()) {
	// The checkbox overrides whatever is in the name and password fields.
	name = intGuestUserName;
        pwd  = intGuestUserPass;
	guestUser = true;
      }
      // Check for NULL name in field
      if ((guestUser == false) && name.equals("") ) {
	new InfoBox(owner, "IMoD Client Message", "Please enter a user name to log on");
	nameField.requestFocus();
	return;
      }
      
    // Check if user typed in an username for a guest user
      if (!guestUser) {
	// Scans every entry; a match, e.g. typed "gast" with any password, becomes the internal guest
	// name and password.
	int i=0;
   	while (i < guestUsers.length) {
	  if (name.equals(guestUsers[i++])) {
	    name = new String(intGuestUserName);
	    pwd  = new String(intGuestUserPass);
	    guestUser = true;
	  }
	}
      }

      // Check for NULL pwd in field
      if ((guestUser == false) && pwd.equals("") ) {
	// Reached only for non-guests, so a typed guest name with an empty password still gets
	// through.
	new InfoBox(owner, "IMoD Client Message", "Please enter a password name to log on");
	pwdField.requestFocus();
	return;
      }
      //_______ GuestUser_End__________________________ 
      if (!connectToPump(host, name, pwd))
	return;
      // Hiding the dialog releases the blocked setVisible call in the constructor.
      setVisible(false);
    }
    
  }

  /**
   * This callback and event below come from RdcpEventInterface and do nothing here.
   */
  public void alive(String message){
  }

  /**
   * Returns true only if the stub constructor completes. A login or unknown-host failure keeps the
   * dialog open for another try, and an IO error ends the program.
   */
  private boolean connectToPump(String host,String user,String pwd){
    try {
	// Passes this dialog as the stub's event interface.
	oDataPump = new RtpDataPumpStub(host, user, pwd,
					this, "id", "MediaPump");
    } catch (LoginException exc) {
	new InfoBox(owner, "IMoD Client Message", "Could not open MediaPump. Failure : Login incorrect .Try again !");
	nameField.requestFocus();
	return false;
    } catch (UnknownHostException exc) {
	new InfoBox(owner, "IMoD Client Message", "Could not open MediaPump. Failure : Unknown Host .Try again !");
	nameField.requestFocus();
	return false;

    } catch (IOException exc) {
	new InfoBox(owner, "IMoD Client Message", "Could not open MediaPump. Failure : IO Error .Quitting Program !");
	System.exit(0);
	return false;
    }
    // The stub only serves to check host and credentials here, so it is closed before reporting
    // success.
    oDataPump.close();
    return true;
  }
  public void event(RdcpEvent event){
  }

  /**
   * While the guest box is checked, the name and password fields and their labels are greyed out,
   * since actionPerformed ignores their content then.
   */
  public void itemStateChanged(ItemEvent evt) {
    if (evt.getSource() == guestBox) {
      if (guestBox.getState()) {
	pwdField.setEditable(false);
	nameField.setEditable(false);
	pwdField.setEnabled(false);
	nameField.setEnabled(false);
	pwdLabel.setEnabled(false);
	nameLabel.setEnabled(false);
      } else {
	pwdField.setEditable(true);
	nameField.setEditable(true);
	pwdField.setEnabled(true);
	nameField.setEnabled(true);
	pwdLabel.setEnabled(true);
	nameLabel.setEnabled(true);
      }
      repaint();
    }
  }//end ItemStateChanged

  /**
   * Enter in any component registered with this listener acts like Login, through a synthetic
   * ActionEvent whose source is loginButton.
   */
  public void keyPressed(KeyEvent evt) {
    int keyCode = evt.getKeyCode();
    if (keyCode == KeyEvent.VK_ENTER)
      actionPerformed(new ActionEvent(loginButton, ActionEvent.ACTION_PERFORMED, null));
  }

  public void keyReleased(KeyEvent evt) {
  }

  public void keyTyped(KeyEvent evt) {
  }
}//end LocalLoginWindow class

//__________________________________________________________________________
