/*
 * Defines the checked exception hierarchy of the persistence layer, in which every exception keeps
 * an error code, a message pattern with {0}..{n} placeholders left unfilled, and an array of
 * values for those placeholders. Each concrete nested class fixes its own pattern and builds the
 * data array from its constructor arguments, usually turning numbers into decimal strings. A
 * handler calls rethrow() to get a fresh exception of the same class, with the same pattern and
 * data and the caught exception as its cause. toSQLException() lets the exception pass through
 * code that may only throw SQLException.
 */
package com.rensafen.r2w.infrastructure.persistence.api;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.SQLException;

/** Abstract base class for persistence exceptions. Each exception carries an error code,
  * a message format (pattern with placeholders {0} {1} .. {n}) and the data to fill in
  * the placeholders. The exception message is "JCS-" + error code + ": " + message format.
  * <p>Subclasses implement <code>rethrowInternal()</code> to create a new exception of the
  * same type that wraps the original one.
  */
public abstract class PersistenceException extends java.lang.Exception implements Serializable {

  protected static final String COPYRIGHT_MESSAGE =
               "(C) Copyright 2005-2015 Example Software Ltd., Sampleville, The Netherlands";

  protected final static String ID =
              "$Id: PersistenceException.java 80329 2015-01-01 17:49:11Z jdoe $";

  /**
   * Fixed so that serialized exceptions stay readable across builds that keep the class
   * compatible; serialVersionUID is not inherited, so every nested class declares its own.
   */
  private static final long serialVersionUID = 5866317774269624292L;

  /**
   * Kept exactly as given, placeholders included; filling it with exceptionData is left to whoever
   * reads the exception.
   */
  private final String messageFormat;
  /**
   * Values by position: element 0 fills {0}, element 1 fills {1}, and so on; some classes store
   * more entries than their pattern refers to.
   */
  private final Object[] exceptionData;
  /**
   * Set once in the constructor and shown after "JCS-" in the message; it is "XXXXX" whenever the
   * three-argument constructor is used.
   */
  private final String errorCode;

  protected PersistenceException(String newMessageFormat, Throwable nested,
      Object[] newExceptionData) {
    // Most subclasses use this constructor, so most codes are "XXXXX"; e.g. new
    // UnknownObjectType("Order", null).getMessage() yields "JCS-XXXXX: Unknown object type {0}".
    this("XXXXX",newMessageFormat,nested, newExceptionData);
  }

  protected PersistenceException(String newErrorCode,
                                 String newMessageFormat,
                                 Throwable nested,
                                 Object[] newExceptionData) {
    // Passes the one data array for both data parameters of the full constructor.
    this(newErrorCode,newMessageFormat,nested,newExceptionData,newExceptionData);
  }

  protected PersistenceException(String newErrorCode,
                                 String newMessageFormat,
                                 Throwable nested,
                                 Object[] newExceptionDataEN,
                                 Object[] newExceptionData) {
    // The Throwable message holds the raw pattern, not the filled text, so getMessage() still
    // shows the {n} markers; nested becomes the cause and may be null.
    super("JCS-" + newErrorCode + ": " + newMessageFormat, nested);
    errorCode = newErrorCode;
    messageFormat = newMessageFormat;
    // Stores the caller's array reference, so getExceptionData hands back that same array rather
    // than a copy.
    exceptionData = newExceptionData;
  }

  public Object[] getExceptionData() {
    return exceptionData;
  }

  /** This method indicates whether this exception should be skipped or ignored.
   * @return True if the exception should be skipped/ignored.
   */
  public boolean skipException() {
    // Every class in this file answers false.
    return false;
  }

  /** This method returns the error code of the exception.
   */
  public String getErrorCode() {
    return errorCode;
  }

  public static class UnknownObjectType extends PersistenceException {
    private static final long serialVersionUID = -1776550035858967921L;
    public UnknownObjectType(String objectType,Throwable nestedException) {
      // The data carries a second, empty entry that this one-placeholder pattern never shows, so
      // both constructors store two entries.
      super("Unknown object type {0}",nestedException,
          new String[]{objectType,""});
    }

    public UnknownObjectType(String objectType,String debugContext,Throwable nestedException) {
      super("Unknown object type {0} in {1}",nestedException,
          new String[]{objectType,debugContext});
    }

    UnknownObjectType(UnknownObjectType that) {
      // Copy constructor for rethrowInternal: reuses pattern and data and makes the original the
      // cause of the copy.
      super(that.getMessageFormat(),that,that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new UnknownObjectType(this);
    }
  }

  public static class SQLError extends PersistenceException {

