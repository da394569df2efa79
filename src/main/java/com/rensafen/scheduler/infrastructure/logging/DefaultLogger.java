/*
 * Fallback logger that prints messages whose level ordinal is at or below a fixed limit. Output
 * goes to System.err, or System.out when err is null, or the java.util.logging root logger when
 * both streams are null. Every log call first runs printWarning. It prints a framed configuration
 * warning on the first call and then once per 10000 calls, so a missing logging setup keeps
 * showing up. All the level methods lead into the three-argument log, which does the filtering and
 * output.
 */
package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

import java.io.PrintStream;
import java.util.logging.LogManager;

/*
 * Fallback logger that prints to System.err, System.out or java.util.logging
 */
final class DefaultLogger implements Logger {

	/**
	 * With calls starting at 0, the warning prints on call 1, then on call 10001, 20001 and so on.
	 */
	private static final int REPEAT_CALLS = 10000;
	/**
	 * Built once when the class initializes, so the framing loops run only a single time.
	 */
	private static final String MESSAGE = createLocalizedMessage();
	/**
	 * Per-instance counter, read and reset only by printWarning; it starts at 0, so the first call
	 * prints.
	 */
	private int calls;

	/**
	 * A text of n chars plus two rules of n marks needs 3n chars, and the four newlines fit in the
	 * fixed 5.
	 */
	private static final int EXPAND_PER_CHAR = 3;
	private static final int FIXED_EXPANSION = 5;
	/**
	 * Highest Level ordinal that log prints and isEnabledFor reports as enabled.
	 */
	private static final int DEFAULT_LOG_LEVEL_INT = 2;

	/**
	 * Create the warning message framed by rules of exclamation marks
	 */
	private static final String createLocalizedMessage() {
		// The name comes from a runtime class lookup and not from a literal, so the text shows the
		// loaded class's name.
		Class clazz;
		try {
			clazz = Class.forName("com.rensafen.scheduler.infrastructure.logging.DefaultLogger");
		}
		catch (ClassNotFoundException e) {
			// A static field initializer cannot throw a checked exception, so the lookup failure
			// is rethrown as an Error.
			throw new NoClassDefFoundError(e.getMessage());
		}
		String text = new StringBuffer(clazz.getName())
				.append(": Unable to configure logging, please check logging configuration").toString();
		int textLength = text.length();
		// Example: a 70-char text gives a capacity of 215, and the finished message is 3*70+4 =
		// 214 chars.
		StringBuffer message = new StringBuffer(textLength * EXPAND_PER_CHAR + FIXED_EXPANSION);

		message.append('\n');

		//top rule
		for (int i = 0; i < textLength; i++) {
			message.append("!");
		}
		message.append('\n');

		//the text itself
		message.append(text);
		message.append('\n');

		//bottom rule
		for (int i = 0; i < textLength; i++) {
			message.append("!");
		}
		message.append('\n');
		return message.toString();
	}

	private final void printWarning() {
		// Between prints the counter only advances; a multiple of REPEAT_CALLS triggers the next
		// print.
		if (this.calls % REPEAT_CALLS != 0) {
			this.calls++;
			return;
		}

		// Restarting at 1 and not at 0 means another REPEAT_CALLS calls must pass before the next
		// print.
		this.calls = 1;

		PrintStream out;
		// Same stream choice as log: err first, then out, and the root logger only when both are
		// null.
		if (System.err == null) {
			if (System.out == null) {
				// getLogger("") gives the java.util.logging root logger, so the warning reaches
				// whatever handlers it has.
				java.util.logging.Logger rootLogger = LogManager.getLogManager().
				getLogger("");	// = root logger
				rootLogger.log(java.util.logging.Level.SEVERE, MESSAGE);
				return;
			}
			out = System.out;
		} else {
			out = System.err;
		}
		out.println(MESSAGE);
	}

    /* (non-Javadoc)
      * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#debug(java.lang.String)
      */
	public final void debug(String newMessage) {
		this.log(Level.DEBUG, newMessage);
	}

