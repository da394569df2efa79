package com.rensafen.scheduler.infrastructure.util;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Data set statistics management.
 *
 */
public class DataSet implements Cloneable {
    private static final String COPYRIGHT_MESSAGE = "(C) Copyright 2005-2015 Example Software B.V., Sampleville, The Netherlands";
    private static final String ID = "$Id: DataSet.java 80333 2015-01-01 21:40:00Z devuser $";


    private static final Logger log =
        LoggerFactory.getRegisteredLogger(DataSet.class, COPYRIGHT_MESSAGE, ID);

    /**
     * Decimal statistics use this scale and the HALF_UP rounding mode below unless a caller
     * changes them.
     */
    private static final BigDecimal ZERO = BigDecimal.valueOf(0);
    private static final BigDecimal ONE = BigDecimal.valueOf(1);
    private static final int DEFAULT_SCALE = 8;

    /**
     * The data set including all data added to this DataSet.
     */
    private List dataSet = new ArrayList();

    /**
     * The sum of all numbers in the data set.
     */
    private BigDecimal sum;


    /**
     * The sum of all number's squares in the data set.
     */
    private BigDecimal sumSquares;


    /**
     * The size of the data set.
     */
    private BigInteger size;

    /**
     * The size represented as a BigDecimal.  This is calculated at need
     * and reset when the size changes.
     */
    private transient BigDecimal sizeAsBD;

    /**
     * The rounding mode for calculations.
     */
    private int roundingMode = BigDecimal.ROUND_HALF_UP;

    /**
     * The scale for calculations.
     */
    private int scale = DEFAULT_SCALE;

    /**
     * Convert the x value to a BigDecimal.
     * @param  x the value to convert.  This may be null
     * @return the appropriate BigDecimal (null is converted to ZERO)
     */
    public static BigDecimal getNumberAsBigDecimal(final Number x) {
        BigDecimal returnValue;
        if (x == null) {
            returnValue = ZERO;
        }
        else {
            if (x instanceof BigDecimal) {
                returnValue = (BigDecimal) x;
            }
            else if (x instanceof BigInteger) {
                returnValue = new BigDecimal((BigInteger) x);
            }
            else if ((x instanceof Long)
                   ||(x instanceof Integer)
                   ||(x instanceof Short)
                   ||(x instanceof Byte)) {
                // Integral types convert exactly through long; other Number types go through
                // double, so 0.1f gives its exact binary expansion, not 0.1.
                returnValue = BigDecimal.valueOf(x.longValue());
            }
            else {
                returnValue = new BigDecimal(x.doubleValue());
            }
        }
        return returnValue;
    }


    /**
     * Create a data set with the given initial data.
     *
     * @param initialSum       the initial sum of data points.
     * @param initialSumSquared the initial sum of squared data points
     * @param initialSize the initial size of the data point population.
     */
    public DataSet(final BigDecimal initialSum,
                   final BigDecimal initialSumSquared,
                   final BigInteger initialSize) {
        super();
        setSum(initialSum);
        setSumSquares(initialSumSquared);
        setSize(initialSize);
    }

    /**
     * Create a data set with the given initial data.
     *
     * @param initialSum        The initial sum of data points.
     * @param initialSumSquared The initial sum of squared data points.
     * @param initialSize       The initial size of the data point population.
     */
    public DataSet(final Number initialSum,
                   final Number initialSumSquared,
                   final Long initialSize) {
        // initialSize is unboxed, so a null Long throws NullPointerException; null sums become
        // zero.
        this(getNumberAsBigDecimal(initialSum),
             getNumberAsBigDecimal(initialSumSquared),
             BigInteger.valueOf(initialSize.longValue()));
    }


    /**
     * Create an empty data set.
     */
    public DataSet() {
        super();
        this.sum = ZERO;
        this.sumSquares = ZERO;
        this.size = BigInteger.ZERO;
    }

    /**
     * Provide a clone of this object.  Since there are no conceptual objects
     * that need to be cloned, this can simply be shallow clone.
     *
     * @return a clone of the data
     */
    public Object clone() {
        try {
            // The clone shares the dataSet list and the BigDecimal fields with the original; the
            // BigDecimals are immutable, but the list is shared.
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            log.error("Unanticipated error cloning dataset", e);
            return null;
        }
    }

