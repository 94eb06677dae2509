/*
 * Builds a modal dialog that turns a session announcement into one shell command per media stream
 * and, when not running as an applet, launches the checked ones as separate processes. The
 * constructor reads each media entry, picks a tool from its media name and format number, and
 * stores the row's text field and checkbox in two parallel vectors at the same index.
 * actionPerformed walks those vectors by index, so both must always grow together. The owner's
 * status line is set while rows are built and cleared before the dialog appears or before the
 * immediate start returns.
 */
package mvod.local;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import mvod.descr.Announcement;
import mvod.tools.ImageLabel;

/**
 *
 * open the window for session tools.
 */
public class ToolStartWindow extends Dialog implements ActionListener {
	public static final Color BACKGROUND = Color.lightGray;


  Button startButton = new Button("Start Tools");
  Button cancelButton = new Button("Cancel");

  MultiLineLabel text;

  StatusInterface owner;

  TextArea toolStartString = new TextArea(5,30);

  /**
   * commandVector holds each row's TextField and isEnabledVector its Checkbox, at the same index;
   * actionPerformed reads the command text at the index of each checked box.
   */
  Vector commandVector = new Vector();
  Vector isEnabledVector = new Vector();

  /**
   * Number of media in the announcement, set in the constructor; -1 until then.
   */
  int mediaLength = -1;

  /**
   * When true, no start button or checkboxes are shown and the start branch launches nothing.
   */
  boolean isapplet;

    Announcement ann;

