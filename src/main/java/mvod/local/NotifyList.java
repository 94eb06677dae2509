/*
 * Callback contract for views that follow announcements: whole-list refreshes, single add, remove
 * or replace changes, and a status code.
 */
package mvod.local;

import mvod.descr.Announcement;

public interface NotifyList
{
    public void UpdateList();

    public void UpdateList(AnnouncementList an_list);

    public void addAnnouncement(Announcement ann);

    public void removeAnnouncement(Announcement ann);

    public void replaceAnnouncement(Announcement ann);

    public void SetStatus(int status);
}