    private static final long serialVersionUID = 4024590881233262922L;

    /**
     * Kept apart from the cause because in a rethrown copy the cause is the earlier SQLError, not
     * the driver exception; carrying this field forward lets getSQLCause reach the original
     * SQLException after any number of rethrows.
     */
    private SQLException sqlCause;

    public SQLError(SQLException sqle) {
      // sqle must not be null, since its methods are called here; e.g. vendor code 942 with state
      // 42000 gives data {"942", "42000", message}, and the state entry is null when the
      // SQLException carries none.
      super("SQLException (CODE={0}, STATE={1}): {2}", sqle,new String[]{
          Integer.toString(sqle.getErrorCode()),
          sqle.getSQLState(),
          sqle.getMessage()});
      sqlCause = sqle;
    }

    private SQLError(SQLError that) {
      super(that.getMessageFormat(), that, that.getExceptionData());
      // Carries the driver exception into the copy, which the three-argument constructor would not
      // do.
      sqlCause = that.getSQLCause();
    }

    protected PersistenceException rethrowInternal() {
      return new SQLError(this);
    }

    public SQLException getSQLCause() {
      return sqlCause;
    }
  }

  public static class NotDirtyObject extends PersistenceException {
    private static final long serialVersionUID = 6029909381274183396L;
    public NotDirtyObject(Object o,Throwable nested) {
      // The object itself, not its string form, goes into the data, hence the Object[] array.
      super("Not a dirty object {0}",nested,
          new Object[]{o});
    }

    private NotDirtyObject(NotDirtyObject that) {
      super(that.getMessageFormat(),that,that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new NotDirtyObject(this);
    }
  }

  public static class UnknownField extends PersistenceException {
    private static final long serialVersionUID = -4088158078436010174L;
    public UnknownField(String tableList,String fieldName,String debugContext,Throwable throwable) {
      // Argument order differs from placeholder order: tableList fills {0} and fieldName fills
      // {1}.
      super("Unknown field '{1}' in table/alias '{0}' debug: {2}",throwable,
          new String[]{tableList,fieldName,debugContext});
    }

    private UnknownField(UnknownField that) {
      super(that.getMessageFormat(),that,that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new UnknownField(this);
    }
  }

  public static class UnknownColumn extends PersistenceException {
    private static final long serialVersionUID = -4088158078436010174L;
    public UnknownColumn(String tableList,String fieldName,Throwable throwable) {
      super("Unknown column {1} in {0}",throwable,
          new String[]{tableList,fieldName});
    }

    private UnknownColumn(UnknownColumn that) {
      super(that.getMessageFormat(),that,that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new UnknownColumn(this);
    }
  }

  public static class AmbiguousField extends PersistenceException {
    private static final long serialVersionUID = 3352581078957022838L;
    public AmbiguousField(String fieldName,String table1,String table2,String debugContext,Throwable throwable) {
      // debugContext is stored as a fourth entry beyond the three placeholders, so it shows only
      // to readers of getExceptionData.
      super("Ambiguous field {0} in {1} and {2}",throwable,
          new String[]{fieldName,table1,table2,debugContext});
    }

    private AmbiguousField(AmbiguousField that) {
      super(that.getMessageFormat(),that,that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new AmbiguousField(this);
    }
  }

  public static class InvalidColumnIndex extends PersistenceException {
    private static final long serialVersionUID = 1182656024149605624L;

    public InvalidColumnIndex(int columnIndex,int objectIndex, int size,
        Throwable nested) {
      // All three ints become decimal strings; e.g. (5, 2, 3) gives data {"5", "2", "3"}.
      super("Invalid column index {0} (objectIndex={1}, selectedObjects.size()={2}",nested,
        new String[]{
            Integer.toString(columnIndex),
            Integer.toString(objectIndex),
            Integer.toString(size)
        });
    }

    private InvalidColumnIndex(InvalidColumnIndex that) {
      super(that.getMessageFormat(),that,that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new InvalidColumnIndex(this);
    }
  }

  public static class UnknownSequenceNameException extends PersistenceException {

    private static final long serialVersionUID = 1635763460084292641L;

    public UnknownSequenceNameException(String sequenceName,Throwable nested) {
      // As in UnknownObjectType, a trailing empty entry follows the one value the pattern uses.
      super("Unknown sequence name {0}",nested,new String[]{sequenceName,""});
    }

    UnknownSequenceNameException(UnknownSequenceNameException that) {
      super(that.getMessageFormat(),that,that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new UnknownSequenceNameException(this);
    }
  }

