/*
 * Stand-in for redwood.pm.PagemartFactory of the outside report-viewer library, which cannot be
 * had: opens a report file of the viewer.
 */
package redwood.pm;

import java.io.File;
import java.io.FileNotFoundException;

public class PagemartFactory {

	private static final PagemartFactory INSTANCE = new PagemartFactory();

	private PagemartFactory() {
	}

	public static PagemartFactory getInstance() {
		return INSTANCE;
	}

	public Pagemart getPagemart(String path) throws FileNotFoundException {
		File file = new File(path);
		if (!file.isFile()) {
			throw new FileNotFoundException(path);
		}
		return new Pagemart();
	}
}
