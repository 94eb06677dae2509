/*
 * Models one stream control command as an integer type code, optional start time and duration
 * strings, and an ordered list of string arguments. Static factory methods build each kind of
 * command by turning numeric parameters into decimal strings and passing them to constructors that
 * copy the argument array. print renders a command as newline-separated key=value lines: t for the
 * type, s for the start time, d for the duration, and a for each argument. notifyOthers reports
 * true for the mute, set and goto types, and the static toString maps a type code to a name.
 * Instances stay mutable through their setters.
 */
package mvod.rdcp;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;

// An RdcpStreamCtrlCmd encapsulates the stream control command sent in RDCP
public class RdcpStreamCtrlCmd implements Serializable {

    // stream control command type
    protected int Type;

    // basic stream control
    public static final int STOP = 1;
    public static final int PLAY = 2;
    public static final int REC = 3;

    // acceleration mode
    public static final int FF = 4;    // fast forward
    public static final int REW = 5;   // rewind

    // time/location operations
    public static final int GET_LENGTH = 10;   // get the length of a stream
    public static final int GET_TIME = 11;   // get the normal play time
    public static final int GOTO_TIME = 20;   // goto a normal play time
    public static final int GOTO_START = 21;   // goto the start of the stream
    public static final int GOTO_END = 22;   // goto the end of the stream

    // predefined stream control parameters
    public static final int GET_LOOP_MODE = 30;
    public static final int GET_BLANK_SKIP_MEDIA = 31;
    public static final int GET_BLANK_SKIP_TIMEOUT = 32;
    public static final int GET_REC_MODE = 33;
    public static final int GET_REC_TIMEOUT = 34;
    public static final int SET_LOOP_MODE = 40;
    public static final int SET_BLANK_SKIP = 41;
    public static final int SET_REC_MODE = 42;
    public static final int SET_REC_TIMEOUT = 43;

    // mute
    public static final int MUTE = 50;    //  mute the event given in the argument
    public static final int UNMUTE = 51;
    public static final int GET_MUTE = 52;

    // index
    public static final int GET_INDEX = 60;    //  get index list
    public static final int SET_INDEX = 61;    // set an index
    public static final int GOTO_NEXT_INDEX = 62;
    public static final int GOTO_PREV_INDEX = 63;

    // event control
    public static final int SUBSCRIBE_EVENT = 70;
    public static final int UNSUBSCRIBE_EVENT = 71;

    // delete data
    public static final int DELETE_DATA = 80;

    // start time and duration of the command
    private String StartTime;
    private String Duration;

    // arguments
    protected String[] Arguments;

    /**
     * NOP is the type the no-argument constructor uses. toString maps it to "NOP", and
     * notifyOthers returns false for it.
     */
    public static final int NOP = 0;

    // default constructor
    public RdcpStreamCtrlCmd() {
        // Empty strings and a zero-length array give a fresh command values that print's length
        // checks and getArguments can handle. print then emits only the "t=0" line.
        Type = NOP;
        Arguments = new String[0];
        StartTime = "";
        Duration = "";
    }

    public RdcpStreamCtrlCmd(int type) {
        Type = type;
        Arguments = new String[0];
        StartTime = "";
        Duration = "";
    }

    public RdcpStreamCtrlCmd(int type,
                             String startTime,
                             String duration,
                             String[] args) {
        Type = type;
        // The times are stored as given. A null here makes print hit a NullPointerException inside
        // its try block, so print returns "".
        StartTime = startTime;
        Duration = duration;
        // A fresh array is filled, so later writes into the caller's array do not change this
        // command. A null args throws at args.length before the try block. If the copy throws
        // either caught exception, the command keeps no arguments instead of failing.
        Arguments = new String[args.length];
        try {
            System.arraycopy(args, 0, Arguments, 0, args.length);
        } catch (ArrayIndexOutOfBoundsException aiobe) {
            Arguments = new String[0];
        } catch (ArrayStoreException ase) {
            Arguments = new String[0];
        }
    }

