package mvod.local;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Parses session start/end times, given as NTP seconds, and repeat rules, and answers whether a
 * session is active at a given time and how to describe it.
 */
public class SessionDate {

  public static final int RDCP_DEBUG      = 0;


  // seconds between the NTP epoch (1900) and the Java epoch (1970)
  public final static long ADJUST_DATE    = 2208988800L;


  /**
   * The start times of the session.
   * Is a vector as it is possible to have more than one start time.
   */ 
  Vector startVector =  new Vector();
  /**
   * The end times of the session, one for each start time.
   * A time of 0 means that no end time is specified.
   */ 
  Vector endVector   =  new Vector();
  /**
   * the repeating times ("r" parameter).
   * is a vector as it is possible to have more than one repeating time.
   */ 
  Vector repeatVector;
  /**
   * the length of time the session is available ("r" parameter field2)
   * Is a vector as it is possible to have more than one repeating time. 
   */ 
  Vector activeVector;
  /**
   * a vector which holds vectors of the offset times ("r" parameter field3,..).
   * inner vector is a vector as it is possible to have more than one offset times.
   * outer vector is a vector as it is possible to have more than one repeating time.
   */ 
  Vector offsetsVector;





  /**
   * Each start entry adds one element to startVector and endVector, and each repeat entry one to
   * repeatVector, activeVector and offsetsVector, so each group stays aligned by index. Entries
   * are split at single spaces, and an empty token converts to 0.
   */
  public SessionDate( String[] starts, String[] repeats ) {
    String entry;

    
    for ( int ii=0; ii< starts.length; ii++ ) {
      entry = starts[ii];
      // Without a space there is no end time; Date(0) marks "no end" for both the display and the
      // activity checks.
      if ( entry.indexOf( " " ) < 0 ) {
        startVector.addElement( sdpDate( entry ) );
        endVector.addElement( new Date( 0 ) );
      }
      else {
        // Only the first space splits the entry, so everything after it goes to sdpDate as the
        // end; an extra token makes the end unparsable and therefore 0.
        startVector.addElement( sdpDate( entry.substring( 0, entry.indexOf(" ")) ) );
        entry = entry.substring( entry.indexOf( " " ) + 1);
        endVector.addElement( sdpDate( entry ) );
      }
    }


    repeatVector =  new Vector();
    activeVector =  new Vector();
    offsetsVector =  new Vector();


    for ( int cnt = 0; cnt < repeats.length; cnt++ ) {
      entry = repeats[cnt];
      Vector iVec;
      // An empty repeat entry still adds zeros, so index ii keeps pointing at the repeat for start
      // entry ii.
      if( entry.length() > 0 ) {
        if ( entry.indexOf( " " ) < 0 ) {
          repeatVector.addElement( repeatSeconds(entry) );
          entry = "";
          activeVector.addElement( new Long(0) );
          offsetsVector.addElement( new Vector() );
        }
        else {
          // Token order is interval, active duration, then any number of offsets. A missing
          // duration becomes 0 and missing offsets an empty vector.
          repeatVector.addElement( repeatSeconds( entry.substring( 0, entry.indexOf(" ")) ) );
          entry = entry.substring( entry.indexOf( " " ) + 1);
          if ( entry.indexOf( " " ) < 0 ) {
            activeVector.addElement( repeatSeconds(entry) );
            entry = "";
            offsetsVector.addElement( new Vector() );
          }
          else {
            activeVector.addElement( repeatSeconds( entry.substring( 0, entry.indexOf(" ")) ) );
            entry = entry.substring( entry.indexOf( " " ) + 1);

            iVec =  new Vector();
            while  ( entry.length() > 0 ) {
              if ( entry.indexOf( " " ) < 0 ) {
                iVec.addElement(  repeatSeconds( entry ) );
                entry = "";
              }
              else {
                iVec.addElement(  repeatSeconds( entry.substring( 0, entry.indexOf(" ")) ) );
                entry = entry.substring( entry.indexOf( " " ) + 1);
              }
            }
            offsetsVector.addElement( iVec );
          }
        }
      }
      else {
        repeatVector.addElement( new Long(0) );
        activeVector.addElement( new Long(0) );
        offsetsVector.addElement( new Vector() );
      }
    }
  }



