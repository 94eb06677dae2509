/*
 * Shows a modal message dialog centred on its parent frame, with one, two or three buttons below
 * the message. The constructor makes buttons for the non-empty labels, lays them out, then packs,
 * centres and shows the dialog. Because the dialog is modal, the constructor returns only after a
 * button has closed it. A click or Enter on a button stores that button's number in the static
 * result and disposes the dialog, so the caller reads InfoBox.result after construction.
 */
package mvod.local;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class InfoBox extends Dialog implements ActionListener, KeyListener, WindowListener
{
    private static final int oneButtonType = 1;
    private static final int twoButtonType = 2;
    private static final int threeButtonType = 3;

    public static final int BUTTON1_PRESSED = 1;
    public static final int BUTTON2_PRESSED = 2;
    public static final int BUTTON3_PRESSED = 3;

    /**
     * Shared by every InfoBox, and written only by the button handlers. It holds the number of the
     * last button pressed in any box.
     */
    public static int result = 0;
    private Button button1, button2, button3;

    public InfoBox(Frame fenster, String titel, String nachricht)
    {
        this(fenster, titel, nachricht, "OK", "", "");
    }

    public InfoBox(Frame fenster, String titel, String nachricht,
                   String b1_txt, String b2_txt)
    {
        this(fenster, titel, nachricht, b1_txt,  b2_txt, "");
    }

    public InfoBox(Frame fenster, String titel, String nachricht,
                   String b1_txt, String b2_txt, String b3_txt)
    {

        super(fenster, titel, true);
        addWindowListener(this);

        button1 = button2 = button3 = null;

        setLayout(new BorderLayout(15, 15));

        int box_select = threeButtonType;

        button1 = new Button(b1_txt);
        button1.addActionListener(this);
        button1.addKeyListener(this);

        // The button count comes from which labels are empty. If only b3_txt is non-empty, there
        // are still three buttons, and the middle one has empty text.
        if (b3_txt.equals("") && b2_txt.equals(""))
            box_select = oneButtonType;         // only one button
        else{
            if (b3_txt.equals("")){
                // two buttons
                    box_select = twoButtonType;
                    button2 = new Button(b2_txt);
                    button2.addActionListener(this);
                    button2.addKeyListener(this);
            }
            else{
               // three buttons
               button2 = new Button(b2_txt);
               button3 = new Button(b3_txt);
               button2.addActionListener(this);
               button3.addActionListener(this);
               button2.addKeyListener(this);
               button3.addKeyListener(this);
            }
        }


        Panel bottom = new Panel();
        switch (box_select){
            // A single button sits in the middle cell of a three-cell row, with empty labels on
            // both sides.
            case oneButtonType: bottom.setLayout(new GridLayout(1, 3, 5, 5));
                    bottom.add(new Label(""));
                    bottom.add(button1);
                    bottom.add(new Label(""));
                    break;
            case twoButtonType: bottom.setLayout(new GridLayout(1, 2, 25, 5));
                    bottom.add(button1);
                    bottom.add(button2);
                    break;
            case threeButtonType: bottom.setLayout(new GridLayout(1, 3, 25, 5));
                    bottom.add(button1);
                    bottom.add(button2);
                    bottom.add(button3);
                    break;
            default: bottom.setLayout(new GridLayout(1, 3, 5, 5));
                    bottom.add(new Label(""));
                    bottom.add(button1);
                    bottom.add(new Label(""));
                    break;
        }
        add("South",  bottom);
        add("Center", new MultiLineLabel(nachricht, MultiLineLabel.CENTER));

        // pack must run before getSize, or the centring below would use a size that is not yet
        // laid out.
        pack();
        Rectangle bounds = getParent().getBounds();
        Dimension size = getSize();
        // Centres the dialog on the parent. For example, a parent at x=100 and width 400 with a
        // dialog 200 wide gives x = 100 + 200 - 100 = 200.
        setLocation(bounds.x + bounds.width/2 - size.width/2,
                    bounds.y + bounds.height/2 - size.height/2);
        // For a modal dialog, show blocks here until a button handler calls dispose.
        show();
    }

    public void actionPerformed(ActionEvent evt) {
        if( evt.getSource() == button1 ){
            doButton1();
            return;
        }
        if( evt.getSource() == button2 ){
            doButton2();
            return;
        }
        if( evt.getSource() == button3 ){
            doButton3();
            return;
        }
    }

    /**
     * Each doButton method records its number, hides the box and releases it, which ends the
     * blocking show.
     */
    private void doButton1() {
        result = BUTTON1_PRESSED;
        setVisible(false);
        dispose();
    }

    private void doButton2() {
        result = BUTTON2_PRESSED;
        setVisible(false);
        dispose();
    }

    private void doButton3() {
        result = BUTTON3_PRESSED;
        setVisible(false);
        dispose();
    }


    /**
     * Enter on the focused button acts like a click on that button. Other keys are ignored.
     */
    public void keyPressed(KeyEvent ev) {
        if( ev.getKeyCode() == KeyEvent.VK_ENTER ){
            if( ev.getSource() == button1 ){
                doButton1();
                return;
            }
            if( ev.getSource() == button2 ){
                doButton2();
                return;
            }
            if( ev.getSource() == button3 ){
                doButton3();
                return;
            }
        }
    }

    public void keyReleased(KeyEvent ev) {
    }

    public void keyTyped(KeyEvent ev) {
    }

    public void windowActivated(WindowEvent e) {
        // Focus goes to the first button on every activation, so Enter alone chooses it.
        button1.requestFocus();

        return;
    }

    public void windowClosed(WindowEvent e) {
        return;
    }

    /**
     * Closing from the window frame has no effect here. Only a button ends the dialog.
     */
    public void windowClosing(WindowEvent e) {
        return;
    }

    public void windowDeactivated(WindowEvent e) {
        return;
    }

    public void windowDeiconified(WindowEvent e) {
        return;
    }

    public void windowIconified(WindowEvent e) {
        return;
    }

    public void windowOpened(WindowEvent e) {
        return;
    }

}
