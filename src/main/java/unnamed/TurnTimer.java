package unnamed;

import java.util.TimerTask;

public final class TurnTimer extends TimerTask
{
  /**
   * Static, so all instances share one countdown.
   */
  private static byte secondsLeft = 0;
  private GameView listener;

  public TurnTimer(GameView listener)
  {
    this.listener = listener;
  }

  public static void resetSeconds() {
    secondsLeft = 11;
  }

  /**
   * Starting from 11, it shows 11 down to 0, and the 13th run resets and times out.
   */
  public final void run() {
    if (secondsLeft >= 0) {
      this.listener.setCaptureCount(secondsLeft--);
      return;
    }

    secondsLeft = 11;
    this.listener.onTimeout();
  }
}
