/*
 * Shows a time in milliseconds as six seven-segment digits, HH:MM:SS, on an AWT canvas and
 * advances it on its own thread. start creates the thread. On each tick run sleeps
 * 1000/|timerSpeed| ms, then derives timerDate from the wall clock minus the offset
 * timerDateDifference at speed 1, or steps it one second forward or back at other speeds, and
 * requests a repaint. paint and update(Graphics) both clamp timerDate to the optional alarm
 * limits, stopping the thread and telling the owner, and report the time. paint draws every digit,
 * while update(Graphics) draws only changed ones.
 */
package mvod.local;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Date;

public class DigitalTimer extends Canvas implements Runnable {

  /**
   * Any negative value given to the alarm setters is stored as this, which disables that limit; 0
   * is a valid limit.
   */
  public static final long ALARM_OFF = -1;

  /**
   * Cause codes passed to digitalTimerAlarm after timerDate fell below the minimum or rose above
   * the maximum and was clamped.
   */
  public static final int MIN_ALARM_TIME_REACHED = 1;
  public static final int MAX_ALARM_TIME_REACHED = 2;

  // change here to change the size...................................
  int sizeFactor = 2;

  // and here to change the LED colour
  Color LEDColour;
 
  // and here for background
  Color BackGround;

  // and here for border colour
  Color FrameColour;

  // and the speed.....................................................
  int speed = 1000;

  /**
   * Shown time in milliseconds; 3725000 displays as 01:02:05.
   */
  long timerDate = 0L;
  /**
   * Wall-clock time minus shown time, used at speed 1; start() treats 0 as unset.
   */
  long timerDateDifference = 0L;
  /**
   * 1 follows the wall clock. Any other value ticks every 1000/|speed| ms by 1000 ms, counting
   * down when negative, so 4 runs four times fast. 0 is treated as 1.
   */
  int timerSpeed = 1;

  private long maxAlarmTime;
  private long minAlarmTime;

  DigitalTimerInterface dtiOwner;

  /**
   * Null whenever no ticking thread exists, so start() knows to create one.
   */
  Thread tickTock;

  /**
   * Hours wrap modulo this, so 100 hours display as 01 and the tens digit stays within 0 to 9.
   */
  int maxHoursToDisplay = 99;

  private boolean alive = true;

  /**
   * Digits last drawn by update(Graphics), which it compares to skip unchanged ones; paint leaves
   * them as they are.
   */
  int lastSecond,lastTenSecond;
  int lastMinute,lastTenMinute;
  int lastHour,lastTenHour;

  // Constructors
  public DigitalTimer(){
    // Dark red digits on light gray at size 2, starting at 0 at normal speed with no owner.
    construct(0L,1,Color.red.darker(),Color.lightGray,2,null);
  }  

  public DigitalTimer(long timerDate, int timerSpeed, Color LEDColour, Color BackGround, int sizeFactor, DigitalTimerInterface dtiOwnertmp){
    construct(timerDate,timerSpeed,LEDColour,BackGround,sizeFactor,dtiOwnertmp);
  }
  
  public DigitalTimer(DigitalTimerInterface dtiOwnertmp) {
    construct(0L,1,Color.red.darker(),Color.lightGray,2,dtiOwnertmp);
  }

  // end of Constructors

  public synchronized void DrawClock(Graphics g, long time) {

    // Splits the time into digits: 3725000 ms gives 3725 s, so seconds 5, minutes 62 % 60 = 2 and
    // hours 1, drawn as 01:02:05. The digits draw through getGraphics() of the canvas.
    int seconds = (int)(time/1000)%60;
    int minutes = (int)(time/60000)%60;
    int hours   = (int)(time/3600000)%maxHoursToDisplay;

    int tenHours = hours/10;
    hours = hours - tenHours*10;

    int tenMinutes = minutes/10;
    minutes = minutes - tenMinutes*10;

    int tenSeconds = seconds/10;
    seconds = seconds - tenSeconds*10;

    DrawSecond(seconds);
    DrawTenSecond(tenSeconds);
    DrawMinute(minutes);
    DrawTenMinute(tenMinutes);
    DrawHour(hours);
    DrawTenHour(tenHours);
    DrawColons();
  }