    public RdcpStreamCtrlCmd(int type, String[] args) {
        Type = type;
        StartTime = "";
        Duration = "";
        Arguments = new String[args.length];
        try {
            System.arraycopy(args, 0, Arguments, 0, args.length);
        } catch (ArrayIndexOutOfBoundsException aiobe) {
            Arguments = new String[0];
        } catch (ArrayStoreException ase) {
            Arguments = new String[0];
        }

    }

    /**
     * The strings are shared, but the copy gets its own array. Writes made through the original's
     * getArguments result therefore do not show up in the copy.
     */
    public RdcpStreamCtrlCmd(RdcpStreamCtrlCmd cmd) {
        Type = cmd.Type;
        StartTime = cmd.StartTime;
        Duration = cmd.Duration;
        Arguments = new String[cmd.Arguments.length];
        try {
            System.arraycopy(cmd.Arguments, 0, Arguments, 0, cmd.Arguments.length);
        } catch (ArrayIndexOutOfBoundsException aiobe) {
            Arguments = new String[0];
        } catch (ArrayStoreException ase) {
            Arguments = new String[0];
        }
    }

    // factory methods
    public static RdcpStreamCtrlCmd delete() {
        // Passing an explicit zero-length array gives the same result as the single-type
        // constructor.
        String[] args = new String[0];
        return new RdcpStreamCtrlCmd(DELETE_DATA, args);
    }

    public static RdcpStreamCtrlCmd ff() {
        return new RdcpStreamCtrlCmd(FF);
    }

    /**
     * ff(4) stores the argument "4", and print then yields "t=4" followed by "a=4".
     */
    public static RdcpStreamCtrlCmd ff(int times) {
        String[] args = new String[1];
        args[0] = Integer.toString(times);
        return new RdcpStreamCtrlCmd(FF, args);
    }

    /**
     * The value is returned only when there is exactly one argument. A two-argument command such
     * as setBlankSkip("on", 30) returns "" here, so callers must use getArgument(int) instead.
     */
    public String getArgument() {
        if (Arguments.length == 1) {
            return Arguments[0];
        } else {
            return "";
        }
    }

    /**
     * Each out-of-range index, whether too large or negative, returns an empty string instead of
     * throwing. For example, getArgument(2) on a two-argument command gives "".
     */
    public String getArgument(int i) {
        if (Arguments == null)
            return new String("");

        if (Arguments.length <= i)
            return new String("");

        if (i < 0)
            return new String("");

        return Arguments[i];
    }

    /**
     * A non-empty result is the internal array itself, so writing into it changes this command.
     * Only the empty case returns a new array.
     */
    public String[] getArguments() {
        if (Arguments == null || Arguments.length == 0)
            return new String[0];
        else
            return Arguments;
    }

    public static RdcpStreamCtrlCmd getBlankSkipMedia() {
        return new RdcpStreamCtrlCmd(GET_BLANK_SKIP_MEDIA);
    }

    public static RdcpStreamCtrlCmd getBlankSkipTimeout() {
        return new RdcpStreamCtrlCmd(GET_BLANK_SKIP_TIMEOUT);
    }

    public String getDuration() {
        return Duration;
    }

    /**
     * The int parameter becomes the sole decimal-string argument of a GET_INDEX command.
     */
    public static RdcpStreamCtrlCmd getIndexList(int type) {
        String[] args = new String[1];
        args[0] = Integer.toString(type);
        return new RdcpStreamCtrlCmd(GET_INDEX, args);
    }

    public static RdcpStreamCtrlCmd getLength() {
        return new RdcpStreamCtrlCmd(GET_LENGTH);
    }

    public static RdcpStreamCtrlCmd getLoopMode() {
        return new RdcpStreamCtrlCmd(GET_LOOP_MODE);
    }

    public static RdcpStreamCtrlCmd getMute(String event) {
        String[] args = new String[1];
        args[0] = event;
        return new RdcpStreamCtrlCmd(GET_MUTE, args);
    }

