package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.List;

/**
 * A logical group of properties, such as an equipment, entity, port, etc.
 * Base for a SAM model tree.
 * <p>
 *
 *
 */
public interface DataGroup extends Model {

  /**
   * All DataGroup implementation can have an onError property.
   */
  public final String ON_ERROR_NAME = "onError";

  /**
   * Whether this {@link DataGroup} , or any of its children/sub data groups, or properties allowed for probing.
   * @return true if probing allowed, otherwise false.
   */
  public boolean isProbing();

  /**
   * get string representation of this {@link DataGroup} type.
   * For example equipment data group have value as 'EquipmentData'
   * @return the string representation of the {@link DataGroup} type.
   */
  String getType();

   /**
    * get the data class enumerator for this data group.
    * @return the data class enumerator for that data.
    */
  DataClassEnum getDataType();

  /**
   * return the data group type names recognized for a data group data class. this
   * is array usually of one element, but could be extended to support more type names like
   * "EquipmentData", "PortData" ...
   * @return the data type names recognized for a data group data class.
   */
  String[] getValidTypeNames();

   /**
   * return List of the data group type names recognized for a data group data class. this
   * is array usually of one element, but could be extended to support more type names like
   * "EquipmentData", "PortData" ...
   * @return the data type names recognized for a data group data class.
   */
  List<String> getValidTypeNamesList();

  /**
  * Adds a property to this data group.
  * @param theProp the property to add
  */
  void addProperty(Property theProp);

  /**
   * Returns all the data group properties in a List. 
   * @return the group of properties.   
   */
   List<Property> getProperties();
   
  /**
   * Returns all the data group properties in a array. 
   * @return the group of properties.   
   */
   Property[] getPropertyArray();

  /**
  * Get a property of this data group.
  * @param thePropName the property to retrieve
  * @return the requested property, <code>null</code> if it can't be found w/ that name
  */
  Property getProperty(String thePropName);

  /**
  * Adds a Constraint to this data group.
  * @param theConstraint the Constraint to add
  */
  void addConstraint(Constraint theConstraint);

  /**
  * Get a constraint of this data group that matches the name provided.
  * @param theName name of the constraint to get from this {@link DataGroup}.
  * @return the requested constraint, <code>null</code> if it can't be found
  */
  Constraint getConstraint(String theName);
  
  /**
   * Returns the Constraint objects of this data group in a List.
   * @return the group of Constraints.
   */
  List<Constraint> getConstraints();
  
  /**
   * get a list of all constraints of this {@link DataGroup}.
   * @return list of all constraints of this {@link DataGroup}.
   */
  Constraint[] getConstraintArray();

  /**
  * Returns a string representation of this data group.
  * @param theIndent the indentation level
  * @return the string representation
  */
  String toString(String theIndent);
}