  //----------------------------------------------------------------------------
  public synchronized void DrawColons() {
    Graphics g = getGraphics();

    g.setColor(LEDColour);

    // Each colon is two 2x2-unit dots, at x 39 units between hours and minutes and at 77 between
    // minutes and seconds; at size 2 the first colon sits at x 78, y 18 and 32.
    g.fillRect(39*sizeFactor,9*sizeFactor,2*sizeFactor,2*sizeFactor);
    g.fillRect(39*sizeFactor,16*sizeFactor,2*sizeFactor,2*sizeFactor);

    g.fillRect(77*sizeFactor,9*sizeFactor,2*sizeFactor,2*sizeFactor);
    g.fillRect(77*sizeFactor,16*sizeFactor,2*sizeFactor,2*sizeFactor);

  }
  //----------------------------------------------------------------------------
  private synchronized void DrawHorizontalLine(Graphics g, int x, int y, int w){
    // Draws a bar three pixels thick, five when sizeFactor exceeds 1, with shorter outer rows that
    // taper its ends. For x 10, w 18 and size 2, the centre row runs 10 to 27, rows ±1 run 11 to
    // 26 and rows ±2 run 12 to 25.
    if(sizeFactor>1){
      g.drawLine(x+2,y-2,x+w-3,y-2);
      g.drawLine(x+2,y+2,x+w-3,y+2);
    }
    g.drawLine(x+1,y-1,x+w-4+sizeFactor,y-1);
    g.drawLine(x,y,x+w-3+sizeFactor,y);
    g.drawLine(x+1,y+1,x+w-4+sizeFactor,y+1);
  }
  //----------------------------------------------------------------------------
  public synchronized void DrawHour(int units){
    // Digit x positions in sizeFactor units: tens of hours 5, hours 23, tens of minutes 43,
    // minutes 61, tens of seconds 81, seconds 99, all at y 5.
    DrawSevenSegments(getGraphics(),units,23*sizeFactor,5);
  }
  //----------------------------------------------------------------------------
  public synchronized void DrawMinute(int units){
    DrawSevenSegments(getGraphics(),units,61*sizeFactor,5);
  }
  //----------------------------------------------------------------------------
  public synchronized void DrawSecond(int units){
    DrawSevenSegments(getGraphics(),units,99*sizeFactor,5);
  }
  //----------------------------------------------------------------------------
  private synchronized void DrawSegment0Off(Graphics g, int X, int Y){
    // Segments are numbered 0 top, 1 upper left, 2 upper right, 3 middle, 4 lower left, 5 lower
    // right and 6 bottom; each Off method erases its segment by drawing it in the background
    // colour.
    g.setColor(BackGround);
    DrawHorizontalLine(g,X+3,Y+1,9*sizeFactor);
  }
  //----------------------------------------------------------------------------
  private synchronized void DrawSegment0On(Graphics g, int X, int Y){
    g.setColor(LEDColour);
    DrawHorizontalLine(g,X+3,Y+1,9*sizeFactor);
  }
  //----------------------------------------------------------------------------
  private synchronized void DrawSegment1Off(Graphics g, int X, int Y){
    g.setColor(BackGround);
    DrawVerticalLine(g,X+1,Y+3,9*sizeFactor);
  }
  //----------------------------------------------------------------------------
  private synchronized void DrawSegment1On(Graphics g, int X, int Y){
    g.setColor(LEDColour);
    DrawVerticalLine(g,X+1,Y+3,9*sizeFactor);
  }
 //---------------------------------------------------------------------------
  private synchronized void DrawSegment2Off(Graphics g, int X, int Y){
    g.setColor(BackGround);
    DrawVerticalLine(g,X+11*sizeFactor,Y+3,9*sizeFactor);
  }

  //---------------------------------------------------------------------------
  private synchronized void DrawSegment2On(Graphics g, int X, int Y){
    g.setColor(LEDColour);
    DrawVerticalLine(g,X+11*sizeFactor,Y+3,9*sizeFactor);
  }

  //---------------------------------------------------------------------------