    public int getNumberOfArguments() {
        return Arguments.length;
    }

    public static RdcpStreamCtrlCmd getRecMode() {
        return new RdcpStreamCtrlCmd(GET_REC_MODE);
    }

    public static RdcpStreamCtrlCmd getRecTimeout() {
        return new RdcpStreamCtrlCmd(GET_REC_TIMEOUT);
    }

    public String getStartTime() {
        return StartTime;
    }

    public static RdcpStreamCtrlCmd getTime() {
        return new RdcpStreamCtrlCmd(GET_TIME);
    }

    public int getType() {
        return Type;
    }

    public static RdcpStreamCtrlCmd gotoEnd() {
        return new RdcpStreamCtrlCmd(GOTO_END);
    }

    public static RdcpStreamCtrlCmd gotoNextIndex(int num) {
        String[] args = new String[1];
        args[0] = Integer.toString(num);
        return new RdcpStreamCtrlCmd(GOTO_NEXT_INDEX, args);
    }

    public static RdcpStreamCtrlCmd gotoPrevIndex(int num) {
        String[] args = new String[1];
        args[0] = Integer.toString(num);
        return new RdcpStreamCtrlCmd(GOTO_PREV_INDEX, args);
    }

    public static RdcpStreamCtrlCmd gotoStart() {
        return new RdcpStreamCtrlCmd(GOTO_START);
    }

    /**
     * Takes a long so large play times are not truncated. gotoTime(90000L) stores the argument
     * "90000".
     */
    public static RdcpStreamCtrlCmd gotoTime(long time) {
        String[] args = new String[1];
        args[0] = Long.toString(time);
        return new RdcpStreamCtrlCmd(GOTO_TIME, args);
    }

    public static RdcpStreamCtrlCmd mute(String event) {
        String[] args = new String[1];
        args[0] = event;
        return new RdcpStreamCtrlCmd(MUTE, args);
    }

    /**
     * Returns true for MUTE, UNMUTE, the four SET_ parameter types, the GOTO types and SET_INDEX.
     * Every other code returns false, including PLAY, STOP, the GET_ queries, subscriptions, NOP
     * and unknown values.
     */
    public boolean notifyOthers() {
        switch (Type) {
            case(MUTE):
            case(UNMUTE):
            case(SET_LOOP_MODE):
            case(SET_BLANK_SKIP):
            case(SET_REC_MODE):
            case(SET_REC_TIMEOUT):
            case(GOTO_TIME):
            case(GOTO_START):
            case(GOTO_END):
            case GOTO_NEXT_INDEX:
            case GOTO_PREV_INDEX:
            case SET_INDEX:
                return true;

            default:
                return false;
        }
    }

    public static RdcpStreamCtrlCmd play() {
        return new RdcpStreamCtrlCmd(PLAY);
    }

    /**
     * The times go into the StartTime and Duration fields rather than the argument list, so print
     * emits them as s= and d= lines.
     */
    public static RdcpStreamCtrlCmd play(String startTime,
                                         String duration) {
        String[] args = new String[0];
        return new RdcpStreamCtrlCmd(PLAY, startTime, duration, args);
    }

    /**
     * The output has one line per field in a fixed order: the type first, then the start time, the
     * duration, and the arguments in array order.
     */
    public String print() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(os);

        try {
            // The type is written as its numeric code, not its name; PLAY gives "t=2".
            pw.println(new StringBuffer("t=").
                    append(Integer.toString(getType())).toString());
            // The s= and d= lines appear only for non-empty values, so commands built without
            // times print no time lines.
            if (getStartTime().length() > 0) {
                pw.println(new StringBuffer("s=").
                        append(getStartTime()).toString());
            }
            if (getDuration().length() > 0) {
                pw.println(new StringBuffer("d=").
                        append(getDuration()).toString());
            }
            for (int i = 0; i < Arguments.length; i++) {
                // Empty arguments are skipped, which shifts the positions of later a= lines
                // relative to the array. A null argument throws here and makes the whole result
                // "".
                if (Arguments[i].length() > 0) {
                    pw.println(new StringBuffer("a=").append(Arguments[i]).toString());
                }
            }

        } catch (Exception e) {
            // Any exception discards the partial output, so a caller gets either the complete text
            // or an empty string.
            return "";
        }