  /**
   * Modal dialog with one row per announced media: an icon, an editable command line and a "start
   * tool" checkbox. With startImmediately the start action runs at once and the dialog is never
   * packed or shown.
   */
  public ToolStartWindow(StatusInterface owner, Announcement ann, boolean isapplet, boolean startImmediately) {
    // The dialog is modal over the owner's frame, so show() at the end blocks the caller until
    // Cancel or Start hides it.
    super(owner.getFrame(),"Start Session Tools",true);
      this.isapplet = isapplet;
      this.owner = owner;
      this.ann = ann;
    this.owner.showStatus("getting media information from server...",StatusInterface.CMD_COLOR,true);
    mediaLength = this.ann.getMedia().length;

    setLayout(new BorderLayout(15, 15));  // 15 hor+vert spaces

    startButton = new Button("Start Tools");
      // Applet mode swaps the intro label for a four-line notice and renames Cancel to Dismiss,
      // since no process is started from here.
      if( isapplet==false) {
	  cancelButton = new Button("Cancel");
	  add("North", new Label("Start session tools with the following parameters."));
      } else {
	  cancelButton = new Button("Dismiss");
	  Container hl = new Panel();
	  hl.setLayout(new GridLayout(4,1,0,0));
	  hl.add(new Label());
	  hl.add(new Label("Since this is an applet, we are not allowed to start the tools",Label.CENTER));
	  hl.add(new Label("from here. To start the session tools, you have to copy the",Label.CENTER));
	  hl.add(new Label("following line(s) into a shell-window.",Label.CENTER));
	  add("North", hl);
      }

    Container textWindow = new Panel();
    textWindow.setLayout(new BorderLayout());

    Container leftContainer = new Panel();
    // The three columns each get one grid row per media entry, so icon, command field and checkbox
    // sit side by side.
    leftContainer.setLayout(new GridLayout(mediaLength,1));

      Container midContainer = new Panel();
      midContainer.setLayout(new GridLayout(mediaLength,1));

      Container rightContainer = new Panel();
      rightContainer.setLayout(new GridLayout(mediaLength,1));


      String sessionName;
      // The session name keeps its inner spaces but loses double quotes and control characters,
      // then is wrapped in quotes so the tokenizer in actionPerformed keeps it as one argument;
      // for example My "Talk" becomes "My Talk". If reading the name throws, the fixed fallback
      // name is used instead.
      try {
	  sessionName = (new StringBuffer()).append("\"").append(argumentText(ann.getDe().getSessionName(), true)).append("\"").toString();
      }catch(Exception e) {
	  sessionName = "IMoDClient";
      }
    for (int i=0; i<mediaLength; i++) {

      // Any exception while reading one media entry drops that whole row and shows the message on
      // the status line; the loop goes on with the next entry.
      try {
        String media = ann.getMedia()[i].getMedia();
        String fmtList = ann.getMedia()[i].getFmtList();


        String mediaAddress =ann.getMedia()[i].getConnectionConnectionAddress();
        String mediaTtl =ann.getMedia()[i].getConnectionTtl();

        // A media entry without its own connection address falls back to the session-level
        // address.
        if (mediaAddress.equals(DefaultValues.NOT_SET_IDENTIFIER))
          mediaAddress = ann.getDe().getConnectionConnectionAddress();

        mediaAddress = argumentText(mediaAddress, false);
        mediaTtl = argumentText(mediaTtl, false);

        String portString = argumentText(ann.getMedia()[i].getPort(), false);

        TextField textfield = new TextField();

        textfield.setBackground(BACKGROUND);
	Checkbox c = new Checkbox("start tool", null, true);

        int fmt;

        // The format list is read as a single payload number; "wb" and "nt" map to 128 and 129,
        // values outside the numeric ranges tested below. A list with several formats, such as "0
        // 3", fails to parse and gives -1, which ends in the unknown row.
        try {
          fmt = Integer.parseInt(fmtList);
        } catch (NumberFormatException e) {
          fmt = -1;
          if (fmtList.equals("wb")) fmt = 128;
          if (fmtList.equals("nt")) fmt = 129;
        }

        if (media.equals("imedia")) {
          leftContainer.add(new ImageLabel(LocalVcrAppWnd.imageLibrary.imedia));
              textfield.setText("<enter application> -ttl "+mediaTtl+" "+mediaAddress+"/"+portString);
        } else if (fmt <= 23 && fmt >= 0) {
          leftContainer.add(new ImageLabel(LocalVcrAppWnd.imageLibrary.audio));
              textfield.setText("vat -r -C "+sessionName+" -t "+mediaTtl+" "+mediaAddress+"/"+portString);
        } else if (fmt <= 32 && fmt >= 24) {
          leftContainer.add(new ImageLabel(LocalVcrAppWnd.imageLibrary.video));
              textfield.setText("vic -C "+sessionName+" -t "+mediaTtl+" "+mediaAddress+"/"+portString);
        } else if (fmt == 128) {
          leftContainer.add(new ImageLabel(LocalVcrAppWnd.imageLibrary.wb));
              textfield.setText("wb -C "+sessionName+" -t "+mediaTtl+" "+mediaAddress+"/"+portString);
        } else if (fmt == 129) {
          leftContainer.add(new ImageLabel(LocalVcrAppWnd.imageLibrary.text));
              textfield.setText("nt -C "+sessionName+" -t "+mediaTtl+" "+mediaAddress+"/"+portString);
        } else {
          leftContainer.add(new ImageLabel(LocalVcrAppWnd.imageLibrary.unknown));
              textfield.setText("<enter application> "+mediaAddress+"/"+portString);
        }

              midContainer.add(textfield);
              commandVector.addElement(textfield);
              // In applet mode the checkbox is not shown, but it is still stored so both vectors
              // keep the same index for each row.
              if( isapplet == false) {
		  rightContainer.add(c);
	      }
	      isEnabledVector.addElement(c);
      } catch (Exception exc) {
             owner.showStatus("error getting media length: "+exc.getMessage(),10000,StatusInterface.CMD_COLOR);
      }
    }

    textWindow.add("North", new LineComponent(LineComponent.HORIZONTAL));
    textWindow.add("South", new LineComponent(LineComponent.HORIZONTAL));
    textWindow.add("West", leftContainer);
    textWindow.add("Center", midContainer);
    textWindow.add("East", rightContainer);

    add("Center", textWindow);

    Container buttons = new Panel();
    buttons.setLayout(new GridLayout(1, 4, 5, 5));
    // to move the buttons with one space to the left or to the right, clear the corresponding
    // place with new Label();. In case we want to move the buttons to the right, add then
    // new Label.("") behind the buttons as well.
    buttons.add(new Label(""));
    if(isapplet == false) {
	buttons.add(startButton);
	startButton.addActionListener(this);
    }
    buttons.add(cancelButton);
    cancelButton.addActionListener(this);
    buttons.add(new Label(""));
    add( "South", buttons);
    // The immediate start fakes a click on the start button, which launches the checked rows and
    // hides the dialog, then returns before pack and show, so no window appears.
    if( startImmediately == true) {
	ActionEvent ae = new ActionEvent(startButton,ActionEvent.ACTION_PERFORMED,null);
	this.actionPerformed(ae);
	owner.clearStatus();
	return;
    }

    this.pack();

    // Centres the packed dialog on its parent: a parent at x 100 with width 800 and a dialog 400
    // wide gives x = 100 + 400 - 200 = 300.
    Rectangle r = getParent().getBounds();
    Dimension dim = getSize();
    setLocation(r.x + r.width/2 - dim.width/2, r.y + r.height/2 - dim.height/2);

    owner.clearStatus();
    show();
  }

  /**
   * Copies s without double quotes or ISO control characters, and also without whitespace unless
   * keepSpaces is set; a null input is returned as null.
   */
  private static String argumentText(String s, boolean keepSpaces) {
    if (s == null) return s;
    StringBuffer b = new StringBuffer();
    for (int k = 0; k < s.length(); k++) {
      char ch = s.charAt(k);
      if (ch == '"' || Character.isISOControl(ch)) continue;
      if (!keepSpaces && Character.isWhitespace(ch)) continue;
      b.append(ch);
    }
    return b.toString();
  }

