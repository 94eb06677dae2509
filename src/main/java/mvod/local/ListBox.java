/*
 * Shows announced session names in an AWT list, kept sorted by name ignoring case. The backing
 * Vector of Announcement objects comes from the caller. Every change updates the Vector, but
 * visible items change only while the status is ListType.ANNOUNCEMENT_LIST. In other states the
 * display can differ from the Vector until UpdateList() rebuilds the items. Add, remove and
 * replace keep the item index equal to the Vector index.
 */
package mvod.local;

import java.util.Vector;

import mvod.descr.Announcement;

public class ListBox extends java.awt.List implements NotifyList {

  /**
   * This is the caller's Vector itself, so the caller sees every clear and insert made here.
   */
  private Vector SapSessions;
  private int InternalStatus;

  public ListBox (int rows, boolean multiple_items, Vector sap_sessions) {
    super(rows, multiple_items);
    SapSessions = sap_sessions;
    setBackground(LocalVcrClient.BACKGROUND);
  }

  public synchronized void SetStatus (int status) {
    InternalStatus = status;
  }

  public synchronized void UpdateList () {
    this.clear();

    for (int i=0; i<SapSessions.size(); i++)
      this.add(((Announcement) SapSessions.elementAt(i)).getDe().getSessionName());
  }


  public synchronized void UpdateList (AnnouncementList ListToCopy) {
    String sel = null;
    int   i, j, pos;

    // Insert new List elements
    SapSessions.removeAllElements();
    if (InternalStatus == ListType.ANNOUNCEMENT_LIST) {
      sel = this.getSelectedItem();
      this.clear();
    }

    Vector Announcements = new Vector();

    for (i = 0; i < ListToCopy.size(); i++) {
      Announcements.addElement(ListToCopy.elementAt(i));
    }

    // A selection sort on names, ignoring case: each pass takes the first smallest remaining name.
    // For example, b, A, c are added as A, b, c.
    while (Announcements.size() > 0) {
      pos = 0;
      for (j=0; j<Announcements.size(); j++)
        if (((Announcement) Announcements.elementAt(pos)).getDe().getSessionName().compareToIgnoreCase(((Announcement) Announcements.elementAt(j)).getDe().getSessionName()) > 0)
          pos = j;

      if (InternalStatus == ListType.ANNOUNCEMENT_LIST)
        this.add(((Announcement) Announcements.elementAt(pos)).getDe().getSessionName());

      SapSessions.addElement(Announcements.elementAt(pos));
      Announcements.removeElementAt(pos);
    }

    // Select old element again
    if (sel != null) {
      for (i = 0; i < this.countItems(); i++) {
        if (sel.compareTo(this.getItem(i)) == 0)
          this.select(i);
      }
    }
  }

  public synchronized void addAnnouncement(Announcement an) {
   int pos = 0;

   // Get the correct position of the new list element
   while ((pos < SapSessions.size()) && (an.getDe().getSessionName().compareToIgnoreCase(((Announcement) SapSessions.elementAt(pos)).getDe().getSessionName()) > 0))
     pos++;

   if (pos == SapSessions.size()) {
     if (InternalStatus == ListType.ANNOUNCEMENT_LIST)
       this.add(an.getDe().getSessionName());
     SapSessions.add(an);
   } else {
     if (InternalStatus == ListType.ANNOUNCEMENT_LIST)
       this.add(an.getDe().getSessionName(), pos);
     SapSessions.add(pos, an);
   }
  }

  public synchronized void removeAnnouncement(Announcement an) {
    int pos = 0;

    // Get the list element
    while ((pos < SapSessions.size()) && !(an.getId().equals(((Announcement) SapSessions.elementAt(pos)).getId())))
      pos++;

    if (pos != SapSessions.size()) {
      if (InternalStatus == ListType.ANNOUNCEMENT_LIST)
        this.remove(pos);
      SapSessions.removeElementAt(pos);
    }
  }

  public synchronized void replaceAnnouncement(Announcement an) {
    int pos = 0;

    // Get the list element
    while ((pos < SapSessions.size()) && !(an.getId().equals(((Announcement) SapSessions.elementAt(pos)).getId())))
      pos++;

    // An unknown id is appended at the end, not at its sorted place. A replaced entry keeps its
    // position even if its name changed.
    if (pos == SapSessions.size()) {
      if (InternalStatus == ListType.ANNOUNCEMENT_LIST)
        this.add(an.getDe().getSessionName());
      SapSessions.add(an);
    } else {
      // Delete entry and replace it with the received one
      if (InternalStatus == ListType.ANNOUNCEMENT_LIST)
        this.replaceItem(an.getDe().getSessionName(), pos);
      SapSessions.removeElementAt(pos);
      SapSessions.add(pos, an);
    }
  }

}