  /**
   * For two starts the result is "A\n\nas well as\nB", with outer whitespace trimmed.
   */
  public String getActiveString() {
    StringBuffer ret = new StringBuffer( "" );

    for( int ii=0; ii<startVector.size(); ii++ ) {
      if ( ii > 0 ) ret.append( "\nas well as\n" );
      ret.append( getActiveString( ii ) );
      if ( ii<startVector.size()-1 ) ret.append( "\n" );
    }

    return ret.toString().trim();
  }




  public String getActiveString( int idx ) {

    if( idx > startVector.size()-1 )  return "";

    // A start of 0 comes from a zero or unparsable start value and is shown as permanent, matching
    // isActive.
    if( ( (Date) startVector.elementAt( idx ) ).getTime() == 0 )
        return "permanent";

    StringBuffer ret = new StringBuffer( "from " );

    ret.append( getStartString( idx ).trim() );

    if( ( (Date) endVector.elementAt( idx ) ).getTime() == 0 )
      ret.append( "\nno end time specified" );
    else
      ret.append( "\nuntil " ).append( getEndString( idx ).trim() );

    return ret.toString().trim();
  }






  public String getEndString( int idx ) {
    if( idx > endVector.size()-1 )  return "";

    return localDateString( ( (Date) endVector.elementAt( idx ) ) );
  }




  public String getRepeatString(){
    StringBuffer ret = new StringBuffer( "" );

    // Iterates over start entries; an index without a repeat entry gives "" through the bounds
    // check in getRepeatString(int).
    for( int ii=0; ii<startVector.size(); ii++ ) {
      if ( ii > 0 ) ret.append( "\nas well as\n" );
      ret.append( getRepeatString( ii ) );
      if ( ii<startVector.size()-1 ) ret.append( "\n" );
    }

    return ret.toString().trim();
  }




  public String getRepeatString( int idx ){
    if( idx > repeatVector.size()-1 )  return "";

    StringBuffer ret = new StringBuffer( "" );

    // Example: interval 604800, duration 3600 and offsets 0 and 90000 give "every week for hour
    // offsets: day and 1 hour". Zero parts such as offset 0 are dropped.
    String tmp = repeatString( ((Long) repeatVector.elementAt( idx )).longValue() );

    if( tmp.length() > 0 )
          ret.append( "every " ).append( tmp );

    tmp = repeatString( ((Long) activeVector.elementAt( idx )).longValue() );

    if( tmp.length() > 0 )
          ret.append( " for " ).append( tmp );

    Vector iVec = (Vector) offsetsVector.elementAt( idx );
    tmp = "";

    for(int ii=0; ii< iVec.size(); ii++ ) {
      String tmp2 = repeatString( ((Long) iVec.elementAt( ii )).longValue() );
      if ( tmp2.length() > 0 ) {
        if( tmp.length() > 0 ) tmp = tmp + ", ";
        tmp = tmp + tmp2;
      }
    }

    if( tmp.length() > 0 )
          ret.append( " offsets: " ).append( tmp.trim() );

    return ret.toString().trim();
  }



  public String getStartString( int idx ) {

    if( idx >= startVector.size() ) return "";

    return localDateString( ( (Date) startVector.elementAt( idx ) ) );
  }



