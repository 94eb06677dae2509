/*
 * Holds the RDCP protocol constants as static fields of an abstract class, plus two lookups that
 * turn numeric codes into names for messages and logs. Request methods each pair an int code with
 * the token used for them; stream states index the RDCP_STATE name array; object commands and
 * return codes are grouped by tens and hundreds and are named by cmdString and returnString. Event
 * flags are single bits combined into short masks, and content types pair an int code with a
 * MIME-style type string. The numbering spaces overlap, so a code only has meaning together with
 * the kind of value it is.
 */
package mvod.rdcp;

/**
 * defining the constants for RDCP.
 * In this implementation we used a static set of methods instead of actual objects.
 */
public abstract class RDCP {
    //Constants

    /** extra console output during operation */
    public final static int DEBUG = 0;

    /** version number (major) */
    public final static int RDCP_VERSION = 1;
  /** version number (minor) */
    public final static int RDCP_MINOR_VERSION = 0;
  /**
   * Built from the major and minor numbers, giving RDCP/1.0 with the values above; changing either
   * number changes this string and the one below.
   */
  public final static String RDCP_VERSION_STRING = (new StringBuffer()).append("RDCP/").append(Integer.toString(RDCP_VERSION)).append(".").append(Integer.toString(RDCP_MINOR_VERSION)).toString();
  /**
   * Greeting text derived from the version string, RDCP/1.0 spoken here. with the current numbers.
   */
  public final static String RDCP_SPOKEN_HERE_STRING = (new StringBuffer()).append(RDCP_VERSION_STRING).append(" spoken here.").toString();

    /**
     * 0 stands for an unrecognised method, below the method codes 1 to 8.
     */
    public final static int RDCP_UNKNOWN = 0;

    // ///////////////////////////////////////////////
    // Those are methods without an object suffix.
    // ///////////////////////////////////////////////
    public final static int RDCP_LIST = 1;
  public final static String RDCP_LIST_STRING = "LIST";
    public final static int RDCP_SHOW = 2;
  public final static String RDCP_SHOW_STRING = "SHOW";
    public final static int RDCP_SUPPORTED = 3;
  public final static String RDCP_SUPPORTED_STRING = "SUPPORTED";
    public final static int RDCP_REMOVE = 4;
  public final static String RDCP_REMOVE_STRING = "REMOVE";
    public final static int RDCP_INIT = 5;
  public final static String RDCP_INIT_STRING = "INIT";
    public final static int RDCP_CTRL = 6;
  public final static String RDCP_CTRL_STRING = "CTRL";
    public final static int RDCP_TEARDOWN = 7;
  public final static String RDCP_TEARDOWN_STRING = "TEARDOWN";
    public final static int RDCP_EVENT = 8;
  public final static String RDCP_EVENT_STRING = "EVENT";



    // ///////////////////////////////////////////////
    // RDCP-stream states
    // ///////////////////////////////////////////////
    public final static int RDCP_UNDEFINED = 0;
  public final static int RDCP_IDLE = 1;
  public final static int RDCP_PLAYING = 2;
  public final static int RDCP_RECORDING = 3;
  public final static int RDCP_FF_ING = 4;
  public final static int RDCP_REW_ING = 5;
  public final static int RDCP_WAITING_TO_PLAY = 6;
  public final static int RDCP_WAITING_TO_REC = 7;
  public final static int RDCP_WAITING_FOR_DATA = 8;

  /**
   * Reading an index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
   */
  public static final String [] RDCP_STATE = {
  "undefined","idle","playing","recording",
  "forwarding","rewinding","waiting to play","waiting to record","waiting for data"
  //     0          1          2          3          4          5          6                  7                  8
  };


  // ///////////////////////////////////////////////
  // Those are object commands.
  // ///////////////////////////////////////////////
  // Object states
  public final static int RDCP_NOP = 0;
  public final static int RDCP_STOP = 1;
  public final static int RDCP_PLAY = 2;
  public final static int RDCP_REC = 3;
  public final static int RDCP_FF = 4;
  public final static int RDCP_REW = 5;
  // Get media properties
  public final static int RDCP_GET_LENGTH = 10;
  public final static int RDCP_GET_NPT = 11;
  // Go to positions
  public final static int RDCP_GOTO_NPT = 20;
  public final static int RDCP_GOTO_START = 21;
  public final static int RDCP_GOTO_END = 22;
  // Get settings
  public final static int RDCP_GET_LOOP_MODE = 30;
  public final static int RDCP_GET_BLANK_SKIP_MEDIA = 31;
  public final static int RDCP_GET_BLANK_SKIP_TIMEOUT = 32;
  public final static int RDCP_GET_REC_MODE = 33;
  public final static int RDCP_GET_REC_TIMEOUT = 34;
  // Set configuration
  public final static int RDCP_SET_LOOP_MODE = 40;
  public final static int RDCP_SET_BLANK_SKIP = 41;
  public final static int RDCP_SET_REC_MODE = 42;
  public final static int RDCP_SET_REC_TIMEOUT = 43;
  // Mute and unmute
  public final static int RDCP_MUTE = 50;
  public final static int RDCP_UNMUTE = 51;
  public final static int RDCP_GET_MUTE = 52;
  // Index management
  public final static int RDCP_GET_INDEX = 60;
  public final static int RDCP_SET_INDEX = 61;
  public final static int RDCP_GOTO_NEXT_INDEX = 62;
  public final static int RDCP_GOTO_PREV_INDEX = 63;
  // Event management
  public final static int RDCP_SUBSCRIBE_EVENT = 70;
  public final static int RDCP_UNSUBSCRIBE_EVENT = 71;
  // Data management
  public static final int RDCP_DELETE_DATA = 80;

