package mvod.tools;

import java.awt.AWTEventMulticaster;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * A scrollbar whose value wraps from its highest to its lowest value and back when it is stepped
 * past either end. Each change is reported as an ActionEvent.
 */
public class WrapAroundScrollbar extends Scrollbar implements AdjustmentListener {
  private ActionListener actionListener = null;
  private int lastValue;

  public WrapAroundScrollbar(int orientation, int value, int visible, int minimum, int maximum) {
    super(orientation, value, visible, minimum, maximum);
    lastValue = getValue();
    addAdjustmentListener(this);
  }

  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
    int highest = getMaximum() - getVisibleAmount();
    boolean up = e.getAdjustmentType() == AdjustmentEvent.UNIT_INCREMENT
        || e.getAdjustmentType() == AdjustmentEvent.BLOCK_INCREMENT;
    boolean down = e.getAdjustmentType() == AdjustmentEvent.UNIT_DECREMENT
        || e.getAdjustmentType() == AdjustmentEvent.BLOCK_DECREMENT;
    if (up && lastValue == highest)
      setValue(getMinimum());
    else if (down && lastValue == getMinimum())
      setValue(highest);
    lastValue = getValue();
    if (actionListener != null)
      actionListener.actionPerformed(
          new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
  }
}
