package com.rensafen.scheduler.infrastructure.util;

/**
 * Sleeping without a checked exception.
 */
public final class Sleep {

	private Sleep() {
	}

	/**
	 * Sleeps for millis milliseconds. An interrupt ends the pause early and stays set on the thread,
	 * so the caller can see it with Thread.isInterrupted().
	 */
	public static void pause(final long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Thread.sleep clears the interrupt flag when it throws, so it is set again here.
			Thread.currentThread().interrupt();
		}
	}
}
