/*
 * Stand-in for redwood.pm.Pagemart of the outside report-viewer library, which cannot be had: a
 * report file in the viewer's own format. That format is not to be had either, so this stand-in
 * reads no annotations from the file: it has none.
 */
package redwood.pm;

import java.util.Collections;
import java.util.List;

public class Pagemart {

	Pagemart() {
	}

	public List<Annotation> getAnnotations() {
		return Collections.emptyList();
	}
}
