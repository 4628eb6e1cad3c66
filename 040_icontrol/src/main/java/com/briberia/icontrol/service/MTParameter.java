package com.briberia.icontrol.service;

import java.io.Serializable;

/**
 * Basic set of information that should be linked to the
 * status of a component/configuration property.<br><br>
 *
 * Allows any parameter to be either sent to the GUI, or
 * to maintain his value (type) from one session to another.<br><br>
 *
 * Avoid using toString for generating supported values!
 *
 *
 */
public class MTParameter implements Serializable, MTParamType
{
	/**
	 * Fixed so that previously serialized parameters stay readable; changing it makes them
	 * unreadable.
	 */
	private static final long serialVersionUID = -4705970248443236315L;
	/**
	 * Key of this param.
	 */
	protected Object key;
	/**
	 * Value - represented as an Object.
	 */
	protected Object value;
	/**
	 * Name of the parameter.
	 */
	protected String name;
	/**
	 * Type of the parameter value - one of the type constants.
	 */
	protected int type;
	/**
	 * True if the parameter is enabled.
	 */
	protected boolean enabled;
	/**
	 * Permission - values can be: <br>
	 * READ_ONLY<br>
	 * READ_WRITE<br>
	 * WRITE_ONLY<br>
	 */
	protected int permission;

	/**
	 * Integer.
	 */
	public static final int INTEGER		= 1;
	/**
	 * Long.
	 */
	public static final int LONG		= 2;
	/**
	 * Double
	 */
	public static final int DOUBLE		= 3;

	/**
	 * Type codes used by toString; any other value prints as "???".
	 */
	public static final int STRING		= 4;
	public static final int BOOLEAN		= 5;
	public static final int WINDOW		= 6;
	public static final int MTRECT		= 7;
	public static final int MTCOLOR		= 8;
	public static final int MTEDH_ERR	= 9;
	public static final int FLOAT		= 10;


	/**
	 * Permission codes; any other value prints as "???" in toString.
	 */
	public static final int READ_ONLY	= 1;
	public static final int READ_WRITE	= 2;
	public static final int WRITE_ONLY	= 3;

	//pragma mark ======== Constructors ========


	/**
	 * Constructor
	 *
	 * @param val The value that works for this parameter (can be anything)
	 * @param type 	The type of the parameter
	 * @param enabled True if this parameter is enabled
	 * @param permission	The access permission flag
	 */
	public MTParameter( Object val, int type, boolean enabled, int permission ){
		// Key and name are not set here and stay null until their setters are called.
		this.value 		= val;
		this.type 		= type;
		this.enabled 	= enabled;
		this.permission = permission;
	}//end constructor


	public MTParameter( int val, boolean enabled, int permission ){
		// Boxes the int and fixes the type to INTEGER.
		this( new Integer(val), MTParameter.INTEGER, enabled, permission);
	}//end constructor


	//pragma mark ======== Public methods ========

	/**
	 * Returns key of this parameter.<br>
	 * Could not always be available.
	 */
	public Object getKey() {
		return this.key;
	}//end getKey

	/**
	 * Sets key for this object
	 */
	public void setKey( Object _key ) {
		this.key = _key;
	}//end setKey

	/**
	 * @return Object Returns the stored value
	 */
	public Object getValue(){
		return this.value;
	}//end getValue


	/**
	 * Set the value of the object<br>
	 * responsibility of the user to synch this value here and to the real
	 * device.
	 *
	 * @param ob the object to be set
	 */
	public void setValue(Object ob){
		// The value is stored as given and is not checked against type.
		this.value = ob;
	}//end setValue


	/**
	 * @return String Returns the name of the parameter
	 */
	public String getName(){
		return this.name;
	}


	/**
	 * Set the name of the parameter
	 */
	public void setName( String _name )
	{
		this.name = _name;
	}//end setName


	public int getType(){
		return this.type;
	}


	public void setType( int _type )
	{
		this.type = _type;
	}//end setType


	/**
	 * @return boolean True if the parameter is enabled
	 */
	public boolean isEnabled(){
		return this.enabled;
	}//end isEnabled


	/**
	 * @param bo The new enabled flag.
	 */
	public void setEnabled(boolean bo){
		this.enabled = bo;
	}//end setEnabled


	public int getPermission(){
		return this.permission;
	}


	public void setPermission( int _p )
	{
		permission = _p;
	}//end setPermission


	/**
	 * @return String a representation of the entire object data
	 */
	public String toString(){
		// E.g. name "gain", enabled, INTEGER value 5 and READ_WRITE give
		// "MTParameter:gain(enabled)=(int) 5 (r/w)".
		StringBuffer s = new StringBuffer("MTParameter:");
		s.append(this.name).append("(");
		s.append(this.enabled?"enabled":"disabled");
		s.append(")=(");
		switch(this.type){
		case INTEGER 	: s.append("int"); break;
		case LONG 		: s.append("long"); break;
		case DOUBLE		: s.append("double"); break;
		case STRING		: s.append("string"); break;
		case BOOLEAN	: s.append("boolean"); break;
		case WINDOW		: s.append("window"); break;
		case MTRECT		: s.append("rect"); break;
		case MTCOLOR	: s.append("color"); break;
		case MTEDH_ERR	: s.append("MTEDH_ERR"); break;
		case FLOAT		: s.append("float"); break;
		default			: s.append("???"); break;
		}
		s.append(") ").append(this.value).append(" (");
		switch(this.permission){
		case READ_ONLY 		: s.append("r/o"); break;
		case READ_WRITE 	: s.append("r/w"); break;
		case WRITE_ONLY		: s.append("w/o"); break;
		default				: s.append("???");
		}
		s.append(")");
		return s.toString();
	}//end toString
}//end class MTParameter
