/*
 * Checks the shape of a search request before it is turned into SQL. validateSearchRequest is the
 * entry point: it checks the request, its query and the catalog name, then delegates to
 * validateSearchQuery and to validateResult or validateContent. At the first failure it logs a
 * message and throws SearchRequestValidationException. The other methods log the reason and return
 * false instead of throwing, and they recurse through Operation trees so that every condition is
 * checked.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.infrastructure.exception.service.SearchRequestValidationException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.r2w.ws.wso.search.Condition;
import com.rensafen.r2w.ws.wso.search.Content;
import com.rensafen.r2w.ws.wso.search.Operation;
import com.rensafen.r2w.ws.wso.search.Query;
import com.rensafen.r2w.ws.wso.search.Relation;
import com.rensafen.r2w.ws.wso.search.Result;
import com.rensafen.r2w.ws.wso.search.ReturnField;
import com.rensafen.r2w.ws.wso.search.SearchRequest;

import java.util.List;

public class SearchRequestValidator   {

    private static Logger logger = LoggerFactory.getRegisteredLogger(SearchRequestValidator.class,  "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");



    /**
     * Returns true or throws, since every path that would leave isValid false throws first.
     */
    public boolean validateSearchRequest(SearchRequest request) throws SearchRequestValidationException {
        boolean isValid = false;
        try {
        if(request == null) {
            logger.error("search request validation fail request is null");
            throw new SearchRequestValidationException("search request validation fail request is null");
        }
        // A request without a query fails with a validation error before the catalog is read.
        if(request.getQuery() == null) {
            logger.error("search request validation fail query is null");
            throw new SearchRequestValidationException("search request validation fail query is null");
        }
        String catalogName = request.getQuery().getCatalogName();
        // A catalog name made only of whitespace counts as missing.
        if(catalogName == null || catalogName.trim().equalsIgnoreCase("")) {
            logger.error("search request validation fail catalog is null");
            throw new SearchRequestValidationException("search request validation fail catalog is null");
        }


            Query query = request.getQuery();
            isValid = validateSearchQuery(query);
            if(!isValid) {
                logger.error("search request validation fail query is invalid");
                throw new SearchRequestValidationException("search request validation fail query is invalid");
            }
            Content content = null;


            // Content is read only when there is no Result, so a request carrying both is
            // validated as a metadata search and its content is never checked.
            Result result = request.getResult();
            if(result == null){
                content = request.getContent();
                if(content == null){
                    logger.error("search request validation fail content is null and result is also null");
                    throw new SearchRequestValidationException("search request validation fail content is null and result is also null");
                }

            }

            if(result != null) {
                isValid = validateResult(result);
                if(!isValid) {
                    logger.error("search request validation fail result is invalid");
                    throw new SearchRequestValidationException("search request validation fail result is invalid");

                }
            }

            if(content != null){
                isValid = validateContent(content);
                if(!isValid) {
                    logger.error("search request validation fail content is invalid");
                    throw new SearchRequestValidationException("search request validation fail content is invalid");
                }
            }

            return isValid;
        } catch(SearchRequestValidationException e){
            throw e;
        }


    }

    /**
     * A null or whitespace-only format fails; the interpreter calls equalsIgnoreCase on this
     * format, so it must be non-null there.
     */
    public boolean validateContent(Content content){
        String contentFormat = content.getFormat();
        if(contentFormat == null || contentFormat.trim().equalsIgnoreCase("")){
            logger.error("search request validation fail content format in invalid");
            return false;
        }
        return true;
    }

    public boolean validateSearchQuery(Query query){
        boolean isValid = true;
        Condition condition = query.getCondition();
        Operation operation = query.getOperation();

        // A query must hold exactly one of condition and operation; having both or neither fails.
        if(condition == null && operation == null) {
            logger.error("search request validation fail condition and operaion are both null");
            return false;
        }
        if(operation != null){
            isValid = condition == null;
            if(!isValid) {
                logger.error("search request validation fail Query can contain only an operation or condition. Not both.");
                return false;
            }
        }
        if(condition != null) {
            isValid = operation == null;
            if(!isValid) {
                logger.error("search request validation fail Query can contain only an operation or condition. Not both.");
                return false;
            }
        }

        if(condition != null) {
            isValid = validateCondition(condition);
            if(!isValid) {
                logger.error("search request validation fail Condition validation failed.");
                return false;
            }

        }

        if(operation != null) {
            isValid = validateOperation(operation);
            if(!isValid) {
                logger.error("search request validation fail Operation validation failed.");
                return false;
            }
        }



        return isValid;
    }

    /**
     * Checks name, value and comparator in that order and stops at the first that is missing; a
     * value that is blank by StringUtil.isBlank fails.
     */
    public boolean validateCondition(Condition aCondition) {
        Condition.Name name = aCondition.getName();
        if(name == null) {
            logger.error("search request validation fail Condition validation failed. Name is null");
            return false;
        }
        String value = aCondition.getValue();
        if(StringUtil.isBlank(value)){
            logger.error("search request validation fail Condition validation failed. Value invalid");
            return false;
        }

        Condition.Comparator comparator = aCondition.getComparator();
        if(comparator == null) {
            logger.error("search request validation fail Condition validation failed. Comparator is null");
            return false;
        }

        return  true;
    }

    /**
     * A single-operand operation needs exactly one condition, checked first, or else exactly one
     * nested operation; zero, or several of each, fails. When it has one condition, its nested
     * operations are not examined.
     */
    private boolean validateSingleOperandOperation(Operation operation) {
        List<Condition> conditions = operation.getConditions();
        List<Operation> operations = operation.getOperations();

        if(conditions != null && conditions.size() == 1) {
            return validateCondition(conditions.get(0));
        } else if(operations != null && operations.size() == 1){
            return validateOperation(operations.get(0));
        }

        return false;
    }

    /**
     * Every node needs an operator, single-operand ones included. Other nodes need at least two
     * operands in total, counting conditions and nested operations together: two conditions, or
     * one condition plus one operation, pass, while a lone condition fails. Each operand is then
     * validated recursively, stopping at the first failure.
     */
    public boolean validateOperation(Operation operation) {
        if(operation.getOperator() == null) {
            logger.error("search request validation fail Operation validation failed. Operator is null");
            return false;
        }

        if(operation.isSingleOperandOperation()) {
            logger.error("search request validation fail Operation validation failed. Single Operand Operation failure.");
            return validateSingleOperandOperation(operation);
        }

        List<Condition> conditions = operation.getConditions();
        List<Operation> operations = operation.getOperations();

        int conditionsCount = conditions != null ? conditions.size() : 0;
        int operationsCount = operations != null ? operations.size() : 0;

        // The sum test alone already covers both single-list cases, since either count reaching 2
        // makes the sum at least 2.
        if(conditionsCount >= 2 || operationsCount >= 2 || (conditionsCount + operationsCount >= 2)){
            // Every condition and every nested operation is validated.
            if(conditions != null) {
                for(Condition condition : conditions) {
                    if(!validateCondition(condition)) {
                        return false;
                    }
                }
            }
            if(operations != null) {
                for(Operation anOperation : operations){
                    if(!validateOperation(anOperation)) {
                        return false;
                    }
                }
            }
            return true;
        }
        logger.error("search request validation fail Operation validation failed.");
        return false;
    }



    /**
     * Level and format must be set, the return field list must pass validateReturnFields, and at
     * least one return field or relation must be present.
     */
    public boolean validateResult(Result result) {
        boolean isValid = true;
        if(result.getLevel() == null || result.getFormat() == null) {
            logger.error("search request validation fail Result validation failed. Level or Format is null");
            return false;
        }
        List<ReturnField> returnFields = result.getReturnFields();
        isValid = validateReturnFields(returnFields);
        if(!isValid) {
            logger.error("search request validation fail Result validation failed. Invalid return field");
            return false;
        }
        List<Relation> relations = result.getRelations();

        if((returnFields == null || returnFields.size() <= 0)  && (relations == null || relations.size() <= 0)){
            return false;
        }
        return true;
    }

    /**
     * A null list passes. A non-null list passes only if it holds at least one non-null entry, so
     * an empty list fails and makes validateResult fail even when relations are given.
     */
    public boolean validateReturnFields(List<ReturnField> returnFields) {
        boolean isValid = false;
        if(returnFields != null){
            for(ReturnField returnField : returnFields){
                if(returnField != null){
                    isValid = true;
                    break;
                }
            }
        } else {
            isValid = true;
        }


        return  isValid;
    }
}
