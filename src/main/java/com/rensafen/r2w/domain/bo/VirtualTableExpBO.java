/*
 * Describes a lookup whose query is a SQL expression supplied directly; getLookupSql returns that
 * expression unchanged.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.transformer.VirtualTableTransformer;

@Serialize(methods = {"getId", "getBehaviorWhen", "getCatalogId", "getComment", "getDbDialect",
    "getDbDriverClass", "getDbPassword", "getDbUrl", "getDbUsername", "getDescription", "getName", "getSql",
    "getValue", "getVirtualTableTypeEnum", "getLookupSql"})
public class VirtualTableExpBO extends VirtualTableBO {

    private String sql;

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    // On first read, sets the inherited type to EXPRESSION when it is null and stores it. A type
    // that is already set is kept.
    @Override
    public VirtualTableTransformer.VirtualTableTypeEnum getVirtualTableTypeEnum() {
        if (this.virtualTableTypeEnum == null) {
            this.virtualTableTypeEnum = VirtualTableTransformer.VirtualTableTypeEnum.EXPRESSION;
        }
        return this.virtualTableTypeEnum;
    }

    @Override
    public String getLookupSql() {
        return getSql();
    }
}