  private synchronized void DrawSegment3Off(Graphics g, int X, int Y){
    g.setColor(BackGround);
    DrawHorizontalLine(g,X+3,Y+11*sizeFactor,9*sizeFactor);
  }

  //---------------------------------------------------------------------------

  private synchronized void DrawSegment3On(Graphics g, int X, int Y){
    g.setColor(LEDColour);
    DrawHorizontalLine(g,X+3,Y+11*sizeFactor,9*sizeFactor);
  }

  //---------------------------------------------------------------------------

  private synchronized void DrawSegment4Off(Graphics g, int X, int Y){
    g.setColor(BackGround);
    DrawVerticalLine(g,X+1,Y+13*sizeFactor-2,9*sizeFactor);
  }

  //---------------------------------------------------------------------------

  private synchronized void DrawSegment4On(Graphics g, int X, int Y){
    g.setColor(LEDColour);
    DrawVerticalLine(g,X+1,Y+13*sizeFactor-2,9*sizeFactor);
  }

  //---------------------------------------------------------------------------

  private synchronized void DrawSegment5Off(Graphics g, int X, int Y){
    g.setColor(BackGround);
    DrawVerticalLine(g,X+11*sizeFactor,Y+13*sizeFactor-2,9*sizeFactor);
  }

  //---------------------------------------------------------------------------

  private synchronized void DrawSegment5On(Graphics g, int X, int Y){
    g.setColor(LEDColour);
    DrawVerticalLine(g,X+11*sizeFactor,Y+13*sizeFactor-2,9*sizeFactor);
  }

  //---------------------------------------------------------------------------

  private synchronized void DrawSegment6Off(Graphics g, int X, int Y){
    g.setColor(BackGround);
    DrawHorizontalLine(g,X+3,Y+22*sizeFactor-1,9*sizeFactor);
  }

  //---------------------------------------------------------------------------

  private synchronized void DrawSegment6On(Graphics g, int X, int Y){
    g.setColor(LEDColour);
    DrawHorizontalLine(g,X+3,Y+22*sizeFactor-1,9*sizeFactor);
  }

  //---------------------------------------------------------------------------

  private synchronized void DrawSevenSegments(Graphics g, int units, int X, int Y){
    // Every case sets all seven segments on or off, so a digit can be drawn over any earlier one
    // without clearing: 1 lights segments 2 and 5, and 8 lights all. A value outside 0 to 9, such
    // as a negative digit from a negative time, matches no case and leaves the digit as drawn.
    switch(units){
      case 0:
        DrawSegment0On(g,X,Y);
        DrawSegment1On(g,X,Y);
        DrawSegment2On(g,X,Y);
        DrawSegment3Off(g,X,Y);
        DrawSegment4On(g,X,Y);
        DrawSegment5On(g,X,Y);
        DrawSegment6On(g,X,Y);
        break;
      case 1:
        DrawSegment0Off(g,X,Y);
        DrawSegment1Off(g,X,Y);
        DrawSegment2On(g,X,Y);
        DrawSegment3Off(g,X,Y);
        DrawSegment4Off(g,X,Y);
        DrawSegment5On(g,X,Y);
        DrawSegment6Off(g,X,Y);
        break;
      case 2:
        DrawSegment0On(g,X,Y);
        DrawSegment1Off(g,X,Y);
        DrawSegment2On(g,X,Y);
        DrawSegment3On(g,X,Y);
        DrawSegment4On(g,X,Y);
        DrawSegment5Off(g,X,Y);
        DrawSegment6On(g,X,Y);
        break;
      case 3:
        DrawSegment0On(g,X,Y);
        DrawSegment1Off(g,X,Y);
        DrawSegment2On(g,X,Y);
        DrawSegment3On(g,X,Y);
        DrawSegment4Off(g,X,Y);
        DrawSegment5On(g,X,Y);
        DrawSegment6On(g,X,Y);
        break;
      case 4:
        DrawSegment0Off(g,X,Y);
        DrawSegment1On(g,X,Y);
        DrawSegment2On(g,X,Y);
        DrawSegment3On(g,X,Y);
        DrawSegment4Off(g,X,Y);
        DrawSegment5On(g,X,Y);
        DrawSegment6Off(g,X,Y);
        break;
      case 5:
        DrawSegment0On(g,X,Y);
        DrawSegment1On(g,X,Y);
        DrawSegment2Off(g,X,Y);
        DrawSegment3On(g,X,Y);
        DrawSegment4Off(g,X,Y);
        DrawSegment5On(g,X,Y);
        DrawSegment6On(g,X,Y);
        break;
      case 6:
        DrawSegment0On(g,X,Y);
        DrawSegment1On(g,X,Y);
        DrawSegment2Off(g,X,Y);
        DrawSegment3On(g,X,Y);
        DrawSegment4On(g,X,Y);
        DrawSegment5On(g,X,Y);
        DrawSegment6On(g,X,Y);
        break;
      case 7:
        DrawSegment0On(g,X,Y);
        DrawSegment1Off(g,X,Y);
        DrawSegment2On(g,X,Y);
        DrawSegment3Off(g,X,Y);
        DrawSegment4Off(g,X,Y);
        DrawSegment5On(g,X,Y);
        DrawSegment6Off(g,X,Y);
        break;
      case 8:
        DrawSegment0On(g,X,Y);
        DrawSegment1On(g,X,Y);
        DrawSegment2On(g,X,Y);
        DrawSegment3On(g,X,Y);
        DrawSegment4On(g,X,Y);
        DrawSegment5On(g,X,Y);
        DrawSegment6On(g,X,Y);
        break;
      case 9:
        DrawSegment0On(g,X,Y);
        DrawSegment1On(g,X,Y);
        DrawSegment2On(g,X,Y);
        DrawSegment3On(g,X,Y);
        DrawSegment4Off(g,X,Y);
        DrawSegment5On(g,X,Y);
        DrawSegment6Off(g,X,Y);
        break;
    }
  }
  //---------------------------------------------------------------------------

