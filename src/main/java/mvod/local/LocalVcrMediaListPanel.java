/*
 * Shows the media entries of one session announcement as rows of an AWT list, with Edit and Delete
 * buttons and an Add button only when editing is allowed. The constructor builds the layout and
 * fills the list from the session's media array. actionPerformed then changes that array and the
 * list together, so that row i always names media i. Editing goes through a media dialog whose
 * result is read after show() returns.
 */
package mvod.local;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import mvod.descr.Announcement;
import mvod.descr.SdpMedia;

public class LocalVcrMediaListPanel extends Panel
        implements ActionListener {

    /**
     * Rows follow the order of session.getMedia(), so a selected row index is also the media index
     * passed to the dialog or removed on delete.
     */
    private java.awt.List mediaList = null;
    private Button editMedia = null;
    private Button deleteMedia = null;
    /**
     * Stays null when canEdit is false, so the == test against the event source never matches and
     * the add branch cannot run.
     */
    private Button addMedia = null;

    private Announcement session = null;
    /**
     * Set only in the constructor and not updated by later adds or deletes.
     */
    private int numOfMedia = 0;
    private Frame parentFrame = null;

    public LocalVcrMediaListPanel(Frame parentFrameIn, Announcement session, boolean canEdit) {
        super();

        setBackground(LocalVcrClient.BACKGROUND);

        Container p = new Panel();
        Container p1 = new Panel();
        Container p2 = new Panel();
        Container p3 = new Panel();

        p.setLayout(new BorderLayout(0, 0));
        p.add("North", new LineComponent(LineComponent.HORIZONTAL));
        p.add("Center", new Label("Media List :"));
        p.add("South", new Label());

        p2.setLayout(new FlowLayout());
        p2.add(editMedia = new Button("Edit Media"));
        p2.add(deleteMedia = new Button("Delete Media"));

        editMedia.addActionListener(this);
        deleteMedia.addActionListener(this);

        if (canEdit) {
            p2.add(addMedia = new Button("Add Media"));
            addMedia.addActionListener(this);
        }

        p1.setLayout(new BorderLayout(0, 0));
        p1.add("North", p2);
        p1.add("Center", new LineComponent(LineComponent.HORIZONTAL));

        p3.setLayout(new BorderLayout(0, 0));
        p3.add("Center", mediaList = new java.awt.List(6, false));
        mediaList.setBackground(LocalVcrClient.BACKGROUND);

        setLayout(new BorderLayout(0, 0));
        add("North", p);
        add("Center", p3);
        add("South", p1);

        this.session = session;
        parentFrame = parentFrameIn;

        /** display list of media */
        numOfMedia = this.session.getMedia().length;
        for (int i = 0; i < numOfMedia; i++) {
            mediaList.addItem(this.session.getMedia()[i].getMedia());
        }
    }

    public void actionPerformed(ActionEvent e) {
        LocalVcrMediaDialog editdlg = null;
        SdpMedia[] med = null;
        int i = 0;
        int j = 0;
        int index = 0;
        int length = 0;
        Vector mvec = null;

        Object obj = e.getSource();

        if (obj == addMedia) {
            // Appending first gives the new media the last index i for the dialog; with three
            // existing media, i is 3 and row 3 is added.
            session.appendMedia(new SdpMedia());
            i = session.getMedia().length - 1;
            mediaList.addItem(session.getMedia()[i].getMedia());
            editdlg = new LocalVcrMediaDialog(parentFrame, session, i, true, false, "Add Media");
            editdlg.show();
            // dialog cancelled: drop the media that was just appended
            if (editdlg.result == LocalVcrMediaDialog.BUTTON2_PRESSED) {
                // Copies only indices 0 to i-1, dropping the appended entry; for i = 3, media 0, 1
                // and 2 are kept.
                mvec = new Vector();
                for (j = 0; j < i; j++) {
                    mvec.addElement(new SdpMedia(session.getMedia()[j]));
                }
                session.setMedia(mvec);
                mediaList.delItem(i);
            }
            return;
        }

        // Add is handled above, so it needs no selection; Edit and Delete return silently when no
        // row is selected.
        index = mediaList.getSelectedIndex();
        if (index == -1) {
            /** No selection */
            return;
        }

        if (obj == editMedia) {
            editdlg = new LocalVcrMediaDialog(parentFrame, session, index, true, false, "Edit Media");
            editdlg.show();
        }

        if (obj == deleteMedia) {
            new InfoBox(parentFrame, "Delete Media",
                    "Are you sure you want to delete this media :\n" +
                            mediaList.getSelectedItem(),
                    "Yes", "No");
            // The answer is read from the static InfoBox.result, and only the first button,
            // labelled Yes, deletes.
            if (InfoBox.result == InfoBox.BUTTON1_PRESSED) {
                med = session.getMedia();
                length = med.length;
                mvec = new Vector();
                // Deleting index 1 of four media keeps 0, 2 and 3, and the later media shift down
                // one place, matching what delItem does to the rows.
                for (j = 0; j < length; j++) {
                    if (j != index) {
                        // keep every media except the selected one
                        mvec.addElement(new SdpMedia(med[j]));
                    }
                }
                session.setMedia(mvec);
                mediaList.delItem(index);
            }
        }
    }
}