    /**
     * Objects are equal if they are the same.
     *
     * @param rhs the second DataSet for the same
     * @return true if the two data sets have the same numbers, false if not
     */
    public boolean equals(final Object rhs) {
        boolean isEqual;
        if (rhs instanceof DataSet) {
            isEqual = equals((DataSet) rhs);
        }
        else {
            isEqual = false;
        }
        return isEqual;
    }

    /**
     * Let the world know how equal these are.
     *
     * @param rhs the second DataSet for the same
     * @return true if the two data sets have the same numbers, false if not
     */
    public boolean equals(final DataSet rhs) {
        boolean isEqual;
        // Equality and hashCode use only size, sum and sumSquares, never the stored list.
        // BigDecimal.equals compares scale, so 2.0 and 2.00 differ.
        if (getSize().equals(rhs.getSize())
              && getSum().equals(rhs.getSum())
              && getSumSquares().equals(rhs.getSumSquares())) {
            isEqual = true;
        }
        else {
            isEqual = false;
        }
        return isEqual;
    }

    /**
     * Hashcode the guy.
     * @return the mashed hashcode
     */
    public int hashCode() {
        return getSize().hashCode()
            ^ getSum().hashCode()
            ^ getSumSquares().hashCode();
    }


    /**
     * Set the new sum of all data points.
     * @param newSum the new sum of all data points
     */
    public void setSum(final BigDecimal newSum) {
        sum = newSum;
    }


    /**
     * Set the new sum of all squared data points.
     * @param newSumSquared the new sum of all squared data points
     */
    public void setSumSquares(final BigDecimal newSumSquared) {
        sumSquares = newSumSquared;
    }


    /**
     * Set the size of this data set.
     * @param newSize the new data set size
     */
    public void setSize(final BigInteger newSize) {
        size = newSize;
        // The cached BigDecimal form of the size is cleared here so getSizeBD rebuilds it from the
        // new size.
        sizeAsBD = null;
    }

    /**
     * Obtain the size of this data set.
     * @return the data set size
     */
    public BigInteger getSize() {
        return size;
    }

    /**
     * Return the size operand as a BigDecimal.
     *
     * @return the BigDecimal for the size operation.
     */
    protected BigDecimal getSizeBD() {
        if (sizeAsBD == null) {
            sizeAsBD = new BigDecimal(getSize());
        }
        return sizeAsBD;
    }

    /**
     * Obtain the sum of all data points.
     * @return the data set sum
     */
    public BigDecimal getSum() {
        return sum;
    }

    /**
     * Obtain the sum of all squared data points.
     * @return the data set sum-squared
     */
    public BigDecimal getSumSquares() {
        return sumSquares;
    }


    /**
     * Get the rounding mode to use during calculations.
     * @return the rounding mode
     */
    public int getRoundingMode() {
        return roundingMode;
    }

    /**
     * Set the rounding mode to use during calculations.
     * @param newRoundingMode the new rounding mode
     */
    public void setRoundingMode(final int newRoundingMode) {
        roundingMode = newRoundingMode;
    }

    /**
     * Get the current rounding scale.
     * @return the scale (number of decimal places)
     */
    public int getScale() {
        return scale;
    }

    /**
     * Update the rounding scale.
     * @param newScale the new scale
     */
    public void setScale(final int newScale) {
        scale = newScale;
    }

    /**
     * Obtain the mean value of this data set.
     * @return the mean value of this data set or null if it can't
     *         be calculated
     */
    public BigDecimal getMean() {
        BigDecimal mean;
        // An empty set has no mean and returns null, while the variances return zero.
        if (getSize().compareTo(BigInteger.ZERO) > 0) {
            mean = sum.divide(
                        getSizeBD(),
                        getScale(),
                        getRoundingMode());
        }
        else {
            mean = null;
        }
        return mean;
    }