    /**
     * Maps an object command code to its name. Any other value yields "<unknown>".
     */
    public static String cmdString(int type) {
      // Every code in the command block has a case here; a new command code needs one too, or it
      // prints as <unknown>.
      switch (type) {
    case RDCP_NOP: return "NOP";
    case RDCP_STOP: return "STOP";
    case RDCP_PLAY: return "PLAY";
    case RDCP_REC: return "REC";
        case RDCP_FF: return "FF";
        case RDCP_REW: return "REW";
        case RDCP_GET_LENGTH: return "GET_LENGTH";
        case RDCP_GET_NPT: return "GET_NPT";
        case RDCP_GOTO_NPT: return "GOTO_NPT";
        case RDCP_GOTO_START: return "GOTO_START";
        case RDCP_GOTO_END: return "GOTO_END";
        case RDCP_GET_LOOP_MODE: return "GET_LOOP_MODE";
        case RDCP_GET_BLANK_SKIP_MEDIA: return "GET_BLANK_SKIP_MEDIA";
        case RDCP_GET_BLANK_SKIP_TIMEOUT: return "GET_BLANK_SKIP_TIMEOUT";
        case RDCP_GET_REC_MODE: return "GET_REC_MODE";
        case RDCP_GET_REC_TIMEOUT: return "GET_REC_TIMEOUT";
        case RDCP_SET_LOOP_MODE: return "SET_LOOP_MODE";
        case RDCP_SET_BLANK_SKIP: return "SET_BLANK_SKIP";
        case RDCP_SET_REC_MODE: return "SET_REC_MODE";
        case RDCP_SET_REC_TIMEOUT: return "SET_REC_TIMEOUT";
    case RDCP_MUTE: return "MUTE";
    case RDCP_UNMUTE: return "UNMUTE";
    case RDCP_GET_MUTE: return "GET_MUTE";
    case RDCP_GET_INDEX: return "GET_INDEX";
        case RDCP_SET_INDEX: return "SET_INDEX";
        case RDCP_GOTO_NEXT_INDEX: return "GOTO_NEXT_INDEX";
        case RDCP_GOTO_PREV_INDEX: return "GOTO_PREV_INDEX";
    case RDCP_SUBSCRIBE_EVENT: return "SUBSCRIBE_EVENT";
        case RDCP_UNSUBSCRIBE_EVENT: return "UNSUBSCRIBE_EVENT";
    case RDCP_DELETE_DATA: return "DELETE_DATA";
        default: return "<unknown>";
    }
  }


    // ///////////////////////////////////////////////
    // Return codes, les than 200 are informational
    // ///////////////////////////////////////////////
    public final static int RDCP_CONTINUE = 100;

    // ///////////////////////////////////////////////
    // Return codes, Success
    // ///////////////////////////////////////////////
    public final static int RDCP_OK = 200;
    public final static int RDCP_CREATED = 201;
    public final static int RDCP_CHANGED = 202;


    // ///////////////////////////////////////////////
    // Return codes, Redirection
    // ///////////////////////////////////////////////
    public final static int RDCP_MULTIPLE_CHOICE = 300;


    // ///////////////////////////////////////////////
    // Return codes, Client errors
    // ///////////////////////////////////////////////
    public static final int RDCP_BAD_REQUEST = 400;
  public static final int RDCP_NOT_FOUND = 401;
  public static final int RDCP_NOT_ALLOWED = 402;
  public static final int RDCP_IS_READ_ONLY = 403;
  public static final int RDCP_CANNOT_CREATE = 404;
  public static final int RDCP_PATH_NOT_ALLOWED = 405;
  public static final int RDCP_PATH_MISSING = 406;
  public static final int RDCP_INVALID_ANNOUNCEMENT = 407;
  public static final int RDCP_INVALID_RDCP_CTRL = 408;
  public static final int RDCP_WRONG_NUMBER_OF_ARG = 409;
  public static final int RDCP_MEDIA_NOT_SUPPORTED = 410;
  public static final int RDCP_NOT_INITIALIZED = 411;
  public static final int RDCP_ALREADY_INITIALIZED = 412;
  public static final int RDCP_INVALID_STATE = 413;
  public static final int RDCP_BEGIN_OF_SESSION = 414;
  public static final int RDCP_END_OF_SESSION = 415;
  public static final int RDCP_INDEX_NOT_FOUND = 416;
  public static final int RDCP_CMD_TOO_LATE = 417;
  public static final int RDCP_CANNOT_SCHEDULE = 418;
  public static final int RDCP_RECORD_ONLY_AT_END = 419;


