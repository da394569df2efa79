/*
 * Supplies the fixed archive task choices, backup or archive, as list values built in the
 * constructor; the getter returns that same mutable list.
 */
package redwood.wachabe.archiver.beans;

import com.rensafen.r2w.ui.common.ListValue;

import java.util.ArrayList;
import java.util.List;

public class ArchiveTaskBean {
	
	private List<ListValue> archiveTaskOptions;
	
	public ArchiveTaskBean () {
		archiveTaskOptions = new ArrayList<>();
		
		archiveTaskOptions.add(new ListValue("Backup", "backup"));
		archiveTaskOptions.add(new ListValue("Archive", "archive"));
	}

	public List<ListValue> getArchiveTaskOptions() {
		return archiveTaskOptions;
	}

	
}
