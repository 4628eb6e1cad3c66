/*
 * Debounces the program config and dialnorm of Dolby VANC data: a valid reading is passed through
 * at once, while invalid readings replace the debounced value with a fixed fallback only after
 * MAX_INVALID of them in a row. A reset writes both fallbacks straight away.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractDolbyVancMapper extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(AbstractDolbyVancMapper.class);

  /**
   * Number of consecutive invalid readings needed before a fallback value is applied.
   */
  private static final int MAX_INVALID = 30;

  public AbstractDolbyVancMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
  }

  private int dialnormInvalidOccurenceCount = 0;
  private int programConfigInvalidOccurenceCount = 0;

  
  /**
   * Debounces the program config and dialnorm: the invalid value is only set
   * after MAX_INVALID consecutive invalid occurrences.
   */
  protected final void parse(DolbyVancData newData)
    throws DataException
  {
    // program config
    if (newData.isProgramConfigValid())
    {
      programConfigInvalidOccurenceCount = 0;
      newData.setDebuncedProgramConfig(newData.getProgramConfig());
    }
    else
    {
      // The counter stops at MAX_INVALID, so a long run of invalid readings cannot overflow it;
      // with 30, readings 1 to 29 keep the last debounced value, and reading 30 and later set 24.
      if (programConfigInvalidOccurenceCount < MAX_INVALID)
        programConfigInvalidOccurenceCount++;
      
      if (programConfigInvalidOccurenceCount >= MAX_INVALID)
        newData.setDebuncedProgramConfig(24);
    }
    
    // dial norm
    if (newData.isDialnormValid())
    {
      dialnormInvalidOccurenceCount = 0;
      newData.setDebuncedDialnorm(newData.getDialnorm());
    }
    else
    {
      if (dialnormInvalidOccurenceCount < MAX_INVALID)
        dialnormInvalidOccurenceCount++;
      
      if (dialnormInvalidOccurenceCount >= MAX_INVALID)
        newData.setDebuncedDialnorm(32);
    }
  }
  
  
  /**
   * Ovewrite the default reset value and set the invalid values
   * as default values for programConfig and dialnorm.
   * 
   */
  @Override
  public void reset(long timestamp) throws DataException
  {
    super.reset(timestamp);
    
    
    // The cast assumes getData() holds a DolbyVancData; the invalid counters are left unchanged
    // here.
    DolbyVancData data = (DolbyVancData) getData();
    
    data.setDebuncedProgramConfig(24);
    data.setDebuncedDialnorm(32);
  }
}
