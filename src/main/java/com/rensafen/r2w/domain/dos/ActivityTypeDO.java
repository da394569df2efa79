/*
 * Keeps the activity_types table in line with a fixed list of activity kinds held in
 * ActivityTypeEnum, each an integer id with a display name. ActivityTypeDO is one row. findAllInDb
 * reads every row into an ActivityTypeDORO, and convertToMap keys those rows by id.
 * updateDbToMatchAllActivityTypeEnums compares them with the enum's id map, inserting ids the
 * table lacks and rewriting rows whose name differs. Each insert or update builds its SQL from the
 * enum's table and column names and commits on its own, so earlier writes stay even if a later one
 * fails; outcomes travel back as BaseRO flags plus collected error messages.
 */
package com.rensafen.r2w.domain.dos;

import com.rensafen.database.R2WConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One activity_types row, an id and an activity name; either field may be null when built with the
 * no-argument constructor.
 */
public class ActivityTypeDO
{
	private Integer id;
	private String activity;
	
	/**
	 * These match the ids of ActivityTypeEnum.SIGN_IN and SIGN_IN_FAILURE but are compile-time int
	 * constants, so they can be used where an enum's getId() value cannot, such as switch labels.
	 */
	public final static int SIGN_IN_ID = 1;
	public final static int SIGN_IN_FAILURE_ID = 38;
	
	
	public ActivityTypeDO()
	{
		
	}
	
	public ActivityTypeDO(Integer id, String activity)
	{
		this.id = id;
		this.activity = activity;
	}
	
	/**
	 * Copies the enum's id and name into a fresh row object; each row queued for insert or update
	 * is built this way.
	 */
	public ActivityTypeDO(ActivityTypeEnum activityTypeEnum)
	{
		this.id = activityTypeEnum.getId();
		this.activity = activityTypeEnum.getActivity();
	}

	/**
	 * Result of a row lookup: the BaseRO flags and messages plus either a single row or a list of
	 * rows; findAllInDb fills only the list.
	 */
	public static class ActivityTypeDORO extends BaseRO
	{
		
		private ActivityTypeDO activityTypeDO;
		private List<ActivityTypeDO> activityTypeDOList;
		
		/**
		 * Null rows are dropped and the list is created on first add, so the list stays null when
		 * nothing was added; the sync method treats a null list as empty.
		 */
		public void addActivityTypeDOToList(ActivityTypeDO activityTypeDOToAdd)
		{
			if(activityTypeDOToAdd == null)
			{
				return;
			}
			
			if(activityTypeDOList == null)
			{
				activityTypeDOList = new ArrayList<>();
			}
			
			activityTypeDOList.add(activityTypeDOToAdd);
		}

		
		
		
		public ActivityTypeDO getActivityTypeDO() {
			return activityTypeDO;
		}

		public void setActivityTypeDO(ActivityTypeDO activityTypeDO) {
			this.activityTypeDO = activityTypeDO;
		}

		public List<ActivityTypeDO> getActivityTypeDOList() {
			return activityTypeDOList;
		}

		public void setActivityTypeDOList(List<ActivityTypeDO> activityTypeDOList) {
			this.activityTypeDOList = activityTypeDOList;
		}
		
		
	}
	
