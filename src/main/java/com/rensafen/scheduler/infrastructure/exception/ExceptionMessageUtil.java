package com.rensafen.scheduler.infrastructure.exception;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;
import com.rensafen.scheduler.infrastructure.translation.SimpleTranslationUtil;

import org.xml.sax.InputSource;

/**
 * Static helpers that build translation keys and arguments for scheduler exceptions.
 */
public final class ExceptionMessageUtil {

  /**
   * private constructor, so this class cannot be instantiated.
   */
  private ExceptionMessageUtil() {
  }

  /**
   * The full package name of this package.
   */
  private static final String REDWOOD_CLASS_PREFIX = "com.rensafen.scheduler.";
  /**
   * The prefix of the translation keys under which the exception message texts are found.
   */
  public static final String EXCEPTION_PREFIX = REDWOOD_CLASS_PREFIX + "exception.Class.";

  /**
   * Returns the name of the given <code>Class</code>.
   * If the given <code>Class</code> parameter is null, the <code>String</code> "null" will be returned.
   * @param c The <code>Class</code> of which the name must be returned.
   * @return An <code>Object</code> representation (<code>String</code>) of the given <code>Class</code>.
   */
  public static Object toString(Class c) {
    if (c == null)
      return "null";
    else
      return c.getName();
  }

  /**
   * Returns the value obtained by {@link String#valueOf(Object)}.
   * @param value the object to convert to a <code>String</code>.
   * @return a <code>String</code> representation of the given object.
   */
  public static Object toString(Object value)
  {
    return String.valueOf(value);
  }

  /**
   * Just returns the SystemId of the given inputSource, since InputSource has no toString-method.
   * @param inputSource
   * @return The SystemId, or "null" if inputSource is null.
   */
  public static Object toString(InputSource inputSource) {
    if (inputSource == null) {
      return "null";
    }
    return inputSource.getSystemId();
  }

  /**
   * Computes the translation key of an exception: the package prefix is stripped from the class name
   * and the remainder is appended to {@link #EXCEPTION_PREFIX}.
   * @param e The (non-nil) exception for which the translation key needs te be computed.
   * @return The full key for which a translation for the given exception can be found.
   */
  public static String getTranslationKey(ExceptionData e) {
    String exceptionName = e.getClass().getName();
    // Only the shared package prefix is stripped; class names outside it are appended in full.
    if (exceptionName.startsWith(REDWOOD_CLASS_PREFIX)) {
      exceptionName = exceptionName.substring(REDWOOD_CLASS_PREFIX.length());
    }
    // Example: "com.rensafen.scheduler.infrastructure.exception.SerializationException" gives
    // "com.rensafen.scheduler.exception.Class.infrastructure.exception.SerializationException".
    return new StringBuffer(EXCEPTION_PREFIX).append(exceptionName).toString();
  }


  /**
   * retrieves the message of the cause Throwable as a String.
   * @param cause the Throwable
   * @return the message as a String
   * @postconditions (result not null)
   */
  private static String getCauseMessage(Throwable cause) {
    // Never returns null, so the result can always fill a format argument.
    String causeMessage;
    try {
      if (cause == null) {
        causeMessage = "cause unknown";
      }
      else {
        causeMessage = cause.getMessage();
      }
    }
    catch (Exception e) {
      // A cause whose getMessage throws must not stop the message for the outer exception from
      // being built.
      causeMessage = new StringBuffer("Cause Error: ").append(e.getMessage()).toString();
    }
    // A null message, either from the cause or from the exception caught above, becomes an empty
    // string.
    if (causeMessage == null) {
      causeMessage = "";
    }
    return causeMessage;
  }
  
  
  /**
   * Returns an object array of translation arguments.
   * @param exceptionData the exception data arguments
   * @param cause the cause Throwable
   * @param causeReferenced indicates whether the argument for the cause in the translation string is present yes or no
   * @return the object array of translation arguments.
   * @preconditions (exceptionData not null)
   * @postconditions (result not null)
   * @postconditions (result.length == (causeReferenced ? exceptionData.length + 1 : exceptionData.length))
   */
  public static Object[] getTranslationArguments(Object[] exceptionData, Throwable cause, boolean causeReferenced) {

    Object[] args;

    // The cause message takes the extra last slot, so format arguments 0..n-1 stay the exception
    // data.
    if (causeReferenced) {
      args = new Object[exceptionData.length + 1];
    }
    else {
      args = new Object[exceptionData.length];
    }
    Object o;
    for (int i = 0; i < exceptionData.length; i++) {
      o = exceptionData[i];
      // Only Object arrays are flattened; primitive arrays pass through unchanged.
      if (o instanceof Object[]) {
        // print these array arguments as a readable list, since the default Object.toString() prints a
        // real ugly output
        o = CollectionUtil.arrayToString((Object[])o);
      }
      args[i] = o;
    }
    if (causeReferenced) {
      // Example: data of length 2 with causeReferenced gives three arguments, and the cause
      // message is argument {2}.
      args[args.length - 1] = getCauseMessage(cause);
    }

    return args;
  }

  /**
   * Builds the translation string for the given exception from its translation key and its exception data.
   * If the exception has an error code, the translation is wrapped so that the message is prefixed with
   * "JCS-&lt;errorCode&gt;: ".
   * @param e the exception to translate
   * @return The new non-nil translation string.
   */
  public static String getTranslation(ExceptionData e) {
    // the key to the bundle to identify all values from the configuration file.
    String key = getTranslationKey(e);
    Object[] args = e.getExceptionData();
    // A null argument array from getExceptionData is passed on as is.
    String coreMessage = SimpleTranslationUtil.buildTranslation2(key, args).toString();

    // wrap the message with the error code prefix.
    String errorCode = e.getErrorCode();
    // The wrap cuts the "@locale2@:" lead from the core message, so the core must start with it,
    // otherwise the result is malformed or substring throws.
    if (errorCode != null)
        return new StringBuffer("@locale2@:('")
          .append("JCS-").append(errorCode).append(": {0}' ")
          .append(coreMessage.substring("@locale2@:".length())).append(")").toString();
    else
    return coreMessage;
  }
}
