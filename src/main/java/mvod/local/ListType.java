/*
 * Integer codes for the kinds of list shown, where 0 means none. ListBox compares its status with
 * ANNOUNCEMENT_LIST.
 */
package mvod.local;

public abstract class ListType {
       public static final int NO_LIST			= 0;
       public static final int SERVER_LIST		= 1;
       public static final int ANNOUNCEMENT_LIST	= 2;
       public static final int RECORDED_LIST		= 3;
       public static final int OWN_SESSION_LIST	        = 4;
       public static final int OTHERS_SESSION_LIST	= 5;
       public static final int MEDIA_LIST		= 6;
}
