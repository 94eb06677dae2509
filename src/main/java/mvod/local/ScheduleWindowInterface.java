/*
 * Callbacks ScheduleWindow makes on its owning frame: the selected session length, and play,
 * record and stop requests.
 */
package mvod.local;

import java.util.Date;

public interface ScheduleWindowInterface
    extends StatusInterface
{

    public long getSelectedSessionLength();

    public boolean rdcpPlay(Date startTime, long duration);

    public boolean rdcpRec(Date startTime, long duration);

    public boolean rdcpStop(Date startTime);

}
