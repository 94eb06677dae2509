package mvod.local;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

import javax.swing.JScrollBar;

import mvod.descr.Announcement;
import mvod.descr.SdpMedia;
import mvod.rdcp.RDCP;
import mvod.rdcp.RdcpEvent;
import mvod.rdcp.RdcpEventInterface;
import mvod.rdcp.RdcpException;
import mvod.rdcp.RdcpReturn;
import mvod.rdcp.RdcpStreamCtrlCmd;
import mvod.rdcp.RtpDataPumpStub;
import mvod.tools.ImageButton;
import mvod.tools.ImageLabel;
import mvod.tools.VectorElement;

/**
 * This class is the main window of the MvoD client. It holds the interface
 * for the vcr buttons and handles the user interaction with the different lists
 * of the system.
 * <p>The client may be run in 'guest' mode. In this mode only recorded
 * sessions can be played and no permanent changes to sessions are allowed.
 * <p>The client may also be run in 'normal' mode. This means it is necessary
 * to login to the MediaPump with a valid account. All functionality of the
 * client is then enabled.
 *
 * @see IpInterface
 */
public class LocalVcrAppWnd extends java.awt.Frame
    implements RdcpEventInterface,    // implemented for asynchronous events
               java.awt.event.ActionListener,
               java.awt.event.AdjustmentListener,
               java.awt.event.MouseListener,
               java.awt.event.WindowListener,
               java.awt.event.ItemListener,
               DigitalTimerInterface,
               ClearStatusLineInterface,
               ScheduleWindowInterface,
               IpInterface