	/**
	 * The fixed set of activity kinds the table is synced to. Ids are not contiguous (39 and 50,
	 * among others, are unused), so looking up an unused id in getMapOfAllTheseById returns null.
	 */
	public static enum ActivityTypeEnum
	{
		SIGN_IN(1, "Sign-in"),
		SIGN_OFF(2,"Sign-off"),
		LOCKED(3,"Locked"),
		CONTENT_PUBLISH(4,"Publish Content"),
		CONTENT_MOVE(5,"Move Content"),
		CONTENT_DELETE(6,"Delete Content"),
		CONTENT_VIEW(7,"View Content"),
		FOLDER_CREATE(8,"Create Folder"),
		FOLDER_MOVE(9,"Move Folder"),
		FOLDER_DELETE(10,"Delete Folder"),
		SUBSCRIPTION_CREATE(11,"Create Subscription"),
		SUBSCRIPTION_MODIFY(12,"Modify Subscription"),
		SUBSCRIPTION_DELETE(13,"Delete Subscription"),
		PUBLICATION_PROFILE_CREATE(14,"Create Publication Profile"),
		PUBLICATION_PROFILE_MODIFY(15,"Modify Publication Profile"),
		PUBLICATION_PROFILE_DELETE(16,"Delete Publication Profile"),
		MATCH_RULE_CREATE(17,"Create Match Rule"),
		MATCH_RULE_MODIFY(18,"Modify Match Rule"),
		MATCH_RULE_DELETE(19,"Delete Match Rule"),
		NOTE_LINE_LEVEL_CREATE(20,"Create Line Item Note"),
		NOTE_LINE_LEVEL_MODIFY(21,"Modify Line Item Note"),
		NOTE_LINE_LEVEL_DELETE(22,"Delete Line Item Note"),
		PAGEMART_DOCUMENT_PRINT(23,"Print Pagemart Document"),
		MAINTENANCE_SERVICE(24,"Maintenance Service"),
		FOLDER_METADATA_MODIFY(25,"Modify Folder Metadata"),
		CONTENT_METADATA_MODIFY(26,"Modify Content Metadata"),
		SAVED_SEARCH_CREATE(27,"Create Saved Search"),
		SAVED_SEARCH_MODIFY(28,"Modify Saved Search"),
		SAVED_SEARCH_DELETE(29,"Delete Saved Search"),
		MEMBER_ADD(30,"Add Member"),
		MEMBER_CREATE(31,"Create Member"),
		MEMBER_UPDATE(32,"Update Member"),
		MEMBER_REMOVE(33,"Remove Member"),
		MEMBER_DELETE(34,"Delete Member"),
		UNLOCKED(35,"Unlocked"),
		SYSTEM(36,"System"),
		AD_HOC_JOB_EXECUTION(37,"Ad-hoc Job Execution"),
		SIGN_IN_FAILURE(38,"Sign-in Failure"),
		CONTENT_ACCESS_REMOVE(40,"Remove Content Access"),
		MAX_LICENSES_EXCEEDED(41,"Max Licenses Exceeded"),
		APPROVER_TEMPLATE_CREATE(42,"Create Approver Template"),
		APPROVER_TEMPLATE_UPDATE(43,"Update Approver Template"),
		APPROVER_TEMPLATE_DELETE(44,"Delete Approver Template"),
		APPROVER_TEMPLATE_ASSIGN(45,"Assign Approver Template"),
		APPROVER_TEMPLATE_UNASSIGN(46,"Unassign Approver Template"),
		APPROVER_ACTION_SET(47,"Set Approver Action"),
		CONTENT_COPY(48,"Copy Content"),
		NOTE_DOCUMENT_LEVEL_CREATE(49,"Create Document Note"),
		NOTE_DOCUMENT_LEVEL_MODIFY(51,"Modify Document Note"),
		NOTE_DOCUMENT_LEVEL_DELETE(52,"Delete Document Note"),
		CONTENT_ACCESS_CREATE(53,"Create Content Access"),
		CONTENT_ACCESS_EDIT(54,"Edit Content Access"),
		DOWNLOAD_CONTENT(60,"Download Content")
		;
		
		/**
		 * Column names of activity_types; the SQL builders use name() directly, so these constants
		 * must spell the real column names exactly.
		 */
		public enum ActivityTypeColumn
		{
			id,
			activity
			;
			
			private static EnumSet<ActivityTypeColumn> allThese = EnumSet.allOf(ActivityTypeColumn.class);

			public static EnumSet<ActivityTypeColumn> getAllThese() {
				return allThese;
			}
		}
		
		private Integer id;
		private String activity;
		/**
		 * Prebuilt row object holding this constant's id and name, made once per constant when the
		 * enum class loads.
		 */
		private ActivityTypeDO activityTypeDO;
		private static String tableName = "activity_types";
		
		public Integer getId()
		{
			return id;
		}
		
		public String getActivity()
		{
			return activity;
		}
		
		private static EnumSet<ActivityTypeEnum> allThese = EnumSet.allOf(ActivityTypeEnum.class);
		private static Map<Integer, ActivityTypeEnum> mapOfAllTheseById;
		
		public static EnumSet<ActivityTypeEnum> getAllThese()
		{
			return allThese;
		}
		
		public static String getTableName()
		{
			return tableName;
		}
		
