package com.rensafen.r2w.scheduler.jobs.ldapsynchjob;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.persistence.manager.MemberManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * The following class retrieves the collection of members in a
 * catalog one record at a time to simplify array datachecking if the
 * number of members is large.  The criteria for retrieving members
 * is the type and authsource, either user, group, corp or system.
 */
class MemberReader {

    private static final String ID = "id";

    private static final String SELECT_MEMBERIDS_BY_TYPE_AND_AUTHSOURCE =
            "select id from member where type = ? and authsource = ?";

    /**
     * The filtered query is not used; filterDomains is passed to selectMemberIds but not bound, so
     * filtering happens in the job's loops.
     */
    private static final String SELECT_MEMBERIDS_BY_TYPE_AND_AUTHSOURCE_AND_FILTER_DOMAINS =
            "select id from member where type = ? and authsource = ? and domain not in (?)";


    private RWDBHandler rwdbHandler;
    private CatalogBO catalog;
    private MemberManager memberManager;
    private ResultSet resultSet;
    private R2WConnection catalogConnection;
    private PreparedStatement preparedStatement;

    MemberReader(RWDBHandler rwdbHandler, CatalogBO catalog, MemberManager memberManager) {
        super();
        this.rwdbHandler = rwdbHandler;
        this.memberManager = memberManager;
        this.catalog = catalog;
    }

    /**
     * The type and authSource given to the first call fix the query until the reader is closed;
     * later calls with other values go on reading the same rows. Returns null once the rows run
     * out and closes the reader, so the next call starts a fresh query.
     */
    MemberBO next(MemberBO.Type type, MemberBO.AuthSource authSource, List<String> filterDomains)
            throws RWDBSQLException {

        try {
            if (resultSet == null) {
                resultSet = selectMemberIds(type, authSource, filterDomains);
            }

            if (resultSet.next()) {
                // Only ids are read in the query; each member is loaded on its own while the
                // cursor stays open, one row per call.
                int id = resultSet.getInt(ID);
                MemberDBO memberDBO = memberManager.getMemberById(catalog.getId(), id);
                return MemberTransformer.getMemberBO(memberDBO);
            }

            this.close();

            return null;

        } catch (Exception e) {
            // Resources are released before rethrowing, so a failed read leaves no open cursor or
            // connection and the next call starts over.
            this.close();
            throw new RWDBSQLException(e);
        }
    }

    private ResultSet selectMemberIds(MemberBO.Type type, MemberBO.AuthSource authSource, List<String> filterDomains)
            throws RWDBSQLException {
        try {
            this.catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());

            String sql = SELECT_MEMBERIDS_BY_TYPE_AND_AUTHSOURCE;
            this.preparedStatement = catalogConnection.prepareStatement(sql);

            // Both parameters are integer codes.
            preparedStatement.setInt(1, type.getCode());
            preparedStatement.setInt(2, authSource.getCode());

            // The result set is kept as a member variable so that members
            // are read one at a time by the next method.
            return preparedStatement.executeQuery();

        } catch (Exception e) {
            this.close();
            throw new RWDBSQLException(e);
        }
    }

    @SuppressWarnings("PMD.NullAssignment")
    void close() {
        BaseDB.quietClose(resultSet);
        resultSet = null;

        BaseDB.quietClose(preparedStatement);
        preparedStatement = null;

        BaseDB.quietClose(catalogConnection);
        catalogConnection = null;
    }

}
