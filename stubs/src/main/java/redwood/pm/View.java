/*
 * Stand-in for redwood.pm.View of the outside report-viewer library (Pagemart), which cannot be had.
 * Callers only name the type (a view of a report passed to a conversion); no member of it is used.
 */
package redwood.pm;

public interface View {
}