		public ActivityTypeDO getActivityTypeDO()
		{
			return activityTypeDO;
		}
		
		/**
		 * Built on first call and reused afterwards. A TreeMap keeps keys in ascending order, so
		 * the sync loop visits ids 1, 2, 3 and so on up to 60 in that order.
		 */
		public static Map<Integer, ActivityTypeEnum> getMapOfAllTheseById()
		{
			if(mapOfAllTheseById == null)
			{
				mapOfAllTheseById = new TreeMap<>();
				for(ActivityTypeEnum activityTypeEnum: getAllThese())
				{
					mapOfAllTheseById.put(activityTypeEnum.getId(), activityTypeEnum);
				}
			}
			
			return mapOfAllTheseById;
		}
		
		private ActivityTypeEnum(Integer id, String activity)
		{
			this.id = id;
			this.activity = activity;
			// Builds the row from the raw values just assigned, through the two-argument
			// ActivityTypeDO constructor.
			this.activityTypeDO = new ActivityTypeDO(id, activity);
		}
		
		
		
		
		/**
		 * True when the given row is null or its id or name does not match this constant. Names
		 * are compared case-sensitively with equals, so a row (7, "View content") checked against
		 * CONTENT_VIEW (7, "View Content") counts as different and is queued for update.
		 */
		public boolean isDifferent(ActivityTypeDO activityTypeDO)
		{
			if(activityTypeDO == null)
			{
				return true;
			}
			
			if(areDifferentIntegers(activityTypeDO.getId(), this.id))
			{
				return true;
			}
			
			if(areDifferentStrings(activityTypeDO.getActivity(), this.activity))
			{
				return true;
			}
			
			return false;
		}
		
		
		/**
		 * Tries an insert for every constant in declaration order, each committed separately, and
		 * gathers every error message. totalSuccess ends FALSE if any insert failed and TRUE
		 * otherwise, while partialSuccess is set TRUE whenever a connection was given.
		 */
		public static BaseRO insertAll(R2WConnection databaseConnection)
		{
			BaseRO resultObject = new BaseRO();
			
			if(databaseConnection == null)
			{
				resultObject.setAllSuccess(Boolean.FALSE);
				resultObject.addErrorMessage("Null database connection passed into reconcileAll()");
				return resultObject;
			}
			
			
			// this basic approach won't work if any of the records are already there.
			// We must examine and reconcile each record that is in the DB.
			
			for(ActivityTypeEnum activityTypeEnum: getAllThese())
			{
				ActivityTypeDO activityTypeDO = new ActivityTypeDO(activityTypeEnum);
				
				BaseRO insertResult = activityTypeDO.insertIntoDatabase(databaseConnection);
				resultObject.addAllErrorMessages(insertResult);
				if(!BaseRO.totalSuccess(insertResult))
				{
					resultObject.setTotalSuccess(Boolean.FALSE);
				}
			}
			
			resultObject.setPartialSuccess(Boolean.TRUE);
			
			if(resultObject.getTotalSuccess() == null)
			{
				resultObject.setTotalSuccess(Boolean.TRUE);
			}
			return resultObject;
		}
		
		
		public Boolean updateActivityTypeInDb(R2WConnection databaseConnection, ActivityTypeDO activityTypeDO)
		{
			if(databaseConnection == null)
			{
				return null;
			}
			
			Boolean result = null;
			
			return result;
			
		}
		
		
	}
	
	
	/**
	 * Brings the table into line with the enum: ids missing from the table are inserted, and rows
	 * whose name differs are updated. Rows whose id is not in the enum are left untouched. Inserts
	 * run before updates, and each write commits on its own.
	 */
	public static BaseRO updateDbToMatchAllActivityTypeEnums(R2WConnection databaseConnection)
	{
		BaseRO resultObject = new BaseRO();
		
		if(databaseConnection == null)
		{
			resultObject.setAllSuccess(Boolean.FALSE);
			resultObject.addErrorMessage("Null database connection passed into updateDbToMatchActivityTypeEnum()");
			return resultObject;
		}
		
		
		ActivityTypeDORO findAllResult = findAllInDb(databaseConnection);
		if(findAllResult == null)
		{
			resultObject.setAllSuccess(Boolean.FALSE);
			resultObject.addErrorMessage("Null result returned from call to findAllInDb.");
			return resultObject;
		}
		// A failed read is recorded but the sync goes on; rows that could not be read are absent
		// from the map below and so are queued for insert.
		if(!BaseRO.totalSuccess(findAllResult))
		{
			resultObject.setTotalSuccess(Boolean.FALSE);
			
			// we're not collecting the main error messages in a bubbling fashion here since we know they are levels deep 
			// and we are returning a new object.
		}

		List<ActivityTypeDO> allActivityTypesInDb = findAllResult.getActivityTypeDOList();
		if(allActivityTypesInDb == null)
		{
			allActivityTypesInDb = new ArrayList<>();
		}
		// Keyed by id so each enum id can be looked up directly; rows with a null id are left out.
		Map<Integer, ActivityTypeDO> allActivityTypesInDbMap = convertToMap(allActivityTypesInDb);
		
		Map<Integer, ActivityTypeEnum> allActivityTypesEnumMap = ActivityTypeEnum.getMapOfAllTheseById();
		
		// Anything with the same id that needs updating?
		
		List<ActivityTypeDO> activityTypesToInsert = new ArrayList<>();
		List<ActivityTypeDO> activityTypesToUpdate = new ArrayList<>();
				
		for(Map.Entry<Integer, ActivityTypeEnum> mapEntry: allActivityTypesEnumMap.entrySet())
		{
			ActivityTypeDO activityTypeFromDbFound = allActivityTypesInDbMap.get(mapEntry.getKey());
	
			// No row with this id exists, so the enum's values are queued for insert.
			if(activityTypeFromDbFound == null)
			{
				activityTypesToInsert.add(new ActivityTypeDO(mapEntry.getValue()));
				continue;
			}
			
			ActivityTypeDO.ActivityTypeEnum activityTypeEnumEntry = mapEntry.getValue();
			// The row exists but its name differs; the update rewrites the name stored for this id
			// with the enum's name.
			if(activityTypeEnumEntry.isDifferent(activityTypeFromDbFound))
			{
				ActivityTypeDO activityTypeToUpdate = new ActivityTypeDO(mapEntry.getValue());
				activityTypesToUpdate.add(activityTypeToUpdate);
			}
		}
		
		
		// Each failed write sets totalSuccess to FALSE, but the loop keeps going, so one bad row
		// does not block the rest.
		if(activityTypesToInsert != null && activityTypesToInsert.size() > 0)
		{
			for(ActivityTypeDO activityTypeDOToInsert: activityTypesToInsert)
			{
				BaseRO insertResult = activityTypeDOToInsert.insertIntoDatabase(databaseConnection);
				if(!BaseRO.totalSuccess(insertResult))
				{
					resultObject.setTotalSuccess(Boolean.FALSE);
					
					// collecting the insert fail error messages through bubbling
					resultObject.addAllErrorMessages(insertResult);
				}
			}
		}
		
		if(activityTypesToUpdate != null && activityTypesToUpdate.size() > 0)
		{
			for(ActivityTypeDO activityTypeDOToUpdate: activityTypesToUpdate)
			{
				BaseRO updateResult = activityTypeDOToUpdate.updateDatabaseRecord(databaseConnection);
				if(!BaseRO.totalSuccess(updateResult))
				{
					resultObject.setTotalSuccess(Boolean.FALSE);
					
					// collecting the update fail error messages through bubbling
					resultObject.addAllErrorMessages(updateResult);
				}
			}
		}
		
		// totalSuccess is still null here only if nothing above failed.
		if(resultObject.getTotalSuccess() == null)
		{
			resultObject.setTotalSuccess(Boolean.TRUE);
		}
		resultObject.setPartialSuccess(Boolean.TRUE);
		return resultObject;
	}
	
	
	
