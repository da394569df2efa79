/*
 * Applies a small date-arithmetic language to a Calendar. evaluate copies the input time, then
 * reads the expression as a series of steps: each is an operator (set, add, subtract or truncate),
 * a unit name and, except for truncate, an amount. The static tables do three jobs: they decide
 * which unit names each operator accepts, turn a unit name into a Calendar field constant, and
 * give the coarse-to-fine order that truncate walks. Steps apply left to right to the same copy,
 * so "truncate day add 1 hour" yields 01:00 of the same day.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.infrastructure.text.ExpressionTokenizer;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimeExpression {

    /**
     * Maps an operator name to the Set of unit names it accepts; add and subtract share one Set
     * instance, so they accept exactly the same units.
     */
    private static final Map SPECIFIERS;
    /**
     * Maps each unit name to the Calendar field it changes, for example "hour" to HOUR_OF_DAY and
     * "day" to DATE.
     */
    private static final Map SPECIFIER_TO_Calendar_SPECIFIER;
    /**
     * Units from coarsest to finest; truncate resets every unit that comes after the one named.
     */
    private static final List TRUNCATE_ORDER;

    static {

        Map specifierToCalendarSpecifier = new HashMap();

        Map specifiers = new HashMap();

        List truncateOrder = new LinkedList();

        Set valid = new HashSet();
        valid.add("millisecond");
        valid.add("second");
        valid.add("minute");
        valid.add("hour");
        valid.add("day");
        valid.add("week");
        valid.add("month");
        valid.add("year");

        specifiers.put("add", valid);
        specifiers.put("subtract", valid);

        // Truncate accepts no "year" or "week", so "month" is its coarsest unit, which resets the
        // day to 1 and the time to midnight.
        valid = new HashSet();
        valid.add("millisecond");
        valid.add("second");
        valid.add("minute");
        valid.add("hour");
        valid.add("day");
        valid.add("month");

        specifiers.put("truncate", valid);

        truncateOrder.add("year");
        truncateOrder.add("month");
        truncateOrder.add("day");
        truncateOrder.add("hour");
        truncateOrder.add("minute");
        truncateOrder.add("second");
        truncateOrder.add("millisecond");

        TRUNCATE_ORDER = Collections.unmodifiableList(truncateOrder);

        // Set is the only operator that accepts day_of_week, day_of_year and week_of_month, and it
        // has no "week".
        valid = new HashSet();
        valid.add("millisecond");
        valid.add("second");
        valid.add("minute");
        valid.add("hour");
        valid.add("day_of_week");
        valid.add("day_of_year");
        valid.add("day");
        valid.add("month");
        valid.add("week_of_month");
        valid.add("year");

        specifiers.put("set", valid);

        SPECIFIERS = Collections.unmodifiableMap(specifiers);

        // Values are boxed because the maps are untyped; lookups cast them back to Integer.
        specifierToCalendarSpecifier.put("millisecond", integerValueOf(Calendar.MILLISECOND));
        specifierToCalendarSpecifier.put("second", integerValueOf(Calendar.SECOND));
        specifierToCalendarSpecifier.put("minute", integerValueOf(Calendar.MINUTE));
        specifierToCalendarSpecifier.put("hour", integerValueOf(Calendar.HOUR_OF_DAY));
        specifierToCalendarSpecifier.put("day_of_week", integerValueOf(Calendar.DAY_OF_WEEK));
        specifierToCalendarSpecifier.put("month", integerValueOf(Calendar.MONTH));
        specifierToCalendarSpecifier.put("week", integerValueOf(Calendar.WEEK_OF_YEAR));
        specifierToCalendarSpecifier.put("week_of_month", integerValueOf(Calendar.WEEK_OF_MONTH));
        specifierToCalendarSpecifier.put("day_of_year", integerValueOf(Calendar.DAY_OF_YEAR));
        specifierToCalendarSpecifier.put("day", integerValueOf(Calendar.DATE));
        specifierToCalendarSpecifier.put("year", integerValueOf(Calendar.YEAR));

        SPECIFIER_TO_Calendar_SPECIFIER = Collections.unmodifiableMap(specifierToCalendarSpecifier);
    }

    /**
     * Works on a GregorianCalendar copy in the input's time zone, so in is only read. An
     * unaccepted unit or a bad number throws from the tokenizer, and an unknown operator throws a
     * RuntimeException.
     */
    public static Calendar evaluate(Calendar in, String expression) {
        ExpressionTokenizer tok = new ExpressionTokenizer(expression);
        Calendar date = new GregorianCalendar(in.getTimeZone());
        date.setTimeInMillis(in.getTimeInMillis());

        String operator;
        int specifier;
        int amount;

        // Each pass consumes one whole step; the tokenizer decides when the expression ends.
        while (tok.hasMoreTokens()) {
            operator = tok.nextToken("(set|add|subtract|truncate)");
            tok.setOperator(operator);
            // Set reads the unit before the value ("set hour 9"), while add and subtract read the
            // amount first ("add 3 days").
            if ("set".equalsIgnoreCase(operator)) {
                specifier = specifier(operator, tok);
                // Only day_of_week and month also take names; every other unit needs a plain
                // integer.
                if (specifier== Calendar.DAY_OF_WEEK)
                    amount= dowOrAmount(tok);
                else if (Calendar.MONTH == specifier)
                    amount = monthOrAmount(tok);
                else
                    amount = amount(tok);
                // With the default lenient calendar an out-of-range value is not rejected: hour 25
                // rolls over into 01:00 of the next day.
                date.set(specifier, amount);
            } else if ("add".equalsIgnoreCase(operator)) {
                amount = amount(tok);
                specifier = specifier(operator, tok);
                date.add(specifier, amount);
            } else if ("subtract".equalsIgnoreCase(operator)) {
                amount = amount(tok);
                specifier = specifier(operator, tok);
                // Subtraction is addition of the negated amount, e.g. "subtract 2 weeks" calls
                // add(WEEK_OF_YEAR, -2).
                date.add(specifier, (-1*amount));
            } else if ("truncate".equalsIgnoreCase(operator)) {
                truncate(date, tok);
            } else {
                throw new RuntimeException("Invalid operator " + operator + " in expression");
            }
        }
        return date;
    }

    /**
     * Boxes a Calendar field constant for storage in the untyped maps.
     */
    private static Object integerValueOf(int value){
        return new Integer(value);
    }

    /**
     * Returns a zero-based Calendar month. A token beginning with a three-letter month name is
     * matched first, so "March" or "mar" gives 2. Any other token is read as a one-based number,
     * so "3" also gives 2.
     */
    private static int monthOrAmount(ExpressionTokenizer tok) {
        String value= tok.nextToken("<month name or number>");
        if (value!=null) {
            value=value.toLowerCase();
            if (value.startsWith("jan"))
                return 0;
            else if (value.startsWith("feb"))
                return 1;
            else if (value.startsWith("mar"))
                return 2;
            else if (value.startsWith("apr"))
                return 3;
            else if (value.startsWith("may"))
                return 4;
            else if (value.startsWith("jun"))
                return 5;
            else if (value.startsWith("jul"))
                return 6;
            else if (value.startsWith("aug"))
                return 7;
            else if (value.startsWith("sep"))
                return 8;
            else if (value.startsWith("oct"))
                return 9;
            else if (value.startsWith("nov"))
                return 10;
            else if (value.startsWith("dec"))
                return 11;
        }
        // A null token also reaches here; parseInt then throws NumberFormatException, which is
        // reported as "Expected a number".
        try {
            int amount = Integer.parseInt(value);
            return amount - 1; // GregorianCalendar month starts with 0
        } catch (NumberFormatException nfe) {
            throw tok.newException("Expected a number", nfe);
        }
    }

    /**
     * Names map to Calendar's day-of-week values, Sunday 1 through Saturday 7; a number is
     * returned unchanged, so "1" also means Sunday.
     */
    private static int dowOrAmount(ExpressionTokenizer tok) {
        String value= tok.nextToken("<day of week name or number>");
        if (value!=null) {
            value=value.toLowerCase();
            if (value.startsWith("sun"))
                return 1;
            else if (value.startsWith("mon"))
                return 2;
            else if (value.startsWith("tue"))
                return 3;
            else if (value.startsWith("wed"))
                return 4;
            else if (value.startsWith("thu"))
                return 5;
            else if (value.startsWith("fri"))
                return 6;
            else if (value.startsWith("sat"))
                return 7;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            throw tok.newException("Expected a number", nfe);
        }
    }

    /**
     * Resets every field finer than the named unit, e.g. "truncate hour" turns 14:37:22.500 into
     * 14:00:00.000, and "truncate month" moves to the first of the month at 00:00:00.000.
     */
    private static void truncate(Calendar date, ExpressionTokenizer tok) {
        String specifier = tok.nextToken("<specifier>");
        // Check specifier
        specifier("truncate", specifier, tok);

        boolean truncating = false;
        int value;

        Iterator it = TRUNCATE_ORDER.iterator();
        String itSpecifier;
        while (it.hasNext()) {
            itSpecifier = (String)it.next();
            // The flag turns on during the iteration that matches the unit, so resetting starts
            // with the next, finer unit; plural names such as "hours" match too.
            if (truncating) {
                value = 0; // truncate to zero, for things like minutes, seconds, ms
                if ("day".equals(itSpecifier)) {
                    value = 1; // set day to the first of the month
                }
                // Each reset field is found by its unit name, so every unit after the first in
                // TRUNCATE_ORDER needs an entry in the Calendar field map.
                date.set(((Integer) SPECIFIER_TO_Calendar_SPECIFIER.get(itSpecifier)).intValue(), value);
            } else {
                // not truncating yet. Start when we detect the given specifier
                truncating = itSpecifier.equals(specifier) || (itSpecifier + "s").equals(specifier);
            }
        }
    }

    /**
     * Reads one token as a signed decimal integer; anything else, including a value beyond int
     * range, becomes "Expected a number".
     */
    private static int amount(ExpressionTokenizer tok) {
        String amount = tok.nextToken("<amount>");
        try {
            return Integer.parseInt(amount);
        } catch (NumberFormatException nfe) {
            throw tok.newException("Expected a number", nfe);
        }
    }

    private static int specifier(String operator, ExpressionTokenizer tok) {
        String specifier = tok.nextToken("<specifier>");
        return specifier(operator, specifier, tok);
    }

    /**
     * Resolves a unit name for an operator. The exact name is tried first, then the name with one
     * trailing 's' removed, so "days" becomes "day" but "dayss" fails.
     */
    private static int specifier(String operator, String specifier, ExpressionTokenizer tok) {
        Set specifierSet = (Set)SPECIFIERS.get(operator);
        if (specifierSet == null) {
            throw tok.newException("Illegal operator " + operator, null);
        }

        if (!specifierSet.contains(specifier)) {
            if (!specifier.endsWith("s")) {
                throw tok.newException("Illegal specifier " + specifier, null);
            }
            specifier = specifier.substring(0, specifier.length() - 1);
            if (!specifierSet.contains(specifier)) {
                throw tok.newException("Illegal specifier " + specifier, null);
            }
        }

        // With the current tables every accepted name has a mapping, so this check fires only if
        // the two tables disagree.
        Integer calendarSpecifier = (Integer)SPECIFIER_TO_Calendar_SPECIFIER.get(specifier);
        if (calendarSpecifier == null) {
            throw tok.newException("Illegal specifier " + specifier, null);
        }

        return calendarSpecifier.intValue();
    }
}