  public static class UnknownLongType extends PersistenceException {
    private static final long serialVersionUID = 4026685246483516100L;
    public UnknownLongType(String typeName,Throwable nested) {
      super("Unknown long type {0}",nested,new String[]{typeName});
    }

    private UnknownLongType(UnknownLongType that) {
      super(that.getMessageFormat(), that, that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new UnknownLongType(this);
    }
  }

  /** An invalid sequence allocation size number
   */
  public static class InvalidSequenceAllocation extends PersistenceException {
    private static final long serialVersionUID = 4715951091152133781L;
    public InvalidSequenceAllocation(int size,Throwable nested) {
      super("Invalid sequence allocation size {0}",nested,new String[]{Integer.toString(size)});
    }

    private InvalidSequenceAllocation(InvalidSequenceAllocation that) {
      super(that.getMessageFormat(), that,that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new InvalidSequenceAllocation(this);
    }
  }

  /** A model modification request was vetoed.
   */
  public static class ModelModificationVetoException extends PersistenceException  {
    private static final long serialVersionUID = -4157625473786488587L;

    public ModelModificationVetoException(String errorCode,String reason,Throwable nested) {
      // The only public constructor in this file that sets its own error code; e.g. code "E123"
      // gives the message "JCS-E123: Modification vetoed: {0}".
      super(errorCode,"Modification vetoed: {0}",nested,new String[]{reason});
    }

    public ModelModificationVetoException(String reason,Throwable nested) {
      super("Modification vetoed: {0}",nested,new String[]{reason});
    }

    @Override
    public boolean skipException() {
      return false;
    }

    private ModelModificationVetoException(ModelModificationVetoException that) {
      // Goes through the three-argument constructor, so a copy of a veto built with its own error
      // code carries "XXXXX" instead.
      super(that.getMessageFormat(), that, that.getExceptionData());
    }

    protected ModelModificationVetoException(String errorCode,
        String newMessageFormat, Throwable nested, Object[] newExceptionDataEN,
        Object[] newExceptionData) {
      // Lets subclasses such as ForeignKeyVetoException supply their own code and pattern, with
      // both data arrays passed on unchanged.
      super(errorCode, newMessageFormat, nested, newExceptionDataEN, newExceptionData);
    }

    protected ModelModificationVetoException(String newMessageFormat,
        Throwable nested, Object[] newExceptionData) {
      super(newMessageFormat, nested, newExceptionData);
    }

    protected PersistenceException rethrowInternal() {
      return new ModelModificationVetoException(this);
    }
  }

  /** Base class for modification vetoes caused by violations of foreign keys.
   */
  public abstract static class ForeignKeyVetoException extends ModelModificationVetoException  {
    private static final long serialVersionUID = -270654678351220181L;

    /**
     * This abstract class declares no rethrowInternal, so a concrete subclass that does not supply
     * one inherits the one that returns a plain ModelModificationVetoException.
     */
    protected ForeignKeyVetoException(String messageFormat, Throwable exception, Object[] exceptionData) {
      super(messageFormat, exception, exceptionData);
    }

    protected ForeignKeyVetoException(String errorCode, String messageFormat,
        Throwable exception, Object[] exceptionDataEN,
        Object[] exceptionData) {
      super(errorCode, messageFormat, exception, exceptionDataEN, exceptionData);
    }
  }

  /** A foreign key violation that was not further analysed.
   */
  public static class ForeignKeyUnknownVetoException extends ForeignKeyVetoException  {
    private static final long serialVersionUID = -7058030787035610817L;

    public ForeignKeyUnknownVetoException(String foreignKey,Throwable nested) {
      super("Foreign Key violation: unknown error testing foreign key {0}",nested,new String[]{foreignKey});
    }

    private ForeignKeyUnknownVetoException(ForeignKeyUnknownVetoException that) {
      super(that.getMessageFormat(), that, that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new ForeignKeyUnknownVetoException(this);
    }
  }

  public static class UnversionedObject extends PersistenceException {
    private static final long serialVersionUID = -370292050175862258L;
    public UnversionedObject(Object o,Throwable nested) {
      super("Unversioned object {0}",nested,
          new Object[]{o});
    }

    private UnversionedObject(UnversionedObject that) {
      super(that.getMessageFormat(), that, that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new UnversionedObject(this);
    }
  }

  /** A sequence could not be created.
   */
  public static class UnableToCreateSequenceException extends PersistenceException {
    private static final long serialVersionUID = 206352910270610316L;
    public UnableToCreateSequenceException(String sequence,Throwable nested) {
      super("Unable to create sequence {0}",nested,new String[]{sequence});
    }

    private UnableToCreateSequenceException(UnableToCreateSequenceException that) {
      super(that.getMessageFormat(), that, that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new UnableToCreateSequenceException(this);
    }
  }

