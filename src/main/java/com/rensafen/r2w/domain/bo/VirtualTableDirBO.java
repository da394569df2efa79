/*
 * Describes a lookup over one database table by naming the table, a key column and a value column.
 * It builds its two SELECT statements from these three names by plain string concatenation.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.transformer.VirtualTableTransformer;

@Serialize(methods = {"getId", "getBehaviorWhen", "getCatalogId", "getComment", "getDbDialect",
    "getDbDriverClass", "getDbPassword", "getDbUrl", "getDbUsername", "getDescription", "getName", "getTableName",
    "getKey", "getValue", "getVirtualTableTypeEnum", "getLookupSql", "getAllNVPSql"})
public class VirtualTableDirBO extends VirtualTableBO {

    private String tableName;
    private String key;
    private String value;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // With tableName "COUNTRY", key "CODE" and value "NAME", this gives "SELECT NAME FROM COUNTRY
    // WHERE CODE = ?", with the key left as a bind parameter. An unset part appears as the text
    // null.
    @Override
    public String getLookupSql() {
        return "SELECT " + getValue() + " FROM " + getTableName() + " WHERE " + getKey() + " = ?";
    }

    // The same example gives "SELECT CODE, NAME FROM COUNTRY", which reads every key/value pair in
    // the table.
    public String getAllNVPSql() {
        return "SELECT " + getKey() + ", " + getValue() + " FROM " + getTableName();
    }

    // On first read, fills in DIRECT_TABLE when the inherited field is null and stores it, so
    // later calls return the same value. A type that is already set is kept.
    @Override
    public VirtualTableTransformer.VirtualTableTypeEnum getVirtualTableTypeEnum() {
        if (this.virtualTableTypeEnum == null) {
            this.virtualTableTypeEnum = VirtualTableTransformer.VirtualTableTypeEnum.DIRECT_TABLE;
        }
        return this.virtualTableTypeEnum;
    }
}
