/*
 * Counts down a static counter shared by every instance, showing each value down to 0 on the view,
 * then resets it to 11 and calls onTimeout.
 */
package unnamed;

import java.util.TimerTask;

public final class TurnTimer extends TimerTask
{
  private static byte segmentsLeft = 0;
  private GameView listener;

  public TurnTimer(GameView listener)
  {
    this.listener = listener;
  }

  public static void resetSegments() {
    segmentsLeft = 11;
  }

  public final void run() {
    if (segmentsLeft >= 0) {
      this.listener.setFilledSegments(segmentsLeft--);
      return;
    }

    segmentsLeft = 11;
    this.listener.onTimeout();
  }
}
