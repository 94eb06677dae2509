/*
 * Holds the result of a reply in the form the class comment's grammar describes: a return code, a
 * status, a message, an optional server time and argument, and a list of RdcpIndex entries. The
 * constructors start every field at a neutral default. parse_arguments fills time, argument and
 * index list from the lines after the 'r' line. Index arrays are copied element by element through
 * the RdcpIndex copy constructor when a list comes in, but getRdcpIndexList hands out a fresh
 * array that holds the same RdcpIndex objects.
 */
package mvod.rdcp;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.io.StringBufferInputStream;
import java.util.Vector;

/**
 * class Rdcp Return
 *
 * <CONTENT>  ::= 'r' <RETURN_CODE> <STATUS> <MESSAGE> NEWLINE
 *                [ 'p' <TIME> NEWLINE ]
 *                [ 'a' <ARGUMENT> NEWLINE ] [ <INDEX_LIST> ]
 * <RETURN_CODE> ::= RDCP_RETURN_CODE
 * <STATUS>      ::= RDCP_STATUS_CODE
 * <MESSAGE>     ::= RDCP_MESSAGE_TERM
 */
public class RdcpReturn  {

	protected int ReturnCode;    // return code
	protected int Status;        // status
	protected long Time;         // server timestamp
	/**
	 * Only becomes true when a 'p' line parses as a long; a bad number leaves it false.
	 */
	protected boolean TimeIsSet; // does server's Time field get used or not?
	protected String Message;    // message
	protected String Argument;   // argument
	/**
	 * Never null, since every constructor starts it as an empty array.
	 */
	protected RdcpIndex[] RdcpIndexList;

public RdcpReturn() {
    ReturnCode = RDCP.RDCP_OK;
    Status = 0;
    Time = 0;
    TimeIsSet = false;
    Message = "";
    Argument = "";
    RdcpIndexList = new RdcpIndex[0];
}

public RdcpReturn(String message) {
    ReturnCode = RDCP.RDCP_OK;
    Status = 0;
    Time = 0;
    TimeIsSet = false;
    Message = message;
    Argument = "";
    RdcpIndexList = new RdcpIndex[0];
}

public RdcpReturn(int return_code) {
    ReturnCode = return_code;
    Status = 0;
    Time = 0;
    TimeIsSet = false;
    Message = "";
    Argument = "";
    RdcpIndexList = new RdcpIndex[0];
}

public RdcpReturn(int return_code, String message) {
    ReturnCode = return_code;
    Status = 0;
    Time = 0;
    TimeIsSet = false;
    Message = message;
    Argument = "";
    RdcpIndexList = new RdcpIndex[0];
}

/** copy constructor for RdcpReturn
 */
public RdcpReturn(RdcpReturn r) {
    ReturnCode = r.ReturnCode;
    Status     = r.Status;
    Time       = r.Time;
    TimeIsSet  = r.TimeIsSet;
    Message    = r.Message;
    Argument   = r.Argument;
    // Each index is copied, so changes to the source's entries do not reach this object.
    int size = r.RdcpIndexList.length;
    RdcpIndexList = new RdcpIndex[size];
    for (int i=0; i<size; i++)
        RdcpIndexList[i] = new RdcpIndex(r.RdcpIndexList[i]);
}

public String getArgument() {
    return Argument;
}

/**
 * A non-numeric argument such as "abc" yields 0, while "42" yields 42.
 */
public int getIntArgument() {
   int val;
   try {
      val = Integer.parseInt(Argument);
   } catch (NumberFormatException e) {
      val = 0;
   }
   return val;
}

public String getMessage() {
    return Message;
}

public RdcpIndex[] getRdcpIndexList() {
    int size = RdcpIndexList.length;
    RdcpIndex[] r = new RdcpIndex[size];
    for (int i=0; i<size; i++)
        r[i] = RdcpIndexList[i];
    return r;
}

public int getReturnCode() {
    return ReturnCode;
}

public int getStatus() {
    return Status;
}

public long getTime() {
    return Time;
}

public boolean getTimeIsSet() {
    return TimeIsSet;
}

/**
 * Reads lines keyed by their first letter until the stream ends or an unknown letter appears. The
 * state value enforces the order p, then a, then i: for example, a 'p' line after an 'a' line
 * throws an IOException.
 */
public void parse_arguments(String buff)
    throws Exception {

    String line;
    int b;
    int state = 0;
    long l;
    Argument = "";
    Vector v = new Vector();

    StringBufferInputStream baos = new StringBufferInputStream(buff);
    DataInputStream dis = new DataInputStream(baos);
    PushbackInputStream pbis = new PushbackInputStream(dis);

    // Any bytes before the first letter would stop the loop at once.
    b = pbis.read();

    while (b > 0) {
        if (b == 'p') {
            // 'p' <TIME> NEWLINE
            if (state != 0)
                throw new IOException("invalid RdcpReturn");
            // The letter was already taken by pbis, and substring(1) drops the next character too,
            // so "p 1234" gives "1234".
            line = dis.readLine().substring(1);
            try {
                l = Long.parseLong(line);
                setTime(l);
                setTimeIsSet(true);
            } catch (NumberFormatException e) {
                setTime(0);
                setTimeIsSet(false);
            }
            state = 1;
        } else if (b == 'a') {
            // 'a' <ARGUMENT> NEWLINE
            if (state != 0 && state != 1 && state != 2)
                throw new IOException("invalid RdcpReturn");
            line = dis.readLine().substring(1);
            setArgument(line);
            state = 2;
        } else if (b == 'i') {
            // <INDEX_LIST>
            pbis.unread(b);
            if (state != 0 && state != 1 && state != 2 && state != 3)
                throw new IOException("invalid RdcpReturn");

            RdcpIndex r = new RdcpIndex();
            // Read through pbis, which gives back the pushed-back letter first.
            r.parse(new DataInputStream(pbis));
            v.addElement(r);
            state = 3;
        } else {
            // An unknown letter is pushed back and ends the loop, and b is set to 0 so that no
            // further byte is read.
            pbis.unread(b);
            b = 0;
        }

        if (b != 0)
            b = pbis.read();
    }

    // convert Vector to an array
    RdcpIndex[] r = new RdcpIndex[v.size()];
    for (int i=0; i<v.size(); i++)
        r[i] = (RdcpIndex)v.elementAt(i);
    // Goes through the setter, so the stored list holds copies of the parsed indexes.
    setRdcpIndexList(r);
}

public void setArgument(String arg) {
    Argument = arg;
}

public void setMessage(String msg) {
    Message = msg;
}

/**
 * Builds a new array of copies, so later changes to the caller's array or its entries do not
 * affect this object.
 */
public void setRdcpIndexList(RdcpIndex[] rdcp_index_list) {
    int size = rdcp_index_list.length;
    RdcpIndexList = new RdcpIndex[size];
    for (int i=0; i<size; i++)
        RdcpIndexList[i] = new RdcpIndex(rdcp_index_list[i]);
}

public void setReturnCode(int return_code) {
    ReturnCode = return_code;
}

public void setStatus(int status) {
    Status = status;
}

public void setTime(long time) {
    Time = time;
}

public void setTimeIsSet(boolean time_is_set) {
    TimeIsSet = time_is_set;
}

}
