/*
 * Stand-in for redwood.pm.Annotation of the outside report-viewer library (Pagemart), which cannot
 * be had: a note an author made on a page and line of a report.
 */
package redwood.pm;

import java.util.Calendar;

public interface Annotation {

	String getAuthor();

	String getText();

	int getPageNumber();

	int getLineNumber();

	Calendar getDate();
}
