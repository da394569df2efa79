/*
 * Runs every call on one shared SecureRandom inside a lock on that instance, so calls from
 * different threads take turns.
 */
package com.rensafen.scheduler.infrastructure.util;

import java.security.SecureRandom;

/**
 * "Thread-safe" implementation of SecureRandom.
 */
public class RWRandom {
	private static SecureRandom sr = new SecureRandom();

	public static int nextInt(int n) {
		synchronized(sr) {
			return sr.nextInt(n);
		}
	}

	public static long nextLong() {
		synchronized(sr) {
			return sr.nextLong();
		}
	}

	public static void nextBytes(byte[] bytes) {
		synchronized(sr) {
			sr.nextBytes(bytes);
		}
	}

}
