/*
 * Adds mouse handling to ImageLabel. A press sets pressed only while the button is enabled, and a
 * release inside the bounds while pressed sends one ActionEvent to every listener joined by the
 * multicaster. paint draws the image, then a 3D border that looks sunken while pressed, then a
 * translucent grey cover while disabled.
 */
package mvod.tools;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * An image that acts as a button: a click sends an ActionEvent to its listeners while it is
 * enabled. A disabled button is drawn greyed out.
 */
public class ImageButton extends ImageLabel {
  private ActionListener actionListener = null;
  private boolean pressed = false;

  public ImageButton(Image image) {
    super(image);
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // A press on a disabled button leaves pressed false, so its release never fires an event.
        pressed = isEnabled();
        repaint();
      }
      public void mouseReleased(MouseEvent e) {
        // A release outside the bounds cancels the click; pressed is cleared and repainted before
        // the listeners run.
        boolean click = pressed && contains(e.getPoint());
        pressed = false;
        repaint();
        if (click && actionListener != null)
          actionListener.actionPerformed(
              new ActionEvent(ImageButton.this, ActionEvent.ACTION_PERFORMED, null));
      }
    });
  }

  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
    // Repainting at once shows or removes the grey cover as soon as the state changes.
    repaint();
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    super.paint(g);
    g.setColor(getBackground());
    g.draw3DRect(0, 0, d.width - 1, d.height - 1, !pressed);
    if (!isEnabled()) {
      g.setColor(new Color(192, 192, 192, 160));
      g.fillRect(0, 0, d.width, d.height);
    }
  }
}