  public synchronized void DrawTenHour(int units){
    DrawSevenSegments(getGraphics(),units,5*sizeFactor,5);
  }

  //---------------------------------------------------------------------------

  public synchronized void DrawTenMinute(int units){
    DrawSevenSegments(getGraphics(),units,43*sizeFactor,5);
  }

  //---------------------------------------------------------------------------

  public synchronized void DrawTenSecond(int units){
    DrawSevenSegments(getGraphics(),units,81*sizeFactor,5);
  }

  //---------------------------------------------------------------------------

  private synchronized void DrawVerticalLine(Graphics g, int x, int y, int h){
    // The same tapered bar as DrawHorizontalLine, turned upright. The centre column runs y to
    // y+h-1, columns ±1 are one shorter at each end, and columns ±2, drawn only above size 1, are
    // two shorter.
    if(sizeFactor>1){
      g.drawLine(x-2,y+2,x-2,y+h-3);
      g.drawLine(x+2,y+2,x+2,y+h-3);
    }
    g.drawLine(x-1,y+1,x-1,y+h-2);
    g.drawLine(x,y,x,y+h-1);
    g.drawLine(x+1,y+1,x+1,y+h-2);
  }

  private void construct(long timerDate, int timerSpeed, Color LEDColour, Color BackGround, int sizeFactor, DigitalTimerInterface dtiOwner){
    
    maxAlarmTime = ALARM_OFF;
    minAlarmTime = ALARM_OFF;

    this.dtiOwner = dtiOwner;

    this.BackGround = BackGround;
    this.LEDColour = LEDColour;

    this.FrameColour = Color.black;

    // Only sizes 1 to 3 are kept; 0 or 5, say, falls back to 2.
    if((sizeFactor <= 0) || (sizeFactor >=4))
      sizeFactor = 2;

    this.sizeFactor = sizeFactor;

    this.timerDate = timerDate;
    this.timerSpeed = timerSpeed;

    // With these zeros, the first update(Graphics) skips every digit that is 0; a full paint draws
    // them.
    lastHour = 0;
    lastMinute = 0;
    lastSecond = 0;

    lastTenHour = 0;
    lastTenMinute = 0;
    lastTenSecond = 0;

    // 115 by 29 units holds six digits, two colons and the frame: 230 by 58 pixels at size 2.
    resize(115*this.sizeFactor,29*this.sizeFactor);
  }
  
