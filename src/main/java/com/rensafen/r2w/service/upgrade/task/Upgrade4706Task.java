package com.rensafen.r2w.service.upgrade.task;

import java.util.List;

public abstract class Upgrade4706Task extends AbstractUpgradeTask {
	
	private static final String TEMPLATE_UPDATE_SUBJECT = "update template set subject='R2W: Bundled Documents' where name='Bundled Report (text)'";
	private static final String ROLE_UPDATE_PERMISSIONFLAGS = "update role set permissionflags = 864691128455135231 where id = '1'";
	private static final String DOCUMENT_DROP_INDEXSTATE = "alter table document drop column indexstate";
	
	@Override
	public void addToControlCommands(List<Command> controlCommands) {
		//Sets the subject of the bundled report (text) template to 'R2W: Bundled Documents'
		controlCommands.add(new SQLCommand(TEMPLATE_UPDATE_SUBJECT, false));
	}
	
	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {
		// The catalog commands are appended in order, so the role update comes before the column
		// drop.
		catalogCommands.add(new SQLCommand(ROLE_UPDATE_PERMISSIONFLAGS, true));
		catalogCommands.add(new SQLCommand(DOCUMENT_DROP_INDEXSTATE, true));
	}

	@Override
	public String getToVersion() {
		return "V4.7.0.6";
	}
}