  /**
   * Is the session active at the given time ?
   *
   * @param req the point in time to check.
   *
   * @return true if the session is active to the given point in time.
   */
  public boolean isActive( Date req ){

    boolean ret = false;

    // Start entries are tried in turn until one matches. The window is inclusive at both ends, and
    // a start equal to its end gives an empty window.
    for ( int ii =0; !ret  &&  ii<startVector.size(); ii++ ) {

      // a start time of 0 marks a permanent session
      if ( ((Date) ( startVector.elementAt( ii ) ) ).getTime() == 0 ) return true;  

      ret = ( req.equals( ((Date) ( startVector.elementAt( ii ) ) ) )
           || req.after(  ((Date) ( startVector.elementAt( ii ) ) ) ) )
             && (  ( ((Date) ( endVector.elementAt( ii ) ) ).getTime() == 0 )
                   || ( ( req.equals( ((Date) ( endVector.elementAt( ii ) ) ) )
                       ||req.before( ((Date) ( endVector.elementAt( ii ) ) ) ) )
                                && ! ((Date) ( startVector.elementAt( ii ) ) ).equals( ((Date) ( endVector.elementAt( ii ) ) ) ) )
                 );


      // When this start entry has a repeat interval, the plain window only gates the check and req
      // must also fall in a repeat slot. Repeats are read at the start index.
      if( ret  &&  repeatVector.size() > ii  &&  ((Long) repeatVector.elementAt( ii )).longValue() > 0 ) {

        ret = false;

        Vector iVec = (Vector) offsetsVector.elementAt( ii );
        long repeatMs = ((Long) repeatVector.elementAt( ii )).longValue() * 1000;
        long endMs = ( (Date) endVector.elementAt( ii ) ).getTime();
        // Without an end time no slot after req can hold it.
        if( endMs == 0 ) endMs = req.getTime();
      
        // For every offset the slot is [tmp+offset, tmp+offset+duration], inclusive at both ends.
        // Example: start 10:00, interval 86400, duration 3600 and offset 0 make 10:00 to 11:00
        // active each day up to the end time. An interval of 0 or less leaves after one pass,
        // because tmp would never advance.
        for(long tmp = ((Date) ( startVector.elementAt( ii ) ) ).getTime();
            !ret  &&  tmp <= endMs;
            tmp = tmp + repeatMs ) {

          
          for( int jj=0; !ret  && jj<iVec.size(); jj++ ) {
            Date tmpStart = new Date( tmp + ((Long) iVec.elementAt( jj )).longValue() * 1000 );
            Date tmpEnd = new Date( tmp + ((Long) iVec.elementAt( jj )).longValue() * 1000
                                        + ((Long) activeVector.elementAt( ii )).longValue() * 1000 );
            ret = ( req.equals( tmpStart ) || req.after( tmpStart ) )
               && ( ( req.equals( tmpEnd ) || req.before( tmpEnd ) )
                    && ! tmpStart.equals( tmpEnd ) ) ;
          }

          // no further repetition within the end time
          if ( repeatMs <= 0  ||  tmp > endMs - repeatMs ) break;
        }
      }

    }

 
    return ret;
  }





  /**
   * delay is in seconds. The result is true only when both req and req plus delay*1000 ms are
   * active; times in between are not checked.
   */
  public boolean isActive( Date req, long delay ){

    if( isActive( req ) ) return isActive( new Date( req.getTime()+delay*1000 ) );
 
    return false;
  }




  /**
   * The date part uses the default locale and the time part the German locale, joined with " at ".
   */
  static public  String localDateString( Date in ) {

    TimeZone tz = TimeZone.getDefault();
    String s = tz.getID();
    // A default zone of "MET" is replaced by a GMT zone fixed at +1 hour, so no daylight saving
    // shift applies.
    if ( s.equals( "MET" ) ) {
      tz = TimeZone.getTimeZone( "GMT" );
      tz.setRawOffset( 3600000 );
    }

    Calendar cal = Calendar.getInstance( tz );

    DateFormat df = DateFormat.getDateInstance (DateFormat.LONG, Locale.getDefault());
    DateFormat tf = DateFormat.getTimeInstance( DateFormat.MEDIUM, Locale.GERMAN );

    df.setCalendar(cal);
    tf.setCalendar(cal);

    return ( new StringBuffer( df.format( in ) ).append(" at ")
                                                .append( tf.format( in ) ).toString() ) .trim();
  }