    // ///////////////////////////////////////////////
    // Return codes, Server errors
    // ///////////////////////////////////////////////
    public static final int RDCP_INTERNAL_SERVER_ERROR = 500;
  public static final int RDCP_NOT_IMPLEMENTED = 501;
  public static final int RDCP_VERSION_NOT_SUPPORTED = 502;

  /**
   * Maps a return code to its name. A code without a case here, for example 203, yields
   * "<unknown>".
   */
  public static String returnString(int type) {
    // Every return code defined above has a case; each returns the constant's name without the
    // RDCP_ prefix, for example 415 gives END_OF_SESSION.
    switch (type) {
  case RDCP_CONTINUE: return "CONTINUE";
  case RDCP_OK: return "OK";
  case RDCP_CREATED: return "CREATED";
  case RDCP_CHANGED: return "CHANGED";
  case RDCP_MULTIPLE_CHOICE: return "MULTIPLE_CHOICE";
  case RDCP_BAD_REQUEST: return "BAD_REQUEST";
  case RDCP_NOT_FOUND: return "NOT_FOUND";
  case RDCP_NOT_ALLOWED: return "NOT_ALLOWED";
  case RDCP_IS_READ_ONLY: return "IS_READ_ONLY";
  case RDCP_CANNOT_CREATE: return "CANNOT_CREATE";
  case RDCP_PATH_NOT_ALLOWED: return "PATH_NOT_ALLOWED";
  case RDCP_PATH_MISSING: return "PATH_MISSING";
  case RDCP_INVALID_ANNOUNCEMENT: return "INVALID_ANNOUNCEMENT";
  case RDCP_INVALID_RDCP_CTRL: return "INVALID_RDCP_CTRL";
  case RDCP_WRONG_NUMBER_OF_ARG: return "WRONG_NUMBER_OF_ARG";
  case RDCP_MEDIA_NOT_SUPPORTED: return "MEDIA_NOT_SUPPORTED";
  case RDCP_NOT_INITIALIZED: return "NOT_INITIALIZED";
  case RDCP_ALREADY_INITIALIZED: return "ALREADY_INITIALIZED";
  case RDCP_INVALID_STATE: return "INVALID_STATE";
  case RDCP_BEGIN_OF_SESSION: return "BEGIN_OF_SESSION";
  case RDCP_END_OF_SESSION: return "END_OF_SESSION";
  case RDCP_INDEX_NOT_FOUND: return "INDEX_NOT_FOUND";
        case RDCP_CMD_TOO_LATE: return "CMD_TOO_LATE";
        case RDCP_CANNOT_SCHEDULE: return "CANNOT_SCHEDULE";
        case RDCP_RECORD_ONLY_AT_END: return "RECORD_ONLY_AT_END";
  case RDCP_INTERNAL_SERVER_ERROR: return "INTERNAL_SERVER_ERROR";
  case RDCP_NOT_IMPLEMENTED: return "NOT_IMPLEMENTED";
  case RDCP_VERSION_NOT_SUPPORTED: return "VERSION_NOT_SUPPORTED";
  default: return "<unknown>";
    }
  }

  // ///////////////////////////////////////////////
  // STATE
  // ///////////////////////////////////////////////
  public final static int RDCP_TEMPORARY = 0;
  public static String RDCP_TEMPORARY_STRING = "temp";

  public final static int RDCP_PERMANENT = 1;
  public static String RDCP_PERMANENT_STRING = "perm";

  // ///////////////////////////////////////////////
  // ACCESS
  // ///////////////////////////////////////////////
  public final static int RDCP_READ_ONLY = 0;
  /**
   * Access tokens: ro goes with RDCP_READ_ONLY 0, rw with RDCP_READ_WRITE 1.
   */
  public static String RDCP_READ_ONLY_STRING = "ro";

  public final static int RDCP_READ_WRITE = 1;
  public static String RDCP_READ_WRITE_STRING = "rw";

  // ///////////////////////////////////////////////
  // Loop mode
  // ///////////////////////////////////////////////
  public final static int RDCP_LOOP_MODE_OFF = 0;
  public final static int RDCP_LOOP_MODE_ON = 1;

