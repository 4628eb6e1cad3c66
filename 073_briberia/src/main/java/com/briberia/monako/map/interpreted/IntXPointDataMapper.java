package com.briberia.monako.map.interpreted;

import com.briberia.monako.data.entity.XPointData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractXPointMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The specific implementation of a mapper for the frame card slot x-point data. The "inputDeviceId" and "inputId" property
 * mappers are kept by this mapper and mapped directly into the x-point data; all other property mappers are handled by the
 * base x-point mapper.
 * @see com.briberia.monako.data.entity.XPointData
 */
@SuppressWarnings("unchecked")
public class IntXPointDataMapper extends AbstractXPointMapper
{

  /**
   * The mapper dedicated to manage the "inputDeviceId" property
   */
  protected EntityPropertyMapper inputDeviceId;

  /**
   * The mapper dedicated to manage the "inputId" property
   */
  protected EntityPropertyMapper inputId;

  /**
   * The list of measurement property containing at list the two property mapper above: inputDeviceId & inputId.
   */
  private List cachedProperties = new ArrayList();

  /**
   * Create a new <code>XPoint mapper </code> instance.
   * @param theOID the XPoint OID identifier
   * @param aEntity the XPoint entity base
   * @param aIndex the frame mapper index in the cluster mapper
   * @param aValue the XPoint measured data
   * @throws DataException in case of missing or incompatible argument value is detected
   */
  public IntXPointDataMapper(String theOID, Entity aEntity, int aIndex, XPointData aValue)
  throws DataException {
    // All checks on the OID, entity, index and initial x-point data are left to the base x-point
    // mapper.
    super(theOID, aEntity, aIndex, aValue);
  }

  /**
   * {@inheritDoc}.
   */
  public boolean activate() {
    // The two kept property mappers are never handed to the base mapper, so they have to be
    // activated here; they are switched on before the base mapper.
    int count = cachedProperties.size();
    for (int i = 0; i < count; i++) {
      EntityPropertyMapper pm = (EntityPropertyMapper) cachedProperties.get(i);
      pm.activate();
    }//for
    return super.activate();
  }

  /**
   * {@inheritDoc}.
   */
  public boolean deactivate() {
    // The kept mappers are deactivated here for the same reason, before the base mapper is
    // deactivated.
    int count = cachedProperties.size();
    for (int i = 0; i < count; i++) {
      EntityPropertyMapper pm = (EntityPropertyMapper) cachedProperties.get(i);
      pm.deactivate();
    }//for
    return super.deactivate();
  }

  /**
   * {@inheritDoc}.
   */
  public List retrieveMeasurements() {
    // The kept property mappers are appended after the base measurements, since the base mapper
    // never received them.
    List result = super.retrieveMeasurements();
    result.addAll(cachedProperties);
    return result;
  }

  /**
   * {@inheritDoc}.
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    String propId = aPropertyMapper.getModelProperty().getId();
    // Property ids are matched exactly and are case-sensitive.
    if (propId.equals("inputDeviceId")) {
      inputDeviceId = aPropertyMapper;
      cachedProperties.add(inputDeviceId);
    } else if (propId.equals("inputId")) {
      inputId = aPropertyMapper;
      cachedProperties.add(inputId);
    } else {
      super.addEntityPropertyMapper(aPropertyMapper);
    }//if
    // This is true only for the "inputDeviceId" and "inputId" mappers just kept. Only those two
    // become optimized properties; every other property is left to the base mapper.
    if (cachedProperties.contains(aPropertyMapper)) {
      addOptimizedProperty(aPropertyMapper.getModelProperty());
    }//if
  }

  /**
   * {@inheritDoc}.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The timestamp is stamped before either property is read. A property whose mapper was never
    // added leaves its field in the x-point data unchanged.
    XPointData xpoint = (XPointData) data;
    xpoint.setTimestamp(timestamp);
    byte value;
    if (inputDeviceId != null) {
      // Both properties read from the same buffer, inputDeviceId first and then inputId.
      inputDeviceId.map(aReadBuffer, timestamp);
      value = inputDeviceId.getByteValue();
      xpoint.setInputDeviceId(value);
    }//if
    if (inputId != null) {
      inputId.map(aReadBuffer, timestamp);
      value = inputId.getByteValue();
      xpoint.setInputId(value);
    }//if
  }

}
