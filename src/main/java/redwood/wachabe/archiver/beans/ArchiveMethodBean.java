/*
 * Supplies the fixed archive method choices, local or FTP, as list values built in the
 * constructor; the getter returns that same mutable list.
 */
package redwood.wachabe.archiver.beans;

import com.rensafen.r2w.ui.common.ListValue;

import java.util.ArrayList;
import java.util.List;

public class ArchiveMethodBean {

	private List<ListValue> archiveMethodOptions;
	
	public ArchiveMethodBean() {
		archiveMethodOptions = new ArrayList<>();
		
		archiveMethodOptions.add(new ListValue("Local", "local"));
		archiveMethodOptions.add(new ListValue("FTP", "ftp"));
	}

	public List<ListValue> getArchiveMethodOptions() {
		return archiveMethodOptions;
	}

	
}