{
   static final int   RDCP_DEBUG = 0;
   /**
    * Static, and assigned anew by every constructed window; the session info frame receives it as
    * an argument rather than reading the field.
    */
   public static ImageLibrary imageLibrary = null;
   // possible client states
   private static final int NOT_CONNECTED = 0;           // not connected, no session selected
   /**
    * Only NOT_CONNECTED and this value are ever assigned to ClientStatus. connectToSession sets it
    * only after reading a defined session status, and disconnectFromSession resets it.
    */
   private static final int CONNECTED_TO_SESSION = 4;    // connected to a session selected for playing/recording
   /**
    * rdcpPlay creates a SAP sender for the played announcement only when this flag is true and no
    * sender exists yet.
    */
   private static final boolean SDR_ANNOUNCE_PLAYBACK = false;

   /**
    * Set while the user drags the time slider. While it is set, time events do not move the timer
    * and updateTimer does not move the slider; mouseReleased sends the seek and clears it again.
    */
   private boolean scrollbarValueChanged = false;
   /**
    * Set by a double click on a session row. paint consumes it and fires the Select Session
    * action, so the connect runs after the requested repaint rather than inside the mouse handler.
    */
   private boolean selectOperation = false;           // true to select the session on next paint

   // session data
   int                rec_timeout = 0;
   /**
    * -1 while no session is connected. paint draws the ruler only when it is positive, and
    * connectToSession and updateStatus divide it by 1000 to set the slider range in seconds.
    */
   long               SessionLength = 0;             // length of session in milliseconds
   /**
    * Playback position read once in connectToSession and handed to the timer. Later positions
    * arrive through events and control answers and go straight to the timer.
    */
   long               SessionTime = 0;
   String             SessionName = null;            // name of session
   String             SessionDescr = null;           // description of session
   /**
    * Used as an index into RDCP.RDCP_STATE for the status texts. updateStatus assigns it at its
    * end, and rdcpPlay, rdcpRec and rdcpStop also assign it before calling updateStatus.
    */
   int                SessionStatus = RDCP.RDCP_UNDEFINED; // current status of session
   /**
    * Empty while disconnected. event() treats an event as belonging to the active session only
    * when its id equals this non-empty value, so after a disconnect no event matches.
    */
   String             SessionId = null;              // id of session

   // these are used for repainting the window -- upon returning to it from background
   private boolean windowActivationChanged = true;

   /**
    * Read by getClientStatus, setStatusLine and updateStatusArea; only connectToSession sets it to
    * connected.
    */
   int ClientStatus = NOT_CONNECTED;     // holds the current client status (connected,...)

   // vectors for medias
   public static Vector mediaVector = new Vector();   // stores media
   /**
    * Same order as mediaVector, but name holds the media's RDCP id. It is the vector stored with a
    * parked session, and connectToSession swaps it back in when that session is reconnected.
    */
   public static Vector muteVector = new Vector();

   /**
    * List shown in the list box: ListType.ANNOUNCEMENT_LIST (SAP announcements), RECORDED_LIST,
    * OWN_SESSION_LIST (selected, deactivated sessions) or MEDIA_LIST (media of the connected
    * session).
    */
   private int                ListStatus;             // type of list in listbox
   /**
    * Announcement of the connected session. The edit, media, unicast and tool actions all work on
    * this object; updateAnnouncement replaces it with the server's answer and falls back to a copy
    * on failure.
    */
   private Announcement       SelectedAnn = null;     // selected announcement as returned by the server
   private String             StartTime = null;       // start time of session
   private String             Duration = null;        // duration of session
   /**
    * Given to the ListBox at construction. Select Session and Info about Session find SAP
    * announcements here by session name.
    */
   private Vector             SapSessions;            // SAP announcements shown in the list box
   /**
    * Filled from the server's recording list and kept in step with RecordedFiles and the rows of
    * the recorded list, so one row index addresses all three.
    */
   private Vector             RecordedSessions;       // holds session downloaded via rdcp list command
   /**
    * One SessionVecElement per deactivated ("parked") session, holding its announcement, pump,
    * mute vector and SAP sender. A non-empty vector makes exit ask for confirmation, and exit
    * tears every entry down.
    */
   public Vector              SelectedInfoVector = new Vector();
   /**
    * Server file names of the recordings. They serve as the init id when a recording is played and
    * as the argument of remove when it is deleted.
    */
   private Vector             RecordedFiles = new Vector();

   // menu bar of this window
   MenuBar                    oMenuBar;
   private Menu               oSessionMenu;
   private MenuItem           oSessionExit;
   private MenuItem           oSelectSession;
   private MenuItem           oDeactivateSession;
   private MenuItem           oDeselectSession;
   private MenuItem           oPlayAt;
   private MenuItem           oRecordAt;
   private MenuItem           oStopAt;
   private MenuItem           oSessionDelete;
   private MenuItem           oSessionEdit;
   private MenuItem           oReloadList;
   private MenuItem           oSessionInfo; // info about session itself

   private Menu               oMediaMenu;
   private MenuItem           oMediaInfo; // info about media
   private MenuItem           oMediaEdit;
   private MenuItem           oMediaMute;
   private MenuItem           oMediaDelete;

   private Menu               oToolsMenu;
   private MenuItem           oToolStart;

   private Menu               oOptionsMenu;
   private Menu               oSpeedMenu;
   private Menu               oPlayFactor;
   private Menu               oFFRewFactor;

   private Menu               oHelpMenu;
   private MenuItem           oHelpAbout;

   /**
    * Each change is sent to the server as a loop mode control command; connectToSession sets the
    * check from the session's current loop mode.
    */
   private CheckboxMenuItem   oOptionsLoopMode;
   private CheckboxMenuItem   oOptionsReceiveMessages;
   /**
    * Checked when the announcement's addresses point at the local host. Toggling it rewrites the
    * addresses through setUnicastMode and re-initialises the session.
    */
   private CheckboxMenuItem   oOptionsUnicast;
   private CheckboxMenuItem[] oPlayFactorItem;


   // Panel
   private ImageButton        oReloadButton;
   /**
    * These two buttons forward to Deselect Session and Select Session, the same way the reload and
    * mute buttons forward to their menu items.
    */
   private ImageButton        oFromSessionButton;
   private ImageButton        oToSessionButton;
   private ImageButton        oFromServerButton;
   private ImageButton        oToServerButton;
   private ImageButton        oMuteUnmuteButton;
   /**
    * Shows session info while a session list is shown and media info while the media list is
    * shown.
    */
   private ImageButton        oListInfoButton;
   /**
    * Text is written only by updateStatusArea.
    */
   private MultiLineLabel     oTopStatusField;

   /**
    * Shows one of four lists, chosen by ListStatus. Row indices are used directly as indices into
    * the matching vector.
    */
   private ListBox            oServerList; // holds the information about current list
   /**
    * Gets this window as its callback target; its alarms end in digitalTimerAlarm.
    */
   private DigitalTimer       oTimer;

   // Buttons

   private ImageButton        oStartButton;
   private ImageButton        oRecButton;
   private ImageButton        oStopButton;
   private ImageButton        oPlayButton;
   private ImageButton        oEndButton;
   /**
    * The three entry texts are compared literally in itemStateChanged and disconnectFromSession,
    * so renaming an entry means changing those comparisons too.
    */
   private Choice             oListChoice;            // holds possible lists

   private MultiLineLabel     oHeadLine;              // contains "time slider" headline
   /**
    * Starts with the range 0..1000. After a connect its maximum is the session length in seconds,
    * and its value is sent as seconds times 1000 when seeking.
    */
   private JScrollBar         oTimeScroll = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0,1000);
   /**
    * The ruler texts are drawn straight onto this label's graphics by paint.
    */
   private MultiLineLabel     oTimeLabel;             // contains "time slider" ruler
   private TextField          oBottomStatusField;


   /**
    * The pending timer that clears the bottom status line. showStatus stops it before starting
    * another one, so an older timer cannot erase newer text.
    */
   private ClearStatusLine    clearStatusLine = null;

   // network objects for SDR and RDCP connections
   private LocalSapReceiver   oSapRecvThread;        // receiver thread

   /**
    * Created with the list box, like the receiver thread above.
    */
   private LocalAnnouncementTimeout oSapTimeout;     // time out thread to delete old announcements

   private LocalSapSender           Sender;          // thread for sending a sap announcement

   /**
    * Pump of the connected session, or null when none is connected. Replaced on every connect; on
    * a deactivate the same object lives on inside SelectedInfoVector.
    */
   private RtpDataPumpStub    oDataPump;             // object for rdcp connection

   // misc
   private InetAddress        localHostAddress;       // IP address of local machine
   /**
    * The part of InetAddress.toString() after the slash. It stays null when the host lookup fails,
    * and setUnicastMode then refuses unicast.
    */
   private String             localIpAddress;         // IP address as string

   // MediaPump Connection Data
   private String             host           = new String(""); // hostname of the media pump
   private String             user           = new String(""); // user login name
   private String             passwd         = new String(""); // user password
   /**
    * Fixed id used for the short-lived pumps that list, show and delete recordings. Connecting
    * uses a unique id instead.
    */
   private String             sessionid      = new String("id");
   private String             name           = new String("MediaPump");
   /**
    * Set to "*" before each list request so that every recording is listed.
    */
   private String             rec_path       = null;


   /**
    * Holds the last schedule window opened by Play at, Record at or Stop at.
    */
   private ScheduleWindow   modalScheduleWindow = null;

   /**
    * The current mode (guest or normal user).
    */
   private boolean isGuest = false;
   /**
    * Objects that shouldn't be enabled in guest mode.
    */
   private Object[] restrictedElements = null;


   /**
    * Creates the client main window.
    * @param title window title
    * @param x width of window
    * @param y height of window
    * @param hostName name of MediaPump host to connect to
    */
   public LocalVcrAppWnd(String title, int x, int y, String hostName)
	 {
      // set title
      super(title);

      // Kept only until the login window returns its own host value.
      host = new String (hostName);

      // set background color
      setBackground(LocalVcrClient.BACKGROUND);

      // set MenuBar of application
      oMenuBar = new MenuBar();

      // load images from image library
      imageLibrary = new ImageLibrary("mvod/local/pic");

      // we have to create the Menus and assign them to the
      // current MenuBar
      // create new Menu "Sessions"
      oSessionMenu      = new Menu("Sessions");

      // Every item below reports to actionPerformed, which tells them apart by object identity, so
      // a new item needs its own branch there.
      oSessionExit      = new MenuItem("Exit");
      oSelectSession    = new MenuItem("Select Session");
      oDeactivateSession= new MenuItem("Deactivate Session");
      oDeselectSession  = new MenuItem("Deselect Session");
      oPlayAt           = new MenuItem("Play at...");
      oRecordAt         = new MenuItem("Record at...");
      oStopAt           = new MenuItem("Stop at...");
      oSessionDelete    = new MenuItem("Delete Session");
      oSessionEdit      = new MenuItem("Edit Session");
      oReloadList       = new MenuItem("Re-read Session Lists");
      oSessionInfo      = new MenuItem("Info about Session");

      // add eventhandler to menuitems
      oSessionExit.addActionListener(this);
      oSelectSession.addActionListener(this);
      oDeactivateSession.addActionListener(this);
      oDeselectSession.addActionListener(this);
      oPlayAt.addActionListener(this);
      oRecordAt.addActionListener(this);
      oStopAt.addActionListener(this);
      oSessionDelete.addActionListener(this);
      oSessionEdit.addActionListener(this);
      oReloadList.addActionListener(this);
      oSessionInfo.addActionListener(this);

      // add items to menu
      oSessionMenu.add(oSelectSession);
      oSessionMenu.add(oDeactivateSession);
      oSessionMenu.add(oDeselectSession);
      oSessionMenu.addSeparator();
      oSessionMenu.add(oPlayAt);
      oSessionMenu.add(oRecordAt);
      oSessionMenu.add(oStopAt);
      oSessionMenu.addSeparator();
      oSessionMenu.add(oSessionDelete);
      oSessionMenu.add(oSessionEdit);
      oSessionMenu.addSeparator();
      oSessionMenu.add(oReloadList);
      oSessionMenu.addSeparator();
      oSessionMenu.add(oSessionInfo);
      oSessionMenu.addSeparator();
      oSessionMenu.add(oSessionExit);

      // Media Menu (Info, mute etc ...)
      oMediaMenu        = new Menu("Media");

      oMediaInfo        = new MenuItem("Info about Media");
      oMediaEdit        = new MenuItem("edit Media");
      oMediaMute        = new MenuItem("mute/unmute Media");
      oMediaDelete      = new MenuItem("delete Media");

      // add eventhandling for menuitems
      oMediaInfo.addActionListener(this);
      oMediaEdit.addActionListener(this);
      oMediaMute.addActionListener(this);
      oMediaDelete.addActionListener(this);

      // Mute, delete and edit first, info after the separator. The whole Media menu is enabled and
      // disabled as one item by connect, disconnect and status changes.
      oMediaMenu.add(oMediaMute);
      oMediaMenu.add(oMediaDelete);
      oMediaMenu.add(oMediaEdit);
      oMediaMenu.addSeparator();
      oMediaMenu.add(oMediaInfo);
      // create new Menu "Tools"
      oToolsMenu     = new Menu("Tools");
      oToolStart     = new MenuItem("Start Session tools...");

      // add eventhandler to menuitems
      oToolStart.addActionListener(this);

      // add items to menu
      oToolsMenu.add(oToolStart);

      // create new Menu "Options"
      oOptionsMenu   = new Menu("Options");
      oSpeedMenu     = new Menu("Speed");
      oPlayFactor    = new Menu("PLAY ...");
      oFFRewFactor   = new Menu("FF/REW ...");

      // The item listener sends the loop mode to the server through oDataPump, so the item stays
      // disabled until a session is connected.
      oOptionsLoopMode    = new CheckboxMenuItem("Loop Mode");
      oOptionsLoopMode.addItemListener(this);
      // Guests get this checked after login, and the recorded session path of connectToSession
      // reads it to decide whether to rewrite addresses.
      oOptionsUnicast     = new CheckboxMenuItem("Unicast Mode");
      oOptionsUnicast.addItemListener(this);

      // add items to menu
      oOptionsMenu.add(oOptionsLoopMode);
      oOptionsMenu.add(oOptionsUnicast);

      // create new Menu "Help"
      oHelpMenu      = new Menu("Help");
      oHelpAbout     = new MenuItem("About");

      // add item to menu
      oHelpMenu.add(oHelpAbout);

      // set eventhandler to item
      oHelpAbout.addActionListener(this);

      // add these menus to the menubar
      oMenuBar.add(oSessionMenu);
      oMenuBar.add(oMediaMenu);
      oMenuBar.add(oToolsMenu);
      oMenuBar.add(oOptionsMenu);
      // Attached as the help menu of the bar rather than added like the other menus.
      oMenuBar.setHelpMenu(oHelpMenu);

      // set MenuBar
      setMenuBar(oMenuBar);

      /**
        * TOP: Button bar and status area.
        */
      {
         // set layout of window
         setLayout( new BorderLayout(0,0));

         // *** Status area ***
         Container statusArea = new Panel();
         // The status area goes to North: the button bar on top, the framed status label below it.
         statusArea.setLayout(new BorderLayout(0,0));
         add("North", statusArea);

         Container oButtonPanel = new Panel();
         // Define buttons for status area.
         oButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	   	 // Empty Label components act as spacers between the button groups.
	   	 oButtonPanel.add(oReloadButton = new ImageButton(imageLibrary.reload));
         oButtonPanel.add(new Label());
	   	 oButtonPanel.add(oFromSessionButton = new ImageButton(imageLibrary.from_session));
	   	 oButtonPanel.add(oToSessionButton = new ImageButton(imageLibrary.to_session));
         oButtonPanel.add(new Label());
         oButtonPanel.add(oMuteUnmuteButton = new ImageButton(imageLibrary.mute));
         oButtonPanel.add(oListInfoButton = new ImageButton(imageLibrary.list_info));
	     oReloadButton.addActionListener(this);
	     oFromSessionButton.addActionListener(this);
	     oToSessionButton.addActionListener(this);
	     oMuteUnmuteButton.addActionListener(this);
         oListInfoButton.addActionListener(this);
         statusArea.add("North", oButtonPanel);

         Container oStatusPanel = new Panel();
         // text field for status line messages, framed by a line
         // at the top and at the bottom
         oTopStatusField = new MultiLineLabel("Waiting for an Announcement !\n ", 0, 0, MultiLineLabel.CENTER);
         // Horizontal lines frame the status label above and below.
         oStatusPanel.setLayout(new BorderLayout(0,0));
         oStatusPanel.add("North", new LineComponent(LineComponent.HORIZONTAL));
         oStatusPanel.add("Center", oTopStatusField);
         oStatusPanel.add("South", new LineComponent(LineComponent.HORIZONTAL));
         statusArea.add("Center", oStatusPanel);
      }

      // *** Status area end ***

      /**
       * RIGHT SIDE: The area for the vcr controls and logo etc.
       */
      // *** Timer and "VCR Panel" ***

      // create the panels for list box, timer and buttons
      Panel mainWindow = new Panel();
      Panel oTimerPanel = new Panel();
      Panel oLogoPanel = new Panel();
      Panel oVcrPanel = new Panel();
      Panel oTimerArea = new Panel();
      Panel oCenterPanel = new Panel();
      Panel oVersionPanel = new Panel();

      // set background color
      mainWindow.setBackground(LocalVcrClient.BACKGROUND);
      oTimerPanel.setBackground(LocalVcrClient.BACKGROUND);
      oLogoPanel.setBackground(LocalVcrClient.BACKGROUND);
      oVcrPanel.setBackground(LocalVcrClient.BACKGROUND);
      oTimerArea.setBackground(LocalVcrClient.BACKGROUND);
      oCenterPanel.setBackground(LocalVcrClient.BACKGROUND);
      oVersionPanel.setBackground(LocalVcrClient.BACKGROUND);

      // initialize server list stuff
      SapSessions = new Vector();
      RecordedSessions = new Vector();

      // one item may be selected at time
      oServerList = new ListBox (16, false, SapSessions);
      // The mouse listener lets a double click select a session or toggle a media's mute,
      // depending on the list shown.
      oServerList.addMouseListener(this);

      // move timer
      oTimer = new DigitalTimer(this);

      // define buttons and add eventhandler
      oStartButton = new ImageButton(imageLibrary.goto_start);
      // Each VCR button goes to actionPerformed; updateStatus enables them according to the
      // session status.
      oStartButton.addActionListener(this);
      oRecButton = new ImageButton(imageLibrary.rec);
      oRecButton.addActionListener(this);
      oStopButton= new ImageButton(imageLibrary.stop);
      oStopButton.addActionListener(this);
      oPlayButton= new ImageButton(imageLibrary.play);
      oPlayButton.addActionListener(this);
      oEndButton= new ImageButton(imageLibrary.goto_end);
      oEndButton.addActionListener(this);

      // create panel for vcr functions
      oVcrPanel.setLayout(new GridLayout(1,5,10,10));
      // One row of five cells with 10 pixel gaps, in the order start, record, stop, play, end.
      oVcrPanel.add(oStartButton);
      oVcrPanel.add(oRecButton);
      oVcrPanel.add(oStopButton);
      oVcrPanel.add(oPlayButton);
      oVcrPanel.add(oEndButton);
      oCenterPanel.setLayout(new BorderLayout());

      // add timer
      oTimerArea.setLayout(new FlowLayout(FlowLayout.CENTER, 20,5));
      oTimerArea.add(oTimer);

      oTimerPanel.setLayout(new BorderLayout (0,0));
      oTimerPanel.add("North", oTimerArea);

      oLogoPanel.add(new ImageLabel(imageLibrary.mvod_logo));
      oCenterPanel.add("North", oLogoPanel);

      oTimerPanel.add("Center", oCenterPanel);

      oTimerPanel.add("South", oVcrPanel);

      // *** End Timer and "VCR Panel" ***

      /**
       * CENTER: The list of session, media etc.
       */

      mainWindow.setLayout(new BorderLayout(25,0));
      // The list fills the centre and the timer column sits to the East with a 25 pixel gap.
      mainWindow.add("Center", oServerList);
      mainWindow.add("East", oTimerPanel);

      // *** copyright ***
      oVersionPanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
      // Small 10-point label placed in the centre panel below the logo.
      Component oCopyright = new Label ("Copyright (c) 2001 Example Institute");
      oCopyright.setFont(new Font("SansSerif", Font.PLAIN, 10));
      oVersionPanel.add(oCopyright, "South");
      oCenterPanel.add(oVersionPanel);

      // *** End copyright ***

      add("Center",mainWindow);

      // Bottom area: list choice, time slider and status line.
      Panel oBottomArea = new Panel();

      Container oSelectionArea = new Panel();
		Panel oTimeArea = new Panel();

      // Bottom area: the list choice, then the time slider with its headline and ruler, then the
      // status line.
      oListChoice       = new Choice ();
      oHeadLine         = new MultiLineLabel (" ", 0, 0);
      oTimeLabel        = new MultiLineLabel (" ", 0, 0);

      Panel oBottomStatusArea = new Panel();
      // text field for status area messages
      oBottomStatusField = new TextField ("", 30);
      oBottomStatusField.setBackground(LocalVcrClient.BACKGROUND);

      // list choice: SDR, recorded or selected sessions
      oSelectionArea.setLayout(new FlowLayout(FlowLayout.LEFT));
      oSelectionArea.add(oListChoice);
      // Guest mode selects the second entry by its text after login.
      oListChoice.addItem("SDR announcements");
      oListChoice.addItem("Recorded sessions");
      oListChoice.addItem("Selected sessions");

      // add eventhandler to listbox
      oListChoice.addItemListener(this);

      // bottom head line field
      oTimeArea.setLayout(new BorderLayout(0,0));
      oTimeArea.add ("North", oHeadLine);
      oTimeArea.add ("Center", oTimeScroll);
      oTimeArea.add ("South", oTimeLabel);
      // The time area is registered as well, but mouseReleased only acts on events from the
      // scrollbar itself.
      oTimeArea.addMouseListener(this);

      // setup time scrollbar
      oTimeScroll.addAdjustmentListener(this);
      // The release of a drag is what sends the seek request; adjustmentValueChanged only moves
      // the timer display.
      oTimeScroll.addMouseListener(this);

      // Messages are only written by the program, never typed in.
      oBottomStatusField.setEditable(false);
      oBottomStatusField.setEnabled(true);

      // setup the area for the status messages and line
      oBottomStatusArea.setLayout(new BorderLayout(0,0));
      oBottomStatusArea.add("North", new LineComponent(LineComponent.HORIZONTAL));
      oBottomStatusArea.add("Center", oBottomStatusField);

      oBottomStatusArea.setBackground(LocalVcrClient.BACKGROUND);

      // complete the lower area, adding the submenus setup above to the
      // appropriate sub area.
      oBottomArea.setLayout (new BorderLayout(0,0));
      oBottomArea.add("North", oSelectionArea);
      oBottomArea.add ("Center", oTimeArea);
      oBottomArea.add ("South", oBottomStatusArea);
      oBottomArea.setBackground(LocalVcrClient.BACKGROUND);

      /**
       * BOTTOM: Status or time slider information.
       */
      add ("South", oBottomArea);

   // ------------------------------------------------

   // listen for window events

   addWindowListener(this);

   // Initialize SDR listing and start announcement timeout

   oServerList.SetStatus(ListType.ANNOUNCEMENT_LIST);
   // Kept equal to the list box status so that later list switches can compare against it.
   ListStatus = ListType.ANNOUNCEMENT_LIST;

   // create new sdr search thread
   oSapRecvThread = new LocalSapReceiver(".sap", oServerList);

   // create new announcement timeout thread
   oSapTimeout = new LocalAnnouncementTimeout(".sap", oServerList);


   // start with no connection to an session established
   ClientStatus =  LocalVcrAppWnd.NOT_CONNECTED;

   // Same enabled set as after a disconnect: only selecting, deleting and reloading make sense
   // without a session.
   enableElements(new Object[] {
                                 oToSessionButton,
                                 oSelectSession,
                                 oSessionDelete,
                                 oReloadButton,
                                 oReloadList
                               });
   // enableElements skips these objects in guest mode, so later status changes cannot switch them
   // on for a guest.
   restrictedElements = new Object[] {oPlayAt,
                                      oRecordAt,
                                      oStopAt,
                                      oSessionDelete,
                                      oRecButton
                                      };

   // normal: sdr announcement list
   oListChoice.setEnabled(true);

   // status = undefined. so disable everything
   LocalVcrAppWnd.this.SessionStatus = RDCP.RDCP_UNDEFINED;
   // Transport, scheduling, media and option controls all need a connected session.
   disableElements(new Object[] {
                                  oPlayAt,
                                  oRecordAt,
                                  oStopAt,
                                  oStartButton,
                                  oRecButton,
                                  oStopButton,
                                  oPlayButton,
                                  oEndButton,
                                  oTimeScroll,
                                  oMuteUnmuteButton,
                                  oMediaMenu,
                                  oSessionEdit,
                                  oToolStart,
                                  oFromSessionButton,
                                  oDeselectSession,
                                  oDeactivateSession,
                                  oOptionsLoopMode,
                                  oOptionsUnicast
                                 });

   // Initialize Options-Display
   oOptionsLoopMode.setState(false);
   // isGuest is still false here because the login has not happened yet; guests get the check
   // further down.
   oOptionsUnicast.setState(isGuest);

   rec_timeout = 0;
   // Same reset values as disconnectFromSession uses.
   LocalVcrAppWnd.this.SessionLength = -1;
   LocalVcrAppWnd.this.SessionId = "";
   // Both timer alarms are off, so digitalTimerAlarm is not triggered before a session is
   // connected.
   oTimer.setMinAlarmTime(DigitalTimer.ALARM_OFF);
   oTimer.setMaxAlarmTime(DigitalTimer.ALARM_OFF);
   // Default range of 0..1000 with value 0 until a session length is known.
   oTimeScroll.setValues(0, 1, 0, 1000);

   // resize window to the specified size
   setSize(x, y);

   // get local IP address
   try {
      // Any failure of the lookup or the parsing leaves the address fields without a usable IP
      // text.
      localHostAddress = InetAddress.getLocalHost();

      String localhostname = localHostAddress.toString();
      // For a value such as "host/a.b.c.d" the text after the slash is kept; when there is no
      // slash the field is set to null.
      int index = localhostname.indexOf("/");
      if (index < 0)
         localIpAddress = null;
      else
         localIpAddress = localhostname.substring(index+1);
   } catch (Exception e) {
      localHostAddress = null;
   }

   // set up a login window that allows entry of user and password
   // for MediaPumpD connection
   LocalLoginWindow loginWindow =
                                new LocalLoginWindow(this, host);

   // The login window's fields are read as soon as its constructor returns.
   if (loginWindow.guestUser)
   {
      isGuest = true;
      this.setTitle(this.getTitle() + " - Playback Mode");
   }
   user = loginWindow.name;
   passwd = loginWindow.pwd;
   host = loginWindow.host;
   // Shows "No session selected." since ClientStatus is still NOT_CONNECTED.
   updateStatusArea();

   setLocation(50,50);
   if (isGuest)
   {
      // Guests may only play recordings. The restricted controls are disabled, unicast is checked
      // and the recorded list is loaded.
      disableElements(restrictedElements);
      oOptionsUnicast.setState(true);
      oListChoice.select("Recorded sessions");
      // Choice.select does not fire an item event, so itemStateChanged is called directly to fetch
      // the recorded list from the server.
      this.itemStateChanged(new ItemEvent(oListChoice, 0, oListChoice.getSelectedObjects()[0], ItemEvent.SELECTED));
   }

   }

   // ------------------------------------------------------------------
   // abstract method inherited from ActionListener
   // we receive and handle events
   // ------------------------------------------------------------------
   public void actionPerformed(ActionEvent evt)
	{
      // Buttons are turned into events of the matching menu items and handled by a recursive call;
      // the menu items and the VCR buttons are handled in the long chain below.
      Object oSource = evt.getSource();
      // handle events from menu items

      if (oSource == oHelpAbout)
		 {
         new InfoBox ( this, "About IMoD Client", "\nThis is the Client application of the\n"+
			               "Interactive Media on Demand Service\n"+
			               "Copyright (c) 2001 Example Institute\n \n"+
			               "Version 1.1b\n \n"+
                      "For more information see:\n"+
			               "http://www.example-institute.example/");
      }

      // handle events from buttons
      //User wants to Reload List box contents.
      if (oSource == oReloadButton) {
    	  // Reload, deselect, select and mute buttons each re-enter this method with their menu
    	  // item as the source.
    	  actionPerformed(new ActionEvent(oReloadList, ActionEvent.ACTION_PERFORMED, null));
      }
      else if (oSource == oFromSessionButton) {
    	  actionPerformed(new ActionEvent(oDeselectSession, ActionEvent.ACTION_PERFORMED, null));
      }
      else if (oSource == oToSessionButton) {
    	  actionPerformed(new ActionEvent(oSelectSession, ActionEvent.ACTION_PERFORMED, null));
      }
      else if (oSource == oMuteUnmuteButton) {
    	  actionPerformed(new ActionEvent(oMediaMute, ActionEvent.ACTION_PERFORMED, null));
      }
      else if (oSource == oListInfoButton) {
    	  // The info button shows session info while a session list is shown, and media info while
    	  // media are listed.
    	  if (((ListStatus == ListType.ANNOUNCEMENT_LIST) ||
    		   (ListStatus == ListType.RECORDED_LIST) ||
			   (ListStatus == ListType.OWN_SESSION_LIST))) {
	   	      // Session lists show the info of the selected session; the media list shows the info
	   	      // of the selected media.
	   	      actionPerformed(new ActionEvent(oSessionInfo, ActionEvent.ACTION_PERFORMED, null));
    	  }
	      else {
   	         actionPerformed(new ActionEvent(oMediaInfo, ActionEvent.ACTION_PERFORMED, null));
    	  }
      }
      else
	   // end buttons
	  {

        // react on exit request
        if (oSource ==  oSessionExit)
	    {
            int i;

            // Confirmation is needed only if anything is still active: the current pump, a
            // deactivated session or a SAP sender. The second button is "No".
            if(oDataPump!=null||SelectedInfoVector.size()>0||Sender!=null)
            {
               // The answer is read from the static InfoBox.result right after the box is built;
               // "No" cancels the exit.
               new InfoBox(this, "WARNING", "There are still sessions active. Do you really want to quit !\n Data will be lost !", "Yes", "No");
               if (InfoBox.result == InfoBox.BUTTON2_PRESSED)
                    return;
            }

            // The sender is stopped first, then the active pump is torn down, then every parked
            // session.
            if(Sender!=null)
               Sender.stop_sending();

            // A failed teardown or close only prints a message; the exit continues.
            if(oDataPump!=null)
            {

               try {
                  oDataPump.teardown();
                  oDataPump.close();

               } catch (RdcpException e) {
                  System.out.println("Could not close Mediapump when quitting !");
               }

            }

            // Each parked session is torn down and closed, and its SAP sender, if any, is stopped.
            for (i = 0; i < SelectedInfoVector.size(); i++)
            {
               try {
                     ((SessionVecElement)SelectedInfoVector.elementAt(i)).Pump.teardown();
                     ((SessionVecElement)SelectedInfoVector.elementAt(i)).Pump.close();
                  } catch (RdcpException e) {
                     System.out.println ("Cannot close the MediaPump !");
                  }
                  if(((SessionVecElement)SelectedInfoVector.elementAt(i)).SendThread!=null)
                     ((SessionVecElement)SelectedInfoVector.elementAt(i)).SendThread.stop_sending();
             }

            System.out.println("Good bye ...");
            // The process ends here, so the return after it is never reached.
            System.exit(0);
            return;
        }

        // user wants to select a session for recording/playing
        if (oSource ==  oSelectSession)
	    {

				// get selected server item of list box
				String sessionname = oServerList.getSelectedItem();

				// i becomes the list index passed to connectToSession, which uses it only for the
				// selected sessions list.
				int i = 0;
                Announcement selectedAnn = null;

				// getSelectedItem returns null when no row is selected, so nothing is connected.
				if (sessionname == null)
				{
	  				showStatus ("No item selected. Please select one item in the list box.", 1000);
					return;
				}

				switch (ListStatus)
 				{
				case ListType.ANNOUNCEMENT_LIST : // SAP announcements
                    // A SAP announcement is initialised read-write and permanent, which guests may
                    // not do.
                    if (isGuest)
                    {
                        new InfoBox(this, "Playback Mode",
                        "Sorry, you are not allowed to record sessions as user Guest. \n"+
                        "Please login with Name and Password.");
                        return;
                    }
   					// Linear search by session name; the first announcement with that name is
   					// taken.
   					for (i=0; (i < SapSessions.size()) && !((Announcement)SapSessions.elementAt(i)).getDe().getSessionName().equals(sessionname) ; i++)
										;
					selectedAnn = (Announcement) SapSessions.elementAt(i);
                    break;

				case ListType.RECORDED_LIST : // recorded sessions
        			// determine position of item in list
        			i = oServerList.getSelectedIndex();
					// -1 means no row is selected.
					if (i == -1)
					{
	    				showStatus ("No item selected. Please select one item in the list box.", 1000);
						return;
					}
					// The scan starts at the selected row rather than at zero. Rows and
					// RecordedSessions share their order, so with duplicate names the selected row
					// itself is taken.
					for (; (i < RecordedSessions.size()) && !((Announcement)RecordedSessions.elementAt(i)).getDe().getSessionName().equals(sessionname) ; i++)
										;

                    selectedAnn = (Announcement) RecordedSessions.elementAt(i);
					break;

				case ListType.OWN_SESSION_LIST : // selected sessions
   					// Parked sessions are found by the name in their stored announcement.
   					for (i=0; (i < SelectedInfoVector.size()) && !((SessionVecElement)SelectedInfoVector.elementAt(i)).SelectedAnn.getDe().getSessionName().equals(sessionname) ; i++)
					;
					selectedAnn = ((SessionVecElement) SelectedInfoVector.elementAt(i)).
                                   SelectedAnn;
                    break;

				default :
					break;
				}


				// reconnect is false: SAP announcements and recordings are initialised inside
				// connectToSession, and parked sessions reuse their existing pump.
				connectToSession(selectedAnn, i, false);
         } // end of "select session"
         // user wants to deactivate session
         else if (oSource == oDeactivateSession)
         {
            // false keeps the pump open and parks the session in SelectedInfoVector.
            disconnectFromSession(false);
         }
	 // user wants to deselect session
        else if (oSource ==  oDeselectSession)
	    {
            // Closes the connection, asking first if the session is not idle.
            disconnectFromSession();
        } // end "deselect session"
        else if (oSource == oSessionEdit)
        {
          // Edit all data of the session.
          Announcement OrigSelected = new Announcement(SelectedAnn);
          // OrigSelected keeps a copy of the current announcement so updateAnnouncement can
          // restore it if the server rejects the edited one.
          LocalVcrEditSessionDialog editDialog =
              new LocalVcrEditSessionDialog(this, SelectedAnn, false);
          editDialog.show();

          // Button 1 saves read-write and permanent for logged-in users; button 2, and every guest
          // change, is applied read-only and temporary.
          if (editDialog.result == LocalVcrEditSessionDialog.BUTTON1_PRESSED ||
              editDialog.result == LocalVcrEditSessionDialog.BUTTON2_PRESSED)
          {
            boolean autoSave = false;
            boolean replaceRecording = false;
            if (!isGuest && editDialog.result != LocalVcrEditSessionDialog.BUTTON2_PRESSED)
            {
              autoSave = true;
              replaceRecording = true;
            }

            if (updateAnnouncement(editDialog.NewAnn,
                                   autoSave,
                                   replaceRecording,
                                   OrigSelected) == false)
            {
              editDialog.dispose();
              return;
            }
            // The unicast check follows the dialog only after the server accepted the new
            // announcement.
            oOptionsUnicast.setState(editDialog.oCenterPanel.unicastMode);
          }

          // The dialog is disposed on both the accepted and the cancelled path.
          editDialog.dispose();
        }
        // user wants to execute PLAY at...
        else if (oSource == oPlayAt)
	    {
            // The schedule window gets the current session name and description and an empty
            // session array.
            showStatus("opening Play at Window...", 1000);
            String [] session = new String[0];
            modalScheduleWindow = new ScheduleWindow(this, "Play session at...", ScheduleWindow.PLAY_TYPE, SessionName, SessionDescr, session);
        } // end "play at..."
        // user wants to execute RECORD at...
        else if (oSource == oRecordAt)
	    {
            showStatus("opening Record at Window...", 1000);
            String [] session = new String[0];
            modalScheduleWindow = new ScheduleWindow(this, "Record session at...", ScheduleWindow.REC_TYPE, SessionName, SessionDescr, session);
        } // end "record at..."
        else if (oSource == oStopAt)
	    {
            showStatus("opening Stop at Window...", 5000);
            String [] session = new String[0];
            modalScheduleWindow = new ScheduleWindow(this, "Stop session at...", ScheduleWindow.STOP_TYPE, SessionName, SessionDescr, session);
        } // end "stop at..."
        // show information about session
        else if (oSource == oSessionInfo)
	    {
            // Each list kind is searched for the selected name from index 0; the media list shows
            // the connected announcement itself.
            int i = 0;
            Announcement selectedAnn = null;
            String sessionname = oServerList.getSelectedItem();

            switch (ListStatus)
 			{
			case ListType.ANNOUNCEMENT_LIST : // SAP announcements
				if (sessionname == null)
				{
	  				showStatus ("No item selected. Please select one item in the list box.",
						    1000);
					return;
				}
				// find position of selected item in list
				for (; (i < SapSessions.size()) && !((Announcement)SapSessions.elementAt(i)).getDe().getSessionName().equals(sessionname) ; i++)
									;
				selectedAnn = (Announcement)SapSessions.elementAt(i);
				break;

			case ListType.RECORDED_LIST : // recorded sessions
				if (sessionname == null)
				{
	  				showStatus ("No item selected. Please select one item in the list box.",
						    1000);
					return;
				}
				// find position of selected item in list
				for (; (i < RecordedSessions.size()) && !((Announcement)RecordedSessions.elementAt(i)).getDe().getSessionName().equals(sessionname) ; i++)
									;
				selectedAnn = ((Announcement)RecordedSessions.elementAt(i));

				break;

			case ListType.OWN_SESSION_LIST : // selected sessions
				if (sessionname == null)
				{
	  				showStatus ("No item selected. Please select one item in the list box.",
						    1000);
					return;
				}

   				for (; (i < SelectedInfoVector.size()) && !((SessionVecElement)SelectedInfoVector.elementAt(i)).SelectedAnn.getDe().getSessionName().equals(sessionname) ; i++)
				    ;
				selectedAnn = ((SessionVecElement) SelectedInfoVector.elementAt(i)).
				SelectedAnn;
				break;

			case ListType.MEDIA_LIST : // media of the connected session
				selectedAnn = SelectedAnn;
				break;

			default :
				break;
			}
		    // The info frame also gets the list kind, so it knows what kind of entry it is
		    // describing.
		    new LocalVcrSessionInfoFrame(selectedAnn,
                                   ListStatus,
                                   imageLibrary); // session info

        } // end "info about session"
		// user wants to delete a recorded session
        else if (oSource ==  oSessionDelete)
	    {
            String sessionname = null;
            String sessionfilename = null;
            int i;
	    i = 0;

			// SAP announcements exist only on the network, so only recordings and parked sessions
			// can be deleted.
			if (ListStatus == ListType.ANNOUNCEMENT_LIST)
			{
				showStatus ("You can only delete recorded sessions and selected sessions!",
					    1000);
				return;
			}

			// get selected server item of list box
			sessionname = oServerList.getSelectedItem();

			if (sessionname == null)
			{
				showStatus ("No item selected. Please select one item in the list box.",
					    1000);
				return;
			}

			switch (ListStatus)
 			{
			case ListType.RECORDED_LIST : // recorded sessions
				// The row index is used directly in RecordedFiles and RecordedSessions, which are
				// kept in the same order as the rows.
				i = oServerList.getSelectedIndex();

				if (i == -1)
				{
					showStatus ("No item selected. Please select one item in the list box.",
						    1000);
					return;
				}

				sessionfilename = (String)RecordedFiles.elementAt(i);
                Announcement selectedAnn = (Announcement)RecordedSessions.elementAt(i);

                RtpDataPumpStub newPump = null;

                try {
	               // A separate short-lived pump under the fixed id is used, so the delete does
	               // not touch any connected session; if it cannot start, the delete ends
	               // silently.
	               newPump = new RtpDataPumpStub(host, user, passwd, this, sessionid, name);
	               newPump.start();
                } catch (Exception e) {
                   return;
                }

                // confirm deletion
                new InfoBox ( this, "Delete Session",
                          "Are you sure you want to delete this session ?\n\n"+
                          sessionname,
                          "Yes", "No");

                // Only "Yes" deletes; the pump is closed below on every path that reaches it.
                if (InfoBox.result == InfoBox.BUTTON1_PRESSED)
                {
                    RdcpReturn rr = null;
                    try {
                       // The recording is opened read-write and permanent before removal; a code
                       // of 300 or more closes the pump and aborts.
                       rr = newPump.init(sessionfilename, selectedAnn, null, RDCP.RDCP_READ_WRITE, RDCP.RDCP_PERMANENT);
                       if (rr.getReturnCode() >= 300)
                       {
                          new InfoBox ( this, "WARNING", "Could not remove session!");
                          System.out.println ("init failed :" + rr.getMessage());
                          newPump.close();
                          return;
                       }


                       // remove takes the same file name that init opened.
                       rr = newPump.remove(sessionfilename);

                       // A non-OK answer only adds a status message. The row and both vector
                       // entries are dropped after any remove call that did not throw.
                       if (rr.getReturnCode() != RDCP.RDCP_OK)
                       {
                          showStatus ("Could not remove session !", 1000);
                  	      System.out.println(rr.getMessage());
                       }
                       oServerList.delItem(oServerList.getSelectedIndex());
                       RecordedSessions.removeElementAt(i);
                       RecordedFiles.removeElementAt(i);
                    } catch (RdcpException e) {
                       System.out.println("Could not remove session !");
                    }

                }
                // Reached after a "No", after the remove, and after an RDCP exception.
                newPump.close();

                	break;

			case ListType.OWN_SESSION_LIST : // selected sessions

   				// Parked sessions are found by name. Closing one tears down its pump and stops its
   				// sender, then removes its entry and its row.
   				for (i=0; (i < SelectedInfoVector.size()) && !((SessionVecElement)SelectedInfoVector.elementAt(i)).SelectedAnn.getDe().getSessionName().equals(sessionname) ; i++)
				;
				Announcement selectedannouncement = ((SessionVecElement) SelectedInfoVector.elementAt(i)).
                                               SelectedAnn;

                new InfoBox ( this, "Delete Session",
                          "Are you sure you want to close this active session?\n\n"+
                          sessionname,
                          "Yes", "No");
                // "No" leaves the parked session running.
                if (InfoBox.result == InfoBox.BUTTON2_PRESSED)
	                return;

                  try {
                     ((SessionVecElement)SelectedInfoVector.elementAt(i)).Pump.teardown();
                     ((SessionVecElement)SelectedInfoVector.elementAt(i)).Pump.close();
                  } catch (RdcpException e) {
                     System.out.println ("Cannot close the MediaPump !");
                  }
                  if(((SessionVecElement)SelectedInfoVector.elementAt(i)).SendThread!=null)
                     ((SessionVecElement)SelectedInfoVector.elementAt(i)).SendThread.stop_sending();
                  SelectedInfoVector.removeElementAt(i);
                  oServerList.delItem(oServerList.getSelectedIndex());
				  break;
			default :
				break;
			}
        } // end "delete session"
        // user wants to reload the list
        else if (oSource == oReloadList)
	    {
            Announcement announcement;
            int i;

			// check, where we are
			switch (ListStatus)
 			{
			case ListType.ANNOUNCEMENT_LIST : // update the SAP list
				// The SAP list is rebuilt by the list box itself.
				oServerList.UpdateList();
				break;

			case ListType.RECORDED_LIST : // update the recording list

				// Recordings are fetched anew: a temporary pump lists the file names, then asks
				// for each file's announcement.
				showStatus("Retrieving list from server", 5000);

	            RtpDataPumpStub newPump;
                try
                {
	               newPump = new RtpDataPumpStub(host, user, passwd, this, sessionid, name);
	               newPump.start();
                } catch (Exception e) {
                   System.out.println(e.getMessage());
	               return;
                }

	            oServerList.clear();

	            Vector fileNames = new Vector();
                rec_path = "*";

                // Both vectors are emptied before the request, so a failed request leaves an empty
                // list.
                RecordedSessions.removeAllElements();
                RecordedFiles.removeAllElements();
                try {
                    newPump.list(rec_path, fileNames);
                } catch (Exception e) {
                    System.out.println("Could not retrieve recording list: " + e.getMessage());
                    try { newPump.close(); } catch (Exception ee) { }
                }

                // check, if there was an error getting list
                if (fileNames.size() == 0)
                {
                    // An empty answer is reported the same way as an error.
                    showStatus("Error reading recorded sessions", 5000);
                    try { newPump.close(); } catch (Exception ee) { }
                } else {

                try {
                    // map informations about recorded session to announcement list entries
	            for (i=0; i < fileNames.size(); i++)
	            {
		           announcement = new Announcement();
		           RdcpReturn rr = null;
                   // Only files whose show answer is OK get an entry, and each entry is appended
                   // to RecordedSessions, RecordedFiles and the list together, keeping the three
                   // aligned.
                   if ((rr = newPump.show((String)fileNames.elementAt(i), announcement)).getReturnCode() == RDCP.RDCP_OK
                                 	 && announcement != null)
                   {
                       RecordedSessions.addElement(announcement);
                       RecordedFiles.addElement(fileNames.elementAt(i));
                       oServerList.add(announcement.getDe().getSessionName());
		           }
                   announcement = null;
                 }
                 } catch (Exception e) {
                  System.out.println ("Could not retrieve announcement: " + e.getMessage());
                 } finally {
                   try {
                     // The pump is closed whether or not all show calls succeeded.
                     newPump.close();
                   } catch (Exception e) { }
                 }

                }
			    break;

			case ListType.OWN_SESSION_LIST : // update the list of selected sessions
				oServerList.clear();
                // Parked sessions are listed by their announcement names, in SelectedInfoVector
                // order.
                for(int k=0;k<SelectedInfoVector.size();k++)
                {
                   oServerList.addItem(((SessionVecElement)SelectedInfoVector.elementAt(k)).SelectedAnn.getDe().getSessionName());
                }
                ListStatus = ListType.OWN_SESSION_LIST;
				break;
			case ListType.MEDIA_LIST :
				// update media list

				oServerList.clear();
				// One row per media of the connected announcement, showing its media text without
				// mute marks.
				i = SelectedAnn.getMedia().length;
				for (int j = 0; j < i; j++)
					oServerList.add(SelectedAnn.getMedia()[j].getMedia());
				break;
			default :
				break;
			}
        }
        else if (oSource == oMediaDelete)
		{
		   SdpMedia[] oldarray = null;
         String mediaName = null;
           int index = 0;

			   // Both the name and the index of the selected row are needed, since the index
			   // addresses the media array and both media vectors.
			   mediaName = oServerList.getSelectedItem();
            index = oServerList.getSelectedIndex();

            if ((mediaName == null) || (index == -1))
            {
               showStatus ("No item selected. Please select one item in the list box.",
                              1000);
               return;
            }

				// ask user if he really want to delete this media
				oldarray = null;
            // Guests get two buttons, Ok and Cancel; other users get Permanently, Temporary and
            // Cancel.
            if(isGuest)
               new InfoBox( this, "Delete Media",
               "Do you want to remove this media temporary:\n" + mediaName,
               "Ok",
               "Cancel" );
            else
               new InfoBox( this, "Delete Media",
               "Do you want to remove this media :\n" + mediaName,
               "Permanently",
               "Temporary",
               "Cancel" );

            // for guests the second button is "Cancel"
            if (InfoBox.result == InfoBox.BUTTON1_PRESSED || (!isGuest && InfoBox.result == InfoBox.BUTTON2_PRESSED))

            {
               // A copy of the original is kept for rollback, and a new media list is built
               // without the selected index. Example: with three media and index 1, the new list
               // keeps media 0 and 2.
               Announcement OrigSelected = new Announcement(SelectedAnn);
               oldarray = SelectedAnn.getMedia();
               int len = oldarray.length;
               Vector tmp = new Vector();
                  for (int j = 0; j < len; j++)
                  {
                     if (j != index)
                     {
                        tmp.addElement(new SdpMedia(oldarray[j]));
                     }
                  }
                  // The same index is removed from both vectors and from the list, keeping all
                  // three aligned.
                  mediaVector.removeElementAt (index);
                  muteVector.removeElementAt (index);
                  SelectedAnn.setMedia(tmp);
                  oServerList.delItem(index);

                  boolean autoSave = false;
                  boolean replaceRecording = false;
                  // Only "Permanently" from a logged-in user saves read-write and permanent;
                  // "Temporary" and a guest's "Ok" are applied read-only and temporary.
                  if (!isGuest && InfoBox.result != InfoBox.BUTTON2_PRESSED)
                  {
                    autoSave = true;
                    replaceRecording = true;
                  }

                  // updateAnnouncement re-initialises the pump with the reduced announcement and
                  // rebuilds the list and both vectors from the server's answer.
                  if (updateAnnouncement(SelectedAnn, autoSave, replaceRecording,
                      OrigSelected) == false)
                  {
                    return;
                  }

            }
        }
        // user wants to edit selected media entry
        else if (oSource ==  oMediaEdit)
	    {
            int selectedIndex = 0;

            // get selected media item of list box
            selectedIndex = oServerList.getSelectedIndex();

            // -1 means no media row is selected.
            if (selectedIndex == -1)
            {
                showStatus ("No item selected. Please select one item in the list box.", 1000);
                return;
            }

            // The dialog edits SelectedAnn in place, so the copy taken here is what
            // updateAnnouncement restores on failure.
            Announcement OrigSelected = new Announcement(SelectedAnn);
            LocalVcrMediaDialog mediaDialog = null;
            // Guests get a temporary editing variant of the dialog.
            if (!isGuest)
                mediaDialog = new LocalVcrMediaDialog(this, SelectedAnn, selectedIndex, true, true, "Edit Media");
            else
                mediaDialog = new LocalVcrMediaDialog(this, SelectedAnn, selectedIndex, true, false, "Temporary Edit Media");
            mediaDialog.show();

            // Guests accept only with button 1; logged-in users may also use button 2, which
            // applies the change temporarily.
            if(mediaDialog.result == LocalVcrMediaDialog.BUTTON1_PRESSED ||
               (!isGuest && mediaDialog.result == LocalVcrMediaDialog.BUTTON2_PRESSED))
            {
              boolean autoSave = false;
              boolean replaceRecording = false;
              if (!isGuest && mediaDialog.result != LocalVcrMediaDialog.BUTTON2_PRESSED)
              {
                autoSave = true;
                replaceRecording = true;
              }
              if (updateAnnouncement(SelectedAnn, autoSave, replaceRecording,
                  OrigSelected) == false)
                return;
            }
        } // end "edit media"
        // display info about selected media item
        else if (oSource ==  oMediaInfo)
	    {
            int selectedIndex = 0;

            // get selected media item of list box
            selectedIndex = oServerList.getSelectedIndex();

            if (selectedIndex == -1)
            {
                showStatus ("No item selected. Please select one item in the list box.", 1000);
                return;
            }

            LocalVcrMediaDialog mediaDialog = null;
            // Same dialog as for editing, opened for viewing the selected media.
            mediaDialog = new LocalVcrMediaDialog(this, SelectedAnn, selectedIndex, false, true, "Info about Media");
            mediaDialog.show();

        } // end "info about media"

	// mute / unmute media
        else if (oSource ==  oMediaMute)
	    {
            int selectedMedia = 0;

            // Locked on the list box so the selected index, the row texts and the vectors are read
            // and changed together; disconnectFromSession takes the same lock while it rebuilds
            // the list.
            synchronized (oServerList)
            {
                    // get selected media item of list box
              selectedMedia = oServerList.getSelectedIndex();

              if (selectedMedia == -1)
              {
                showStatus ("No item selected. "+
                                           "Please select one item in the list box.",
                                           1000);
                  return;
              }

              // mediaVector holds the displayed name of the media at this row.
              String medianame = ((VectorElement)mediaVector.elementAt (selectedMedia)).name;

              // selected is true while the media is unmuted, so this branch mutes it.
              if (((VectorElement)mediaVector.elementAt (selectedMedia)).selected==true)
              {
                RdcpReturn rr = null;
                try {

                    // The media is addressed by its index as text. A non-OK answer returns without
                    // changing the row or the vectors.
                    if((rr = oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.mute(Integer.toString(selectedMedia)))).getReturnCode() != RDCP.RDCP_OK)
                     return;

                    // change status in list box
                    oServerList.replaceItem("<"+medianame+">", selectedMedia);
                    // replace item in vector
                    mediaVector.setElementAt (new VectorElement (null, medianame, null, false), selectedMedia);
                    // muteVector, keyed by RDCP id, gets the same state so that a parked and
                    // reconnected session shows the right marks.
                    muteVector.setElementAt (new VectorElement (null,
                                                SelectedAnn.getMedia()[selectedMedia].getRdcpId(),
                               null, false), selectedMedia);
                } catch (RdcpException e) {
			       System.out.println("ctrl failed: " + e.getMessage());
                   return;
                }
	    }
            else
	    {
                 RdcpReturn rr = null;
             try {

                    // Unmute mirrors the mute branch: plain name in the row and selected set to
                    // true in both vectors.
                    if((rr = oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.unMute(Integer.toString(selectedMedia)))).getReturnCode() != RDCP.RDCP_OK)
                        return;

                    // change status in list box
                    oServerList.replaceItem(medianame, selectedMedia);
                    mediaVector.setElementAt (new VectorElement (null, medianame, null, true), selectedMedia);
                    muteVector.setElementAt (new VectorElement (null,
                                                SelectedAnn.getMedia()[selectedMedia].getRdcpId(),
                               null, true), selectedMedia);
                } catch (RdcpException e) {
                         System.out.println("ctrl failed: " + e.getMessage());
                         return;
                }

            }

            // Keeps the same row selected after its text is replaced.
            oServerList.select(selectedMedia);

            } // synchronized
	    } // end mute/unmute
        else if (oSource == oToolStart)
        {
          // The tools need the announcement of a connected session.
          if (SelectedAnn == null)
          {
            showStatus("you need to be connected to a Session " +
                       "to start the session tools.", 10000, StatusInterface.WARNING_COLOR);
            return;
          }

          Announcement SyncSelectedAnn = null;

          showStatus("getting media information from server... ", StatusInterface.CMD_COLOR, true);
          // ToolStartWindow gets a copy, so changes there do not touch SelectedAnn.
          SyncSelectedAnn = new Announcement(SelectedAnn);

          clearStatus();

          new ToolStartWindow(this, SyncSelectedAnn, false, false);
        }
        else if (oSource == oStartButton)
        {
            // The timer is set to 0 whatever the server answered; rdcpCtrl already shows any
            // error.
            rdcpCtrl(RdcpStreamCtrlCmd.gotoStart(), "goto start");
            oTimer.update(0L);

        }
        else if (oSource == oStopButton)

        rdcpStop(null);

            else if (oSource == oRecButton) {
            // new Date(0) lies in the past, so rdcpRec sends a start offset of 0 and recording
            // starts at once.
            if (!rdcpRec(new Date(0),0))
            return;
            } else if (oSource == oPlayButton) {
            // The PLAY button does nothing while the session is playing.
            if (LocalVcrAppWnd.this.SessionStatus == RDCP.RDCP_PLAYING)
         		 return;
        		// The same past date makes the play request start immediately.
        		if (!rdcpPlay(new Date(0), 0))
         		return;
      		} else if (oSource == oEndButton) {

         		// The timer jumps to the session length in milliseconds.
         		rdcpCtrl(RdcpStreamCtrlCmd.gotoEnd(), "goto end");
         		oTimer.update(LocalVcrAppWnd.this.SessionLength);
      		}
   		}   // end of "rest of the buttons"
	}


   /**
    * Scrollbar has been moved.
    */
   public void adjustmentValueChanged(AdjustmentEvent oEvent)
	{

      // Only events from an ongoing drag count. Example: slider value 42 shows 42000 ms on the
      // timer, and the seek itself is sent when the mouse is released.
      if (oEvent.getSource() == oTimeScroll &&
          oTimeScroll.getValueIsAdjusting()==true) {
      scrollbarValueChanged = true;
      oTimer.update ((long)(oTimeScroll.getValue()*1000));
      }
   }


   // ** RdcpEventInterface *******************************


   public void alive (String argument) {}

   /**
    * Clears the bottom status line and resets the cursor.
    */
   public void clearStatus()
   {
      // Also restores the default cursor that a waiting showStatus may have set.
      oBottomStatusField.setText("");
      oBottomStatusField.setForeground(Color.black);
      oBottomStatusField.setBackground(LocalVcrClient.BACKGROUND);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      repaint();
   }

   /**
    * This function is called after a connection to a session
    * has been established. It enables all sub-menu entries
    * that are needed for playing and recording a session
    * and prevents access to SDR folder.
    *
    * @param selectedAnn  Announcement describing selected session
    * @param index        List index of session in active sessions
    *                     to select
    * @param reconnect    true to initialize the session again
    *                     with the given announcement
    */
   public void connectToSession(Announcement selectedAnn, int index,
                                boolean reconnect)
   {
       // Takes a pump (new, or the parked one), initialises it as the list kind requires, reads
       // the session id, length, time and loop mode, then shows the media list and enables the
       // controls that fit the session status.
       Announcement new_announcement = null;
       RdcpReturn rr = null;
       int numberOfMedias = 0;
       int max_pos = 0;
       int repeat = 0;

       // connect server and start rdcp control thread
       showStatus("Connecting to session...", 1000);

       // A parked session brings back its own pump, mute vector and sender; mediaVector is rebuilt
       // further down.
       if (ListStatus == ListType.OWN_SESSION_LIST)
       {
          oDataPump = ((SessionVecElement)SelectedInfoVector.elementAt(index)).Pump;
          muteVector = ((SessionVecElement)SelectedInfoVector.elementAt(index)).MediaVector;
          Sender = ((SessionVecElement)SelectedInfoVector.elementAt(index)).SendThread;
       }
       else
       {
          try
          {
             // A unique id made of the user name, a dash and the current time in milliseconds.
             String uniqueId = new String(user + "-" + Long.toString((new Date()).getTime()));
             oDataPump = new RtpDataPumpStub(host, user, passwd, this, uniqueId, name);
             oDataPump.start();
             muteVector = new Vector();
             mediaVector = new Vector();
             Sender = null;

          } catch (Exception e) {
             System.out.println(e.getMessage());
             // Failing to create or start the pump ends the whole process.
             System.exit(0);
          }
       }

       // SelectedAnn is set before any init, so an early failure leaves it pointing at the chosen
       // announcement.
       SelectedAnn = selectedAnn;
       new_announcement = new Announcement();

       // Only SAP announcements, or an explicit reconnect, are initialised from the announcement
       // here. Selected sessions are already initialised on the server, and
       // recordings are initialised further down by file name.
       String uniqueId = null;
      // initialize mediapump with new announcement
      if((ListStatus == ListType.ANNOUNCEMENT_LIST) || reconnect)
          try
          {
              uniqueId = new String(user + "-" + Long.toString((new Date()).getTime()));
              // Read-write and permanent; the server writes its accepted version of the
              // announcement into new_announcement.
              rr = oDataPump.init(uniqueId, SelectedAnn, new_announcement, RDCP.RDCP_READ_WRITE, RDCP.RDCP_PERMANENT);

              if ((rr.getReturnCode()) > 300)
              {
                 // A MEDIA_NOT_SUPPORTED answer is not fatal. The server is asked which part of the
                 // announcement it supports, and init is retried with that reduced announcement.
                 // Any other code above 300 closes the pump, leaves oDataPump null and ends the
                 // connect. NOT_ALLOWED only gets its own message.
                 if (rr.getReturnCode() != RDCP.RDCP_MEDIA_NOT_SUPPORTED)
                 {
                     if (rr.getReturnCode() == RDCP.RDCP_NOT_ALLOWED) {

                        showStatus ("Not allowed to initialize session!", 1000);
                        oDataPump.close();
                        oDataPump = null;
                        System.out.println (rr.getMessage());
                        return;
                    } else {
                        showStatus ("An Error occured! Could not initialize the session!", 1000);
                        oDataPump.close();
                        oDataPump = null;
                  	    System.out.println (rr.getMessage());
                        return;
                    }
                 }
        	 	 else
                 {
                     // unsupported media: let the server reduce the announcement and try again
                     rr = oDataPump.supported(SelectedAnn, new_announcement);

                     // This check uses the answer's status, not its return code.
                     if ((rr.getStatus()) >= 300) {
      	                 showStatus ("An Error occured! Unsupported media found !", 1000);
                         oDataPump.close();
                         oDataPump = null;
                  	     System.out.println (rr.getMessage());
                         return;
                     }

                     // A fresh announcement receives the server's version from the retried init.
                     SelectedAnn = new Announcement();

       		 		 rr = oDataPump.init(uniqueId, new_announcement, SelectedAnn, RDCP.RDCP_READ_WRITE, RDCP.RDCP_PERMANENT);

    	             if ((rr.getReturnCode()) >= 300) {
        	            showStatus ("An Error occured ! Could not initialize the session !", 1000);
                  	    System.out.println (rr.getMessage());
                        oDataPump.close();
        	            oDataPump = null;
                        return;
                     }
                 }
              } else {
                      // On success the server's version of the announcement replaces the local
                      // one.
                      SelectedAnn = new_announcement;
              }

            } catch (RdcpException e) {
                 System.out.println("init failed: " + e.getMessage());
               // An exception is reported as an unsupported description; the pump, if still set,
               // is closed and dropped.
               new InfoBox ( this, "ERROR", "Could not connect to session!\n" +
                             "Unsupported session description.");

               if (oDataPump!=null)
                {
                 try {
                     oDataPump.close();
                 } catch (Exception e1) { }
                 oDataPump = null;
                }

               return;
            }

        // A recording is initialised read-only and temporary, with its file name as the id, so
        // playing it never changes the stored copy.
        if (ListStatus == ListType.RECORDED_LIST)
        {
    	 	 try
	    	 {
        	    // determine position of item in list
        	    int i = oServerList.getSelectedIndex();
        	    // Without a selected row there is no file name to open.
        	    if (i == -1)
		        {
	                showStatus ("No item selected. Please select one item in the list box.",
			                    1000);
	                return;
        	    }

                // For guests, a checked unicast option rewrites the addresses to the local host,
                // and the check is cleared if that fails. Otherwise an announcement with stored
                // addresses gets them restored.
                if(isGuest)
                {
                    if (oOptionsUnicast.getState())
                    {
                        if (setUnicastMode(true) == false)
                           oOptionsUnicast.setState(false);
                    }
                    else if (SelectedAnn.containsAddressInAttributes())
                    {
                        setUnicastMode(false);
                    }
                }

                // get file name of the selected recording
                uniqueId = (String)RecordedFiles.elementAt(i);
                // Same answer handling as the SAP branch above: a MEDIA_NOT_SUPPORTED answer is
                // retried with the supported subset, any other code above 300 closes the pump.
                rr = oDataPump.init(uniqueId, SelectedAnn, new_announcement, RDCP.RDCP_READ_ONLY, RDCP.RDCP_TEMPORARY);

                if ((rr.getReturnCode()) > 300)
                {
                    if (rr.getReturnCode() != RDCP.RDCP_MEDIA_NOT_SUPPORTED)
                    {
                        if (rr.getReturnCode() == RDCP.RDCP_NOT_ALLOWED)
                        {
                            showStatus ("Not allowed to initialize session!", 1000);
                            oDataPump.close();
                            oDataPump = null;
                            System.out.println (rr.getMessage());
                            return;
                        }
                        else
                        {
                            showStatus ("An Error occured! Could not initialize the session!", 1000);
                            oDataPump.close();
                            oDataPump = null;
                            System.out.println (rr.getMessage());
                            return;
                        }
                    }
                    else
                    {
                        rr = oDataPump.supported(SelectedAnn, new_announcement);

                        if ((rr.getStatus()) >= 300)
                        {
                            showStatus ("An Error occured ! Unsupported media found !", 1000);
                            oDataPump.close();
                            oDataPump = null;
                            System.out.println (rr.getMessage());
                            return;
                        }

                        SelectedAnn = new Announcement();

                        rr = oDataPump.init(uniqueId, new_announcement, SelectedAnn, RDCP.RDCP_READ_ONLY, RDCP.RDCP_TEMPORARY);

                        if ((rr.getReturnCode()) >= 300) {
                            showStatus ("An Error occured ! Could not initialize the session !", 1000);
                            System.out.println (rr.getMessage());
                            oDataPump.close();
                            oDataPump = null;
                            return;
                        }
                    }
                } else {
                   SelectedAnn = new_announcement;
                }

            } catch (RdcpException e) {
                   System.out.println("init failed : " + e.getMessage());
                   new InfoBox ( this, "ERROR", "Could not connect to session!\n" +
                             "Unsupported session description.");
                   if (oDataPump!=null)
                   {
                       try {
                           oDataPump.close();
                       } catch (Exception e2) { }
                           oDataPump = null;
                   }
                   return;
            }
        }

         try {

    	    // This id is what event() compares against to recognise events of the active session.
    	    SessionId  = oDataPump.getSessionId();

            // A session whose length cannot be read is torn down and closed; the status, time and
            // loop mode queries below fail the same way.
            rr = oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.getLength());
            if (rr.getReturnCode() != RDCP.RDCP_OK) {
                showStatus ("An error occured ! Could not get length of session !", 1000);
                System.out.println (rr.getMessage());
                oDataPump.teardown();
                oDataPump.close();
                oDataPump = null;
                return;
            }
            // Length in milliseconds, as the later divisions by 1000 show.
            SessionLength = rr.getIntArgument();

            // Status read from the pump. An undefined status later limits the controls that are
            // enabled.
            SessionStatus = oDataPump.getStatus();

            rr = oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.getTime());
            if (rr.getReturnCode() != RDCP.RDCP_OK) {
                showStatus ("An error occured ! Could not get the time of the session !", 1000);
                System.out.println (rr.getMessage());
                oDataPump.teardown();
                oDataPump.close();
                oDataPump = null;
                return;
            }

            // Becomes the timer position once a defined status has been confirmed.
            SessionTime = rr.getTime();

            rr = oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.getLoopMode());
            if (rr.getReturnCode() != RDCP.RDCP_OK)
            {
                showStatus("An error occured ! Could not get the loop mode of the session !", 1000);
                System.out.println (rr.getMessage());
                oDataPump.teardown();
                oDataPump.close();
                oDataPump = null;
                return;
            }
            // Compared with RDCP_LOOP_MODE_OFF to set the loop option check.
            repeat = rr.getIntArgument();

            rec_timeout = 0;

            // Name and description are what the status area and the schedule windows show.
            SessionName = SelectedAnn.getDe().getSessionName();
            SessionDescr = SelectedAnn.getDe().getSessionDescription();

            } catch (RdcpException e) {
                System.out.println ("Getting infos about session  failed :"+e.getMessage());
                oDataPump.close();

                oDataPump = null;
        	    return;
        	}

	    // The list box now shows the media of the connected session, one line per media, in
	    // announcement order.
	    ListStatus = ListType.MEDIA_LIST;
        // Only the list box status is switched here; the choice still shows the list the session
        // came from, which disconnectFromSession uses later.
        oServerList.SetStatus(ListStatus);

    	oServerList.clear();

	    // mediaVector is emptied even for a parked session, whose muteVector was kept.
	    mediaVector.removeAllElements();

        numberOfMedias=0;
        max_pos = SelectedAnn.getMedia().length;

        // One row per media. Each media is unmuted on the server, and entries marked unmuted are
        // appended to both vectors in the same order.
        while(numberOfMedias<max_pos)
        {
            oServerList.add(SelectedAnn.getMedia()[numberOfMedias].getMedia());

            try {
	         	// A failed unmute only shows a status message; the row is still added.
	         	oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.unMute(Integer.toString(numberOfMedias)));
             }
	         catch (RdcpException rdcpe2)
             {
        		showStatus ("An error occured ! Could not get mute of media!", 1000);
	         }

            mediaVector.addElement (new VectorElement (null,
                                SelectedAnn.getMedia()[numberOfMedias].getMedia(),
                                null, true));
            muteVector.addElement (new VectorElement (null,
                        SelectedAnn.getMedia()[numberOfMedias].getRdcpId(),
               null, true));

            numberOfMedias++;
	    }

    	// Connected: the media info, deselect, deactivate and tool controls become usable.
    	enableElements(new Object[] {
                                     oMediaInfo,
                                     oFromSessionButton,
                                     oDeselectSession,
                                     oDeactivateSession,
                                     oToolsMenu,
                                     oToolStart
                                    });
        // List switching and selecting are locked while a session is connected, so ListStatus
        // stays MEDIA_LIST.
        disableElements(new Object[] {
                                      oToSessionButton,
                                      oSessionDelete,
                                      oListChoice,
                                      oSelectSession,
                                      oReloadButton,
                                      oReloadList
                                    });

            // Only a session with a defined status gets the transport controls, the slider and the
            // media menu, and sets ClientStatus to connected. The method returns from inside this
            // block.
            if(SessionStatus != RDCP.RDCP_UNDEFINED)
            {
                // Scheduling is offered only to logged-in users.
                if (!isGuest)
                {
                    oPlayAt.setEnabled(true);
                    oRecordAt.setEnabled(true);
                    oStopAt.setEnabled(true);
                }

                // Alarms stay off; nothing here arms them.
                oTimer.setMaxAlarmTime(DigitalTimer.ALARM_OFF);
                oTimer.setMinAlarmTime(DigitalTimer.ALARM_OFF);

                // slider range in seconds
                oTimeScroll.setValues(0,1,0,(int) (SessionLength/1000));

                // The slider was given a range of 0 up to the length in seconds just before, so a
                // 90500 ms session gives 0..90.
                oTimeScroll.setEnabled(true);

		        // The timer starts at the position read from the server.
		        oTimer.update (SessionTime);

                // Checked for any loop mode other than off.
                oOptionsLoopMode.setState(repeat != RDCP.RDCP_LOOP_MODE_OFF);
                // A non-multicast announcement that carries stored addresses is treated as a
                // unicast session.
                if(!SelectedAnn.isMulticast()&&SelectedAnn.containsAddressInAttributes())
                oOptionsUnicast.setState(true); // unicast session
                else
                oOptionsUnicast.setState(false); // multicast session

		  // update list box contents with muted or unmuted state of media
                String state = null;
                max_pos = SelectedAnn.getMedia().length;

                for(numberOfMedias=0;numberOfMedias<max_pos;numberOfMedias++)
                {
                   // getMediaMuted returns the selected flag of the first muteVector entry with
                   // this RDCP id; true means unmuted and gives the plain name, false gives the
                   // name in angle brackets.
                   if(getMediaMuted(SelectedAnn.getMedia()[numberOfMedias].getRdcpId(), muteVector)==false)
                   {
                       // change status in list box
                       state = ((VectorElement)mediaVector.elementAt (numberOfMedias)).name;
                       oServerList.replaceItem("<"+state+">",
                                numberOfMedias);
                       oServerList.repaint();
                     }
                     else
                     {
                        // change status in list box
                        state = ((VectorElement)mediaVector.elementAt (numberOfMedias)).name;
                        oServerList.replaceItem(state, numberOfMedias);
                        oServerList.repaint();
                     }
                }

               // Editing, the media menu, mute and both options are enabled here; guests still
               // lose the restricted ones inside enableElements.
               enableElements (new Object[] {
                                             oSessionEdit,
                                             oMediaMenu,
                                             oMediaDelete,
                                             oMediaMute,
                                             oMediaEdit,
                                             oMuteUnmuteButton,
                                             oOptionsLoopMode,
                                             oOptionsUnicast
                                            });


        		// -1 never equals a real status, so updateStatus always runs and enables the
        		// transport buttons for the current status.
        		updateStatus(-1, SessionStatus);
	    	    ClientStatus = CONNECTED_TO_SESSION;


            	// The status area now shows the session name, its state and the user.
            	updateStatusArea();

                return;
			}

            // Reached only when the status is undefined. Non-guests may still record or edit, but
            // ClientStatus stays NOT_CONNECTED.
            if(!isGuest)
            {
                // With an undefined status, logged-in users may still record into the session or
                // edit it.
                oRecordAt.setEnabled(true);
                oSessionEdit.setEnabled(true);
                oRecButton.setEnabled(true);
            }
        }

        // Called on a timer alarm; the session is stopped in both cases.
        public void digitalTimerAlarm (int time){
            // Both alarms behave like a press of the stop button.
            switch (time) {
            case DigitalTimer.MIN_ALARM_TIME_REACHED:
            case DigitalTimer.MAX_ALARM_TIME_REACHED:
                actionPerformed (new ActionEvent(oStopButton,
                                                 ActionEvent.ACTION_PERFORMED,
                                                 null));
                break;
            default:
                break;
            }
        }
    /**
     * This function disables the buttons and menu items in the given array.
     * @param elements Array of objects to disable.
     */
	public void disableElements(Object [] elements) {

            // The first matching type wins: image buttons, then any AWT Component, then menu
            // items, which include whole menus such as the Media menu.
            for(int i=0;i<elements.length;i++)
	        {
                if(elements[i] instanceof ImageButton)
				    ((ImageButton)elements[i]).setEnabled(false);
                else if(elements[i] instanceof java.awt.Component)
    				((Component)elements[i]).setEnabled(false);
                else if(elements[i] instanceof MenuItem)
                 ((MenuItem)elements[i]).setEnabled(false);
                else if(elements[i] instanceof CheckboxMenuItem)
                 ((CheckboxMenuItem)elements[i]).setEnabled(false);
            }
    }

    /**
     * This function closes a connection to a session.
     */
	public void disconnectFromSession ()
    {
        // true: the session is closed, not parked.
        disconnectFromSession(true);
    }

    /**
     * This function closes or deactivates a connection to a session.
     *
     * @param deactivate true to close the connection,
     *                   false to only deactivate the session
     */
    public void disconnectFromSession (boolean deactivate) {
        // A "Deactivate" answer turns the close into a deactivation. Idle and undefined sessions
        // never ask.
        boolean disconnect = deactivate;
        // ask before leaving a session that is not stopped
        if (deactivate && LocalVcrAppWnd.this.SessionStatus != RDCP.RDCP_IDLE
                && LocalVcrAppWnd.this.SessionStatus != RDCP.RDCP_UNDEFINED)
        {
            // The user name "guest" gets a two-button box without the Deactivate choice.
            if(!user.equals("guest"))
            {
                // "Deactivate" parks the session, "Stop then Disconnect" sends a stop and closes
                // it, "Cancel" leaves everything as it is.
                new InfoBox(this, "Disconnect From Session?",
                "The Session you have selected is " + RDCP.RDCP_STATE[LocalVcrAppWnd.this.SessionStatus] + " at the moment.\n"+
                "Do you want to disconnect anyway?\n"+
                "(you may always control it again when you re-connect)",
                "Deactivate", "Stop then Disconnect", "Cancel");
                if (InfoBox.result == InfoBox.BUTTON3_PRESSED)
                    return;
                else if (InfoBox.result == InfoBox.BUTTON2_PRESSED)
                    {
                        try
                         {
                            // If the stop request throws, the disconnect is abandoned.
                            oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.stop());
                        } catch (RdcpException rdcpe) {
                        System.out.println("ctrl failed: " + rdcpe.getMessage());
                            return;
                       }
                    }
                    else
                        disconnect = false;
            } else {

                // Guests must stop before disconnecting or cancel.
                new InfoBox(this, "Disconnect From Session?",
                "The Session you have selected is " + RDCP.RDCP_STATE[LocalVcrAppWnd.this.SessionStatus] + " at the moment.\n",
                "Stop then Disconnect", "Cancel");
                if (InfoBox.result == InfoBox.BUTTON2_PRESSED)
                    return;
                else
                    try
                    {
                        oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.stop());
                    } catch (RdcpException rdcpe) {
                            System.out.println("ctrl failed: " + rdcpe.getMessage());
                    return;
					}

            }
		}


        try {
               // Media rows are no longer valid once the session is left; muteVector stays with
               // the pump if the session is parked.
               mediaVector.removeAllElements();
		} catch (Exception e) {
        	   System.out.println ("Cannot remove media elements!");
        }

        clearStatus();

        // The name of the list chosen in the choice, not of the session; it tells where the
        // session was selected from.
        String sessionname = oListChoice.getSelectedItem();

        if (disconnect)
        {
          // Closing: teardown and close the pump, stop the sender, and forget the parked entry if
          // there is one.
          showStatus("Disconnecting session ...");
 	  try {
                   oDataPump.teardown();
                   oDataPump.close();
		   } catch (RdcpException e) {
                          System.out.println ("Cannot close the MediaPump !");
                  }
		  if(Sender!=null)
		    Sender.stop_sending();

	          // A session reconnected from the selected list is found by pump identity, which
	          // editing the announcement leaves unchanged, and removed.
	          if(sessionname.equals("Selected sessions")) {
                     int i = 0;
                     // find selected element by its pump, which an edit of the session name leaves as it is
                     for(i=0;i<SelectedInfoVector.size()&&((SessionVecElement)SelectedInfoVector.elementAt(i)).Pump!=oDataPump;i++)
                        ;
                     if (i < SelectedInfoVector.size())
                     {
                        SelectedInfoVector.removeElementAt(i);
                     } else {
                        System.out.println("Session " +
                                           SelectedAnn.getDe().getSessionName() +
                                           " not found in selected session list.");
                     }
                 }
	  }
	  else { // deactivate interface

             // Deactivating parks the pump with its announcement, mute vector and sender. A
             // session taken from the selected list is already in the vector and is not added
             // again.
             showStatus("Deactivating session ...");

	     if (!sessionname.equals("Selected sessions"))
             {
	        SelectedInfoVector.addElement(new SessionVecElement(SelectedAnn, oDataPump, muteVector, Sender));
	     }
	  }

        synchronized (oServerList)
			{
                switch (oListChoice.getSelectedIndex())
				{
                        case 2:
                               ListStatus = ListType.ANNOUNCEMENT_LIST;
                               oServerList.SetStatus(ListType.ANNOUNCEMENT_LIST);
	        	        oServerList.UpdateList();
        	    	  break;

						case 3:
                               ListStatus = ListType.RECORDED_LIST;
                               oServerList.SetStatus(ListType.RECORDED_LIST);
                               oServerList.clear();

                               for (int i = 0; i < RecordedSessions.size(); i++)
                               {
                                   oServerList.addItem(((Announcement)RecordedSessions.elementAt(i)).getDe().getSessionName());
                               }

									break;

				case 4:
                               ListStatus = ListType.OWN_SESSION_LIST;
                               oServerList.SetStatus(ListType.OWN_SESSION_LIST);
                               oServerList.clear();

                               for(int i=0;i<SelectedInfoVector.size();i++)
                               {
                                  oServerList.addItem(((SessionVecElement)SelectedInfoVector.elementAt(i)).SelectedAnn.getDe().getSessionName());
                               }
					break;
				default :
					break;
				}
			}

        // no connection to a session established any more
        ClientStatus =  LocalVcrAppWnd.NOT_CONNECTED;

        // Back to the not-connected control set, the same one the constructor sets up.
        enableElements(new Object[] {
                                    oToSessionButton,
                                    oSelectSession,
                                    oSessionDelete,
                                    oReloadButton,
                                    oReloadList
                                       });

        oListChoice.setEnabled(true);

        // status = undefined. so disable everything
        LocalVcrAppWnd.this.SessionStatus = RDCP.RDCP_UNDEFINED;

        disableElements(new Object[] {
                                      oPlayAt,
                                      oRecordAt,
                                      oStopAt,
                                      oStartButton,
                                      oRecButton,
                                      oStopButton,
                                      oPlayButton,
                                      oEndButton,
                                      oTimeScroll,
                                      oMuteUnmuteButton,
                                      oMediaMenu,
                                      oSessionEdit,
                                      oToolStart,
                                      oFromSessionButton,
                                      oDeselectSession,
                                      oDeactivateSession,
                                      oOptionsLoopMode,
                                      oOptionsUnicast
                                       });

        // Timer stopped and reset to 0, alarms off, slider back to its default range.
        oTimer.stop();
        oTimer.update(0L);
        oOptionsLoopMode.setState(false);
        // Guests keep unicast checked, as after login.
        oOptionsUnicast.setState(isGuest);

        rec_timeout = 0;


        // -1 makes paint clear the ruler and headline instead of drawing them.
        LocalVcrAppWnd.this.SessionLength = -1;
        LocalVcrAppWnd.this.SessionId = "";
        oTimer.setMinAlarmTime(DigitalTimer.ALARM_OFF);
        oTimer.setMaxAlarmTime(DigitalTimer.ALARM_OFF);

		oTimeScroll.setValues(0,1,0,1000);
		// Calling paint directly redraws the slider area at once with the cleared values.
		paint(getGraphics());

		showStatus ("disconnected from session.", 100);

        // The pump reference is dropped; a parked session keeps its own reference in
        // SelectedInfoVector.
        oDataPump = null;
        Sender = null;
        // ListStatus is taken from the choice text, so the list shown again is the one the session
        // was selected from.
        String list =  oListChoice.getSelectedItem();

        if (list.equals("SDR announcements"))
           ListStatus = ListType.ANNOUNCEMENT_LIST;
        if (list.equals("Recorded sessions"))
           ListStatus = ListType.RECORDED_LIST;
        if(list.equals("Selected sessions"))
           ListStatus = ListType.OWN_SESSION_LIST;

        oServerList.SetStatus(ListStatus);

        // The recorded list is rebuilt from the cached announcements without asking the server;
        // any other list goes through the reload action.
        if (list.equals("Recorded sessions"))
        {
            oServerList.clear();

            for (int i = 0; i < RecordedSessions.size(); i++)
            {
                oServerList.add(((Announcement)RecordedSessions.elementAt(i)).getDe().getSessionName());
	    	}
        } else {
            actionPerformed(new ActionEvent(oReloadList, ActionEvent.ACTION_PERFORMED, null));
	    }

        // The top status area returns to "No session selected."
        updateStatusArea();

	}


        // in this function we see which GUI elements should be enabled and which
        // should not. For guest mode the restricted elements and menu items should be
        // disabled.
        public void enableElements(Object [] elements) {

         // In guest mode each element is looked up by identity in restrictedElements; a lookup
         // that stops before the end means the element stays as it is.
         for(int i=0;i<elements.length;i++)
         {

            boolean allowed = true;
            if(isGuest)
            {
                int j;
                for(j=0;j<restrictedElements.length;j++)
                    if (restrictedElements[j] == elements[i])
                        break;

                if (j!=restrictedElements.length)
                    allowed = false;
            }

            if (allowed)
            {
                // Same type order as disableElements: image buttons, then components, then menu
                // items.
                if(elements[i] instanceof ImageButton)
                {
                    if (elements[i] == oRecButton)
                	    ((ImageButton)elements[i]).setEnabled(true);
                    else
                        ((ImageButton)elements[i]).setEnabled(true);
                }
                else if(elements[i] instanceof java.awt.Component)
     			((Component)elements[i]).setEnabled(true);
                else if(elements[i] instanceof MenuItem)
                ((MenuItem)elements[i]).setEnabled(true);
                else if(elements[i] instanceof CheckboxMenuItem)
                ((CheckboxMenuItem)elements[i]).setEnabled(true);
            }
         }
    }

    /**
     * We receive events from rdcp stub
     * @param evt RdcpEvent object
     */
	public void event (RdcpEvent evt)
	{
        // Reads type, status, time and session id from the event; only the first argument string
        // is used.
        String arg          = "";
        String sessionId   = "";

		// Event types handled below: exception, status update, warning, message and time update.
		// Other types are ignored.
		int type       = evt.getType();
        int old_status = LocalVcrAppWnd.this.SessionStatus;
        int status     = evt.getStatus();
        long time      = evt.getTime();
		sessionId      = evt.getSessionId();

        if (evt.getArguments().length > 0) arg = evt.getArguments()[0];

        boolean isActiveSession = false;

        // An event concerns the active session only when its id equals the stored, non-empty
        // SessionId.
        if(LocalVcrAppWnd.this.SessionId.equals(sessionId)
            && sessionId.length()>0)
            isActiveSession = true;

		switch (type) {

		// Exception on the server: disconnect from the active session
		// and show a pop-up window.
		case RDCP.RDCP_EVENT_EXCEPTION:
			if (isActiveSession)
				disconnectFromSession();

			// Only the active session, if still connected, shows the new status and time.
			if (isActiveSession && oDataPump != null) {
			updateStatus(old_status, evt.getStatus());
			oTimer.update(time);
			}
			showStatus("Exception: "+arg, StatusInterface.WARNING_COLOR);

			// The exception is shown in a box with the current local date, then kept in the status
			// line for 10 seconds.
			new InfoBox ( this, "Exception", "Exception received on: " +
                          SessionDate.localDateString(new java.util.Date ()) + "\n\n"+arg);
			showStatus("Exception: "+arg, 10000, StatusInterface.WARNING_COLOR);
			return;

		// Status update: display message and update the status.
		// If status falls to undefined, we do a disconnect.
		case RDCP.RDCP_EVENT_UPDATE_STATUS:
            // Status updates of parked or foreign sessions are ignored.
            if (isActiveSession == false)
                return;

			// An undefined status for the active session disconnects the client entirely.
			if (evt.getStatus() == RDCP.RDCP_UNDEFINED) {
              disconnectFromSession();
              updateStatus(old_status, evt.getStatus());
              showStatus("Note: update status received, session change " +
                         "to undefined, disconnected.", 10000, StatusInterface.WARNING_COLOR);
              break;
            }

			// updateStatus adjusts the controls and stores the new status before the message below
			// reads it.
			updateStatus(old_status, evt.getStatus());
			oTimer.update(time);

            String statusArg = "";
			// A non-empty argument is appended in parentheses.
			if (arg.length() > 0)
                statusArg = " (" + arg + ")";

            showStatus ("Note: update status received, session is now "+
								RDCP.RDCP_STATE[SessionStatus] + statusArg, 10000, StatusInterface.NOTE_COLOR);

        	updateStatusArea();

			// When a session goes from playing or waiting to play to idle, its SAP sender is
			// stopped. For the active session this is Sender. Otherwise the sender is looked up in
			// SelectedInfoVector by the pump id.
			if(status == RDCP.RDCP_IDLE && (old_status == RDCP.RDCP_PLAYING || old_status == RDCP.RDCP_WAITING_TO_PLAY))
            {
                // The active session's sender is stopped and released; nothing more is done for
                // it.
                if(isActiveSession)
                {
                     if(Sender!=null)
                     {
                        System.out.println ("Stop sending : " + sessionId);
                        Sender.stop_sending();
                        Sender=null;
                     }
                     return;
                }

                // A parked session is found by its pump's session id, and its sender, if any, is
                // stopped.
                int i = 0;
                // find selected element
                for(i=0;i<SelectedInfoVector.size()&&!(((SessionVecElement)SelectedInfoVector.elementAt(i)).Pump.getSessionId().equals(sessionId));i++)
                   ;
                LocalSapSender sender = ((SessionVecElement)SelectedInfoVector.elementAt(i)).SendThread;
                System.out.println ("Stop sending :" + sessionId);
                if(sender!=null)
                  sender.stop_sending();
            }
            break;

		// Warning message: shown in a pop-up window.
		case RDCP.RDCP_EVENT_DISPLAY_WARNING:
			// A warning stops the status line in a box until the user closes it, then clears it.
			if(isActiveSession)
			{
				oTimer.update(time);
				showStatus ("Note: warning message received!", StatusInterface.WARNING_COLOR);
				new InfoBox ( this, "IMoD Client warning",
				     "Warning message received:\n \n" + arg+"\n" );
				clearStatus();
			}
			break;

		// Message to the user, shown in the status line only.
		case RDCP.RDCP_EVENT_DISPLAY_MESSAGE:
			if(isActiveSession)
			{
				oTimer.update(time);
				// Messages stay for 60 seconds.
				showStatus("Message: "+arg+".", 60000, StatusInterface.NOTE_COLOR);
			}
			break;

		// Time and status update of the active session.
		case RDCP.RDCP_EVENT_UPDATE_TIME:
            if (isActiveSession == false)
                return;

			updateStatus(old_status, evt.getStatus());

			// During a drag the timer shows the dragged position rather than the server time.
			if (!scrollbarValueChanged) oTimer.update(time);

			if (arg.length() > 0)
			showStatus("Note: "+arg, 10000, StatusInterface.NOTE_COLOR);
			break;

		default:
			break;
		}
	}


    /**
     * This function is used to get the current client status.
     * The status can be: NOT_CONNECTED or CONNECTED_TO_SESSION.
     * @return current client status
    */
	public int getClientStatus()
    {
       return ClientStatus;
    }

    /**
	 * Returns the frame this window belongs to. This is needed
	 * for creating modal dialog windows.
     *
	 * @return the frame this window instance belongs to
     */
	public Frame getFrame() {
        return this;
    }

	/**
	 * null when the local host address could not be parsed at construction.
	 */
	public String getLocalIpAddress() {
        return localIpAddress;
    }

	/**
	 * Returns the selected flag of the first element whose name equals the given text, and false
	 * when none matches. In muteVector selected is true for an unmuted media.
	 */
	boolean getMediaMuted (String medianame, Vector vect) {
        for (int i = 0; i < vect.size(); i++)
        {
            if (((VectorElement)vect.elementAt (i)).name.equals(medianame))
            {
                if (((VectorElement)vect.elementAt(i)).selected == true)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        return false;
	}


	public long getSelectedSessionLength ()
    {
        return SessionLength;
    }

    /**
     * Checks if we are in guest mode.
     * @return true if in guest mode.
     */
	public boolean isGuest()
    {
        return isGuest;
    }


	public void itemStateChanged(ItemEvent oEvent)
    {
         // Handles the list choice and the two option check items.
         Object oSource  = oEvent.getSource ();

        if (oSource  == oListChoice) {
        	String sessionname = null;
	        int i;

            // The choice is handled by its item text.
            sessionname = ((Choice) oSource).getSelectedItem();
			// show sdr sessions
            if (sessionname.equals("SDR announcements")) {
                // The list is cleared at once; UpdateList refills it only when another list was
                // shown before.
                oServerList.clear();
                if (ListStatus != ListType.ANNOUNCEMENT_LIST)
				{
		            oServerList.SetStatus(ListType.ANNOUNCEMENT_LIST);
		            oServerList.UpdateList();
	                ListStatus = ListType.ANNOUNCEMENT_LIST;
				}

            } // end of 'show sdr list'

			// show recording list
            else if (sessionname.equals("Recorded sessions")) {

				// Same fetch as the reload action, with a temporary pump under the fixed id.
				showStatus("Retrieving list from server", 5000);

	            RtpDataPumpStub newPump;
                try
                {
	               // If the pump cannot start, the previous list and ListStatus are left
	               // unchanged.
	               newPump = new RtpDataPumpStub(host, user, passwd,
                                                 this, sessionid, name);
	               newPump.start();
                } catch (Exception e) {
                   System.out.println(e.getMessage());
	               return;
                }

	            oServerList.clear();

	            Announcement announcement = null;
	            // ListStatus is switched before reading, so a failed read still leaves an empty
	            // recorded list shown.
	            ListStatus = ListType.RECORDED_LIST;
                oServerList.SetStatus(ListStatus);

	            Vector fileNames = new Vector();

                rec_path = "*";

                RecordedSessions.removeAllElements();
                RecordedFiles.removeAllElements();

                try {
                    newPump.list(rec_path, fileNames);
                } catch (Exception e) {
                    System.out.println("Could not retrieve recording list: " + e.getMessage());
                    try { newPump.close(); } catch (Exception ee) { }
                }

                // check, if there was an error getting list
                if (fileNames.size() == 0)
                {
                    showStatus("Error reading recorded sessions", 5000);
                    try { newPump.close(); } catch (Exception ee) { }
                }
                else
                {
                    try
                    {
    	                // map informations about recorded session to announcement list entries
        	            for (i=0; i < fileNames.size(); i++, announcement = null)
		                {
			                announcement = new Announcement();
			                RdcpReturn rr = null;
                    	    if ((rr = newPump.show((String)fileNames.elementAt(i), announcement)).getReturnCode() == RDCP.RDCP_OK
        	                    && announcement != null)
            	            {
                    	        RecordedSessions.addElement(announcement);
                        	    RecordedFiles.addElement(fileNames.elementAt(i));
                            	oServerList.add(announcement.getDe().getSessionName());
		                    }
    		            }
                    } catch (Exception e) {
                        System.out.println ("Could not retrieve announcement: " + e.getMessage());
                    } finally {
                        try {
                            newPump.close();
                        } catch (Exception e) {}
					} } // else

            } // end of "show recording list"

        	// show selected sessions
            else if ( sessionname.equals("Selected sessions")) {
                // The parked sessions are listed by announcement name.
                i = 0;
                oServerList.clear();
                for(i=0;i<SelectedInfoVector.size();i++)
                {
                   oServerList.addItem(((SessionVecElement)SelectedInfoVector.elementAt(i)).SelectedAnn.getDe().getSessionName());
                }
                ListStatus = ListType.OWN_SESSION_LIST;
                oServerList.SetStatus(ListStatus);

            } // end of "show selected list"

        } // endof 'list changed'

        // The new check state is sent at once; if the request throws, the check keeps its new
        // state.
        if ( oSource == oOptionsLoopMode )
        {
            try {
                if (oOptionsLoopMode.getState () == true) oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.setLoopMode(RDCP.RDCP_LOOP_MODE_ON));
                else oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.setLoopMode(RDCP.RDCP_LOOP_MODE_OFF));
              } catch (RdcpException rdcpe) {
              System.out.println ("ctrl failed: " + rdcpe.getMessage());
              return;
          }
        }


        if ( oSource == oOptionsUnicast )
        {
            // Rewrites the addresses, then re-initialises read-only and temporary. If either step
            // fails the check is cleared, and the announcement is rolled back only when the
            // re-init fails.
            Announcement OrigSelected = new Announcement(SelectedAnn);

            boolean newState = oOptionsUnicast.getState();
            if (!setUnicastMode(newState) || !updateAnnouncement(SelectedAnn, false, false, OrigSelected))
            {
              oOptionsUnicast.setState(false);
            }
        }
	}


    /**
     * Method is called if the mouse has been clicked (pressed and released
     * at the same place).
     */
    public void mouseClicked (MouseEvent oEvent)
    {
    	// A double click in the media list toggles mute; in a session list it selects the session
    	// on the next paint.
    	if (oEvent.getSource() == oServerList && oEvent.getClickCount () == 2)
        {
        	if( ListStatus == ListType.MEDIA_LIST)
            {
                actionPerformed (new ActionEvent (oMediaMute,
                	    	     ActionEvent.ACTION_PERFORMED, null));

            } else {
            	selectOperation = true;
                repaint ();
            }
        }
        return;
    }


    /**
     * Method is called if mouse pointer enters the component.
     */
    public void mouseEntered (MouseEvent oEvent) {}


    /**
     * Method is called if mouse leaves a component.
     */
    public void mouseExited (MouseEvent oEvent) {}


    /**
     * Method is called when the mouse button is pressed.
     */
    public void mousePressed (MouseEvent oEvent) {}


    /**
    * Method is called when the mouse button is released.
    */
    public void mouseReleased (MouseEvent oEvent)
    {

        		  // Sends the seek only for a release that ends a drag. Example: value 90 is sent
        		  // as 90000 ms.
        		  if (oEvent.getSource() == oTimeScroll &&
            		 scrollbarValueChanged == true)
                    {
                        RdcpReturn rr = null;

                       try
                      {
                      rr = oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.gotoTime(oTimeScroll.getValue() * 1000L));
			 } catch (RdcpException rdcpr) {
                               System.out.println("Scrollbar triggered but cannot goto Time");
                               // The drag flag is cleared on both paths, so timer updates resume.
                               scrollbarValueChanged=false;
                               return;
                       }

                         	scrollbarValueChanged = false;

                         	// The server's time is preferred; without one the timer shows the
                         	// slider value in milliseconds.
                         	if (rr.getTimeIsSet()) oTimer.update(rr.getTime());
                         	else oTimer.update ((long)(oTimeScroll.getValue()*1000));


                    }
    }


    /**
    * We override the paint function to display the labels on the scrollbar control.
    * This is needed to get a ruler with time indication.
    */

	public void paint (Graphics g)
	{
        // A pending double-click select is run before drawing.
        if (selectOperation)
        {
        	selectOperation = false;
            actionPerformed (new ActionEvent (oSelectSession,
                                              ActionEvent.ACTION_PERFORMED, null));
        }
        try
        {
	   // Ruler geometry comes from the current sizes of the slider and the label.
	   int maxWidth = oTimeScroll.getSize().width;
	   int maxHeight = oTimeLabel.getSize().height;
	   // we leave a border at the beginning and the end
	   // of the scrollbar, currently 17 pixels.
           int leaveFreeBorder   = 17;
	   // At least 50 pixels per label; hours in the total are taken modulo 99.
	   int minSpacing = 50;
	   int maxLabel   = 99;
	   // Whole seconds of the session length.
	   int maxSeconds = (int)(SessionLength/1000);
           String HourText = "Hours";
           String SecondsText = "Seconds";
           String MinutesText = "Minutes";
           String text = SecondsText;

		// DO NO DRAW DEFAULT VALUES !
          if (    SessionStatus != RDCP.RDCP_RECORDING
                  && SessionStatus != RDCP.RDCP_WAITING_FOR_DATA
                  && SessionStatus != RDCP.RDCP_UNDEFINED
                  && SessionLength > 0)
           {
              // Builds hh:mm:ss. Example: 3725 seconds gives 1, 2 and 5, padded to "01:02:05",
              // drawn as "Total 01:02:05".
              String outString = "";

              long tmpTime = maxSeconds;
              outString = ((tmpTime/3600%maxLabel) < 10) ? "0" : "";
              outString += Long.toString((tmpTime/3600%maxLabel));
              outString += ":";
              outString += ((tmpTime/60%60) < 10) ? "0" : "";
              outString += Long.toString((tmpTime/60%60));
              outString += ":";
              outString += ((tmpTime%60) < 10) ? "0" : "";
              outString += Long.toString(tmpTime%60);

     	      // Drawn straight onto the headline's graphics, 100 pixels from the right edge.
     	      oHeadLine.getGraphics().drawString ("Total "+outString,
         	                    maxWidth - 100, maxHeight-2);

              // Usable width is the slider width minus two 17 pixel borders. Example: 534 pixels
              // wide gives 500 pixels, so at most 10 slots of 50.
              int maxSlots;
              // use one slot per second for short sessions
              if (maxSeconds > 0 && maxSeconds < (maxWidth-2*leaveFreeBorder)/minSpacing)
              {
                 // A session of 4 seconds at that width gets 4 slots of 125 pixels each.
                 maxSlots = maxSeconds;
                 minSpacing = (maxWidth-2*leaveFreeBorder)/maxSlots;
              }
              else
              {
                 maxSlots = (maxWidth-2*leaveFreeBorder) / minSpacing;
              }

              // Minutes are used once the session covers at least a minute per slot, hours once it
              // covers an hour per slot. Example: 900 seconds over 10 slots is in minutes.
              if (maxSeconds >= 60*maxSlots) text = MinutesText;
              if (maxSeconds >=3600*maxSlots) text = HourText;

              oHeadLine.getGraphics().drawString (text, 1, maxHeight-2);

              // Example: 900 seconds over 10 slots gives a step of 90 seconds, and labels 0, 1, 3,
              // 4, 6, 7, 9, 10, 12, 13.
              float step = (float) maxSeconds / maxSlots;

              for (int i = 0; i < maxSlots; i++)
              {
                  String timeString = "";
                  if (text.equals(HourText))
                    timeString = Long.toString( (long) (i*step) / 3600);

                  if (text.equals(MinutesText))
                    timeString = Long.toString( (long) (i*step) / 60);

                  if (text.equals(SecondsText))
                    timeString = Long.toString( (long) (i*step));

                  // The text width is used to centre each label on its slot position; each slot
                  // also shifts by one extra pixel.
                  int stringWidth = oTimeLabel.getGraphics().getFontMetrics ().bytesWidth (timeString.getBytes(), 0, timeString.length());

                  oTimeLabel.getGraphics().drawString (timeString, i*minSpacing-(stringWidth/2)+leaveFreeBorder+i, maxHeight-2);

              }
           }
           else
           {
              // With no length, or while recording or waiting, the ruler and headline are cleared
              // instead.
              oTimeLabel.getGraphics().clearRect(0,0,oTimeLabel.getSize().width,oTimeLabel.getSize().height);
              oHeadLine.getGraphics().clearRect(0,0,maxWidth,oTimeLabel.getSize().height);
           }
        }
        catch (Exception e)
        {
        }
        // The components are drawn last.
        super.paint(g);
	}

	/**
	 * Sends one control command. A server error answer still returns true after showing a box;
	 * only an RDCP exception returns false.
	 */
	public boolean rdcpCtrl(RdcpStreamCtrlCmd cmd, String request) {
        RdcpReturn rr = null;

		try
		{
           // An empty request text suppresses the progress and success messages.
           if (request.length()>0)
           {
           		showStatus ("Sending "+request+" request to server...",
           		    StatusInterface.CMD_COLOR, true);
		   }
           rr = oDataPump.rdcpCtrl(cmd);

           // Codes below 300 count as success; the timer takes a returned time and the controls
           // follow the returned status.
           if (rr.getReturnCode() < 300)
           {
              clearStatus();

           if (request.length()>0)
           {
              showStatus (request+" request submitted successfully.", 5000, StatusInterface.NOTE_COLOR);
           }
		   if (rr.getTimeIsSet())
              oTimer.update(rr.getTime());
           updateStatus(SessionStatus, rr.getStatus());
		  }
           else
           {
           		// The error path also applies the returned status and time before opening the box.
           		updateStatus(SessionStatus, rr.getStatus());
                if (rr.getTimeIsSet()) oTimer.update(rr.getTime());
                clearStatus();
                // open info box
                new InfoBox ( this,
                "IMoD Client: message", "An error occured while sending the "+request+"\nrequest to the MediaPump.\n\n"+
                                      rr.getMessage());
           }

        } catch (RdcpException rdcpr) {
                // A transport failure is treated as an undefined status, which disables the
                // transport and media controls.
                updateStatus(SessionStatus, RDCP.RDCP_UNDEFINED);
                clearStatus();
                // open info box
                new InfoBox ( this,
                "IMoD Client: message", "An error occured while sending the "+request+"\nrequest to the MediaPump.\n\n"+
                                        rdcpr.getMessage());
                return false;
        }
        return true;
    }

    /**
     * rdcpPlay sends a ctrl play command to the server.
     * @return  true if call is performed successfully, false otherwise.
     */
	public boolean rdcpPlay(Date startTime, long delaySeconds)
	{
        // Converts the start time into seconds from now. Example: a start 90 s ahead sends "90", a
        // past start sends "0"; the delay is sent as given.
        RdcpReturn rr = null;

		try
		{

			showStatus ("Submitting PLAY request...", 500);

			// Events from the pump are held back during the request; every path below releases
			// them again.
			oDataPump.blockEvents(true);

			Date today = new Date ();
			long diff = (startTime.getTime() - today.getTime())/1000;

			if (diff < 0)
				diff = 0;

            String diffString = Long.toString(diff);
            String delayString = Long.toString(delaySeconds);

            rr =  oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.play(diffString,delayString));

			if ((rr.getReturnCode()) == RDCP.RDCP_OK)
			{
            	// Only a changed status goes through updateStatus, and only after SessionStatus
            	// has been set to it.
            	if (rr.getStatus() != SessionStatus) {
                	int old_status = SessionStatus;
            		SessionStatus = rr.getStatus();
        			updateStatus(old_status, SessionStatus);
			 	}

				if (rr.getTimeIsSet())
					oTimer.update(rr.getTime());

				updateStatusArea ();
				oDataPump.blockEvents(false);
				// announce the played session over SAP
				if (SDR_ANNOUNCE_PLAYBACK && Sender == null)
					Sender = new LocalSapSender(SelectedAnn);
			} else {
				updateStatus(SessionStatus, rr.getStatus());
				clearStatus();
				oDataPump.blockEvents(false);

				// open info box
				new InfoBox ( this, "IMoD Client: message",
			      "An error occured while sending the PLAY\nrequest to the Server.\nError: "+rr.getMessage());

				return false;
			}
         } catch (Exception rdcpr) {
		 	// Any exception is treated as an undefined status, which disables the transport and
		 	// media controls.
		 	updateStatus(SessionStatus, RDCP.RDCP_UNDEFINED);
			clearStatus();
			oDataPump.blockEvents(false);

			// open info box
			new InfoBox ( this, "IMoD Client: message",
		      "An error occured while sending the PLAY\nrequest to the Server.\nError: "+rdcpr.getMessage());

			return false;
         }
         return true;
	}

    /**
     * rdcpRec sends a rdcp rec command to the server
     * @return true if call is performed successfully, false otherwise.
     */
	public boolean rdcpRec (Date startTime, long delaySeconds)
    {
        RdcpReturn rr = null;

		try
		{

            // Same start offset as rdcpPlay, but a negative delay is raised to 0 here.
            Date today = new Date();
            long diff = (startTime.getTime() - today.getTime())/1000;

            if( diff < 0)
                diff = 0;

            if (delaySeconds < 0) delaySeconds = 0;

            String dString = Long.toString(diff);
            String timeString = Long.toString(delaySeconds);

		    // The offset and delay go to the server as decimal strings.
		    rr =  oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.rec(dString,timeString));

			if ((rr.getReturnCode()) == RDCP.RDCP_OK)
       			{
		    	showStatus ("RECORD request submitted successfully...", 500);

               	if (rr.getStatus() != SessionStatus)
				{
                   	int old_status = SessionStatus;
                    SessionStatus = rr.getStatus();
        			updateStatus(old_status, SessionStatus);

			 	}

				if (rr.getTimeIsSet())
               		oTimer.update(rr.getTime());

				updateStatusArea ();

            } else {
				updateStatus(SessionStatus, rr.getStatus());
				clearStatus();
				// open info box
		    	new InfoBox ( this, "IMoD Client: message", "An error occured while sending the RECORD\nrequest to the Server.\nError: "+rr.getMessage());

				return false;
			}

        } catch (Exception rdcpr) {
			updateStatus(SessionStatus, RDCP.RDCP_UNDEFINED);
			clearStatus();

			// open info box
		    new InfoBox ( this, "IMoD Client: message",
    		  "An error occured while sending the RECORD\nrequest to the Server.\nError: "+rdcpr.getMessage());

		    return false;
        }
		return true;
	}

    /**
     * rdcpStop sends a rdcp stop command to the server
     * @return true if call is performed successfully, false otherwise.
     */
	public boolean rdcpStop(Date startTime)
    {
        RdcpReturn rr = null;
        long diff = 0;

		try
		{
            showStatus ("Sending STOP request...", 500);
           // Without a start time the stop is immediate and the offset stays 0.
           if (startTime!=null)
           {
             Date today = new Date();
             diff = (startTime.getTime() - today.getTime())/1000;
             if( diff < 0)
                diff = 0;
           }
           rr =  oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.stop(Long.toString(diff)));

			if ((rr.getReturnCode()) == RDCP.RDCP_OK)
			{
               	showStatus ("STOP request submitted successfully...", 500);
           		// Only an immediate stop ends the SAP announcement of the session.
           		if(startTime == null&&Sender!=null)
           		{
           			Sender.stop_sending();
           			Sender = null;
           		}

        		if(rr.getStatus()!=SessionStatus)
				{
                    int old_status = SessionStatus;
                    SessionStatus = rr.getStatus();
	       			updateStatus(old_status, SessionStatus);
            	}

				if (rr.getTimeIsSet())
                oTimer.update(rr.getTime());

				updateStatusArea ();

            } else {
				updateStatus(SessionStatus, rr.getStatus());
				clearStatus();
				// open info box

				new InfoBox ( this, "IMoD Client: message",
                	      "An error occured while sending the STOP\nrequest to the Server.\nError: "+rr.getMessage());

				return false;
			}

		} catch (Exception e) {
			updateStatus(SessionStatus, RDCP.RDCP_UNDEFINED);
			clearStatus();

			// open info box

			new InfoBox ( this, "IMoD Client: message",
	                  "An error occured while sending the STOP\nrequest to the Server.\nError: "+e.getMessage());

			return false;
		}

		return true;
	}



    /**
     * Writes the session name and status into the bottom status line, or empties it when not
     * connected.
     */
    public void setStatusLine ()
    {
        String outString = "";

        if (ClientStatus ==  CONNECTED_TO_SESSION)
	  {

            try {
                if (SessionStatus > RDCP.RDCP_STATE.length)
                {
                   showStatus ("unknown session state ("+Integer.toString(SessionStatus)+").");

                   outString = "Selected Session: "+SelectedAnn.getDe().getSessionName()+
                                "\n Status : <"+Integer.toString(SessionStatus)+">";

				} else
            	{
					// The numeric status is shown by its name from RDCP_STATE.
					outString = "Selected Session: "+SelectedAnn.getDe().getSessionName()+
                                "\n Status : <"+RDCP.RDCP_STATE[SessionStatus]+">";

		  		}
            } catch (Exception e) {
		   		showStatus("Error getting the Session's name in " +
						   "setStatusLine"+e.getMessage());
		   		return;
            }
        }
        oBottomStatusField.setText (outString);
        oBottomStatusField.setBackground(LocalVcrClient.BACKGROUND);
        repaint();
    }


    /**
     * true points the announcement at the local host, false restores the stored addresses. Returns
     * false only when no local IP is known.
     */
    private boolean setUnicastMode(boolean select)
    {
        if (select)
        {
          if (this.getLocalIpAddress() == null)
          {
            showStatus("Could not get local IP address. " +
                       "Please set manually in 'Edit Session'", 5000);
            return false;
          }

	  // Addresses stored earlier are restored first, so the copy stored next is the one that gets
	  // restored later.
	  if (SelectedAnn.containsAddressInAttributes())
	    SelectedAnn.restoreAddressFromAttributes();

          SelectedAnn.storeAddressInAttributes();
          // The session address and every media's address are set to the local IP, and the media
          // are replaced by changed copies.
          SelectedAnn.getDe().setConnectionConnectionAddress(this.getLocalIpAddress());

          SdpMedia [] orig = SelectedAnn.getMedia();
          Vector medVec = new Vector();
          for(int i=0;i<orig.length;i++)
          {
            medVec.addElement(new SdpMedia(orig[i]));
            ((SdpMedia)medVec.elementAt(i)).setConnectionConnectionAddress(this.getLocalIpAddress());
          }
          SelectedAnn.setMedia(medVec);
        }
        else
        {
          SelectedAnn.restoreAddressFromAttributes();
        }

        return true;
    }

	/**
	 * Every overload ends in the four-argument version. The defaults are no auto-clear, black text
	 * and the normal cursor.
	 */
	public void showStatus( String text ) {
    	showStatus( text, 0, Color.black, false );
    }

    public void showStatus( String text, int mSecs) {
    	showStatus( text, mSecs, Color.black, false );
	}
    public void showStatus( String text, int mSecs, Color color) {
    	showStatus( text, mSecs, color, false );
    }
    public void showStatus( String text, int mSecs, Color color, boolean sand ) {
		repaint();
        // The previous clear timer is stopped so it cannot wipe this new text.
        if (clearStatusLine != null) {
            clearStatusLine.stop();
            clearStatusLine = null;
        }

        // A positive time starts a timer that clears the line later; 0 keeps the text until it is
        // replaced.
        if (mSecs > 0)
            clearStatusLine = new ClearStatusLine( this, mSecs );

        oBottomStatusField.setForeground ( color );
        oBottomStatusField.setText(text);
        oBottomStatusField.setBackground( LocalVcrClient.BACKGROUND );

        // true shows the wait cursor until clearStatus or another message resets it.
        if ( sand == true)
        	setCursor (new Cursor (Cursor.WAIT_CURSOR));
        else
        	setCursor (new Cursor  (Cursor.DEFAULT_CURSOR));

	repaint();
	}
    public void showStatus( String text, int mSecs, boolean sand) {
    	showStatus( text, mSecs, Color.black, sand );
	}
    public void showStatus( String text, Color color) {
    	showStatus( text, 0, color, false );
    }
    public void showStatus( String text, Color color, boolean sand) {
    	showStatus( text, 0, color, sand );
	}
    public void showStatus( String text, boolean sand) {
    	showStatus( text, 0, Color.black, sand );
	}

  // update local announcement
  private boolean updateAnnouncement (
         Announcement newAnn, boolean save, boolean replaceRecording,
         Announcement origSelected)
  {
        // Re-initialises the current pump with a changed announcement, then rebuilds the media
        // list, both media vectors, the status area and the cached recording entry. Returns false
        // after restoring origSelected.
        try {
            RdcpReturn rr = null;

            // SelectedAnn is replaced before init. On failure it goes back to origSelected. A
            // MEDIA_NOT_SUPPORTED answer is retried with the server's supported subset, as in
            // connectToSession.
            SelectedAnn = new Announcement();
            // save picks read-write over read-only, and replaceRecording picks permanent over
            // temporary. The server's version is written into the new SelectedAnn.
            rr = oDataPump.init(newAnn,
                                SelectedAnn, save ? RDCP.RDCP_READ_WRITE : RDCP.RDCP_READ_ONLY,
                                replaceRecording ? RDCP.RDCP_PERMANENT : RDCP.RDCP_TEMPORARY);

            if ((rr.getReturnCode()) > 300)
            {
                if (rr.getReturnCode() != RDCP.RDCP_MEDIA_NOT_SUPPORTED)
                {
                    showStatus ("An Error occured!", 5000);
               	    System.out.println(rr.getMessage());
                    SelectedAnn = origSelected;
                    return false;
            	}
        	 	else
                {
                    // The server reduces the announcement to what it supports, and init is retried
                    // with that subset.
                    Announcement newSelected = new Announcement();
                    rr = oDataPump.supported(newAnn, newSelected);

                    if ((rr.getStatus()) >= 300)
                    {
                        showStatus("An Error occured!", 5000);
                        System.out.println(rr.getMessage());
                        SelectedAnn = origSelected;
                        return false;
                    }

                    SelectedAnn = new Announcement ();
			        rr = oDataPump.init(newSelected, SelectedAnn, save ? RDCP.RDCP_READ_WRITE : RDCP.RDCP_READ_ONLY,
			                            replaceRecording ? RDCP.RDCP_PERMANENT : RDCP.RDCP_TEMPORARY);

				    if ((rr.getReturnCode()) >= 300)
				    {
              		    showStatus ("An Error occured!", 500);
                  	    System.out.println(rr.getMessage());
                  	    SelectedAnn = origSelected;
        		    	return false;
        		    } else
        		    {
        		      // A running sender announces the accepted version from now on.
        		      if(Sender!=null)
        		      {
        		            Sender.setAnnouncement (SelectedAnn);
        		      }
        		    }
                }
            }
            // the session that is announced is announced as it is now
            else if (Sender != null)
            {
                Sender.setAnnouncement (SelectedAnn);
            }

            // The list and both vectors are rebuilt in the new media order, keeping each entry
            // whose name matches a new media text. Example: going from audio and video to video
            // keeps only the video entries.
            oServerList.clear();
            Vector tempVec = new Vector();
            Vector tempVec2 = new Vector();

            int max_pos = SelectedAnn.getMedia().length;
            int numberOfMedias = 0;
            for (numberOfMedias = 0; numberOfMedias < max_pos; numberOfMedias ++)
            {
                oServerList.add(SelectedAnn.getMedia()[numberOfMedias].getMedia());
                for(int k = 0; k < mediaVector.size(); k++)
                {
                  if(SelectedAnn.getMedia()[numberOfMedias].getMedia().equals(((VectorElement)mediaVector.elementAt(k)).name))
                  {
                    tempVec.addElement(mediaVector.elementAt(k));
                    tempVec2.addElement(muteVector.elementAt(k));
                  }
                }
            }
            mediaVector = tempVec;
            muteVector = tempVec2;

            // Name and description are refreshed for the status area and the schedule windows.
            SessionName = SelectedAnn.getDe().getSessionName();
            SessionDescr = SelectedAnn.getDe().getSessionDescription();

            updateStatusArea();

            numberOfMedias=0;

            // Update recorded announcement list as well
            while (numberOfMedias<RecordedSessions.size())
            {
                // The cached entry equal to the original announcement is replaced at the same
                // position; when none equals it, the new one is appended.
                if (((Announcement)RecordedSessions.elementAt (numberOfMedias)).

                    equals(origSelected) == true)

                    break;
            numberOfMedias++;
            }

            if (numberOfMedias<RecordedSessions.size())
            {
                RecordedSessions.removeElementAt(numberOfMedias);
                RecordedSessions.add(numberOfMedias, SelectedAnn);

            }
            else
            {
                RecordedSessions.add (SelectedAnn);
            }

		   } catch (RdcpException e) {
			   // could not update announcement, print exception
			   System.out.println ("init failed : " + e.getMessage());
			   // On an exception the original announcement comes back and the error is shown in a
			   // box.
			   SelectedAnn = origSelected;
		       new InfoBox ( this, "ERROR", "Could not update announcement!\n" +
	                         "Reason: "+e.getMessage());
               return false;
		   }

    return true;

  }

  /**
   * Re-enables the controls for a new session status. Equal old and new statuses change nothing,
   * which is why connectToSession passes -1.
   */
  public void updateStatus(int old_status, int new_status)
    {
        // If its no change, then return  ...
    	if (old_status == new_status)
        	return;

        // first we disable everything
		disableElements (new Object[] {oStartButton,
                                        oRecButton,
                                        oStopButton,
                                        oPlayButton,
                                        oEndButton,
				    	                oPlayAt,
                                        oRecordAt,
                                        oStopAt});

		// new_status automatically is -> SessionStatus
		switch (new_status) {
		case RDCP.RDCP_UNDEFINED:
        	// An undefined status sets SessionStatus itself and returns before the common
        	// assignment at the end.
        	SessionStatus = RDCP.RDCP_UNDEFINED;
        	// The timer is stopped at 0, and media editing and both options are disabled as well.
        	oTimer.stop();
		  	oTimer.update(0);

            disableElements(new Object [] {
						    							oMuteUnmuteButton,
						    							oMediaEdit,
						    							oSessionEdit,
						   	                            oMediaDelete,
                            							oMediaMute,
                            							oOptionsLoopMode,
                                                        oOptionsUnicast});
			return;

		case RDCP.RDCP_IDLE:
            // When leaving recording or waiting for data the length is read again, and the timer and slider are
            // placed at the new end. Example: 90500 ms gives a slider range of 0..90 at value 90.
            // A non-200 answer returns before SessionStatus is updated.
            oTimer.stop();
            // coming from recording or waiting for data the session length may have changed
            if (old_status == RDCP.RDCP_RECORDING || old_status == RDCP.RDCP_WAITING_FOR_DATA)
            {
                try
                {
                    // A failed length query returns before SessionStatus is updated.
                    RdcpReturn rr = oDataPump.rdcpCtrl(RdcpStreamCtrlCmd.getLength());
                    if (rr.getReturnCode() != RDCP.RDCP_OK)
                    {
                        showStatus("An error occured !", 5000);
                        System.out.println(rr.getMessage());
                        return;
                    }
                    SessionLength = rr.getIntArgument();
                    oTimer.update(SessionLength);
                    oTimeScroll.setValues(0, 1, 0, (int) (SessionLength/1000));
                    oTimeScroll.setValue((int) (SessionLength/1000));
                } catch (Exception e) {
                    System.out.println("Exception in updateStatus ... \n");
                }
            }
            // An idle session may always be deselected.
            oFromSessionButton.setEnabled(true);

    		// A session with no recorded length can only be recorded, and only by logged-in users;
    		// play and seek buttons stay off.
    		if(SessionLength<=0)
            {
            	if (!isGuest)
                {
                    oRecButton.setEnabled(true);
                    oRecordAt.setEnabled(true);
                }

            	oTimeScroll.setEnabled(true);

           		break;
            }

    		// With content, start, play, end, both schedules and the slider become usable.
    		enableElements (new Object[] {oStartButton,
                                            oPlayButton,
                                            oEndButton,
				    				        oPlayAt,
                                            oStopAt,
                                            oTimeScroll});

    		enableElements (new Object[] {
                                 oSessionEdit,
                                 oMediaMenu,
                                 oMediaDelete,
                                 oMediaMute,
                                 oMediaEdit,
                                 oMuteUnmuteButton,
                                 oOptionsLoopMode,
                                 oOptionsUnicast});

			// Recording is added for logged-in users only.
			if (!isGuest)
            {
                oRecButton.setEnabled(true);
                oRecordAt.setEnabled(true);
            }

            break;

		case RDCP.RDCP_PLAYING:
            // The timer restarts from the position it already shows.
            oTimer.update(oTimer.getTime());
            oTimer.start();
			enableElements (new Object[] {oStartButton,
                                           oStopButton,
                                           oEndButton});
          	break;

		case RDCP.RDCP_RECORDING:
            // The slider is disabled while recording; updateTimer does not move it in that state.
            oTimer.update(oTimer.getTime());
            oTimer.start();
            oTimeScroll.setEnabled(false);
			oStopButton.setEnabled(true);
		 	break;

		case RDCP.RDCP_FF_ING:
		case RDCP.RDCP_REW_ING:
			// During fast forward or rewind, play returns to normal speed; the other buttons move
			// or stop.
			enableElements (new Object[] {oStartButton,
				    		                oStopButton,
                                            oEndButton,
                                            oPlayButton});
			break;

		// only stop button enabled
		case RDCP.RDCP_WAITING_TO_PLAY:
		case RDCP.RDCP_WAITING_TO_REC:
            // A session that is waiting to play or record can only be stopped.
            enableElements (new Object[] {oStopButton});
			break;

		case RDCP.RDCP_WAITING_FOR_DATA:
            // The timer is held at its position, the slider is disabled and only stop is offered.
            oTimer.update(oTimer.getTime());
            oTimer.stop();
            oTimeScroll.setEnabled(false);
			oStopButton.setEnabled(true);
		 	break;

		// BEGIN_OF_SESSION resets the timer to 0, and END_OF_SESSION moves it to SessionLength.
		// Both stop the timer.
		case RDCP.RDCP_BEGIN_OF_SESSION:
            enableElements (new Object[] {
                                          oStopButton,
                                          oPlayButton,
                                          oEndButton
                                         });
			oTimer.update(0L);
			oTimer.stop();
		 	break;

		case RDCP.RDCP_END_OF_SESSION:
            enableElements (new Object[] {oStopButton,
                                          oPlayButton,
                                          oStartButton});
			oTimer.update(SessionLength);
			oTimer.stop();
		  break;

		default:
			break;
		}
	// Every state except undefined reaches this assignment, including the early break for a session
	// without length.
	SessionStatus = new_status;
	}


	public void updateStatusArea()
	{
		String outString = "No session selected.";

		// Not connected shows "No session selected."; connected shows name, state and user.
		oTopStatusField.setForeground(StatusInterface.CMD_COLOR);

		switch (ClientStatus) {
		case CONNECTED_TO_SESSION:
          // take name and state from actually connected session
          outString = "Connected to session:  "+ SessionName + "    "+
                              "Session state:  <"+
                              RDCP.RDCP_STATE[SessionStatus]+
                              ">";
          oTopStatusField.setForeground(StatusInterface.WARNING_COLOR);
          outString += "Userid:  " +  user;
          oTopStatusField.setForeground(StatusInterface.WARNING_COLOR);
          break;
		default:
			break;
		}

		// setLabel replaces the whole text of the label.
		oTopStatusField.setLabel ( outString );
		repaint();
    }

	/**
	 * Time arrives in milliseconds and the slider is set in seconds. Example: 42000 sets 42. The
	 * slider is not moved during a drag or while recording.
	 */
	public void updateTimer(long time)
	{
		// seconds not milliseconds needed here
		if (!scrollbarValueChanged && (SessionStatus != RDCP.RDCP_RECORDING))
			oTimeScroll.setValue ((int)(time/1000));

        // The first timer update after an activation change repaints, so paint redraws the ruler
        // that was drawn straight onto the labels.
        if (windowActivationChanged) {
			repaint();
			windowActivationChanged = false;
		}
    }

	public void windowActivated (WindowEvent e)
	{
		// Noted here; the repaint happens on the next timer update.
		windowActivationChanged = true;
	}
	public void windowClosed (WindowEvent e) {}

    /** This function is used when window wants to be closed. */
  	public void windowClosing (WindowEvent e)
	{
        // Same confirmation and teardown as the Exit menu item, ending the process.
        if(oDataPump!=null||SelectedInfoVector.size()>0||Sender!=null)
        {
           new InfoBox(this, "WARNING", "There are still sessions active. Do you really want to quit !\n Data will be lost !", "Yes", "No");
           if (InfoBox.result == InfoBox.BUTTON2_PRESSED)
                return;
        }

        if(Sender!=null)
            Sender.stop_sending();

        if(oDataPump!=null)
        {

              try {
                  oDataPump.teardown();
                  oDataPump.close();

            } catch (RdcpException rdcpr) {
                  System.out.println("Could not close Mediapump when quitting !");
            }
        }

        for(int i=0;i<SelectedInfoVector.size();i++)
        {
                  try {
                     ((SessionVecElement)SelectedInfoVector.elementAt(i)).Pump.teardown();
                     ((SessionVecElement)SelectedInfoVector.elementAt(i)).Pump.close();
                  } catch (RdcpException rdcpr) {
                     System.out.println ("Cannot close the MediaPump !");
                  }
                  if(((SessionVecElement)SelectedInfoVector.elementAt(i)).SendThread!=null)
                     ((SessionVecElement)SelectedInfoVector.elementAt(i)).SendThread.stop_sending();
        }
		// Runs only after every open pump and sender has been handled.
		System.exit(0);
    }

	public void windowDeactivated (WindowEvent e)
	{
        // the window is repainted on the next timer update
        windowActivationChanged = true;
    }

	public void windowDeiconified (WindowEvent e) {}
	public void windowIconified (WindowEvent e) {}
	public void windowOpened (WindowEvent e) {}

}
