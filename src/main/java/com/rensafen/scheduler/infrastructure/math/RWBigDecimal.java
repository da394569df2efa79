package com.rensafen.scheduler.infrastructure.math;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * RWBigDecimal provides static helpers for working with numbers.
 */
public class RWBigDecimal
{
  /**
   * Checks against overflow for long numbers.
   */
  private static boolean isValidLongValue(Number numValue)
  {
    // Only whole-valued doubles strictly inside the long range qualify, so longValue() below
    // cannot truncate or saturate.
    if ( (numValue.doubleValue() == Math.round(numValue.doubleValue())) &&
         (numValue.doubleValue() < ( 9.223372036854775807E18) /* max long double value */) &&
         (numValue.doubleValue() > (-9.223372036854775807E18) /* min long double value */) )
    {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Null stays null, BigDecimal is returned as is, and other types are converted exactly where
   * possible.
   */
  public static BigDecimal coerce(Number numValue)
  {
    if (numValue == null)
    {
      return null;
    }
    else if (numValue instanceof BigDecimal)
    {
      return (BigDecimal)numValue;
    }
    else if (numValue instanceof BigInteger)
    {
      return new BigDecimal((BigInteger)numValue);
    }
    else if (isValidLongValue(numValue))
    {
      return BigDecimal.valueOf(numValue.longValue());
    }
    else
    {
      // Going through Double.toString gives 0.1 rather than the binary expansion new
      // BigDecimal(0.1) would produce.
      return new BigDecimal(Double.toString(numValue.doubleValue()));
    }
  }

}
