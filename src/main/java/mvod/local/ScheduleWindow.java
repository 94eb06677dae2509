/*
 * Shows a modal dialog where the user picks when a session is played, recorded or stopped, and for
 * how long, then passes the chosen start time and duration to the owner. The constructor builds
 * the layout, seeds the controls from the current local time and ends by showing the dialog, so
 * for a modal dialog it returns only once the dialog is hidden. Scrollbars update read-only text
 * fields through actionPerformed and adjustmentValueChanged, and the choice boxes hide or show
 * panels through the older action callback. When the Play, Record or Stop button is pressed,
 * actionPerformed rebuilds the start Calendar from the day offset and the hour and minute bars,
 * sums the duration in seconds, and calls rdcpPlay, rdcpRec or rdcpStop. The static result field
 * is set only on Cancel.
 */
package mvod.local;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import mvod.tools.ImageLabel;
import mvod.tools.WrapAroundScrollbar;

public class ScheduleWindow extends Dialog
                            implements ActionListener, AdjustmentListener {

    public static final int RDCP_DEBUG = 0;

    public static final Color BACKGROUND = Color.lightGray;

    /**
     * Upper bound for the day scrollbar, whose value is counted in days after today.
     */
    final int MAX_DAYS = 365;
    /**
     * Upper bound of the duration-hours bar.
     */
    final int MAX_HOURS = 99;

    /**
     * Added to seconds since the Java epoch when actionPerformed builds the play time string
     * simDate.
     */
    public static final long ADJUST_DATE = 2208988800L;

    /**
     * The window type picks the heading, the wording, the duration choices and the action button,
     * and any other value gets the Stop wording and no buttons at all.
     */
    public static final int PLAY_TYPE = 1;
    public static final int REC_TYPE = 2;
    public static final int STOP_TYPE = 3;

    /**
     * Result codes for the static result field, though only BUTTON_CANCEL_PRESSED is ever assigned
     * here.
     */
    public static final int BUTTON_CANCEL_PRESSED = 1;
    public static final int BUTTON_PLAY_AT_PRESSED = 2;
    public static final int BUTTON_REC_AT_PRESSED = 3;

    /**
     * Choice item texts, which action and actionPerformed compare with equals to decide which
     * panels and durations apply.
     */
    final String START_NOW = "now";
    final String START_ON = "on: ";
    final String DURATION_UNTIL_END = "until end";
    final String DURATION_FOR = "for: ";
    final String DURATION_FOREVER = "forever";

    /**
     * Static, so it is shared by every instance, and nothing here resets it after Cancel sets it.
     */
    public static int result = 0;

    Button   cancelButton   = new Button("Cancel");
    Button   playAtButton   = new Button("Play at selected time");
    Button   recAtButton    = new Button("Record at selected time");
    Button   stopAtButton   = new Button("Stop at selected time");

    private TextField  sessionName = new TextField("", 30);
    private FormattedTextArea  sessionDescription = new FormattedTextArea(5000, 5, 30);

    private TextField  startDateField = new TextField("", 16);
    private TextField  startTimeField = new TextField("", 5);

    private TextField  durationHoursField = new TextField("0", 2);
    private TextField  durationMinutesField = new TextField("0", 2);
    private TextField  durationSecondsField = new TextField("0", 2);

    private Date     sessionStartDate = null;
    /**
     * With a visible amount of 1 and a maximum of MAX_DAYS, AWT lets this bar range from 0 to 364,
     * one step per day.
     */
    private Scrollbar startDateBar = new Scrollbar(Scrollbar.VERTICAL, 0, 1, 0, MAX_DAYS);

    private WrapAroundScrollbar startHoursBar = new WrapAroundScrollbar(Scrollbar.VERTICAL, 0, 1, 0, 24);
    private WrapAroundScrollbar startMinutesBar = new WrapAroundScrollbar(Scrollbar.VERTICAL, 0, 1, 0, 60);

    private WrapAroundScrollbar durationHoursBar = new WrapAroundScrollbar(Scrollbar.VERTICAL, 0, 1, 0, MAX_HOURS);
    private WrapAroundScrollbar durationMinutesBar = new WrapAroundScrollbar(Scrollbar.VERTICAL, 0, 1, 0, 60);
    private WrapAroundScrollbar durationSecondsBar = new WrapAroundScrollbar(Scrollbar.VERTICAL, 0, 1, 0, 60);

    Date startDate;
    /**
     * Built in the constructor with the chosen time zone and overwritten on each action button
     * press, and adjustmentValueChanged uses it as the base for the day offset.
     */
    Calendar startCalendar;
    Calendar stopCalendar;
    TimeZone timezone;

    int  startHours;
    int  startMinutes;
    int  durationHours;
    int  durationMinutes;
    int  durationSeconds;

    Panel timeControlWestPanel    = new Panel();
    Panel timeControlCenterPanel    = new Panel();
    Panel timeControlStartPanel   = new Panel();
    Panel timeControlDurationPanel   = new Panel();

    Choice  startChoice = new Choice();
    Choice  durationChoice = new Choice();

    String sessionDescriptionString;
    /**
     * Passed to SessionDate to build the activity summary shown for recording.
     */
    String[] sessionTimes = new String[0];

    int windowType;

    /**
     * Owner receiving status messages and the play, record and stop requests.
     */
    ScheduleWindowInterface swi;

    /**
     * swi must also be a Frame, because it is cast to one to become the dialog's owner.
     */
    public ScheduleWindow(ScheduleWindowInterface swi, String title,
                          int windowType, String name,
                          String desc, String[] times) {

        super((Frame)swi, title, true);

	sessionName.setBackground(BACKGROUND);
	sessionDescription.setBackground(BACKGROUND);
	startDateField.setBackground(BACKGROUND);
	startTimeField.setBackground(BACKGROUND);
	durationHoursField.setBackground(BACKGROUND);
	durationMinutesField.setBackground(BACKGROUND);
	durationSecondsField.setBackground(BACKGROUND);

	this.windowType = windowType;
	this.swi = swi;

	// The status line stays set while the dialog is built and is cleared just before show.
	swi.showStatus("getting session information from server...",
		            StatusInterface.CMD_COLOR, true);
        
	sessionName.setText(name);
        sessionDescriptionString = desc;
	sessionTimes = times;
        
        setLayout(new BorderLayout(0,0));

        Container namePanel = new Panel();
        namePanel.setLayout(new BorderLayout(0,0));
	Container namePanelPartial = new Panel();        
	namePanelPartial.setLayout(new BorderLayout(0,0));
	namePanelPartial.add("West", new Label("Session Name:"));
	namePanelPartial.add("Center", sessionName);
	namePanel.add("West", new Label("Session Description:"));
	namePanel.add("North", namePanelPartial);
	namePanel.add("South", sessionDescription);

        Container timePanel = new Panel();
        timePanel.setLayout(new BorderLayout(0, 0));

        Container timePanelNorth = new Panel();
	timePanelNorth.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	timePanelNorth.add(new ImageLabel(ImageLibrary.time));
	if (this.windowType == PLAY_TYPE) {
	    timePanelNorth.add(new Label("Session will be played " +
					 "(specified in your local time):"));
	}
	else if (this.windowType == REC_TYPE) {
	    timePanelNorth.add(new Label("Session will be recorded " +
					 "(specified in your local time):"));
	}
	else {
	    timePanelNorth.add(new Label("Session will be stopped " +
					 "(specified in your local time):"));
	}
	timePanel.add("North", timePanelNorth);

        startChoice.addItem(START_NOW);
        startChoice.addItem(START_ON);

	// Record offers only a fixed duration, Play adds "until end" and "forever", and Stop has no
	// duration controls at all.
	if (this.windowType != STOP_TYPE) {
	    durationChoice.addItem(DURATION_FOR);
            if (this.windowType == PLAY_TYPE) {
                durationChoice.addItem(DURATION_UNTIL_END);
                durationChoice.addItem(DURATION_FOREVER);
            }
	}

	// Two rows, the start choice and the duration choice, so they line up with the start and
	// duration rows of the center panel (the second row stays empty for Stop).
	timeControlWestPanel.setLayout(new GridLayout(2,1, 0, 0));
	Container panel = new Panel();
	panel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
	panel.add(startChoice);
	timeControlWestPanel.add(panel);
	
	panel = new Panel();
	panel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
	if (this.windowType != STOP_TYPE) {
	    panel.add(durationChoice);
	}
	timeControlWestPanel.add(panel);
        timePanel.add("West", timeControlWestPanel);

	timeControlCenterPanel.setLayout(new GridLayout(2,1, 0, 0));
	timeControlStartPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	timeControlStartPanel.add(startDateField);

	// The day bar reports through adjustment events, while the hour and minute wrap bars report
	// through action events.
	addScrollbar(timeControlStartPanel, startDateBar, 15, 28);

        timeControlStartPanel.add(new Label("  at:"));

	addWrapScrollbar(timeControlStartPanel, startHoursBar, 15, 28);
	timeControlStartPanel.add(startTimeField);
  	addWrapScrollbar(timeControlStartPanel, startMinutesBar, 15, 28);
	timeControlCenterPanel.add(timeControlStartPanel);

        if (this.windowType != STOP_TYPE) {
	    timeControlDurationPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    addWrapScrollbar(timeControlDurationPanel, durationHoursBar, 15, 28);
	    timeControlDurationPanel.add(durationHoursField);
            timeControlDurationPanel.add(new Label("Hours"));

	    addWrapScrollbar(timeControlDurationPanel, durationMinutesBar, 15, 28);
	    timeControlDurationPanel.add(durationMinutesField);
            timeControlDurationPanel.add(new Label("Minutes"));

	    addWrapScrollbar(timeControlDurationPanel, durationSecondsBar, 15, 28);
	    timeControlDurationPanel.add(durationSecondsField);
            timeControlDurationPanel.add(new Label("Seconds"));

	    timeControlCenterPanel.add(timeControlDurationPanel);
	}

	timePanel.add("Center", timeControlCenterPanel);
	timePanel.add("South", new LineComponent(LineComponent.HORIZONTAL));

	Container panelP = new Panel();
	panelP.setLayout(new BorderLayout(0, 0));
	sessionName.setEditable(false);
	sessionDescription.setEditable(false);
	// For recording, shows when the session is active, built from sessionTimes with an empty
	// second array, and whether it is active at this moment.
	if (this.windowType == REC_TYPE) {
	
	    String[] ut = {};
	    SessionDate sd = new SessionDate(sessionTimes, ut);
	    String s = "Session will be active:\n" + sd.getActiveString() + "\n";	
            if (sd.isActive(new Date()) == true) {
		s += "\nsession is currently active\n";	
            } else {
		s += "\nsession is currently not active\n";	
	    }
	
	    panelP.add("North", new MultiLineLabel(s, 0, 0, MultiLineLabel.LEFT));
	    panelP.add("Center", new LineComponent(LineComponent.HORIZONTAL));
	}

	panelP.add("South", timePanel);
	Panel buttons = new Panel();

        // A default zone named MET is replaced by a GMT-based zone with a raw offset of 3600000
        // ms, which is one hour ahead of GMT.
        timezone = TimeZone.getDefault();
        if ((timezone.getID()).equals("MET")) {
	    timezone = TimeZone.getTimeZone("GMT");
	    timezone.setRawOffset(3600000);
        }
        // The current time in that zone seeds the hour and minute bars.
        startCalendar = Calendar.getInstance(timezone);

	startHours = startCalendar.get(Calendar.HOUR_OF_DAY);
	startMinutes = startCalendar.get(Calendar.MINUTE);

	startHoursBar.setValue(startHours);
	startMinutesBar.setValue(startMinutes);

	if (this.windowType != STOP_TYPE) {
	    durationHours = 0;
	    durationMinutes = 0;
	    durationSeconds = 0;
	    durationHoursBar.setValue(durationHours);
	    durationHoursBar.setValue(durationHours);
	    durationSecondsBar.setValue(durationSeconds);
	}

	// Every text field is read-only, so the scrollbars are the only way to change the values.
	startDateField.setText(getDateString(startCalendar.getTime()));
	startDateField.setEditable(false);
	
	startTimeField.setText(getTimeString(startMinutesBar.getValue(),
					     startHoursBar.getValue()));
	startTimeField.setEditable(false);

	durationHoursField.setEditable(false);
	durationMinutesField.setEditable(false);
	durationSecondsField.setEditable(false);

	// Starting on "for: " and "on: " leaves both the duration panel and the start panel visible at
	// first.
	durationChoice.select(DURATION_FOR);
	// Resets the day bar to 0, which is today.
	startDateBar.setValues(0, 1, 0, MAX_DAYS);
	startDateBar.setLineIncrement(1);
	startChoice.select(START_ON);

	// Each type gets its action button and Cancel, both listened to by this dialog, and the button
	// row is a 1x2 grid.
	switch (this.windowType) {
	case PLAY_TYPE: {
            add("North", new Label("Settings for Playing", Label.CENTER));
	    buttons.setLayout(new GridLayout(1, 2, 20, 50));
	    playAtButton.addActionListener(this);
	    cancelButton.addActionListener(this);
	    buttons.add(playAtButton);
	    buttons.add(cancelButton);
            break;
	}
	case REC_TYPE: {
            add("North", new Label("Settings for Recording", Label.CENTER));
	    buttons.setLayout(new GridLayout(1, 2, 20, 50));
	    recAtButton.addActionListener(this);
	    cancelButton.addActionListener(this);
	    buttons.add(recAtButton);
	    buttons.add(cancelButton);
	    break;
        }
	case STOP_TYPE: {
            add("North", new Label("Settings for Stop", Label.CENTER));
	    buttons.setLayout(new GridLayout(1, 2, 20, 50));
	    stopAtButton.addActionListener(this);
	    cancelButton.addActionListener(this);
	    buttons.add(stopAtButton);
	    buttons.add(cancelButton);
	    break;
        }
        default: {
	    
        }
	}
	buttons.show();

        add("North", namePanel);
	add("Center", panelP);
        add("South", buttons);
	pack();
        // Centres the dialog on its owner, so an owner at x 100 with width 800 and a dialog 400
        // wide gives x = 100 + 400 - 200 = 300.
        Rectangle b1 = getParent().getBounds();
        Dimension d1 = getSize();
        setLocation((b1.x + b1.width / 2) - d1.width / 2,
                    (b1.y + b1.height / 2) - d1.height / 2);

        // The description is filled in after pack, and paint refills it from the same string on
        // each repaint.
        sessionDescription.appendText(sessionDescriptionString);
        sessionName.setEditable(false);
        sessionDescription.setEditable(false);

	swi.clearStatus();
	show();
    }
            
    /**
     * Old-style AWT callback for the Choice boxes, which hides the start panel for "now" and the
     * duration panel for anything other than "for: ", and returns false so the event keeps
     * propagating.
     */
    public boolean action(Event event, Object object) {

	if (event.target == startChoice) {
	    if (startChoice.getSelectedItem().equals(START_NOW)) {
		timeControlStartPanel.hide();
	    }
	    else {
		timeControlStartPanel.show();
	    }
        }
	if (event.target == durationChoice) {
	    if (!durationChoice.getSelectedItem().equals(DURATION_FOR)) {
		timeControlDurationPanel.hide();
	    }
	    else {
		timeControlDurationPanel.show();	    
	    }
	}

        return false;
    }

    /**
     * Keeps the text fields in step with the scrollbars first, then handles Cancel, and goes on
     * only for the Play, Record or Stop button.
     */
    public void actionPerformed(ActionEvent actionevent) {

	// Either bar rebuilds the whole "HH:MM" string from both bar values.
	if ((actionevent.getSource() == startHoursBar) ||
	    (actionevent.getSource() == startMinutesBar)) {
	    startTimeField.setText(getTimeString(startMinutesBar.getValue(),
						 startHoursBar.getValue()));
	}

	if ((actionevent.getSource() == durationHoursBar)) {
	    durationHoursField.setText(Integer.toString(durationHoursBar.getValue()));
	}

	if ((actionevent.getSource() == durationMinutesBar)) {
	    durationMinutesField.setText(Integer.toString(durationMinutesBar.getValue()));
	}

	if ((actionevent.getSource() == durationSecondsBar)) {
	    durationSecondsField.setText(Integer.toString(durationSecondsBar.getValue()));
	}

    if (actionevent.getSource() == cancelButton) {
	    result = BUTTON_CANCEL_PRESSED;
	    setVisible(false);
	    return;
	}

	if ((actionevent.getSource() != playAtButton &&
	     actionevent.getSource() != recAtButton  &&
	     actionevent.getSource() != stopAtButton)) {
	    return;
	}
	
	String simDate = null;
	String simTime;
	String simDuration;

	Date now = new Date();

	// selected day, truncated to whole minutes
	long nowTime = now.getTime() + (startDateBar.getValue() * 86400000L);
	// Worked example: at 10:15:42.500 with a day offset of 2, nowTime moves 172800000 ms ahead and
	// subtracting the remainder 42500 gives 10:15:00.000 two days later.
	long nowTimeAdj = nowTime - (nowTime % 60000);
	
	startCalendar.setTime(new Date(nowTimeAdj));
	
	// With "now", startCalendar holds the current time, whatever day is selected, and that is what
	// the rdcp calls receive. startDate is only set to the epoch.
	if((startChoice.getSelectedItem()).equals(START_NOW)) {
	    startCalendar.setTime(now);
	    startDate = new Date(0);
	    if (actionevent.getSource() == playAtButton) {
		// Seconds since the Java epoch plus ADJUST_DATE, built only for Play.
		simDate = Long.toString(((new Date()).getTime() / 1000) + ADJUST_DATE);
	    }
	} else {
	    // Only the date, hour and minute are set, so the seconds and milliseconds stay at the zero
	    // that the truncation left.
	    startCalendar.set(startCalendar.get(Calendar.YEAR),
			      startCalendar.get(Calendar.MONTH),
			      startCalendar.get(Calendar.DATE),
			      startHoursBar.getValue(),
			      startMinutesBar.getValue());
	    if (actionevent.getSource() == playAtButton) {
		simDate = Long.toString(((startCalendar.getTime()).getTime() / 1000) + ADJUST_DATE);
	    }
	}

	long durationTotal = 0;

	// Stop skips the duration entirely, so durationTotal stays 0.
	if (actionevent.getSource() != stopAtButton) {
	    if((durationChoice.getSelectedItem()).equals(DURATION_UNTIL_END)) {
		durationTotal = 0;
	    } else {
		// Duration in seconds, so 1 h 30 min 15 s gives 3600 + 1800 + 15 = 5415, and "forever"
		// also passes through here until it is cleared below.
		durationTotal = (durationHoursBar.getValue() * 3600)+
		    (durationMinutesBar.getValue() * 60) +
		    (durationSecondsBar.getValue());
	    }
	    
	    if(durationTotal != 0) {
		stopCalendar = Calendar.getInstance(timezone);
		// The stop time is the start plus durationTotal converted to milliseconds.
		stopCalendar.setTime(new Date((startCalendar.getTime()).getTime() + durationTotal * 1000));
		// Start and stop milliseconds separated by a space, with the stop part given as "0" when
		// the duration is zero.
		simDuration = Long.toString(startCalendar.getTime().getTime()) + " " +
		    Long.toString(stopCalendar.getTime().getTime());
		if (actionevent.getSource() == playAtButton) {
		    // For Play, the end value added here is the selected session length divided by 1000,
		    // not durationTotal.
		    simDate += " " + 
			Long.toString(Long.parseLong(simDate) + swi.getSelectedSessionLength() / 1000L);
		}
	    } else {
		simDuration = Long.toString(startCalendar.getTime().getTime()) + " 0";
		if (actionevent.getSource() == playAtButton) {
		    simDate += " " +
			Long.toString(Long.parseLong(simDate) + durationTotal);
		}
	    }
	
	    // Only reachable for Play, so simDate is non-null here. Forever plays without a duration.
	    if((durationChoice.getSelectedItem()).equals(DURATION_FOREVER)) {
		// Forever forces a zero duration, which is what rdcpPlay receives.
		durationTotal = 0;
		simDate += " 0";
		simDuration = "0";
		simTime = "0";
		simTime += " 0";
		
		if(swi.getSelectedSessionLength() > 0) {
		    simDate += " " + Long.toString(swi.getSelectedSessionLength() / 1000L);
		} else {
		    simDate += " 0";
		}
	    }
	}
	
	// Each branch hides the dialog before calling the owner, and a false return exits early, while
	// otherwise the final setVisible(false) runs, so the dialog ends hidden either way.
	if (actionevent.getSource() == recAtButton) {
	    setVisible(false);
	    // Record and Play pass durationTotal in seconds, where 0 stands for "until end", "forever"
	    // or no duration set.
	    if (swi.rdcpRec(startCalendar.getTime(), durationTotal) == false) {
		return;
	    }
	} else if (actionevent.getSource() == playAtButton) {
	    setVisible(false);
	    if (swi.rdcpPlay(startCalendar.getTime(), durationTotal) == false) {
		return;
	    }

	} else {
	    setVisible(false);
	    if (swi.rdcpStop(startCalendar.getTime()) == false) {
		return;
	    }
	}	
	setVisible(false);

    }

    /**
     * A null-layout inner panel of fixed size keeps the scrollbar at w by h (15 by 28 here)
     * instead of letting FlowLayout resize it, and the bar reports to adjustmentValueChanged.
     */
    public void addScrollbar(Panel panel, Scrollbar scrollbar, int w, int h) {
        Panel panelInner = new Panel();
        panelInner.setLayout(null);
	panelInner.add(scrollbar);

        scrollbar.addAdjustmentListener(this);
        scrollbar.setBounds(0, 0, w, h);
        panelInner.setSize(w, h);
	panel.add(panelInner);
    }

    /**
     * Sets editability before adding the field to the panel.
     */
    public void addTextField(Panel panel, TextField textField, boolean editable) {
        textField.setEditable(editable);
        panel.add(textField);
    }

    /**
     * Same sizing as addScrollbar, but the bar reports to actionPerformed through action events.
     */
    public void addWrapScrollbar(Panel panel, WrapAroundScrollbar scrollbar, int w, int h) {
        Panel panelInner = new Panel();
        panelInner.setLayout(null);
	panelInner.add(scrollbar);
        scrollbar.addActionListener(this);
        scrollbar.setBounds(0, 0, w, h);
        panelInner.setSize(w, h);
	panel.add(panelInner);
    }

    /**
     * The date field shows startCalendar's time plus the bar value in days, so a value of 3 adds 3
     * * 86400000 ms, and before any button press the base is the time the dialog was built.
     */
    public void adjustmentValueChanged( AdjustmentEvent e ) {

        if (e.getSource() == startDateBar) {
	    Calendar newDateCalendar = Calendar.getInstance(timezone);
	    newDateCalendar.setTime(new Date((startCalendar.getTime()).getTime() + startDateBar.getValue() * 86400000L));
	    Date newDate = new Date((newDateCalendar.getTime()).getTime());
	    startDateField.setText(getDateString(newDate));
        }
    }

    /**
     * Weekday, abbreviated month, day and four-digit year, using the formatter's default locale
     * and time zone.
     */
    public String getDateString(Date date) {

	SimpleDateFormat formatter =
	    new SimpleDateFormat ("EEE, MMM d, yyyy");
	
	return (formatter.format(date));
    }

    /**
     * Pads each part to two digits, so h 9 and m 5 give "09:05", and the minute comes first in the
     * arguments.
     */
    public String getTimeString(int m, int h) {
	StringBuffer time = new StringBuffer("");

	if(h < 10) {
	    time.append("0" + Integer.toString(h));
	} else {
	    time.append(Integer.toString(h));
	}
	time.append(":");
	if(m < 10) {
	    time.append("0" + Integer.toString(m));
	} else {
	    time.append(Integer.toString(m));
	}

	return (new String(time));
    }

    /**
     * Otherwise normal AWT dispatch continues, which is what routes Choice selections to action.
     */
    public boolean handleEvent(Event e) {

	// On every event, a client not connected to a session hides the dialog and skips normal
	// handling.
	if (swi.getClientStatus() != ClientStatus.CONNECTED_TO_SESSION) {
	    setVisible(false);
	    return false;
        }
        
	return ( super.handleEvent(e) );
    } 
   
    /**
     * Overrides paint without calling super and refills the description from the stored string on
     * every repaint.
     */
    public void paint(Graphics graphics) {
        sessionDescription.setText("");
        sessionDescription.appendText(sessionDescriptionString);
    }
}