        // PrintWriter buffers its output, so without this flush the byte stream could still be
        // empty when it is read below.
        pw.flush();

        // Bytes are decoded with the platform default charset, and each line ends with the
        // platform line separator written by println.
        return os.toString();
    }

    public static RdcpStreamCtrlCmd rec() {
        return new RdcpStreamCtrlCmd(REC);
    }

    public static RdcpStreamCtrlCmd rec(String startTime,
                                        String duration) {
        String[] args = new String[0];
        return new RdcpStreamCtrlCmd(REC, startTime, duration, args);
    }

    public static RdcpStreamCtrlCmd rew() {
        return new RdcpStreamCtrlCmd(REW);
    }

    public static RdcpStreamCtrlCmd rew(int times) {
        String[] args = new String[1];
        args[0] = Integer.toString(times);
        return new RdcpStreamCtrlCmd(REW, args);
    }

    /**
     * Replaces every existing argument with the single decimal string; setArgument(3) leaves
     * exactly ["3"].
     */
    public void setArgument(int count) {
        Arguments = new String[1];
        Arguments[0] = Integer.toString(count);
    }

    public void setArgument(String arg) {
        Arguments = new String[1];
        Arguments[0] = arg;
    }

    /**
     * Copies element by element into a new array, so the caller's array is not kept. A null args
     * throws at args.length before Arguments is replaced.
     */
    public void setArguments(String[] args) {
        int length = args.length;
        Arguments = new String[length];
        for (int i = 0; i < length; i++) {
            Arguments[i] = args[i];
        }
    }

    public static RdcpStreamCtrlCmd setBlankSkip(String mode) {
        String[] args = new String[1];
        args[0] = mode;
        return new RdcpStreamCtrlCmd(SET_BLANK_SKIP, args);
    }

    /**
     * setBlankSkip("on", 30) gives the two arguments "on" and "30", in that order.
     */
    public static RdcpStreamCtrlCmd setBlankSkip(String mode, int secs) {
        String[] args = new String[2];
        args[0] = mode;
        args[1] = Integer.toString(secs);
        return new RdcpStreamCtrlCmd(SET_BLANK_SKIP, args);
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public static RdcpStreamCtrlCmd setIndex(String time) {
        String[] args = new String[1];
        args[0] = time;
        return new RdcpStreamCtrlCmd(SET_INDEX, args);
    }

    /**
     * The time comes first and the label second, which is the order getArgument(0) and
     * getArgument(1) return them.
     */
    public static RdcpStreamCtrlCmd setIndex(String time, String label) {
        String[] args = new String[2];
        args[0] = time;
        args[1] = label;
        return new RdcpStreamCtrlCmd(SET_INDEX, args);
    }

    public static RdcpStreamCtrlCmd setLoopMode(int times) {
        String[] args = new String[1];
        args[0] = Integer.toString(times);
        return new RdcpStreamCtrlCmd(SET_LOOP_MODE, args);
    }

    public static RdcpStreamCtrlCmd setRecMode(int mode) {
        String[] args = new String[1];
        args[0] = Integer.toString(mode);
        return new RdcpStreamCtrlCmd(SET_REC_MODE, args);
    }

    public static RdcpStreamCtrlCmd setRecTimeout(int secs) {
        String[] args = new String[1];
        args[0] = Integer.toString(secs);
        return new RdcpStreamCtrlCmd(SET_REC_TIMEOUT, args);
    }

    public void setStartTime(String time) {
        StartTime = time;
    }

    /**
     * Any int is accepted. A value outside the constants prints as its number, maps to "UNKNOWN"
     * in toString, and returns false from notifyOthers.
     */
    public void setType(int type) {
        Type = type;
    }

    public static RdcpStreamCtrlCmd stop() {
        return new RdcpStreamCtrlCmd(STOP);
    }

    /**
     * The time goes into StartTime with an empty duration, so print gives "t=1" and an s= line but
     * no d= line.
     */
    public static RdcpStreamCtrlCmd stop(String time) {
        String[] args = new String[0];
        return new RdcpStreamCtrlCmd(STOP, time, "", args);
    }

    public static RdcpStreamCtrlCmd subscribeEvent(int event) {
        String[] args = new String[1];
        args[0] = Integer.toString(event);
        return new RdcpStreamCtrlCmd(SUBSCRIBE_EVENT, args);
    }

    /**
     * This static method takes a type code and does not override Object.toString. GET_TIME maps to
     * "GET_NPT" and GOTO_TIME to "GOTO_NPT", which differ from their constant names, and unmatched
     * codes give "UNKNOWN".
     */
    public static String toString(int type) {
        switch (type) {

            case (STOP):
                return "STOP";

            case (PLAY):
                return "PLAY";

            case (REC):
                return "REC";

            case (FF):
                return "FF";

            case (REW):
                return "REW";

            case (GET_LENGTH):
                return "GET_LENGTH";

            case (GET_TIME):
                return "GET_NPT";

            case (GOTO_TIME):
                return "GOTO_NPT";

            case (GOTO_START):
                return "GOTO_START";

            case (GOTO_END):
                return "GOTO_END";

            case GET_LOOP_MODE:
                return "GET_LOOP_MODE";

            case GET_BLANK_SKIP_MEDIA:
                return "GET_BLANK_SKIP_MEDIA";

            case GET_BLANK_SKIP_TIMEOUT:
                return "GET_BLANK_SKIP_TIMEOUT";

            case GET_REC_MODE:
                return "GET_REC_MODE";

            case GET_REC_TIMEOUT:
                return "GET_REC_TIMEOUT";

            case SET_LOOP_MODE:
                return "SET_LOOP_MODE";

            case SET_BLANK_SKIP:
                return "SET_BLANK_SKIP";

            case SET_REC_MODE:
                return "SET_REC_MODE";

            case SET_REC_TIMEOUT:
                return "SET_REC_TIMEOUT";

            case MUTE:
                return "MUTE";

            case GET_MUTE:
                return "GET_MUTE";

            case UNMUTE:
                return "UNMUTE";

            case GET_INDEX:
                return "GET_INDEX";

            case GOTO_NEXT_INDEX:
                return "GOTO_NEXT_INDEX";

            case GOTO_PREV_INDEX:
                return "GOTO_PREV_INDEX";

            case SUBSCRIBE_EVENT:
                return "SUBSCRIBE_EVENT";

            case UNSUBSCRIBE_EVENT:
                return "UNSUBSCRIBE_EVENT";

            case SET_INDEX:
                return "SET_INDEX";

            case NOP:
                return "NOP";

            case DELETE_DATA:
                return "DELETE_DATA";

            default:
                return "UNKNOWN";
        }
    }

    /**
     * The event is stored as the given string, whereas subscribeEvent and unsubscribeEvent turn an
     * int into a decimal string.
     */
    public static RdcpStreamCtrlCmd unMute(String event) {
        String[] args = new String[1];
        args[0] = event;
        return new RdcpStreamCtrlCmd(UNMUTE, args);
    }

    /**
     * unsubscribeEvent(7) stores the argument "7" under the type UNSUBSCRIBE_EVENT (71).
     */
    public static RdcpStreamCtrlCmd unsubscribeEvent(int event) {
        String[] args = new String[1];
        args[0] = Integer.toString(event);
        return new RdcpStreamCtrlCmd(UNSUBSCRIBE_EVENT, args);
    }
}
