package mvod.tools;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * A component that shows an image, centred.
 */
public class ImageLabel extends Canvas {
  protected Image image;

  public ImageLabel(Image image) {
    this.image = image;
    // The image is loaded at once, so that its size is known for the layout.
    MediaTracker tracker = new MediaTracker(this);
    tracker.addImage(image, 0);
    try {
      tracker.waitForID(0);
    } catch (InterruptedException e) {
    }
  }

  public Dimension getPreferredSize() {
    return new Dimension(Math.max(image.getWidth(this), 0) + 4,
                         Math.max(image.getHeight(this), 0) + 4);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    g.drawImage(image, (d.width - image.getWidth(this)) / 2,
                (d.height - image.getHeight(this)) / 2, this);
  }
}
