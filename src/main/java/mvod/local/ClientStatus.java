/*
 * Integer codes 0 to 7 for the stages of connecting to, staying on and leaving a server or
 * session; being abstract, the class is only a holder for constants.
 */
package mvod.local;

public abstract class ClientStatus {

     public static final int IDLE = 0 ;
     public static final int CONNECTING_TO_SERVER = 1 ;
     public static final int CONNECTING_TO_SESSION = 2 ;
     public static final int CONNECTED_TO_SERVER = 3 ;
     public static final int CONNECTED_TO_SESSION = 4 ;
     public static final int DISCONNECTING_FROM_SERVER = 5 ;
     public static final int DISCONNECTING_FROM_SESSION = 6 ;
     public static final int HANDLE_CONNECTION_BROKEN = 7 ;
}
