package com.rensafen.scheduler.infrastructure.util;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Expression evaluation maintaining the style of the ANT tool.
 *
 */
public final class AntExpression {

    // prevent instantiation
    private AntExpression() { }

    /**
     * The open marker for an ANT variable.
     */
    private final static String ANT_VARIABLE_PREFIX = "${";

    /**
     * The close marker for an ANT variable.
     */
    private final static String ANT_VARIABLE_SUFFIX = "}";

    /**
     * Evaluate the template expression and substitute all ANT variables.
     * <br><br>
     * ANT variables are variables which are enclosed in "${" and "}"
     * brackets. For example, "${VAR_ABC}" would substitute the value of
     * VAR_ABC from the VariableResolver.
     *
     * @param expr             the template expression
     * @param variableResolver the VariableResolver to value name value lookup
     * @return the expression with all ANT variables substituted
     */
    public static String evaluate(final String expr,
                                  final VariableResolver variableResolver) {
        // The default markers make "a ${B} c" look up B and put its value where the marker stood.
        return evaluate(expr, variableResolver,
                ANT_VARIABLE_PREFIX, ANT_VARIABLE_SUFFIX);
    }

    /**
     * Evaluate the template expression and substitute all ANT variables.
     * <br><br>
     * ANT variables are variables which are enclosed in, and begun by
     * specified markers.
     * <br><br>
     * For example, in the ANT template expression, the open marker is "${"
     * and the close marker is "}".
     *
     * @param expr             the template expression
     * @param variableResolver the VariableResolver to value name value lookup
     * @param variablePrefix   the variable open marker.
     * @param variableSuffix   the variable close marker.
     * @return the expression with all resolvable variables substituted.
     *         Variables without a value, and an unterminated open marker,
     *         are left as written.
     */
    public static String evaluate(final String expr,
                                  final VariableResolver variableResolver,
                                  final String variablePrefix,
                                  final String variableSuffix) {
        int prev = 0;
        final StringBuffer result = new StringBuffer();

        // rather than reinvent the wheel, let Java decide where the
        // pattern is
        int next = expr.indexOf(variablePrefix, prev);
        // Each pass copies the literal text before a marker, then either substitutes it or stops;
        // text after the last marker is appended once the loop ends.
        while (next >= 0) {
            result.append(expr.substring(prev, next));
            prev = next;

            // The suffix search starts after the prefix, so a suffix that overlaps the prefix
            // cannot end the variable early.
            int end = expr.indexOf(variableSuffix, next + variablePrefix.length());
            // An open marker with no close marker is not substituted; prev still points at it, so
            // the tail is copied verbatim after the loop.
            if (end < 0) {
                break;
            }
            // else substitute

            String variableName =
                    expr.substring(next + variablePrefix.length(), end);
            Object variableValue =
                    variableResolver.valueOf(variableName);
            // An unresolved name is written back with its markers, so "${X}" stays "${X}" and is
            // not removed.
            if (variableValue == null) {
                // even if an invalid ${variable} is entered, the name
                // should still be visible
                result.append(variablePrefix)
                        .append(variableName)
                        .append(variableSuffix);
            }
            else {
                result.append(variableValue.toString());
            }
            prev = end + variableSuffix.length();

            // The scan resumes after the suffix, so a substituted value is never rescanned, even
            // if it contains markers itself.
            next = expr.indexOf(variablePrefix, prev);
        }

        // This copies everything after the last substitution, or the whole input when no prefix
        // occurs.
        result.append(expr.substring(prev));

        return result.toString();
    }

    /**
     * The class version number, if any.
     */
    static final Versions VERSION_AntExpression =
            Versions.register(AntExpression.class,
                    "(C) Copyright 2006-2015 Example Software B.V., Sampleville, The Netherlands",
                    "$Id: AntExpression.java 80333 2015-01-01 21:40:00Z devuser $"
            );
}
