/*
 * Builds SQL text for searches over the publication (p), version (v), document (d) and folder (f)
 * tables. Callers combine the select, from and where pieces with per-condition alias tables, join
 * clauses and predicates. The field mappers turn condition and return-field names into aliased
 * columns, and an optional numeric suffix lets a condition use its own copy of the tables, tied
 * back to the main aliases by id. The join checks decide which tables a query text or result level
 * needs. getConditionClause doubles single quotes in values and may change the Condition passed
 * in: its folder path, date and, for keywords, comparator.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.persistence.dao.DocumentDAO;
import com.rensafen.r2w.ws.wso.search.Condition;
import com.rensafen.r2w.ws.wso.search.Result;
import com.rensafen.r2w.ws.wso.search.ReturnField;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchQueryBuilder implements SearchBuilderConstants {
	public SearchQueryBuilder() {
	}

	/**
	 * Names that map to no column are skipped. The fixed columns always follow, ending with docid,
	 * verid and pubid, which callers read by position from the end of each row; [author, title]
	 * starts " select  v.author,  v.title,  v.title as version_title, ...".
	 */
	public String getSelectClause(List<ReturnField> returnFields, Result.Level level) {
		String selectClause = " select ";
		for (ReturnField aFieldName : returnFields) {
			String translatedFieldName = getReturnFieldInTable(aFieldName.getReturnFieldName());
			if (translatedFieldName != null) {
				selectClause += translatedFieldName + ", ";
			}
		}

		selectClause += " v.title as version_title, p.name as publication_name, d.extension as document_extension ";
		selectClause += ",  d.id  as docid ";
		selectClause += ",  v.id  as verid ";
        selectClause += ",  p.id  as pubid ";

		return selectClause;
	}

	/**
	 * Selects only the three id columns, in the same order as the end of the longer select clause.
	 */
	public String getSelectClause() {
		String selectClause = " select ";

		selectClause += " d.id  as docid ";
		selectClause += ",  v.id  as verid ";
        selectClause += ",  p.id  as pubid ";

        return selectClause;
	}

    public String getFieldInTable(Condition.Name name) {
         return this.getFieldInTable(name, "");
    }

    public String getFieldInTable(Condition.Name name, int iteration) {
        return this.getFieldInTable(name, iteration+"");
    }

	/**
	 * The suffix is appended to the alias, so title with "2" gives " v2.title" and an empty suffix
	 * gives the main alias. Names not listed, such as keyword, return null. pubprofilename maps to
	 * the profile id column so it can be compared with a pubprofile subquery.
	 */
	public String getFieldInTable(Condition.Name field, String iterationStr) {
		if (field == Condition.Name.author) {
            return " v" + iterationStr + ".author";
		} else if (field == Condition.Name.date) {
            return " v" + iterationStr + ".createdate";
		} else if (field == Condition.Name.description) {
		    return " v" + iterationStr + ".description";
		} else if (field == Condition.Name.filename) {
		    return " p" + iterationStr + ".name";
		} else if (field == Condition.Name.size) {
		    return " d" + iterationStr + ".filesize";
		} else if (field == Condition.Name.subject) {
		    return " v" + iterationStr + ".subject";
		} else if (field == Condition.Name.title) {
			return " v" + iterationStr + ".title";
		} else if (field == Condition.Name.folderpath) {
			return " f" + iterationStr + ".path";
		} else if (field == Condition.Name.publicationid) {
		    return " p" + iterationStr + ".id";
		} else if (field == Condition.Name.versionid) {
			return " v" + iterationStr + ".id";
		} else if (field == Condition.Name.documentid) {
			return " d" + iterationStr + ".id";
		} else if (field == Condition.Name.folderid) {
			return " f" + iterationStr + ".id";
		} else if (field == Condition.Name.pubprofilename) {
			return " p" + iterationStr + ".pubprofileid";
		}
		return null;
	}

    public String getReturnFieldInTable(ReturnField.ReturnFieldName name) {
        return this.getReturnFieldInTable(name, "");
    }

    public String getReturnFieldInTable(ReturnField.ReturnFieldName name, int iteration) {
        return this.getReturnFieldInTable(name, iteration+"");
    }

	/**
	 * Mirrors getFieldInTable for return fields and adds format as the document extension; names
	 * not listed return null.
	 */
	public String getReturnFieldInTable(ReturnField.ReturnFieldName field, String iterationStr) {
		if (field == ReturnField.ReturnFieldName.author) {
            return " v" + iterationStr + ".author";
		} else if (field == ReturnField.ReturnFieldName.date) {
            return " v" + iterationStr + ".createdate";
		} else if (field == ReturnField.ReturnFieldName.description) {
		    return " v" + iterationStr + ".description";
		} else if (field == ReturnField.ReturnFieldName.filename) {
		    return " p" + iterationStr + ".name";
		} else if (field == ReturnField.ReturnFieldName.size) {
		    return " d" + iterationStr + ".filesize";
		} else if (field == ReturnField.ReturnFieldName.subject) {
		    return " v" + iterationStr + ".subject";
		} else if (field == ReturnField.ReturnFieldName.title) {
			return " v" + iterationStr + ".title";
		} else if (field == ReturnField.ReturnFieldName.folderpath) {
			return " f" + iterationStr + ".path";
		} else if (field == ReturnField.ReturnFieldName.publicationid) {
		    return " p" + iterationStr + ".id";
		} else if (field == ReturnField.ReturnFieldName.versionid) {
			return " v" + iterationStr + ".id";
		} else if (field == ReturnField.ReturnFieldName.documentid) {
			return " d" + iterationStr + ".id";
		} else if (field == ReturnField.ReturnFieldName.folderid) {
			return " f" + iterationStr + ".id";
		} else if (field == ReturnField.ReturnFieldName.format) {
			return " d" + iterationStr + ".extension";
		}
		return null;
	}

    /**
     * The match needs a space before the main alias, so suffixed aliases such as " p2." do not
     * count; mapped fields always begin with a space.
     */
    public boolean joinPublication(String query) {
        return query.indexOf(" p.") != -1;
    }

    public boolean joinVersion(String query) {
        return query.indexOf(" v.") != -1;
    }

    public boolean joinDocument(String query) {
        return query.indexOf(" d.") != -1;
    }

    public boolean joinFolder(String query) {
        return query.indexOf(" f.") != -1;
    }

    /**
     * True as soon as one condition is a folder-path condition; an empty list gives false.
     */
    public boolean joinFolder(List<Condition> conditions) {
        boolean joinFolder = false;
        for (Condition aCondition : conditions){
            if(aCondition.isFolderPathCondition()){
                joinFolder = true;
                break;
            }
        }
        return joinFolder;
    }

    /**
     * The levels nest: publication needs p; version needs p and v; document needs p, v and d.
     */
    public boolean joinPublication(Result.Level level) {
        return level == Result.Level.publication || level == Result.Level.version || level == Result.Level.document;
    }

    public boolean joinVersion(Result.Level level) {
        return level == Result.Level.version || level == Result.Level.document;
    }

    public boolean joinDocument(Result.Level level) {
        return level == Result.Level.document;
    }

    /**
     * Only joinFolder changes the table list; p, v and d are always listed.
     */
    public String getBasicFromClause(boolean joinPublication, boolean joinVersion, boolean joinDocument, boolean joinFolder) {
        String fromClause = " from ";

		if (joinFolder) {
			fromClause += "publication p, version v, document d, folder f";
		} else {
			fromClause += "publication p, version v, document d";
		}

		return fromClause;
	}

	/**
	 * Joins version to publication and document to version, and adds folder to publication when
	 * folders are joined; rows with document status 5 are excluded. At publication level only, it
	 * keeps the default version and the document matching the expression DocumentDAO.SQLUtil
	 * builds for v.id.
	 */
	public String getBasicWhereClause(boolean joinPublication, boolean joinVersion, boolean joinDocument, boolean joinFolder) {
        String whereClause = " where ";
	
		if (joinFolder) {
			whereClause += " p.id =  v.publicationid and  d.versionid =  v.id and  f.id =  p.folderid";
		} else {
			whereClause += " p.id =  v.publicationid and  d.versionid =  v.id";
		}
		
		whereClause += " and d.status != 5 ";
		
		if (joinPublication && !joinVersion && !joinDocument) {
			whereClause += " and p.default_version = v.id  and  d.id = " + DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat(" v.id");
		}
		
		return whereClause;
	}

    /**
     * The checks cascade, so a missing flag drops every table after it: (true, true, false, true,
     * 3) gives ", publication p3, version v3 ", and no publication gives "".
     */
    public String getTableAliasFromCondition(boolean joinPublication, boolean joinVersion, boolean joinDocument, boolean joinFolder, int iteration) {
        String tableAliasFromCondition = "";
        if(joinPublication && joinVersion && joinDocument && joinFolder) {
    		tableAliasFromCondition = ", publication p"+iteration+", version v"+iteration+", document d"+iteration+", folder f"+iteration+" ";
    	} else if(joinPublication && joinVersion && joinDocument) {
    		tableAliasFromCondition = ", publication p"+iteration+", version v"+iteration+", document d"+iteration+" ";
    	} else if(joinPublication && joinVersion){
    		tableAliasFromCondition = ", publication p"+iteration+", version v"+iteration+" ";
    	} else if(joinPublication){
    		tableAliasFromCondition = ", publication p"+iteration+" ";
    	}
    	return tableAliasFromCondition;
    }

    /**
     * Must get the same flags and iteration as getTableAliasFromCondition, so that each suffixed
     * alias it added is tied to its main alias by an id equality.
     */
    public String getTableAliasJoinClauseForCondition(boolean joinPublication, boolean joinVersion, boolean joinDocument, boolean joinFolder, int iteration) {
        String tableAliasJoinClauseForCondition = "";
        if(joinPublication && joinVersion && joinDocument && joinFolder) {
        	tableAliasJoinClauseForCondition = " and  p.id =  p"+iteration+".id and  v.id =  v"+iteration+".id and  d.id =  d"+iteration+".id and  f.id =  f"+iteration+".id ";
    	} else if(joinPublication && joinVersion && joinDocument) {    		
    		tableAliasJoinClauseForCondition = " and  p.id =  p"+iteration+".id and  v.id =  v"+iteration+".id and  d.id =  d"+iteration+".id ";
    	} else if(joinPublication && joinVersion){
    		tableAliasJoinClauseForCondition = " and  p.id =  p"+iteration+".id and  v.id =  v"+iteration+".id ";
    	} else if(joinPublication){
    		tableAliasJoinClauseForCondition = " and  p.id =  p"+iteration+".id ";
    	}				

    	return tableAliasJoinClauseForCondition;	
	}
	
	public String getConditionClause(Condition condition, int iteration) {
        return this.getConditionClause(condition, iteration+"");
	}

	/**
	 * Builds one predicate from the condition's name, comparator and value, with the value's
	 * single quotes doubled.
	 */
	public String getConditionClause(Condition condition, String iteration) {
	    String conditionClause = "";

	    Condition.Name fieldName = condition.getName();
	    // Adds a leading slash and writes it back into the caller's Condition, so "docs/a" becomes
	    // "/docs/a".
	    if (fieldName.equals(Condition.Name.folderpath)) {
            if(condition.getValue().startsWith("/") == false){
                String folderPath = "/" + condition.getValue();
                condition.setValue(folderPath);
            }
        }

		// The converted date is also stored back into the Condition.
		if (fieldName.equals(Condition.Name.date)) {
			String newDateValue = convertDate(condition.getValue());
			condition.setValue(newDateValue);
		}

		// For "in", the comma-separated value becomes a quoted list: "a,b" becomes 'a','b'.
		if (condition.getComparator() == Condition.Comparator.in) {

			// Profile names are matched through a pubprofile subquery, so the publication's
			// profile id is compared with the ids found.
			if (fieldName.equals(Condition.Name.pubprofilename)) {

				String org = condition.getValue();

				org = "'" + escapeQuotes(org) + "'";
				org = org.replace(",", "','");

				return conditionClause + getFieldInTable(fieldName, iteration) + " " + condition.getComparator().getSymbol() + " (select id from pubprofile where "
						+ "profilename in (" + org + ") )";
			} else if (Condition.Name.isString(fieldName)) {
                String org = condition.getValue();

                org = "'" + escapeQuotes(org) + "'";
                org = org.replace(",", "','");

                return conditionClause + getFieldInTable(fieldName, iteration) + " " + condition.getComparator().getSymbol() + " ( " + org + " ) ";
			}

            // Fields that are not strings get the same quoted list.
            String values = "'" + escapeQuotes(condition.getValue()) + "'";
            values = values.replace(",", "','");

            return conditionClause + getFieldInTable(fieldName, iteration) + " " + condition.getComparator().getSymbol() + " ( " + values + " ) ";
        } else {
            // Size is compared against a quoted literal, like the default case.
            if (fieldName == Condition.Name.size) {
                return conditionClause + getFieldInTable(fieldName, iteration) + " " + condition.getComparator().getSymbol() + " '" + escapeQuotes(condition.getValue()) + "'";
            } else if (fieldName == Condition.Name.keyword) {
                //only eq is supported for keyword
                condition.setComparator(Condition.Comparator.eq);
                // The value must hold a colon, as in "color:red"; without one, index 1 throws
                // ArrayIndexOutOfBoundsException. The predicate always uses the unsuffixed d.id
                // alias, whatever the iteration.
                String[] keywordNameValuePair = condition.getValue().split(":");
                String name = escapeQuotes(keywordNameValuePair[0]);
                String value = escapeQuotes(keywordNameValuePair[1]);
                return " ( d.id in(select dk.documentid from documentkeyword dk, keywordname k, keywordvalue kv  where k.id = kv.keywordnameid and dk."
                        + "keywordvalueid = kv.id and k.name  =  '" + name + "' and kv.value  =  '" + value + "' )  ) ";
            } else if (fieldName.equals(Condition.Name.pubprofilename)) {
                if (condition.getComparator() != Condition.Comparator.in) {
                    // Any comparator other than "in" is placed in front of a subquery matching one
                    // profile name exactly.
                    return conditionClause + getFieldInTable(fieldName, iteration) + " " + condition.getComparator().getSymbol() + " (select id from pubprofile where "
                            + "profilename = '" + escapeQuotes(condition.getValue()) + "' )";
                } else {
                    //for "in" comparator

                    String org = condition.getValue();

                    org = "'" + escapeQuotes(org) + "'";
                    org = org.replace(",", "','");

                    return conditionClause + getFieldInTable(fieldName, iteration) + " " + condition.getComparator().getSymbol() + " (select id from pubprofile where "
                            + "profilename in (" + org + ") )";
                }
            }
            // In the default case the field, the comparator symbol and a quoted value are joined:
            // title with O'Neil gives " v.title", the symbol, then 'O''Neil'.
            return conditionClause + getFieldInTable(fieldName, iteration) + " " + condition.getComparator().getSymbol() + " '" + escapeQuotes(condition.getValue()) + "'";
        }				
	}

	// doubles single quotes so a value cannot end its SQL string literal
	private String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Replaces "T" with a space, parses the result with the first pattern and reformats it with
	 * seven fraction digits, so 5 ms becomes "0000005". If parsing fails, it prints the stack
	 * trace and returns the input with "T" already replaced.
	 */
	private String convertDate(String originalDate) {
		originalDate = originalDate.replace("T", " ");
		DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss.SSS", Locale.ENGLISH);
		// This pattern uses the default locale, unlike the parsing pattern above it.
		DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSS");
		try {
			Date date = originalFormat.parse(originalDate);

			String formattedDate = targetFormat.format(date);

			return formattedDate;
		} catch (ParseException e) {
			e.printStackTrace();
			return originalDate;
		}
	}
	
}
