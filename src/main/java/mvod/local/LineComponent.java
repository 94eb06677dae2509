package mvod.local;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * LineComponent implements a simple line (horizontal or vertical).
 */

public
class LineComponent extends Canvas {
  Image image = null;
  public final static int VERTICAL = 1;
  public final static int HORIZONTAL = 2;
  int width = 0;
  int style = 0;

  /**
   * The constructor takes one parameter
   *
   * @param _style the line style : LineComponent.VERTICAL or LineComponent.HORIZONTAL
   *
   *
   * The line has minimum height or width of 2 respectively.
   *
   *
   */

  public
  LineComponent (int _style) {
    style 	= _style;
    // 3 by 3 is enough for the two one-pixel lines drawn at offsets 1 and 2.
    resize (3, 3);
    show ();
  }

  public void paint (Graphics g) {
    int w = size ().width;
    int h = size ().height;
    // Any style other than VERTICAL is drawn horizontally.
    if ( style ==  VERTICAL )  {
        g.setColor (Color.gray);
        // A gray line with a white line beside it draws an etched separator.
        g.drawLine (1, 1, 1, h);

        g.setColor (Color.white);
        g.drawLine (2, 1, 2 , h);
       } else { // HORIZONTAL

        g.setColor (Color.gray);
        g.drawLine (1, 1, w, 1);

        g.setColor (Color.white);
        g.drawLine (1, 2, w , 2);

       }
  }

} // LineComponent
