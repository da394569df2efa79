/*
 * Shared strings; the replay matches the request types ignoring case.
 */
package redwood.wachabe;

public interface Constants {

		public static final String HOME_DIR = "home_dir";
		
		public static final String INDEXDOCUMENT = "indexDocument";
		public static final String DELETEINDEX = "deleteIndex";
		
}