	public long getTime() {
		return timerDate;
	}

  public void paint(Graphics g) {

    super.paint(g);

    // A crossed active limit stops the ticking and pins the time at that limit before drawing, so
    // the time drawn here stays within the limits.
    if(timerDate<minAlarmTime && minAlarmTime!=ALARM_OFF){
      stop();
      timerDate = minAlarmTime;
      if(dtiOwner != null)
        dtiOwner.digitalTimerAlarm(MIN_ALARM_TIME_REACHED);
    }

    if(timerDate>maxAlarmTime && maxAlarmTime!=ALARM_OFF){
      stop();
      timerDate = maxAlarmTime;
      if(dtiOwner != null)
        dtiOwner.digitalTimerAlarm(MAX_ALARM_TIME_REACHED);
    }

    if(dtiOwner != null)
      dtiOwner.updateTimer(timerDate);

    Color colourBuffer = g.getColor();
    g.setColor(BackGround);

    g.setColor(FrameColour);

    // The rectangle is one pixel inside bounds() so its right and bottom edges fall on the canvas.
    g.drawRect(0,0,bounds().width-1,bounds().height-1);
    
    DrawClock(g, timerDate);
    g.setColor(colourBuffer);
  }

  public void run(){
    long timerDateDifferenceToSkip = 0;
    
    while(alive){
	 
      if(timerSpeed<0)
        timerDateDifferenceToSkip = -1000;
      else
        timerDateDifferenceToSkip = 1000;
       
      try{
        // A speed of 0 would divide by zero below, so it is written back as 1.
        if(timerSpeed == 0)
          timerSpeed = 1;
       
        // Sleep shrinks as speed grows: speed 4 sleeps 250 ms and speed -2 sleeps 500 ms, while
        // above 1000 the integer division gives 0.
        Thread.currentThread().sleep(1000/Math.abs(timerSpeed));

      }catch (InterruptedException e){
	// stop() interrupts the sleep, so the thread ends at once rather than after one more tick.
	return;
      }
      
      // Taken with the lock, so that a time set by update meanwhile is not overwritten.
      synchronized(this) {
      // At speed 1 the time is recomputed from the wall clock on each tick, so late wake-ups add
      // no drift. Other speeds only add the step, so speed -1 from 60000 shows 59000 after one
      // tick.
      if(timerSpeed==1)
	timerDate = new Date().getTime() - timerDateDifference;
      else
	timerDate = timerDate + timerDateDifferenceToSkip;
      }
      
      // repaint leads AWT to call update(Graphics) below.
      super.repaint();
        
    }
    
    return;
  }

  public void setMaxAlarmTime(long time){
    if(time < 0)
      maxAlarmTime = ALARM_OFF;
    else
      maxAlarmTime = time;
  }

  public void setMinAlarmTime(long time){
    if(time < 0)
      minAlarmTime = ALARM_OFF;
    else
      minAlarmTime = time;
  }

  /**
   * Keeps a single ticking thread; a call while it runs has no effect. An offset never set makes
   * the shown time the origin.
   */
  public void start(){
    if(tickTock==null){
      if(timerDateDifference==0)
        timerDateDifference = new Date().getTime() - timerDate;
      // Set again because stop() cleared it; without this the new thread would leave its loop at
      // once.
      alive = true;
      tickTock = new Thread(this);
      tickTock.start();
    }
  }

  public void start(int timerSpeed){
    start(timerDate,timerSpeed);
  }

  public void start(long timerDate){
    start(timerDate,timerSpeed);
  }

  public void start(long timerDate, int timerSpeed){
    // This also works while the thread runs: start() then does nothing, and run picks up the new
    // speed and time on its next tick.
    this.timerSpeed = timerSpeed;
    this.timerDate = timerDate;
    if(this.timerSpeed == 1) {
	// At speed 1 the offset makes later ticks show timerDate plus the elapsed time, so
	// start(60000, 1) shows about 00:01:01 after one second.
	timerDateDifference = new Date().getTime() - timerDate;    
    }
    // Reached when no offset is known, for instance at another speed before any start at speed 1;
    // the time then resets to 0 and the offset becomes now.
    if(timerDateDifference==0){
      timerDateDifference = new Date().getTime();
      this.timerDate = 0;
    }
    start();
  }

