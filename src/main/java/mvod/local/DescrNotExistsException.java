/*
 * Checked exception that AnnouncementList.getAnnouncement throws when indexOf finds no entry for a
 * URN.
 */
package mvod.local;

public class DescrNotExistsException extends Exception{

	public DescrNotExistsException() {
		super();
	}

	public DescrNotExistsException(String message){
		super(message);
	}
}