	/**
	 * Reads every id and name in activity_types into the list of a new ActivityTypeDORO, and
	 * returns null only for a null connection. partialSuccess starts FALSE but is set TRUE on
	 * every path that reaches the end, so totalSuccess alone tells whether the read hit an
	 * exception.
	 */
	public static ActivityTypeDORO findAllInDb(R2WConnection databaseConnection)
	{
		if(databaseConnection == null)
		{
			return null;
		}
		
		ActivityTypeDORO activityTypeDORO = new ActivityTypeDORO();
		activityTypeDORO.setPartialSuccess(Boolean.FALSE);
		
		String findAllQuery = 
		"SELECT "+
		"  id, "+
		"  activity "+
		"FROM "+
		"  activity_types ";
		
		try
		{
			PreparedStatement preparedStatement = databaseConnection.prepareStatement(findAllQuery);
			ResultSet resultSet = preparedStatement.executeQuery();
			
			while(resultSet.next())
			{
				Integer activityTypeId = null;
				String activityName = null;
				
				try
				{
					// getInt returns 0 for a SQL NULL, so a row with a null id arrives here as id
					// 0 rather than null.
					activityTypeId = resultSet.getInt(1);
					activityName = resultSet.getString(2);
				}
				catch(Exception exception)
				{
					// A bad row is reported and skipped, and reading continues with the next row.
					activityTypeDORO.addErrorMessage("Exception thrown while getting data out of result set after select. Exception message: "+exception.getMessage());
					activityTypeDORO.setTotalSuccess(Boolean.FALSE);
					continue;
				}
				
				activityTypeDORO.addActivityTypeDOToList(new ActivityTypeDO(activityTypeId, activityName));
			}
			
			
		}
		catch(Exception exception)
		{
			// exception thrown while preparing, executing statement and iterating through results
			activityTypeDORO.addErrorMessage("Exception thrown while preparing, executing statement and iterating through resultset. Exception message: "+exception.getMessage());
			// An exception here ends the reading, but rows already added stay in the list.
			activityTypeDORO.setTotalSuccess(Boolean.FALSE);
			
			
		}
		
		if(activityTypeDORO.getTotalSuccess() == null)
		{
			activityTypeDORO.setTotalSuccess(Boolean.TRUE);
		}
		
		activityTypeDORO.setPartialSuccess(Boolean.TRUE);
		return activityTypeDORO;
	}
	
	
	/**
	 * Builds a TreeMap keyed by id, skipping null entries and null ids; when two entries share an
	 * id, the later one in the list wins. A null list gives an empty map.
	 */
	public static Map<Integer, ActivityTypeDO> convertToMap(List<ActivityTypeDO> activityTypeDOList)
	{
		Map<Integer, ActivityTypeDO> resultMap = new TreeMap<>();
		if(activityTypeDOList != null)
		{
			for(ActivityTypeDO activityTypeDO: activityTypeDOList)
			{
				if(activityTypeDO != null && activityTypeDO.getId() != null)
				{
					resultMap.put(activityTypeDO.getId(), activityTypeDO);
				}
			}
		}
		
		return resultMap;
	}
	
	
	
