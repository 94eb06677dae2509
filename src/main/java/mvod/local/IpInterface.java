/*
 * Reports whether the user is a guest, and the local IP address.
 */
package mvod.local;

public interface IpInterface {
    boolean isGuest();
    String getLocalIpAddress();
}
