/*
 * Measures elapsed wall-clock time as the difference between the millisecond timestamps taken by
 * start and stop.
 */
package redwood.wachabe.utility;

import com.rensafen.r2w.infrastructure.sysdate.TimeUnits;

import java.math.BigDecimal;

public class PerformanceTimer
{
  public void start()
  {
    _starttime = new BigDecimal(System.currentTimeMillis());
  }

  public void stop()
  {
    _stoptime = new BigDecimal(System.currentTimeMillis());
  }

  public long durationInMilliseconds()
  {
    // start and stop, or reinit, must have run first; otherwise the fields are still null.
    return _stoptime.subtract(_starttime).longValue();
  }

  public double durationInSeconds()
  {
    // Divides by TimeUnits.MILLIS_IN_SECOND and rounds half-up to four decimal places.
    return (_stoptime.subtract(_starttime))
        .divide(new BigDecimal(TimeUnits.MILLIS_IN_SECOND), 4, java.math.RoundingMode.HALF_UP).doubleValue();
  }

  public void reinit()
  {
    _starttime = new BigDecimal(0);
    _stoptime = new BigDecimal(0);
  }

  private BigDecimal _starttime, _stoptime;
}