	 /* (non-Javadoc)
      * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#debug(java.lang.String, java.lang.Throwable)
      */
	public final void debug(String newMessage, Throwable newT) {
		this.log(Level.DEBUG, newMessage, newT);
	}

    /* (non-Javadoc)
      * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#info(java.lang.String)
      */
	public final void info(String newMessage) {
		this.log(Level.INFO, newMessage);
	}

	 /* (non-Javadoc)
      * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#info(java.lang.String, java.lang.Throwable)
      */
	public final void info(String newMessage, Throwable newT) {
		this.log(Level.INFO, newMessage, newT);
	}

    /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#warn(java.lang.String)
          */
	public final void warn(String newMessage) {
		this.log(Level.WARN, newMessage);
	}

	 /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#warn(java.lang.String, java.lang.Throwable)
          */
	public final void warn(String newMessage, Throwable newT) {
		this.log(Level.WARN, newMessage, newT);
	}

    /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#error(java.lang.String)
          */
	public final void error(String newMessage) {
		this.log(Level.ERROR, newMessage);
	}

	 /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#error(java.lang.String, java.lang.Throwable)
          */
	public final void error(String newMessage, Throwable newT) {
		this.log(Level.ERROR, newMessage, newT);
	}

    /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#fatal(java.lang.String)
          */
	public final void fatal(String newMessage) {
		this.log(Level.FATAL, newMessage);
	}

	 /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#fatal(java.lang.String, java.lang.Throwable)
          */
	public final void fatal(String newMessage, Throwable newT) {
		this.log(Level.FATAL, newMessage, newT);
	}

    /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#getEffectiveLevel()
          */
	 public Level getEffectiveLevel() {
		return Level.FATAL;
	}

    /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#isDebugEnabled()
          */
	public final boolean isDebugEnabled() {
		return false;
	}

    /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#isInfoEnabled()
          */
	public boolean isInfoEnabled(){
		return false;
	}

    /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#isEnabledFor(com.rensafen.scheduler.infrastructure.logging.enumeration.Level)
          */
	public boolean isEnabledFor(Level newLevel) {
		if(newLevel.ordinal() <= DEFAULT_LOG_LEVEL_INT){
			return true;
		}
		return false;
	}

    /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#log(com.rensafen.scheduler.infrastructure.logging.enumeration.Level, java.lang.String)
          */
	public final void log(Level newLevel, String newMessage) {
		this.log(newLevel, newMessage, null);
	}

	 /* (non-Javadoc)
          * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#log(com.rensafen.scheduler.infrastructure.logging.enumeration.Level, java.lang.String, java.lang.Throwable)
          */
	 public void log(Level newLevel, String newMessage, Throwable newT) {
		
		// Runs before the level test, so dropped messages also count toward the warning period.
		this.printWarning();
		
		// Same ordinal test as isEnabledFor, so the two agree on which levels are printed.
		if(newLevel.ordinal() <= DEFAULT_LOG_LEVEL_INT){
			PrintStream out;
			if (System.err == null) {
				if (System.out == null) {
					java.util.logging.Logger rootLogger = LogManager.getLogManager().
							getLogger("");	// = root logger
					java.util.logging.Level	julLevel;
					// DEBUG maps to FINE, INFO to INFO and WARN to WARNING; any other level
					// becomes SEVERE.
					if (Level.DEBUG == newLevel) {
						julLevel = java.util.logging.Level.FINE;
					}
					else if (Level.INFO == newLevel) {
						julLevel = java.util.logging.Level.INFO;
					}
					else if (Level.WARN == newLevel) {
						julLevel = java.util.logging.Level.WARNING;
					}
					else {
						julLevel = java.util.logging.Level.SEVERE;
					}
					rootLogger.log(julLevel, newMessage, newT);
					// Returning here keeps the message from also going to a stream.
					return;
				}
				out = System.out;
			} else {
				out = System.err;
			}
			out.println(newMessage);
			// The stack trace goes to the same stream as the message, right after it.
			if (newT != null) {
				newT.printStackTrace(out);
			}
		}
	}
}
