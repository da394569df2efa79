package redwood.wachabe.webservice;

import java.rmi.Remote;
import java.rmi.RemoteException;

import redwood.wachabe.webservice.faults.NotAuthorizedFault;
import redwood.wachabe.webservice.faults.NotFoundFault;
import redwood.wachabe.webservice.types.Category;
import redwood.wachabe.webservice.types.Keyword;
import redwood.wachabe.webservice.types.PubProfileDetail;

/** Web service for managing and using publication profile information
 */

public interface IPubProfile extends Remote {

		/** Get the list of publication profiles.
		 */
		public String[] getPubProfiles(String userName, String password, String catalogName) throws RemoteException, NotAuthorizedFault;

		/** Get a profile object given a name and catalog name.
		 */
		public PubProfileDetail getDetailByName(String userName, String password, String catalogName, String aName)
				throws RemoteException, NotFoundFault, NotAuthorizedFault;

		/** Get a profile object given an integer id and a catalog name.
		 */
		public PubProfileDetail getDetailById(String userName, String password, String catalogName, int id)
				throws RemoteException, NotFoundFault, NotAuthorizedFault;

		/** Get the keywords for publications with the given path and file name.
		 */
		public Keyword[] getKeyWordsByPathAndFilename(String userName, String password, String catalogName, String aPath, String aFilename)
				throws RemoteException, NotAuthorizedFault;

		/** Get the categories for publications with the given path and file name.
		 */
		public Category[] getCategoriesByPathAndFilename(String userName, String password, String catalogName, String aPath, String aFilename)
				throws RemoteException, NotAuthorizedFault;

		/** Get the unique identifier for the profile associated with the publication whose
		 * filename is given.
		 */
		public int getPubProfileIdByFilename(String userName, String password, String catalogName, String aFilename)
				throws RemoteException, NotAuthorizedFault;
}