  /** A javaenv(variablename) was used, but the variable name is not known.
   */
  public static class UnknownJavaEnvVariable extends PersistenceException {
    private static final long serialVersionUID = 3169372681520007139L;
    public UnknownJavaEnvVariable(String variable,Throwable nested) {
      super("Unknown javaenv() variable {0}.",nested,new String[]{variable});
    }

    private UnknownJavaEnvVariable(UnknownJavaEnvVariable that) {
      super(that.getMessageFormat(), that, that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new UnknownJavaEnvVariable(this);
    }
  }

  /** An invalid lock name was used.
   */
  public static class InvalidLockName extends PersistenceException {
    private static final long serialVersionUID = -656213371790834740L;
    public InvalidLockName(String lockName,Throwable nested) {
      super("Invalid lock name {0}.",nested,new String[]{lockName});
    }

    private InvalidLockName(InvalidLockName that) {
      super(that.getMessageFormat(), that, that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new InvalidLockName(this);
    }
  }

  public static class InvalidStringLiteral extends PersistenceException {
    private static final long serialVersionUID = -157050483666515720L;
    public InvalidStringLiteral(String literal,Throwable nested) {
      super("Invalid string literal: {0}",nested,new String[]{literal});
    }

    private InvalidStringLiteral(InvalidStringLiteral that) {
      super(that.getMessageFormat(), that, that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new InvalidStringLiteral(this);
    }
  }

  /** A RemoteException has occurred
   */
  public static class RemotePersistenceException extends PersistenceException {
    private static final long serialVersionUID = 7157490012005164443L;
    public RemotePersistenceException(RemoteException re ) {
      // re must not be null; its message may be null, in which case the single data entry is null.
      super("RemoteException: {0}",re,new String[] {re.getMessage()});
    }

    private RemotePersistenceException(
        RemotePersistenceException that) {
      super(that.getMessageFormat(), that, that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new RemotePersistenceException(this);
    }
  }

  /** A retriable exception has occurred.
   */
  public static class RetriablePersistenceException extends PersistenceException {
    private static final long serialVersionUID = 4029335001048858890L;
    public RetriablePersistenceException(String newMessageFormat,
        Throwable newCause, Object[] newExceptionData) {
      // Public, so callers pick their own pattern and data; the code is "XXXXX".
      super(newMessageFormat, newCause, newExceptionData);
    }

    public RetriablePersistenceException(
        RetriablePersistenceException that) {
      // Public, unlike the other copy constructors, so code outside this class can build a copy
      // that wraps a retriable exception.
      super(that.getMessageFormat(), that, that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new RetriablePersistenceException(this);
    }
  }

  /** A recovery attempt has failed.
   */
  public static class RecoveryFailedException extends PersistenceException {
    private static final long serialVersionUID = 7157490012005164443L;

    public RecoveryFailedException(SQLException sqle) {
      super("Recovery failed: {0}",sqle, new String[]{
          sqle.getMessage()
          });
    }

    public RecoveryFailedException(PersistenceException pe) {
      // pe.getMessage() is the other exception's JCS- text with its placeholders still unfilled,
      // e.g. "JCS-XXXXX: Unknown sequence name {0}", so the wrapped values stay reachable only
      // through the cause.
      super("Recovery failed: {0}",pe, new String[]{
          pe.getMessage()
          });
    }

    private RecoveryFailedException(RecoveryFailedException that) {
      super(that.getMessageFormat(), that, that.getExceptionData());
    }

    protected PersistenceException rethrowInternal() {
      return new RecoveryFailedException(this);
    }
  }

  /** Returns this exception wrapped in a SQLException */
  public SQLException toSQLException() {
    // Both getCause() and getPersistenceException() of the result return this object, so it can be
    // recovered after crossing an API that declares only SQLException.
    return new PersistenceSQLException(this);
  }

  /** Returns the message formatter (as a pattern) */
  public String getMessageFormat() {
    return messageFormat;
  }

  /** Returns a new exception of the same type that wraps this exception.
   * <b>This method can be used in this way:</b>
   * <pre>
   *   try {
   *     ...
   *   } catch (PersistenceException pe) {
   *     ...
   *     throw pe.rethrow();
   *   }
   * </pre>
   */
  public PersistenceException rethrow() {
    // Nothing is thrown here; the caller must write "throw pe.rethrow()", and the new exception's
    // stack trace records that site while the caught one appears as its cause.
    return rethrowInternal();
  }

  /** Implementation method for rethrow()
   */
  protected abstract PersistenceException rethrowInternal();
}
