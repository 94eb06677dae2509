package mvod.tools;

import java.awt.AWTEventMulticaster;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * A scrollbar whose value wraps from its highest to its lowest value and back when it is stepped
 * past either end. It has one step beyond each end, so that the toolkit can always move it; a value
 * that lands on such a step is wrapped at once. Each change is reported as an ActionEvent.
 */
public class WrapAroundScrollbar extends Scrollbar implements AdjustmentListener {
  private ActionListener actionListener = null;

  public WrapAroundScrollbar(int orientation, int value, int visible, int minimum, int maximum) {
    super(orientation, value, visible, minimum - 1, maximum + 1);
    addAdjustmentListener(this);
  }

  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
    int lowest = getMinimum() + 1;
    int highest = getMaximum() - 1 - getVisibleAmount();
    if (getValue() < lowest)
      setValue(highest);
    else if (getValue() > highest)
      setValue(lowest);
    if (actionListener != null)
      actionListener.actionPerformed(
          new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
  }
}
