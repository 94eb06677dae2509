/*
 * Shows a string on an AWT canvas as separate lines. The text is split once into the lines array,
 * which both getPreferredSize and paint read. setLabel splits the new text, then asks for a new
 * layout and a repaint. The size is the widest line and the line count, plus a margin on each
 * side, and paint centres that block vertically in whatever size the layout gives.
 */
package mvod.local;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * A label that shows text split into lines at '\n', aligned left (0), centred (1) or right (2).
 */
public class MultiLineLabel extends Canvas {
  public static final int LEFT = 0;
  public static final int CENTER = 1;
  public static final int RIGHT = 2;

  private String[] lines;
  private int marginWidth;
  private int marginHeight;
  private int alignment;

  public MultiLineLabel(String label) {
    this(label, 10, 10, LEFT);
  }

  public MultiLineLabel(String label, int alignment) {
    this(label, 10, 10, alignment);
  }

  public MultiLineLabel(String label, int marginWidth, int marginHeight) {
    this(label, marginWidth, marginHeight, LEFT);
  }

  public MultiLineLabel(String label, int marginWidth, int marginHeight, int alignment) {
    this.marginWidth = marginWidth;
    this.marginHeight = marginHeight;
    this.alignment = alignment;
    setLines(label);
  }

  private void setLines(String label) {
    // StringTokenizer skips empty tokens, so blank lines and a leading or trailing '\n' are
    // dropped: "a\n\nb" gives two lines, and "" gives none.
    StringTokenizer t = new StringTokenizer(label, "\n");
    lines = new String[t.countTokens()];
    for (int i = 0; i < lines.length; i++) lines[i] = t.nextToken();
  }

  public void setLabel(String label) {
    setLines(label);
    // Invalidating lets the container lay the label out again with the size of the new text.
    invalidate();
    repaint();
  }

  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    int width = 0;
    for (int i = 0; i < lines.length; i++)
      width = Math.max(width, fm.stringWidth(lines[i]));
    // At least one line height is reserved, so a label with no lines still gets fm.getHeight()
    // plus both margins.
    return new Dimension(width + 2 * marginWidth,
                         Math.max(lines.length, 1) * fm.getHeight() + 2 * marginHeight);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void paint(Graphics g) {
    FontMetrics fm = g.getFontMetrics();
    Dimension d = getSize();
    // y is the baseline of the first line, and half the spare height centres the block: a height
    // of 100 with a preferred 60 moves it down 20; a smaller size moves it up.
    int y = marginHeight + fm.getAscent()
        + (d.height - getPreferredSize().height) / 2;
    for (int i = 0; i < lines.length; i++, y += fm.getHeight()) {
      int x = marginWidth;
      int w = fm.stringWidth(lines[i]);
      // Centring ignores marginWidth, right alignment keeps marginWidth from the right edge, and
      // any alignment other than 1 or 2 draws from the left margin.
      if (alignment == CENTER) x = (d.width - w) / 2;
      else if (alignment == RIGHT) x = d.width - marginWidth - w;
      g.drawString(lines[i], x, y);
    }
  }
}
