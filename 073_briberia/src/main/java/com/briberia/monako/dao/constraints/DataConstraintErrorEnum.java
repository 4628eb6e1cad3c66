/*
 * Defines the named error codes that a DataConstraintException carries, as commons-lang Enum
 * instances. Each constant is registered by its string name when the class loads. getEnum turns a
 * name, such as one read from configuration, back into the matching constant. The exception
 * exposes the constant's name as its message.
 */
package com.briberia.monako.dao.constraints;

public class DataConstraintErrorEnum extends org.apache.commons.lang.enums.Enum {
	/**
	 * Generated SerialID
	 */ 
	private static final long serialVersionUID = -276836553279404631L;
	/**
	 * Passes the code string to commons-lang Enum, which registers it under this class. A second
	 * instance created with a name that is already registered is rejected with
	 * IllegalArgumentException.
	 */
	public DataConstraintErrorEnum(String errorCode){
		super(errorCode);
	}
	
	/**
	 * Each constant's name equals its field name, which is what getEnum matches against. ERROR is
	 * the code used when a bean property cannot be read by reflection.
	 */
	public final static DataConstraintErrorEnum ERROR = new DataConstraintErrorEnum("ERROR");
	public final static DataConstraintErrorEnum FRIENDLY_NAME_NOT_UNIQUE = new DataConstraintErrorEnum("FRIENDLY_NAME_NOT_UNIQUE");
	public final static DataConstraintErrorEnum PATH_AND_FRIENDLY_NAME_NOT_UNIQUE = new DataConstraintErrorEnum("PATH_AND_FRIENDLY_NAME_NOT_UNIQUE");
	public final static DataConstraintErrorEnum DATA_IS_STILL_REFERENCED = new DataConstraintErrorEnum("DATA_IS_STILL_REFERENCED");
	public final static DataConstraintErrorEnum INVALID_FOREIGN_KEY_REFERENCE = new DataConstraintErrorEnum("INVALID_FOREIGN_KEY_REFERENCE");
	public final static DataConstraintErrorEnum DUPLICATE_LEVELID = new DataConstraintErrorEnum("DUPLICATE_LEVELID");
	public final static DataConstraintErrorEnum MULTIPLE_DISPLAYS_USE_SAME_HEAD = new DataConstraintErrorEnum("MULTIPLE_DISPLAYS_USE_SAME_HEAD");
	public final static DataConstraintErrorEnum MULTIPLE_ROOM_USE_SAME_HEAD = new DataConstraintErrorEnum("MULTIPLE_ROOM_USE_SAME_HEAD");
	public final static DataConstraintErrorEnum DUPLICATE_KALEIDO_INPUT_IN_ROUTER_REFERENCE_TABLE = new DataConstraintErrorEnum("DUPLICATE_KALEIDO_INPUT_IN_ROUTER_REFERENCE_TABLE");
	
	/**
	 * Static fields initialise in textual order, so every constant is registered before getEnum
	 * can be called from outside.
	 */
	public final static DataConstraintErrorEnum UNASSIGNED_HEAD_IN_ROOM = new DataConstraintErrorEnum("UNASSIGNED_HEAD_IN_ROOM");
	public final static DataConstraintErrorEnum HEAD_HOLE = new DataConstraintErrorEnum("HEAD_HOLE");
	public final static DataConstraintErrorEnum CASCADE_FRAME_REPEAT = new DataConstraintErrorEnum("CASCADE_FRAME_REPEAT");
	public final static DataConstraintErrorEnum UNASSIGNED_LOGICAL_ID = new DataConstraintErrorEnum("UNASSIGNED_LOGICAL_ID");
	public final static DataConstraintErrorEnum MULTIPLE_ROOM_USE_SAME_OUTPUTCARD = new DataConstraintErrorEnum("MULTIPLE_ROOM_USE_SAME_OUTPUTCARD");
	
	public final static DataConstraintErrorEnum ROOM_CONTAINS_LAYOUTS = new DataConstraintErrorEnum("ROOM_CONTAINS_LAYOUTS");
	public final static DataConstraintErrorEnum ROOM_CONTAINS_FULLSCREENZONES = new DataConstraintErrorEnum("ROOM_CONTAINS_FULLSCREENZONES");
	
	public final static DataConstraintErrorEnum TOO_MANY_USERS_FOR_ROOM = new DataConstraintErrorEnum("TOO_MANY_USERS_FOR_ROOM");
	public final static DataConstraintErrorEnum USER_NAME_NOT_UNIQUE = new DataConstraintErrorEnum("USER_NAME_NOT_UNIQUE");
	
	public final static DataConstraintErrorEnum FULLSCREEN_ZONE_PATH_AND_FRIENDLY_NAME_NOT_UNIQUE = new DataConstraintErrorEnum("FULLSCREEN_ZONE_PATH_AND_FRIENDLY_NAME_NOT_UNIQUE");
	public final static DataConstraintErrorEnum ZONE_HAS_FULLSCREENLAYOUTS = new DataConstraintErrorEnum("ZONE_HAS_FULLSCREENLAYOUTS");

	/**
	 * Apart from ERROR, this class does not tie any constant to a particular check; the meaning
	 * comes from where a constraint uses it.
	 */
	public final static DataConstraintErrorEnum UNKNOWN = new DataConstraintErrorEnum("UNKNOWN");
        public final static DataConstraintErrorEnum ZONE_BAD_PLACEMENT = new DataConstraintErrorEnum("ZONE_BAD_PLACEMENT");
        public final static DataConstraintErrorEnum ZONE_SPAN_ACCROSS_MULTIPLE_FRAME = new DataConstraintErrorEnum("ZONE_SPAN_ACCROSS_MULTIPLE_FRAME");        
	/**
	 * Get the error status from the enum class is using its name
	 * @param 	errorCode
	 * @return	The matching enum
	 */
	public static DataConstraintErrorEnum getEnum(String errorCode) {
		// The lookup is exact and case-sensitive: getEnum("HEAD_HOLE") returns HEAD_HOLE, while
		// getEnum("head_hole") or an unknown name returns null. The cast is needed because the
		// library method returns the base Enum type.
		return (com.briberia.monako.dao.constraints.DataConstraintErrorEnum)getEnum(com.briberia.monako.dao.constraints.DataConstraintErrorEnum.class, errorCode);
	}
}
