/*
 * Shared defaults: ORB protocol, port and name, the session group and rights, network and address
 * types, a multicast group and port, sleep and timeout periods, and loop and recording modes.
 */
package mvod.local;

public abstract class DefaultValues {

     public static final String DEFAULT_ORB_PROTOCOL = "idl:sunw.door";

     public static final String DEFAULT_ORB_PORT = "4465";

     public static final String DEFAULT_ORB_NAME = "IMoDServer";

     public static final String DEFAULT_SESSION_GROUP = "public";

     public static final String[] DEFAULT_SESSION_RIGHTS = {"rwd", "r", "r"};

     public static final String DEFAULT_NETWORK_TYPE = "IN";

     public static final String DEFAULT_ADDRESS_TYPE = "IP4";

     /**
      * new String makes a distinct instance, so an identity (==) test tells it apart from an equal
      * literal.
      */
     public static final String NOT_SET_IDENTIFIER = new String("not set");

     public static final String MULTICAST_GROUP = "224.0.1.52";

     public static final int MULTICAST_PORT = 5152;

     public static final long SERVER_ANNOUNCEMENTS_UPDATE_MANAGER_SLEEP = 20000;

     /**
      * Three sleep periods: 20000 * 3 = 60000.
      */
     public static final long SERVER_ANNOUNCEMENTS_UPDATE_MANAGER_TIMEOUT = SERVER_ANNOUNCEMENTS_UPDATE_MANAGER_SLEEP * 3;

     public static final long LIST_RECEIVER_SLEEP = 10000;

     public static final long PARTICIPANTS_LIST_RECEIVER_SLEEP = 10000;

     public static final int DEFAULT_LOOP_MODE = 0;

     public static final int DEFAULT_REC_MODE = 0;

     public static final int DEFAULT_REC_TIMEOUT = 0;

}
