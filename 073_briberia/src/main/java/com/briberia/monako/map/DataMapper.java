package com.briberia.monako.map;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.sam.ProbingDataGroup;
import com.briberia.monako.sam.Property;

import java.util.List;

/**
 * A mapper for a data group. It owns the status mappers, entity property mappers, optimized
 * properties and calibrations attached to that group.
 */
public interface DataMapper extends Mapper {

     /**
      * The entity data this mapper fills.
      */
     public abstract EntityData getEntityData();
     public abstract ProbingDataGroup getProbingDataGroup();
     
     /**
     * Adds a status state mapper to the mapper set of this data mapper.
     *
     * @param aMapper the status mapper instance to be added to this data mapper.
     * @throws DataMapperException if this mapper already has the same status mapper registered.
     */
     public abstract void addStatusMapper(final StatusMapper aMapper) throws DataMapperException;

     /**
      * Searches this data mapper for a status mapper with the given name and returns a reference
      * to it.
      *
      * @param aStatusMapperName the name of the status state mapper to be found for this data mapper.
      * @return a reference to the status state mapper or null if no mapper is found with
      * the given name.
      */
     public abstract StatusMapper findStatusMapper(final String aStatusMapperName);

     /**
      * List form of the status mappers returned by getStatusMapperArray.
      */
     public abstract List<StatusMapper> getStatusMappers();
     /**
      * Returns the array of all the status mappers defined on this instance.
      *
      * @return The array of all the status mappers defined on this instance.
      */
     public abstract StatusMapper[] getStatusMapperArray();
     
     /**
      * Searches this data mapper for an entity property mapper with the given name and returns
      * a reference to it.
      *
      * @param aPropertyName the name of the entity property mapper to be found for this data mapper.
      * @return the entity data property having the given name, or null if no mapper is found with
      * the given name.
      */
     public abstract EntityPropertyMapper findEntityPropertyMapper(final String aPropertyName)
          throws DataException;

     /**
      * List form of the entity property mappers returned by getEntityPropertyMapperArray.
      */
     public abstract List<EntityPropertyMapper> getEntityPropertyMappers();
          
     public abstract EntityPropertyMapper[] getEntityPropertyMapperArray();
     
     /**
      * Registers an entity property mapper. Registration may be refused with DataMapperException.
      */
     public abstract void addEntityPropertyMapper(final EntityPropertyMapper aMapper) throws DataMapperException;

     /**
     * Adds an optimized property to the property optimization set.
      *
     * @param aProperty The property to be added (optimized property).
     */
     public abstract void addOptimizedProperty(final Property aProperty);

     /**
     * Returns the specified optimized property or null if it does not exist
     * @param aPropertyName the name of the property.
     */
     public abstract Property getOptimizedProperty(final String aPropertyName);

     /**
     * Checks if the specified property is defined as an optimized property for this data mapper.
     *
     * @param aPropertyName the name of the property to be checked.
     * @return true if this data mapper has an optimized property mapper which name is equals
     * to the one specified as a parameter, false otherwise.
     */
     public abstract boolean isOptimizedProperty(final String aPropertyName);

     /**
      * Returns the calibration specified by the given name or null if no calibration has
      * been defined with the specified name.
      *
      * @param aCalibrationName the name of the calibration to be searched.
      * @return A reference to the calibration specified by the given name or null if no
      * calibration has been defined with the specified name.
      */
     public abstract PrimitiveCalibration getCalibration(final String aCalibrationName);

     /**
      * Adds a calibration that getCalibration can later return by name.
      */
     public abstract void addCalibration(final PrimitiveCalibration aPrimitiveCalibration);
}
