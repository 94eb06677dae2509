/*
 * Holds Announcement objects in the inherited content store; each method is synchronized on the
 * list.
 */
package mvod.local;

import mvod.descr.Announcement;

public class AnnouncementList extends List{

	public synchronized void addElement(Announcement a){
		content.addElement(a);
	}

	public synchronized Announcement elementAt(int i){
		if(content.size()==0)
			return null;
		else {
			return (Announcement) content.elementAt(i);
			}
			
	}

	/**
	 * Steps through the list: returns the entry after the one indexOf(URN) finds, or that entry
	 * again when it is last, and "first" gives entry 0. An empty list gives null, and an unknown
	 * URN throws.
	 */
	public synchronized Announcement getAnnouncement(String URN) throws DescrNotExistsException{

		int searchPos;

		if(content.size()==0)
			return null;

		if(URN.compareTo("first")==0)
			if(content.size()>0)
				return (Announcement) content.elementAt(0);
			else
				return null;

		//searching for position (based on old data)
		searchPos = indexOf(URN);
		if(searchPos == -1) throw new DescrNotExistsException("Description does not exist.");

		//checking if it is not the last
		if((searchPos + 1) == content.size())
			return (Announcement) content.elementAt(searchPos);

		return (Announcement) content.elementAt(searchPos + 1);
	}

	public synchronized void removeElement(Announcement a){
		content.removeElement(a);
	}
}