  /**
   * private Method for converting a time value with an optional unit suffix (d, h, m, s) to seconds
   *
   * @param timeString the time as String that is to be converted.
   *
   * @return the time in seconds converted from the string, </br> 0 if the conversion failed.
   */
  private Long repeatSeconds( String timeString ){

    char timeFormat;



    timeString = timeString.trim();

    if ( timeString.length() == 0 ) return new Long( 0 );


    // Examples: "90" gives 90, "5m" 300, "2h" 7200 and "7d" 604800. An unparsable number or an
    // unknown or upper-case suffix gives 0.
    try{
      /* ----------------------------------------------------------------------------------------
       * is there no trailing time format character ?
       * then it has to be a number
       * ----------------------------------------------------------------------------------------*/
      return new Long( Long.parseLong( timeString ) );
    }
    catch( NumberFormatException ex ) {
      /* ----------------------------------------------------------------------------------------
       * get the trailing time format character
       * ----------------------------------------------------------------------------------------*/
      timeFormat = timeString.charAt( timeString.length() - 1 );
      
      
      
      long in;

      try {
        in = Long.parseLong( timeString.substring( 0, timeString.length()-1 ) );
      }
      catch( NumberFormatException e ){
        return new Long( 0 );
      }
      
      switch( timeFormat ) {
        case 's' : return new Long( in );
        case 'm' : return new Long( in * 60 );
        case 'h' : return new Long( in * 60 * 60 );
        case 'd' : return new Long( in * 60 * 60 * 24 );
        
        default : return new Long( 0 );
      }

    }
  }







  /**
   * Unit splits use strict greater-than, so an exact day, hour or minute stays in the next smaller
   * unit; the cases 24 and 60 print those as "day", "hour" or "minute". Example: 3600 gives min 60
   * and prints "hour".
   */
  private String repeatString( Long repeat ) {
    long days = 0;
    long hours = 0;
    long min = 0;
    long sec = repeat.longValue();


    if( sec > 60 * 60 * 24 ) {
      days = sec / ( 60 * 60 * 24 );
      sec = sec % ( 60 * 60 * 24 );
    }

    if( sec > 60 * 60 ) {
      hours = sec / ( 60 * 60 );
      sec = sec % ( 60 * 60 );
    }

    if( sec > 60 ) {
      min = sec / 60 ;
      sec = sec % 60 ;
    }


    String s = "";

    switch( (int) days ){
      case 0 : break;

      case 1 : s= "day";
               break;

      // With no remainder, 7, 14 and 21 days print as weeks and 28, 56, 84 and 112 as month
      // counts; other counts print as "N days".
      default:
        if( hours == 0 && min == 0 && sec ==0 ) {
          switch( (int) days ){
            case 0 : break;
            case  7: s = "week";
                     break;
            case  14: s = "2 weeks";
                     break;
            case  21: s = "3 weeks";
                     break;
            case  28: s = "month";
                     break;
            case  56: s = "2 month";
                     break;
            case  84: s = "3 month";
                     break;
            case  112: s = "4 month";
                     break;
            default : s = days + " days";
                     break;
          }
        }
        else {
          s = days + " days";
        }
    }


    switch( (int) hours ){
      case 0 : break;

      case 24: if( s.length() > 0 ) s = s + " and 1 ";
               s = s + "day";
               break;

      case 1 : if( s.length() > 0 ) s = s + " and 1 ";
               s = s + "hour";
               break;

      default: if( s.length() > 0 ) s = s + " ";
               s = s + hours + " hours";
    }


    switch( (int) min ){
      case 0 : break;

      case 60: if( s.length() > 0 ) s = s + " and 1 ";
               s = s + "hour";
               break;

      case 1 : if( s.length() > 0 ) s = s + " and 1 ";
               s = s + "minute";
               break;

      default: if( s.length() > 0 ) s = s + " and ";
               s = s + min + " minutes";
    }


    switch( (int) sec ){
      case 0 : break;

      case 60: if( s.length() > 0 ) s = s + " and 1 ";
               s = s + "minute";
               break;
      case 1 : if( s.length() > 0 ) s = s + " and 1 ";
               s = s + "second";
               break;

      default: if( s.length() > 0 ) s = s + " and ";
               s = s + sec + " seconds";
    }

    return s;

  }



  /**
   * Converts NTP seconds to Java milliseconds; example: 2208992400 gives 3600000 ms. Zero or
   * unparsable input gives Date(0), which this class reads as no end or permanent.
   */
  private Date sdpDate(  String in  ) {

    long ret = 0;


    try {
      ret = Long.parseLong( in );
    }
    catch( NumberFormatException e ){
      ret = 0;
    }

    if( ret > 0 ) ret = ( ret - ADJUST_DATE ) * 1000;

    return new Date( ret );
  }

}