  public void stop(){
    if(tickTock!=null){
      alive = false;
      tickTock.interrupt();
      // The offset is kept, so a later start() at speed 1 resumes from the wall clock and counts
      // the stopped time; start(long,int) recomputes it.
      tickTock = null;
    }
  }

  public void update(int timerSpeed){
    if(timerSpeed == 0)
      timerSpeed = 1;
    // Entering speed 1 from another speed realigns the offset so the display continues from the
    // current time: at timerDate 10000 the next tick shows about 11000.
    if(timerSpeed == 1) {
    	if(this.timerSpeed != 1) {
	    timerDateDifference = new Date().getTime() - this.timerDate;
        }
    }
    this.timerSpeed = timerSpeed;    
  }

 public void update(long time) {
 
    synchronized(this) {
    timerDate = time;
    
    // Without this realignment the next tick at speed 1 would snap back to the time the old offset
    // gives.
    if(timerSpeed == 1) {
	timerDateDifference = new Date().getTime() - this.timerDate;
    }
    }

    // Before the canvas is displayable there is nothing to draw on.
    if(isDisplayable())
      update(getGraphics());
    
 }
 
 public void update(long time, int timerSpeed) {
   if(timerSpeed == 0)
     timerSpeed = 1;
   // Takes the new time as update(time) does, realigning the offset when already at speed 1;
   // update(timerSpeed) realigns it when moving to speed 1.
   update(time);
     
   update(timerSpeed);
   if(timerSpeed == 1) {
    	if(this.timerSpeed != 1) {
	    timerDateDifference = new Date().getTime() - this.timerDate;
        }
    }
   this.timerSpeed = timerSpeed;
  }
  

  /**
   * AWT calls this after repaint. It draws only changed digits instead of calling paint, so digits
   * not redrawn keep the segments already on screen.
   */
  public final void update(Graphics g){

    if(timerDate<minAlarmTime && minAlarmTime!=ALARM_OFF){
      stop();
      timerDate = minAlarmTime;
      if(dtiOwner != null)
        dtiOwner.digitalTimerAlarm(MIN_ALARM_TIME_REACHED);
    }

    if(timerDate>maxAlarmTime && maxAlarmTime!=ALARM_OFF){
      stop();
      timerDate = maxAlarmTime;
      if(dtiOwner != null)
        dtiOwner.digitalTimerAlarm(MAX_ALARM_TIME_REACHED);
    }

    if(dtiOwner != null)
      dtiOwner.updateTimer(timerDate);

    int seconds = (int)(timerDate/1000)%60;
    int minutes = (int)(timerDate/60000)%60;
    int hours   = (int)(timerDate/3600000)%maxHoursToDisplay;

    int tenHours = hours/10;
    hours = hours - tenHours*10;

    int tenMinutes = minutes/10;
    minutes = minutes - tenMinutes*10;

    int tenSeconds = seconds/10;
    seconds = seconds - tenSeconds*10;

    Color colourBuffer = g.getColor();

    // only redraw the digits that changed
    if(seconds != lastSecond){
      DrawSecond(seconds);
      lastSecond = seconds;
    }
    if(tenSeconds != lastTenSecond){
      DrawTenSecond(tenSeconds);
      lastTenSecond = tenSeconds;
    }

    if(minutes != lastMinute){
      DrawMinute(minutes);
      lastMinute = minutes;
    }
    if(tenMinutes != lastTenMinute){
      DrawTenMinute(tenMinutes);
      lastTenMinute = tenMinutes;
    }

    if(hours != lastHour){
      DrawHour(hours);
      lastHour = hours;
    }
    if(tenHours != lastTenHour){
      DrawTenHour(tenHours);
      lastTenHour = tenHours;
    }

    DrawColons();
    g.setColor(colourBuffer);

  }
 
}
