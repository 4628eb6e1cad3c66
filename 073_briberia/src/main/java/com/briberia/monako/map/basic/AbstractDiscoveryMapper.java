/*
 * Binds card discovery sub-entities into a shared DiscoveryData by parsing each sub-entity id, and
 * cascades activation and deactivation from this mapper to its sub-mappers, using itself as their
 * consumer. Ids of the form discoveryHead<n>Index<m> become input cards keyed by head and index,
 * and ids of the form discoveryOutput<n> become output cards keyed by index. Sub-mappers are
 * activated only when this mapper's own activation succeeds, and deactivated only once this mapper
 * is no longer active.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.CardDiscoveryData;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.sam.Entity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractDiscoveryMapper extends AbstractEntityMapper
{
  private static final Log log = LogFactory.getLog(AbstractDiscoveryMapper.class);
  
  /**
   * Both patterns are applied with matches(), so the whole id must fit: discoveryHead2Index5 gives
   * head 2 and index 5, while discoveryHead2Index5x matches neither pattern and is logged as
   * unknown.
   */
  private static final Pattern INPUT_CARD_SUB_ENTITY_ID_PATTERN = Pattern.compile("discoveryHead(\\d+)Index(\\d+)");
  private static final Pattern OUTPUT_CARD_SUB_ENTITY_ID_PATTERN = Pattern.compile("discoveryOutput(\\d+)");
  
  private final DiscoveryData discoveryData;
  

  public AbstractDiscoveryMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    // The cast requires aValue to be a DiscoveryData; any other type makes construction fail with
    // a ClassCastException.
    discoveryData = (DiscoveryData) aValue;
  }
  

  @Override
  public void addSubEntityMapper(EntityMapper subEntity)
  {
    super.addSubEntityMapper(subEntity);
    
    EntityData subEntityData = subEntity.getEntityData();

    // Sub-entities that are not CardDiscoveryData are still added to the sub-mapper list by the
    // super call above; they are only left out of discoveryData.
    if(subEntityData instanceof CardDiscoveryData)
    {
      CardDiscoveryData cardDiscoveryData = (CardDiscoveryData) subEntityData;
      
      String subEntityId = subEntity.getData().getId();
      
      // Check it first with the input card pattern.
      Matcher inputCardMatcher = INPUT_CARD_SUB_ENTITY_ID_PATTERN.matcher(subEntityId);
      // Then check it with the output card pattern.
      Matcher outputCardMatcher = OUTPUT_CARD_SUB_ENTITY_ID_PATTERN.matcher(subEntityId);
      
      if(inputCardMatcher.matches())
      {
        final int headId = Integer.parseInt(inputCardMatcher.group(1));
        final int index = Integer.parseInt(inputCardMatcher.group(2));
        discoveryData.setCardDiscovery(headId, index, cardDiscoveryData);
        
        if(log.isDebugEnabled()) log.debug("addSubEntityMapper - Adding input card sub entity headId="+headId+", index="+index);
      }
      else if(outputCardMatcher.matches())
      {
        final int outputCardIndex = Integer.parseInt(outputCardMatcher.group(1));
        discoveryData.setOutputCardDiscovery(outputCardIndex, cardDiscoveryData);
        
        if(log.isDebugEnabled()) log.debug("addSubEntityMapper - Adding output card sub entity outputCardId="+outputCardIndex);
      }
      else
      {
        // This is an error.
        log.error("addSubEntityMapper - Unknown sub entity: " + subEntityId);
      }
      
    }
    else
    {
      // This is an error.
      log.error("addSubEntityMapper - Unknown sub entity: " + subEntityData.getClass());
    }
  }


  @Override
  public boolean activate()
  {
    // Sub-mappers are activated with this mapper as consumer, which pairs with the
    // deactivate(this) calls in both deactivate methods; when super.activate() fails, nothing
    // cascades and the current state is returned.
    if (super.activate())
    {
      List<AbstractEntityMapper> mappers = getSubMappersList();

      for(AbstractEntityMapper mapper : mappers)
      {
        mapper.activate(this);
      }
    }
    
    return super.isActive();
  }

  @Override
  public boolean activate(Object aConsumer)
  {
    if (super.activate(aConsumer))
    {
      List<AbstractEntityMapper> mappers = getSubMappersList();

      for(AbstractEntityMapper mapper : mappers)
      {
        mapper.activate(this);
      }
    }

    return super.isActive();
  }

  @Override
  public boolean deactivate(Object consumer)
  {
    boolean removed = super.deactivate(consumer);

    // The cascade runs only when this consumer was removed and the mapper became inactive; every
    // sub-mapper is deactivated even after one fails, and any failure makes the result false.
    if (removed && !isActive())
    {
      
      List<AbstractEntityMapper> mappers = getSubMappersList();
      
      boolean deactivated = true;
      
      for(AbstractEntityMapper mapper : mappers)
      {
        if(!mapper.deactivate(this))
        {
          deactivated = false;
        }
      }
      
      // If there is at least one mapper that failed to deactivate, we must return false to mean error.
        return deactivated;
    }

    return removed;
  }
  
  @Override
  public boolean deactivate()
  {
    // isActive() is checked first so super.deactivate() is not called on an inactive mapper; in
    // that case, or when super.deactivate() fails, the result reports whether the mapper is now
    // inactive.
    if (isActive() && super.deactivate())
    {
      List<AbstractEntityMapper> mappers = getSubMappersList();
      
      boolean deactivated = true;
      
      for(AbstractEntityMapper mapper : mappers)
      {
        if(!mapper.deactivate(this))
        {
          deactivated = false;
        }
      }
      
      // If there is at least one mapper that failed to deactivate, we must return false to mean error.
        return deactivated;
    }
    
    return !isActive();
  }
}
