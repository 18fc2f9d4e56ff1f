package unnamed;

import com.cotopia.games.midp.Games;

import java.io.IOException;
import java.util.Vector;

/**
 * A RequestThread is created to wait for a clients response to a Message sent to it
 */
public final class RequestThread extends Thread {
	private long startTime;
	private long initialDelay;
	private long timeout;
	private long retryDelay;
	// The RecordStream[] we are waiting for should have record.id = player.playerId
	private Player owner;
	private Vector pending;
	private Vector responses;
	private boolean finished;
	private Games games;

	public RequestThread(Games games, Player player, long initialDelaySeconds, long timeoutSeconds, long retryDelaySeconds, Vector pending, Vector responses) {
		this.games = games;
		owner = player;
		// Arguments are given in seconds and stored in milliseconds. A timeout of -1 means the
		// thread never times out.
		initialDelay = initialDelaySeconds * 1000;
		if(timeoutSeconds == -1) {
			timeout = -1;
		} else {
			timeout = timeoutSeconds * 1000;
		}
		retryDelay = retryDelaySeconds * 1000;
		this.pending = pending;
		this.responses = responses;
	}
	
	private void waitInitialDelay() {
		try {
			Thread.sleep(initialDelay);
		} catch (InterruptedException e) {
		}
	}
	
	private void waitRetryDelay() {
		try {
			Thread.sleep(retryDelay);
		} catch (InterruptedException e) {
		}
	}
	
	private void updateTimedOut() {
		if(timeout == -1) {
			finished = false;
		} else {
			finished = startTime + timeout <= System.currentTimeMillis();
		}
	}
	
	public final void run() {
		waitInitialDelay();
		startTime = System.currentTimeMillis();
		while(true) {
			RecordStream[] r = null;
			// Put player on pending messages to get a new message sent to him
			synchronized(pending) {
				// The owner is queued once per round so that a new message is sent to it each
				// time.
				pending.addElement(owner);
				pending.notifyAll();
			}
			// Wait for the user to send something back
			while(true) {
				synchronized(responses) {
					// Records for other players stay queued for their own threads.
					for(int i = 0; r == null && i < responses.size(); i++) {
						RecordStream[] queued = (RecordStream[])responses.elementAt(i);
						// Type 100 marks a closed connection
						if(queued[0].type == 100) {
							r = queued;
							// User has left we should finish
							finished = true;
						} else if(queued[0].id == owner.playerId) {
							r = queued;
						}
					}
					if(r != null) {
						responses.removeElement(r);
						break;
					}
					// None for this player yet (or none at all): wait for the next response.
					// Producers must call notifyAll on responses after adding to it, or this wait
					// never ends.
					try {
						responses.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			if(r != null && !finished) {
				// We received something for correct user, notify our game
				updateTimedOut();
				try {
					for(int i = 0; i < r.length; i++) {
						// The handler is told whether the timeout has expired and may call
						// finish() to end the loop.
						games.handleRecord(r[i], this, finished);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// If we did not receive a finished notification we might want to retry again
				if(!finished) {
					waitRetryDelay();
				}
			} 
			if(finished) {
				break;
			}
		}
	}

	/**
	 * Stops the waiting after the current round
	 */
	public final void finish() {
		finished = true;
	}
}