	/**
	 * Produces " INSERT INTO activity_types (id, activity) VALUES (?, ?)": parameter 1 is the id
	 * and parameter 2 the name.
	 */
	public static String generateSqlInsertStatement()
	{
		String sqlInsertStatement =  " INSERT INTO "+
					ActivityTypeEnum.getTableName()+" ("+ActivityTypeEnum.ActivityTypeColumn.id.name()+", "+ActivityTypeEnum.ActivityTypeColumn.activity.name() +
					") VALUES (?, ?)";
		return sqlInsertStatement;
	}
	
	/**
	 * Produces " UPDATE activity_types SET activity = ?  WHERE id = ? ": parameter 1 is the new
	 * name and parameter 2 the id, the reverse of the insert order.
	 */
	public static String generateSqlUpdateStatement()
	{
		String sqlUpdateStatement =  " UPDATE "+ActivityTypeEnum.getTableName()+" SET "+ 
				ActivityTypeEnum.ActivityTypeColumn.activity.name()+" = ?  WHERE "+
				ActivityTypeEnum.ActivityTypeColumn.id.name()+" = ? ";
		
		return sqlUpdateStatement;
	}
	
	/**
	 * Inserts this object as one row and commits at once. A null connection, a null field or any
	 * exception returns both flags FALSE with a message; otherwise both flags are TRUE.
	 */
	public BaseRO insertIntoDatabase(R2WConnection databaseConnection)
	{
		BaseRO resultObject = new BaseRO();
		
		if(databaseConnection == null)
		{
			resultObject.setAllSuccess(Boolean.FALSE);
			resultObject.addErrorMessage("Null database connection passed into insertIntoDatabase()");
			return resultObject;
		}
		
		// Both values are required, since intValue below would fail on a null id.
		if(this.id == null || this.activity == null)
		{
			resultObject.setAllSuccess(Boolean.FALSE);
			resultObject.addErrorMessage("Null id or activity name. In insertIntoDatabase()");
			return resultObject;
		}
		
		String sqlInsertStatement = generateSqlInsertStatement();
		
		PreparedStatement preparedStatementInsert = null;
		try
		{
			preparedStatementInsert = databaseConnection.prepareStatement(sqlInsertStatement);
			preparedStatementInsert.setInt(1, this.id.intValue());
			preparedStatementInsert.setString(2, this.activity);
			preparedStatementInsert.executeUpdate();
			// Committed per row, so a later failure in a calling loop does not undo this insert.
			databaseConnection.commit();
		}
		catch(Exception exception)
		{
			resultObject.setAllSuccess(Boolean.FALSE);
			resultObject.addErrorMessage("In insertIntoDatabase(): Exception thrown inserting row - id: "+this.id+" activity: "+this.activity+"   Exception message: "+exception.getMessage());
			return resultObject;
		}
		finally
		{
			// Errors from closing the statement are swallowed so they cannot change the result
			// already decided above.
			try
			{
				preparedStatementInsert.close();
			}
			catch(Exception exception)
			{
						
			}
		}
		
		resultObject.setAllSuccess(Boolean.TRUE);
		return resultObject;
 	}
	
	
	/**
	 * Rewrites the name of the row with this id and commits. If no row has this id, the update
	 * touches nothing and still reports success, since the update count is not checked.
	 */
	public BaseRO updateDatabaseRecord(R2WConnection databaseConnection)
	{
		BaseRO resultObject = new BaseRO();
		
		if(databaseConnection == null)
		{
			resultObject.setAllSuccess(Boolean.FALSE);
			resultObject.addErrorMessage("Null database connection passed into updateDatabaseRecord()");
			return resultObject;
		}
		
		if(this.id == null || this.activity == null)
		{
			resultObject.setAllSuccess(Boolean.FALSE);
			resultObject.addErrorMessage("Null id or activity name. In updateDatabaseRecord(). id: "+this.id+" activity name: "+this.activity);
			return resultObject;
		}
		
		String sqlUpdateStatement = generateSqlUpdateStatement();
		
		PreparedStatement preparedStatementUpdate = null;
		try
		{
			preparedStatementUpdate = databaseConnection.prepareStatement(sqlUpdateStatement);
			// Bound in the order generateSqlUpdateStatement expects: the name first, then the id.
			preparedStatementUpdate.setString(1, this.activity);
			preparedStatementUpdate.setInt(2, this.id.intValue());
			preparedStatementUpdate.executeUpdate();
			databaseConnection.commit();
		}
		catch(Exception exception)
		{
			resultObject.setAllSuccess(Boolean.FALSE);
			resultObject.addErrorMessage("In updateDatabaseRecord(): Exception thrown inserting row - id: "+this.id+" activity: "+this.activity+"   Exception message: "+exception.getMessage());
			return resultObject;
		}
		finally
		{
			try
			{
				preparedStatementUpdate.close();
			}
			catch(Exception exception)
			{
						
			}
		}
		
		resultObject.setAllSuccess(Boolean.TRUE);
		return resultObject;
 	}
	
	
	
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getActivity() {
		return activity;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	
	
	/**
	 * Two nulls count as equal and a single null as different. compareTo compares values, so two
	 * separately boxed 200s are equal, which == on Integer objects does not guarantee outside the
	 * small cached range.
	 */
	public static boolean areDifferentIntegers(Integer integer1, Integer integer2)
	{
		if(integer1 == null && integer2 == null)
		{
			return false;
		}
		
		if(integer1 == null || integer2 == null)
		{
			return true;
		}
		
		if(integer1.compareTo(integer2) == 0)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Two nulls count as equal, and a null first string counts as different. When the second
	 * string is null, equals returns false, so ("a", null) also counts as different; the
	 * comparison is case-sensitive.
	 */
	public static boolean areDifferentStrings(String string1, String string2)
	{
		if(string1 == null && string2 == null)
		{
			return false;
		}
		
		if(string1 == null)
		{
			return true;
		}
		
		return !string1.equals(string2);
	}
	
	
}
