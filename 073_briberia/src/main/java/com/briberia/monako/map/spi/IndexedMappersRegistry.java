package com.briberia.monako.map.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.map.IndexedMappers;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.PropertyMapper;

/**
 * The definition of the interface implemented by the data mappers indexes registries. The index providers or index observers
 * may access the element in the routing table registered as <code>IndexedMappers</code> defined by a register provider ( see
 * {@link com.briberia.monako.data.spi} package ). This mechanism is commonly used to provide data acquisition devices or gateways
 * the to access to all {@link com.briberia.monako.map.PropertyMapper} registered in the package.
 * @see IndexedMappers
 */
public interface IndexedMappersRegistry
{

  /**
   * Get the <code>IndexMappers</code> currently registered for the indexed group identifier.
   * @param groupId the request group identifier.
   * @return an <code>IndexMappers</code> instance if one found associated with the request group-id or <code>null</code> if not.
   */
  IndexedMappers getIndexedMappers(int groupId);

  /**
   * Register the mapper provider instance within this container.
   * @param aMapper the mapper provider instance whose entry is to be inserted
   * @return IndexMappers the included <code>IndexedMappers</code> instance
   */
  IndexedMappers insert(PropertyMapper aMapper);

  /**
   * Remove the specified mapper entry from the registry and deactivate it.
   * @param aMapper the mappers instance to be removed
   */
  void remove(PropertyMapper aMapper);

  /**
   * Activate the mappers belonging to the same group that contains the target one and activate the corresponding group.
   * @param aMapper the active mapping instance
   */
  void activate(PropertyMapper aMapper);

  /**
   * Deactivate the mappers belonging to the same group that contains the target one and de-activate the corresponding group.
   * @param aMapper the active mapping instance
   */
  void deactivate(PropertyMapper aMapper);

  /**
   * Test if the iot group for the specified mapper is currently active
   * @param aMapper the mapper provider whose group must be validated.
   * @return <code>true</code> when the mappers group is active or <code>false</code> otherwise.
   */
  boolean isActive(PropertyMapper aMapper);

  /**
   * Activate all iots for all registered mappers in the container.
   */
  void activateAllMappers();

  /**
   * Deactivate all registered mappers in the container.
   */
  void deactivateAll();

  /**
   * Get the current number of single mappers registered in the mapper list.
   * <p>It is the sum of all the single mappers within the routing table entries.
   * @return a integer number always greater or equal to zero.
   */
  int getSingleMappersCount();

  /**
   * Get the live array of cached single mapper instances available for direct access
   * @return an array of single mappers
   */
  Mapper[] getSingleMappers();

  /**
   * Get the URI list identifying all available single mapper nodes present in the routing table.
   * @return an array of <code>URINode</code> instances
   */
  URINode[] getSingleMappersURIs();
}