  // ///////////////////////////////////////////////
  // Skip empty blocks
  // ///////////////////////////////////////////////
  public final static int RDCP_BLANK_SKIP_OFF = 0;
  public final static int RDCP_BLANK_SKIP_ON = 1;

  // ///////////////////////////////////////////////
  // Recording mode
  // ///////////////////////////////////////////////
  public final static int RDCP_REC_WITH_SIGNAL = 0;
  public final static int RDCP_REC_WITHOUT_SIGNAL = 1;

  // ///////////////////////////////////////////////
  // For convenience: A set of event-flags
  // ///////////////////////////////////////////////
  public final static int RDCP_EVENT_EXCEPTION = 1;
  public final static int RDCP_EVENT_UPDATE_STATUS = 2;
  public final static int RDCP_EVENT_DISPLAY_WARNING = 4;
  public final static int RDCP_EVENT_DISPLAY_MESSAGE = 8;
  public final static int RDCP_EVENT_UPDATE_TIME = 16;
  public final static int RDCP_EVENT_EXIT_CLIENT = 64;
  public final static int RDCP_EVENT_CONNECT_CLIENT = 128;
  public final static int RDCP_EVENT_EXIT_OWNER = 256;
  public final static int RDCP_EVENT_SESSION_CHANGED = 512;
  public final static int RDCP_EVENT_SESSION_DELETED = 1024;
  public final static int RDCP_EVENT_ANNOUNCEMENT_DELETED = 2048;
  public final static int RDCP_EVENT_CANCEL = 4096;

  /**
   * Masks are cast to short, which holds flags up to 16384; a flag of 32768 or more would not fit.
   * This mask is 1 | 2 | 4 | 8 = 15.
   */
  public final static short ALL_RDCP_EVENTS =
  (short) (RDCP_EVENT_EXCEPTION
             | RDCP_EVENT_UPDATE_STATUS
             | RDCP_EVENT_DISPLAY_WARNING
             | RDCP_EVENT_DISPLAY_MESSAGE);

    /**
     * Adds UPDATE_TIME to the basic four: 15 | 16 = 31.
     */
    public final static short ALL_RDCP_DATA_PUMP_EVENTS = (short) (RDCP_EVENT_EXCEPTION
                               | RDCP_EVENT_UPDATE_STATUS
                               | RDCP_EVENT_DISPLAY_WARNING
                               | RDCP_EVENT_DISPLAY_MESSAGE
                               | RDCP_EVENT_UPDATE_TIME);

  /**
   * Every flag except UPDATE_TIME, summing to 8143, so ALL_RDCP_SERVER_EVENTS &
   * RDCP_EVENT_UPDATE_TIME is 0.
   */
  public final static short ALL_RDCP_SERVER_EVENTS =
  (short) (RDCP_EVENT_EXCEPTION
             | RDCP_EVENT_UPDATE_STATUS
             | RDCP_EVENT_DISPLAY_WARNING
             | RDCP_EVENT_DISPLAY_MESSAGE
             | RDCP_EVENT_EXIT_CLIENT
             | RDCP_EVENT_CONNECT_CLIENT
             | RDCP_EVENT_EXIT_OWNER
             | RDCP_EVENT_SESSION_CHANGED
             | RDCP_EVENT_SESSION_DELETED
             | RDCP_EVENT_ANNOUNCEMENT_DELETED
             | RDCP_EVENT_CANCEL);

  // /////////////////////////////////////////////
  // Sender related flags
  // /////////////////////////////////////////////
  public final static int RDCP_USER_DEFINED = 1;
  public final static int RDCP_NEW_SENDER = 2;
  public final static int RDCP_PT_CHANGED = 4;
  public final static int RDCP_SENDER_CHANGED = 8;

  // /////////////////////////////////////////////
  // CONTENT
  // /////////////////////////////////////////////
  public final static int RDCP_CONTENT_UNKNOWN = 0;
  // announcement content type
  public final static int RDCP_CONTENT_SD = 1;
  public final static String RDCP_CONTENT_SD_STRING = "application/rdcp-sd";
  // list of session content type
  public final static int RDCP_CONTENT_LIST = 2;
  public final static String RDCP_CONTENT_LIST_STRING = "application/rdcp-list";
  // control command content type
  public final static int RDCP_CONTENT_CTRL = 3;
  public final static String RDCP_CONTENT_CTRL_STRING = "application/rdcp-ctrl";
  // return content type
  public final static int RDCP_CONTENT_RETURN = 4;
  public final static String RDCP_CONTENT_RETURN_STRING = "application/rdcp-return";
  // event content type
  public final static int RDCP_CONTENT_EVENT = 5;
  public final static String RDCP_CONTENT_EVENT_STRING = "application/rdcp-event";
}
