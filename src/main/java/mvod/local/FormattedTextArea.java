package mvod.local;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextArea;
import java.util.StringTokenizer;

/**
 * This class provides a formatted text area. It allows to set up
 * an indent if new lines are added to the text or to add a whole
 * text line as new entry.
 * It permits a specified limited text area size. If this limit is 
 * reached the text is discarded. 
 */

public class FormattedTextArea extends TextArea {
  /**
   * Subtracted from the component width to get the width text may fill before it wraps.
   */
  private static int MARGIN_WIDTH = 30;
  private FontMetrics metrics;
  private int indent, capacity, count;


  /**
   * Main contructor. It uses the given text area size.
   *
   * @param n_limit specifies the maximum number of characters that can 
   *                    fit in the text window.
   * @param rows the number of rows in the text area.
   * @param columns the number of columns in the text area.
   */

  public FormattedTextArea(int n_limit, int rows, int columns) {
    super(rows, columns);
    capacity = n_limit;
  }


  /**
   * The metrics are only available once the peer exists. appendText and getIndent need them, so
   * they must not run before this or setFont.
   */
  public void addNotify() {
    super.addNotify();
    metrics = getFontMetrics(getFont());
  }


  /**
   * Invokes appendText (text, 0).
   */

  public void appendText(String text) {
    appendText(text, 0);
  }


  /**
   * The visible text window has a limited capacity.
   * This informations is set up in the main constructor.
   *
   * If the given string goes beyond that capacity the whole actual text 
   * is discarded, otherwise the new text is appended to the actual. 
   * If there is not enough space in the current line 
   * the new text is wrapped.
   *
   * @param text the string which has to be appended to the actual text
   *             area string.
   * @param indentWidth width in points of the indent of wrapped lines.
   */

  synchronized protected void appendText(String text, int indentWidth) {
    StringBuffer local = new StringBuffer();
    int columns = getColumns(), display_width;
    String indent = "";

    display_width = size().width - MARGIN_WIDTH;

    // Only text wider than the display width is split, at blanks and tabs. Shorter text, and any
    // text added before the area is laid out and has a width, goes in unchanged.
    if (display_width > 0 && metrics.stringWidth(text) > display_width) {
      if (indentWidth > 0) indent = getIndent(indentWidth);

      StringTokenizer st = new StringTokenizer(text, " \t", false);
      StringBuffer b = new StringBuffer();

      while (st.hasMoreTokens()) {
        String s = st.nextToken();
        // b already ends with the blank after the previous token, so this measures the line as it
        // would be shown.
        if (metrics.stringWidth(b+s) <= display_width) {
          b.append(s);
          if (st.hasMoreTokens()) b.append(' ');
        } else if (b.length() == 0) {
          b.append(s);
          if (st.hasMoreTokens()) b.append('\n');
          local.append(b.toString());
          b.setLength(0);
          b.append(indent);
        } else {
          // Ends the current line before the token that does not fit. The next line starts with
          // the indent blanks.
          b.append('\n');  
          local.append(b.toString());  
          b.setLength(0);  
          b.append(indent);  
          b.append(s);  
          if (st.hasMoreTokens()) b.append(' ');
        } 
      } 
      local.append(b.toString());  
    } else { 

      // no wrapping necessary
      local.append(text);  
    } 

    // The first entry, or one added to an emptied area, is added without a leading newline.
    if (count == 0 || getText().length() == 0) {
      super.appendText(local.toString());
      count += local.length();
    } else 
    if ((count + local.length()) < capacity) {
      super.appendText(new StringBuffer("\n").append(local.toString()).toString());

      // Count characters of current text window.
      count += local.length();
    } else {
      // On overflow all earlier text is dropped and only this entry is shown.
      super.setText(local.toString());
      count = local.length();
    }
  }


  /**
   * Invokes appendText (text, metrics.stringWidth(indent)).
   */

  public void appendText(String text, String indent) {
    appendText(text, metrics.stringWidth(indent));
  }


  /**
   * Returns a string of blanks that is at least indentWidth points wide.
   */

  protected String getIndent(int indentWidth) {
    StringBuffer b = new StringBuffer();

    // Adds blanks until the width is at least indentWidth. Zero or negative widths give an empty
    // string.
    while(metrics.stringWidth(b.toString()) < indentWidth)
      b.append(' ');
    return b.toString();
  }


  /**
   * Set the font to be used for this text area.
   */

  synchronized public void setFont(Font f) {
    super.setFont(f);
    // Keeps the metrics matched to the font, so wrapping is measured in the font shown.
    metrics = this.getFontMetrics(f);
  }


}