  /**
   * Cancel only hides the dialog. Start launches every checked row, each in its own process, then
   * hides the dialog; in applet mode it just hides it.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == cancelButton) {
      setVisible(false);
      return;
    }

    if (e.getSource() == startButton) {
	if( isapplet==false) {
	    // A media entry skipped in the constructor has no row, so only the rows that exist are read.
	    for (int i=0; i<isEnabledVector.size(); i++) {
		Checkbox checkbox = (Checkbox) isEnabledVector.elementAt(i);
		if( checkbox.getState()==true ) {
		    try {
                        // A Windows host runs the field text through exec(String), which splits it
                        // on whitespace itself and keeps the parent's environment.
                        String osName = System.getProperty("os.name");

                        if (osName.indexOf("Windows") >= 0) {
                        // Under Windows
                            String cmdLine = "";
                            cmdLine = ( (TextField) commandVector.elementAt(i)).getText();
                            Runtime.getRuntime().exec(cmdLine);
                        } else {
                            String PATH;
                            String DISPLAY;
                            String HOME;
                            String USER;

                            // The Unix branch reads PATH, DISPLAY, HOME and USER as Java system
                            // properties, not from the process environment, so they must be passed
                            // with -D at launch.
                            PATH = System.getProperty("PATH");
                            DISPLAY = System.getProperty("DISPLAY");
                            HOME = System.getProperty("HOME");
                            USER = System.getProperty("USER");

                            // If any of the four is missing or empty, the values are printed, a
                            // message box is shown and the method returns at once: the dialog
                            // stays open, this and later rows are not started, and earlier rows
                            // are already running.
                            if (PATH == null || DISPLAY == null || HOME == null || USER == null ||
                                PATH.length()==0 || DISPLAY.length()==0 || HOME.length()==0 || USER.length()==0
                                ) {
                                // Under Unix
                                System.out.println( "PATH = '"+PATH+"'");
                                System.out.println( "DISPLAY = '"+DISPLAY+"'");
                                System.out.println( "HOME = '"+HOME+"'");
                                System.out.println( "USER = '"+USER+"'");

                                new InfoBox(owner.getFrame(), "IMoD Client message:", "Can not start the tools, because \n"
                                            +"you probably did not specify (one of?): \n"
                                            +"-DPATH=$PATH -DDISPLAY=$DISPLAY -DHOME=$HOME -DUSER=$USER\n"
                                            +"when you started the application.", "Cancel", "", "");
                                return;
                            }

                            // The child process gets only these four variables as its environment.
                            String envp[] = { "PATH="+PATH, // Path with shells & programs
                                              "DISPLAY="+DISPLAY, // Name of our display
                                              "HOME="+HOME, // Home directory
                                              "USER="+USER, // user-name
                            };

                            // parse command line in order to honor strings surrounded by doublequotes (")
                            Vector v = new Vector();
                            int count = 0, index = 0;
                            String cmdLine = "";
                            cmdLine = ( (TextField) commandVector.elementAt(i)).getText().trim();

                            // Splits the command on spaces, but a run between double quotes is
                            // kept whole with its quotes, which stay part of the argument; for
                            // example vic -C "a b" -t 1 becomes vic, -C, "a b", -t and 1. An
                            // unclosed quote runs to the end of the line.
                            while (cmdLine.length()>0) {
                                while (index<cmdLine.length() && cmdLine.substring(index,(index+1)).compareTo(" ")!=0) {
                                    if (cmdLine.substring(index,(index+1)).compareTo("\"")==0) {
                                        index++;
                                        while (index<cmdLine.length() && cmdLine.substring(index,(index+1)).compareTo("\"")!=0) {
                                            index++;
                                        }
                                    }
                                    index++;
                                }
                                if (index<cmdLine.length()) {
                                    v.addElement(cmdLine.substring(0,index).trim());
                                    cmdLine = cmdLine.substring(index).trim();
                                } else {
                                    v.addElement(cmdLine);
                                    cmdLine = "";
                                }
                                count++;
                                index = 0;
                            }

                            // count equals the number of tokens added to v, so the array is filled
                            // exactly.
                            String cmdarray[] = new String[count];
                            int index2 = 0;
                            while (index2<v.size()) {
                                cmdarray[index2] = (String) v.elementAt(index2);
                                index2++;
                            }

                            Runtime.getRuntime().exec(cmdarray, envp);
                        }
		    }catch(Exception exc) {
			// A failure to start one row shows a message box and the loop continues with the next
			// checked row.
			new InfoBox(owner.getFrame(), "IMoD Client message:", "Could not start the session tools.\nError: "+exc.getMessage(), "Cancel", "", "");
		    }
		}
	    }
	}
      // Reached for Start in both modes unless the Unix check above returned early.
      setVisible(false);
    }
  }
}
