/*
 * Holds the one shared AnnouncementList as an interface constant.
 */
package mvod.local;

public interface MvodInfo
{
    public static AnnouncementList an_list = 
	new AnnouncementList();
}
