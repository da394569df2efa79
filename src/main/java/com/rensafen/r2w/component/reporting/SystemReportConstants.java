package com.rensafen.r2w.component.reporting;

/**
 * Constants shared by the system report classes; SystemReportDefinition implements it. None is
 * read by the code in this tree, so the interface holds no members yet.
 */
public interface SystemReportConstants
{
}