    /**
     * Return the sample variance as a BigDecimal, or 0 if it cannot be
     * calculated.
     *
     * @return the sample variance
     */
    public BigDecimal getSampleVariance() {
        BigDecimal variance;
        // Sample variance is (sumSquares - sum*sum/n)/(n-1). For data 1,2,3: (14 - 36/3)/2 = 1.
        // With fewer than two points it returns zero.
        if (getSize().compareTo(BigInteger.ONE) > 0) {
            BigDecimal rhNum = getSum().multiply(getSum());
            // The sum*sum/n term is rounded to the configured scale before the subtraction, so
            // rounding can show up in the result.
            BigDecimal rh = rhNum.divide(getSizeBD(), 
                                         getScale(),
                                         getRoundingMode());
            BigDecimal difference = getSumSquares().subtract(rh);
            BigDecimal den = getSizeBD().subtract(ONE);
            variance = difference.divide(den,
                                         getScale(),
                                         getRoundingMode());
        }
        else {
            variance = ZERO;
        }
        return variance;
    }

    /**
     * Return the population variance as a BigDecimal, or 0 if it cannot be
     * calculated.
     *
     * @return the population variance as a BigDecimal
     */
    public BigDecimal getPopulationVariance() {
        BigDecimal variance;
        // Population variance divides by n; for data 1,2,3 it is (14-12)/3 = 0.66666667 at the
        // default scale of 8.
        if (getSize().compareTo(BigInteger.ZERO) > 0) {
            BigDecimal rhNum = getSum().multiply(getSum());
            BigDecimal rh = rhNum.divide(getSizeBD(), 
                                         getScale(),
                                         getRoundingMode());
            BigDecimal difference = getSumSquares().subtract(rh);
            variance = difference.divide(getSizeBD(),
                                         getScale(),
                                         getRoundingMode());
        }
        else {
            variance = ZERO;
        }
        return variance;
    }

    /**
     * Square root a variance to obtain the standard deviation.
     * @param variance the variance whose square root is the standard
     *        deviation
     * @return the BigDecimal representation of the square root, or 0 if
     *         the square root is not a number
     */
    protected static BigDecimal getStandardDeviation(final float variance) {
        try {
            // A negative variance gives NaN from Math.sqrt, which the BigDecimal constructor
            // rejects; the catch then returns zero.
            return new BigDecimal(Math.sqrt(variance));
        }
        catch (NumberFormatException e) {
            return new BigDecimal(0);
        }
    }

    /**
     * Square root a variance to obtain the standard deviation.
     * @param variance the variance whose square root is the standard
     *        deviation; it is converted to a float first
     * @return the BigDecimal representation of the square root
     */
    protected static BigDecimal getStandardDeviation(final Number variance) {
        // Narrowing to float keeps only about seven significant digits, and very large values
        // become infinite and end in the zero result.
        return getStandardDeviation(variance.floatValue());
    }

    /**
     * Return the sample standard deviation as a BigDecimal.  There is
     * a slight loss of precision as variance is cast to a float.
     * @return the sample standard deviation
     */
    public BigDecimal getSampleStandardDeviation() {
        return getStandardDeviation(getSampleVariance());
    }

    /**
     * Return the population standard deviation as a BigDecimal.  There is
     * a slight loss of precision as variance is cast to a float.
     * @return the population standard deviation
     */
    public BigDecimal getPopulationStandardDeviation() {
        return getStandardDeviation(getPopulationVariance());
    }

    /**
     * Add a value to this data set.
     * @param value the value to add to the data set
     */
    public void addData(final BigDecimal value) {
        // Each added value updates the list and all three running totals together. A null value
        // throws after it has already been added to the list and counted in size.
        dataSet.add(value);
        size = size.add(BigInteger.ONE);
        sizeAsBD = null;
        sum = sum.add(value);
        sumSquares = sumSquares.add(value.multiply(value));
    }


    /**
     * Retrieve the populated data set.  This can be quite large.  This
     * list may be updated using the existing instances.
     *
     * @return the data set entries.  This list can be manipulated as desired,
     *         assuming that its internal data is managed accurately.
     */
    public List getDataSet() {
        // The caller receives the live list; editing it does not update size, sum or sumSquares.
        return dataSet;
    }


    /**
     * Completely replace the dataSet.
     * @param newDataSet the new configuation for the DataSet.
     */
    public void setDataSet(final List newDataSet) {
        // Replacing the list leaves the running totals as they were.
        dataSet = newDataSet;
    }
}
