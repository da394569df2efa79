/*
 * Turns a client search request into one SQL SELECT string. The request is either a metadata
 * search, shaped by a Result, or a content search, shaped by a content format, and it is driven by
 * either a single Condition or a tree of Operations. Every getSQL variant joins the same pieces in
 * the same order: select, base from, one set of alias tables per condition index, base where, one
 * set of alias join predicates per index, the condition expression, and a fixed order by.
 * SearchQueryBuilder supplies every fragment. This class picks which tables to join and numbers
 * the conditions 1..n so that each condition's expression lines up with its own alias set.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.persistence.dao.DocumentDAO;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.r2w.ws.wso.search.Condition;
import com.rensafen.r2w.ws.wso.search.Content;
import com.rensafen.r2w.ws.wso.search.Operation;
import com.rensafen.r2w.ws.wso.search.Query;
import com.rensafen.r2w.ws.wso.search.Result;
import com.rensafen.r2w.ws.wso.search.ReturnField;

import java.util.List;

public class SearchQueryInterpreter implements SearchBuilderConstants{

    SearchRequestValidator validator;
    /**
     * Produces every SQL fragment; the methods here only choose the join flags and the condition
     * index passed to it.
     */
    SearchQueryBuilder builder;

    public SearchQueryInterpreter(){
        validator = new SearchRequestValidator();
        builder = new SearchQueryBuilder();
    }

    /*
   interpret: request from client into a DQL that can be executed against the database
   */
    public String getSQL(Result result, Query query) {
        // A Condition takes precedence, and the Operation is used only when no Condition is set;
        // this matches the validator's rule that a query holds exactly one of them.
        Condition condition = query.getCondition();
        if(condition != null){
            return getSQL(result, condition);
        } else {
            return getSQL(result, query.getOperation());
        }
    }

    /*
    interpret metadata condition
    */
    public String getSQL(Result result, Condition condition)  {
        String returnClause = "";

        //select clause
        List<ReturnField> returnFields = result.getReturnFields();  //nullable
        Result.Level level = result.getLevel();  //non-nullable
        // The level picks the base tables, and the select clause built here from the return fields
        // is inspected next for more tables.
        String selectClause  = builder.getSelectClause(returnFields, level);

        //~~Logic to figure out which tables to be in the select from clause
        //check return fields and target level to determine which tables to be included in the select from clause
        boolean joinDocument = builder.joinDocument(level);
        boolean joinVersion = builder.joinVersion(level);
        boolean joinPublication = builder.joinPublication(level);

        boolean joinFolder = builder.joinFolder(selectClause);

        if(!joinDocument) joinDocument = builder.joinDocument(selectClause);

        // Document rows are always paired with a version row: once joinDocument is true,
        // joinVersion is set without consulting the select clause.
        if(!joinVersion) {
            if(joinDocument){
                joinVersion = true;
            } else {
                joinVersion = builder.joinVersion(selectClause);
            }

        }

        //select from clause
        String fromClause = builder.getBasicFromClause(joinPublication, joinVersion, joinDocument, joinFolder);

        //~~end logic.

        //sub clause from clause
        String aliasFromClause = "";
        // A single condition uses alias index 1 only, matching the index 1 passed to
        // getConditionClause below.
        int numberOfConditions = 1;
        for(int i = 1; i <= numberOfConditions; i++){

            aliasFromClause = aliasFromClause + builder.getTableAliasFromCondition(
                    joinPublication, joinVersion, joinDocument, joinFolder, i);
        }

        //select where clause
        String whereClause  = builder.getBasicWhereClause(joinPublication, joinVersion, joinDocument, joinFolder);
        if(level == Result.Level.publication){
            // At publication level, only the publication's default version is kept, together with
            // the document that the DocumentDAO lookup on v.id returns for that version.
            whereClause = whereClause + " and p.default_version = v.id  and  d.id = " + DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat(" v.id");
        }


        //sub clause where clause
        String aliasWhereClause = "";
        for(int i = 1; i <= numberOfConditions; i++){

            aliasWhereClause = aliasWhereClause + builder.getTableAliasJoinClauseForCondition(
                    joinPublication, joinVersion, joinDocument, joinFolder, i);
        }

        //select metadata condition clause
        String doConditionClause = builder.getConditionClause(condition, 1);
        // An empty condition expression adds nothing. Otherwise it is parenthesised so that its
        // own operators cannot bind with the preceding and-joined predicates.
        if(!StringUtil.isBlank(doConditionClause)){
            doConditionClause = " and  ( " + doConditionClause +" ) ";
        }

        // The fragments carry their own keywords and spacing, so this concatenation order is the
        // SQL clause order; in the order by, desc applies only to docid, while pubid and verid
        // sort ascending.
        returnClause = selectClause + fromClause +
                aliasFromClause + whereClause +
                aliasWhereClause + doConditionClause +
                " order by pubid, verid, docid desc ";

        return returnClause;
    }

    /*
     interpret operation
     */
    public String getSQL(Result result, Operation operation)  {
        String returnClause = "";

        //select clause
        List<ReturnField> returnFields = result.getReturnFields();  //nullable
        // Operation searches always run at version level, whatever level the Result asks for.
        Result.Level level = Result.Level.version;//force the level to be version
        String selectClause  = builder.getSelectClause(returnFields, level);

        //~~Logic to figure out which tables to be in the select from clause
        //check return fields and target level to determine which tables to be included in the select from clause
        boolean joinDocument = builder.joinDocument(level);
        boolean joinVersion = builder.joinVersion(level);
        boolean joinPublication = builder.joinPublication(level);
        // Besides the select clause, the operation's own top-level conditions can require the
        // folder table.
        boolean joinFolder = builder.joinFolder(selectClause) || builder.joinFolder(operation.getConditions());

        if(!joinDocument) joinDocument = builder.joinDocument(selectClause);

        if(!joinVersion) {
            if(joinDocument){
                joinVersion = true;
            } else {
                joinVersion = builder.joinVersion(selectClause);
            }

        }

        //select from clause
        String fromClause = builder.getBasicFromClause(joinPublication, joinVersion, joinDocument, joinFolder);

        //~~end logic.

        //sub clause from clause
        String aliasFromClause = "";

        // One alias set is built per condition anywhere in the operation tree.
        // getBindConditionClause numbers conditions from 1 in the same depth-first order, so index
        // i in the condition expression refers to the i-th alias set added here.
        int numberOfConditions = getConditionCount(operation);
        for(int i = 1; i <= numberOfConditions; i++){

            aliasFromClause = aliasFromClause + builder.getTableAliasFromCondition(
                    joinPublication, joinVersion, joinDocument, joinFolder, i);
        }

        //select where clause
        String whereClause  = builder.getBasicWhereClause(joinPublication, joinVersion, joinDocument, joinFolder);
        if(level == Result.Level.publication){
            whereClause = whereClause + " and p.default_version = v.id  and  d.id = " + DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat(" v.id");
        }


        //sub clause where clause
        String aliasWhereClause = "";
        for(int i = 1; i <= numberOfConditions; i++){

            aliasWhereClause = aliasWhereClause + builder.getTableAliasJoinClauseForCondition(
                    joinPublication, joinVersion, joinDocument, joinFolder, i);
        }

        //select nestedOperation condition clause
        String doOperationClause = getBindConditionClause(operation, 1);
        if(!StringUtil.isBlank(doOperationClause)){
            doOperationClause = " and  ( " + doOperationClause +" ) ";
        }

        returnClause = selectClause + fromClause +
                aliasFromClause + whereClause +
                aliasWhereClause + doOperationClause +
                " order by pubid, verid, docid desc ";

        return returnClause;
    }

    /**
     * Counts conditions in the whole tree, depth first. A node's own conditions are counted
     * through getNumberOfConditions, and only when its list is non-empty. Example: a node with two
     * conditions and one child with three gives 2 + 3 = 5, provided getNumberOfConditions returns
     * the list size.
     */
    public int getConditionCount(Operation operation){
        int count = 0;
        List<Condition> conditions = operation.getConditions();
        if(conditions != null && conditions.size() > 0){
            count = count + operation.getNumberOfConditions();
        }
        List<Operation> operations = operation.getOperations();
        if(operations != null && operations.size() > 0){
            for(Operation anOperation : operations){
                count += getConditionCount(anOperation);
            }
        }
        return count;
    }

    /**
     * Builds the boolean expression for an operation, numbering conditions from iteration. A
     * single-operand node becomes not ( ... ) around its one condition or its one nested
     * operation, or an empty string if it has neither. Other nodes join their own conditions with
     * their operator inside one pair of parentheses, then append each nested operation after the
     * operator. Example with operator X, conditions A and B and one nested node Y over C and D,
     * starting at 1: A gets 1, B gets 2, and the nested call starts at 3, giving ( A X B ) X ( C Y
     * D ).
     */
    public String getBindConditionClause(Operation operation, int iteration) {
        String returnClause = "";
        boolean isSingleOperand = operation.isSingleOperandOperation();

        if(isSingleOperand){
            // Exactly one condition wins over a nested operation, so a single-operand node with
            // both is rendered from its condition alone.
            if(operation.getConditions() != null && operation.getConditions().size() == 1) {
                returnClause = returnClause + Operation.LogicalOperator.not.name() +" ( " + builder.getConditionClause(operation.getConditions().get(0), iteration) + " ) ";
                return returnClause;
            }
            if(operation.getOperations() != null && operation.getOperations().size() == 1) {
                Operation operation_inner = operation.getOperations().get(0);
                // The post-increment passes the unchanged iteration, so the inner operation
                // numbers its conditions from the same index this node was given.
                return Operation.LogicalOperator.not.name() +" ( "+returnClause + getBindConditionClause(operation_inner, iteration++) + " ) ";
            }
            return returnClause;
        }

        List<Condition> conditions = operation.getConditions();
        if(conditions != null && conditions.size() > 0){
            returnClause = returnClause + " ( ";
            int index = 1;
            for(Condition condition : conditions){
                returnClause = returnClause + builder.getConditionClause(condition, iteration);
                // The operator goes only between conditions, never after the last one.
                if(index != conditions.size()){
                    returnClause = returnClause + " "+operation.getOperator().name()+" ";
                }
                // Each condition uses up one index, keeping step with the alias sets counted by
                // getConditionCount.
                iteration++;
                index++;
            }
            returnClause = returnClause + " ) ";

        }

        List<Operation> operations = operation.getOperations();
        if(operations != null && operations.size() > 0){
            for(Operation anOperation : operations){
                // The operator joins a nested operation to whatever text precedes it, so the first
                // nested operation of a node without conditions gets no leading operator.
                if(!StringUtil.isBlank(returnClause)) {
                    returnClause = returnClause + operation.getOperator().name() +" ";
                }

                // Extra parentheses are added only for nested nodes holding both conditions and
                // operations; a node with only conditions already comes back parenthesised from
                // its own condition list.
                if(anOperation.getConditions() != null && anOperation.getConditions().size() > 0
                        && anOperation.getOperations() != null && anOperation.getOperations().size() > 0){
                    returnClause = returnClause + " ( " + getBindConditionClause(anOperation, iteration) +" ) ";
                } else {

                    returnClause = returnClause + getBindConditionClause(anOperation, iteration);
                }
                // Moves past every condition in the nested operation's tree, in the same way
                // getConditionCount counted them.
                iteration = iteration + getConditionCount(anOperation);

            }
        }
        return  returnClause;
    }

    public boolean joinKeyword(Condition condition){
        boolean joinKeyword = false;
        // True only for conditions named keyword; enum constants can be compared with ==.
        if(condition.getName() == Condition.Name.keyword){
            joinKeyword = true;
        }
        return joinKeyword;
    }

    /*
   interpret content search
    */
    public String getSQL(Content content, Query query){
        String contentFormat = content.getFormat();

        // The content format travels on as a plain string, and as in the metadata path a Condition
        // takes precedence over an Operation.
        Condition condition = query.getCondition();
        if(condition != null){
            return getSQL(contentFormat, condition);
        } else {
            return getSQL(contentFormat, query.getOperation());
        }
    }

    /*
    interpret condition content search
    */

    public String getSQL(String contentFormat, Condition condition)  {
        // Expects a non-null format, which validateContent enforces. The value default, in any
        // letter case, selects the default-format lookup instead of an extension filter.
        boolean isDefaultFormat  = contentFormat.equalsIgnoreCase("default");

        String returnClause = "";

        //select clause
        String selectClause  = builder.getSelectClause();

        //no variability in this clause. just use static filed names

        //~~Logic to figure out which tables to be in the select from clause
        boolean joinDocument = true;
        boolean joinVersion = true;
        boolean joinPublication = true;
        boolean joinFolder = true;

        //select from clause
        String fromClause = builder.getBasicFromClause(joinPublication, joinVersion, joinDocument, joinFolder);

        //~~end logic.

        //sub clause from clause
        String aliasFromClause = "";
        int numberOfConditions = 1;
        for(int i = 1; i <= numberOfConditions; i++){

            aliasFromClause = aliasFromClause + builder.getTableAliasFromCondition(
                    joinPublication, joinVersion, joinDocument, joinFolder, i);
        }

        //select where clause
        String whereClause  = builder.getBasicWhereClause(joinPublication, joinVersion, joinDocument, joinFolder);
        // The default format keeps only the default version and the document the DocumentDAO
        // lookup returns for it.
        if(isDefaultFormat) {
            whereClause = whereClause + " and p.default_version = v.id  and  d.id = " + DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat(" v.id");
        }
        if(!isDefaultFormat){
            // Conditions on versionid or documentid are filtered by extension only, so they can
            // match a non-default version. Every other condition is also limited to the
            // publication's default version.
            if(condition.getName().equals(Condition.Name.versionid) || condition.getName().equals(Condition.Name.documentid)){
                // Single quotes in the format are doubled so it stays one SQL string literal: a
                // format a'b becomes 'a''b'.
                whereClause = whereClause + " and d.extension = '" + contentFormat.replace("'", "''") + "'";
            } else {
                whereClause = whereClause + " and p.default_version = v.id  and d.extension = '" + contentFormat.replace("'", "''") + "'";

            }
        }


        //sub clause where clause
        String aliasWhereClause = "";
        for(int i = 1; i <= numberOfConditions; i++){

            aliasWhereClause = aliasWhereClause + builder.getTableAliasJoinClauseForCondition(
                    joinPublication, joinVersion, joinDocument, joinFolder, i);
        }

        //select metadata condition clause
        String doConditionClause = builder.getConditionClause(condition, 1);
        if(!StringUtil.isBlank(doConditionClause)){
            doConditionClause = " and  ( " + doConditionClause +" ) ";
        }

        returnClause = selectClause + fromClause +
                aliasFromClause + whereClause +
                aliasWhereClause + doConditionClause +
                " order by pubid, verid, docid desc ";

        return returnClause;
    }

    /*
    interpret operation content search
    */

    public String getSQL(String contentFormat, Operation operation)  {
        boolean isDefaultFormat  = contentFormat.equalsIgnoreCase("default");
        String returnClause = "";

        //select clause
        String selectClause  = builder.getSelectClause();

        //no variability in this clause. just use static filed names

        //~~Logic to figure out which tables to be in the select from clause
        boolean joinDocument = true;
        boolean joinVersion = true;
        boolean joinPublication = true;
        boolean joinFolder = true;

        //select from clause
        String fromClause = builder.getBasicFromClause(joinPublication, joinVersion, joinDocument, joinFolder);

        //~~end logic.

        //sub clause from clause
        String aliasFromClause = "";
        int numberOfConditions = getConditionCount(operation);
        for(int i = 1; i <= numberOfConditions; i++){

            aliasFromClause = aliasFromClause + builder.getTableAliasFromCondition(
                    joinPublication, joinVersion, joinDocument, joinFolder, i);
        }

        //select where clause
        String whereClause  = builder.getBasicWhereClause(joinPublication, joinVersion, joinDocument, joinFolder);
        if(isDefaultFormat) {
            whereClause = whereClause + " and p.default_version = v.id  and  d.id = " + DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat(" v.id");
        }
        if(!isDefaultFormat){
            // Unlike the single-condition path, there is no versionid or documentid exception
            // here: with a non-default format, an operation search is always limited to the
            // default version.
            whereClause = whereClause + " and p.default_version = v.id  and d.extension = '" + contentFormat.replace("'", "''") + "'";
        }


        //sub clause where clause
        String aliasWhereClause = "";
        for(int i = 1; i <= numberOfConditions; i++){

            aliasWhereClause = aliasWhereClause + builder.getTableAliasJoinClauseForCondition(
                    joinPublication, joinVersion, joinDocument, joinFolder, i);
        }

        //select nestedOperation condition clause
        String doOperationClause = getBindConditionClause(operation, 1);
        if(!StringUtil.isBlank(doOperationClause)){
            doOperationClause = " and  ( " + doOperationClause +" ) ";
        }

        returnClause = selectClause + fromClause +
                aliasFromClause + whereClause +
                aliasWhereClause + doOperationClause +
                " order by pubid, verid, docid desc ";

        return returnClause;
    }

}
