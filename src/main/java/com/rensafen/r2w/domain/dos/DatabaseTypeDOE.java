/*
 * Lists the supported database kinds, each with a default JDBC driver class name and a URL
 * template. The angle-bracket placeholders in each template, such as <port>, must be replaced with
 * real connection values before the URL is used.
 */
package com.rensafen.r2w.domain.dos;

public enum DatabaseTypeDOE
{
    DB2("com.ibm.db2.jcc.DB2Driver", "jdbc:db2://<server>:<port>/<database>"),
    MsSqlServer("com.microsoft.sqlserver.jdbc.SQLServerDriver", "jdbc:sqlserver://<host_name>;database=<db_name>;encrypt=true"),
    Oracle("oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:@<host_name>:<port>:<db_name>")
    ;
    
    private String defaultDriverClassName;
    private String defaultUrlTemplate;
	public String getDefaultDriverClassName() {
		return defaultDriverClassName;
	}
	public String getDefaultUrlTemplate() {
		return defaultUrlTemplate;
	}
    
	DatabaseTypeDOE(String defaultDriverClassName, String defaultUrlTemplate) {
		this.defaultDriverClassName = defaultDriverClassName;
		this.defaultUrlTemplate = defaultUrlTemplate;
	}
    
}
