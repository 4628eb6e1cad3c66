package com.briberia.monako.map.spi;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.descriptor.DescriptorFactorySelector;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.EquipmentData;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.data.spi.DataManagerFactory;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.map.ActiveEquipmentConfiguration;
import com.briberia.monako.map.DataMapperFactory;
import com.briberia.monako.map.DataMapperFactorySelector;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.FrameMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Equipment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The base implementation for the data mapper builders that implement the following process:
 * <pre>
 * //To construct and to build the mappers it will the following
 * ClusterMapper mapper;
 * WriterFactory writerFactory;
 * ...
 * //1. Create the builder.
 *   DataMapperBuilder builder = new DataMapperBuilder(systemURI, equipment, writerFactory);
 * //2. Build the base mappers.
 *   mapper = builder.build();
 * //3. Create individual property mappers if necessary. The entity mapper is obtained from the builder
 *   EntityMapper entityMapper = builder.findEntityMapper(entityOID);
 *   ...
 *   entityMapper.createSingleMappers(entityCodes);
 *   entityMapper.activate();
 * //To stop and destroy mappers
 *   mapper.deactivate();
 *   mapper.dispose();
 *   ...
 * </pre>
 * @see DataMapperFactory
 * @see #build()
 */

public final class DataMapperBuilder
{

  private static Log log = LogFactory.getLog(DataMapperBuilder.class);

  /**
   * The network system <code>URI</code> to identify the data provider and the local 'machine name'
   */
  private final URINode systemURI;

  /**
   * The local equipment and card models definition
   */
  private final Equipment equipment;

  /**
   * The system data object factory
   */
  private final DataFactory dataFactory;

  /**
   * The  network addressing components factory
   */
  private final URIEncoder uriEncoder;

  /**
   * The local storage writer factory
   */
  private final WriterFactory writerFactory;

  /**
   * The system data descriptor factory used to create descriptors for the mapped entities properties
   * @see com.briberia.monako.data.descriptor.DataDescriptor
   * @see com.briberia.monako.data.descriptor.DataDescriptorFactory
   */
  private DataDescriptorFactory descriptorFactory = DescriptorFactorySelector.getDescriptorFactory(DataDescriptor.class);

  /**
   * The objects and mappers creator. Each different system version may provide specific implementations with the same signature
   * to build/retrieve those components.
   */
  private final DataMapperFactory mapperFactory;

  /**
   * The registry with all types of mappers built during the configuration phase
   * @see com.briberia.monako.map.MapperRegistry
   */
  private final MapperRegistry mapperRegistry;

  /**
   * The data mapping monitor used for data mapping instrumentation and activation state management
   */
  private final MapperAuditMBean mapperManagement;

  /**
   * The <code>equipment</code> model instance definition
   */
  private EquipmentData equipmentData;

  /**
   * The actual <code>cluster</code> definition
   */
  private Cluster cluster;

  /**
   * The <code>cluster</code> mapper used to map the device acquired
   */
  private ClusterMapper clusterMapper;

  /**
   * The size if the buffer array used for data staging
   */
  private int bufferArraySize;

  //-- ---------- Data Mapper Builder Implementation ------------ -- //

  /**
   * Create a new <code>DataMapperBuilder</code> instance. All required arguments must be different than <code>null</code>.
   * @param theSystemURI the <code>URI</code> used to access all system components
   * @param theEquipment the local equipment parsed SAM model
   * @param aWriterFactory the local storage writer factory
   */
  public DataMapperBuilder(URINode theSystemURI, Equipment theEquipment, WriterFactory aWriterFactory) {
    // The arguments are stored without null checks; a null URI or equipment fails inside the
    // factory lookups below.
    systemURI = theSystemURI;
    equipment = theEquipment;
    //--
    DataMapperFactorySelector selector = DataMapperFactorySelector.getInstance();
    // The mapper factory, data factory and URI encoder are all chosen by the system URI, so they
    // share one system context.
    mapperFactory = selector.getDataMapperFactory(theSystemURI, theEquipment, aWriterFactory);
    mapperRegistry = mapperFactory.getMapperRegistry();
    dataFactory = DataManagerFactory.getDataFactory(theSystemURI);
    uriEncoder = DataManagerFactory.getURIEncoder(theSystemURI);
    writerFactory = aWriterFactory;
    //--
    mapperManagement = new MapperAudit(mapperRegistry, dataFactory.getDataRegistry(),
      dataFactory.getStatusRegistry(), descriptorFactory
    );
    //--
    try {
      // A failed MBean registration is only logged; the builder stays usable without
      // instrumentation.
      MBeanUtils.registerMBean(mapperManagement, MapperAuditMBean.MBEAN_NAME, MapperAuditMBean.class);
    } catch (Exception e) {
      if (log.isWarnEnabled()) {
        log.warn("DataMapperBuilder.<cinit> - Failed to register MBean '"
        + MapperAuditMBean.MBEAN_NAME + "': " + e.getMessage()
        );
      }//if
    }//try_catch
  }

  /**
   * Build <code>basic</code> mappers for the acquisition device equipment model. It creates also the instance of the
   * <code>clusterData</code> and the equipment configuration data (<code>EquipmentData</code>).
   * @return ClusterMapper the root equipment mapper.
   * @throws IllegalStateException if there is a problem detected during the mappers initialization process
   */
  public ClusterMapper build() throws IllegalStateException {
    // This check runs only with -ea.
    assert equipment != null : "buildBaseMapper - Missing equipment argument";
    try {
      //-- ClusterData available within the equipment data and the equipment configurations
      mapperFactory.getEquipmentConfiguration().setEquipment(equipment);
      equipmentData = dataFactory.
        newEquipmentData(systemURI, equipment.getId(), equipment.getName(), equipment);
      //--
      cluster = equipment.getCluster();
      // This IllegalArgumentException is not caught below and reaches the caller unchanged.
      if (cluster == null) {
        throw new IllegalArgumentException
          ("buildBaseMapper - Can not build base mapper, missing cluster entry in the equipment");
      }//if
      // The cluster mapper is created with index 0 under the equipment data URI.
      clusterMapper = mapperFactory.newClusterMapper(equipment.getId(), equipmentData.getURI(), cluster, 0);
      //--
      equipmentData.setClusterData((ClusterData) clusterMapper.getData());
      bufferArraySize = cluster.getBufferSize();
      // The buffer size must be at least 1. The check runs after the cluster mapper and equipment
      // data already exist, so a failure leaves them built.
      if (bufferArraySize < 1) {
        throw new IllegalStateException("[buildBaseMapper] - The buffer size is smaller then one; found value is equal to" +
        cluster.getBufferSize());
      }//if
      //-- Set the mappers for all implemented cards available in the cluster.
      //= For each supported frame
      ActiveEquipmentConfiguration configuration = mapperFactory.getEquipmentConfiguration();
      //== For each register card type associated, the card library is provided within the equipment model
      FrameMapper[] frames = clusterMapper.getFrameMapperArray();
      //== For each card model associated to all slots in the frame
      List cardList = equipment.getCards();
      // The configuration receives the full card library, not only the cards matched to slots.
      configuration.setCards(cardList);
      //= The possible cards included in the cluster
      Card[] cards  = (Card[]) cardList.toArray(new Card[cardList.size()]);
      for (FrameMapper frame : frames) {
        //== For each defined slot
        SlotMapper[] slots = frame.getSlotMapperArray();
        for (SlotMapper slot : slots) {
          //=== shortcut to the slot data
          List cardware = buildCardware(slot.getSlot().getCardTypes(), cards);
          slot.addCardModels(cardware);
        }//for - each slot
      } //for - each frame
    } catch (DataFactoryException e) {
      // Data factory failures are rethrown as IllegalStateException, carrying only the message.
      throw new IllegalStateException("Problem found while initialing mappers: " + e.getMessage());
    }//try_catch
    return clusterMapper;
  }

  /**
   * Build the <code>list</code> of cards matching the given card types.
   * @param theCardModels the target card types list
   * @param cards the card array from which the result is compiled
   * @return List the card models found for the slot.
   */
  private List buildCardware(List theCardModels, Card[] cards) {
    // The matching rule is the same as BuilderHelper.buildCardware: outer loop over types, inner
    // loop over cards, and an empty list when either argument is null.
    List cardware = new ArrayList();
    if (theCardModels != null && cards != null) {
      int modelCount = theCardModels.size();
      CardType model;
      for (int m = 0; m < modelCount; m++) {
        model = (CardType) theCardModels.get(m);
        for (Card card : cards) {
          if (model.getId().equals(card.getId())) {
            cardware.add(card);
          }//if
        }//for
      }//for
    }//if
    return cardware;
  }

  //-- ---------- Descriptor Helpers Methods ---------------- -- //

  /**
   * Get all descriptors created within this builder
   * @return an <code>array</code> of <code>DataDescriptor</code> instances
   */
  public DataDescriptor[] getDescriptors() {
    return descriptorFactory.getDescriptors();
  }

  /**
   * Helper method to access the acquired data behind the specified uri.
   * @param aURI the entity <code>URI</code> node to be used as target query
   * @return EntityData containing the entity data, or <code>null</code> if there is no data object behind the specified <code>URI</code> value
   * @see com.briberia.commons.util.URINode
   */
  public EntityData getAcquiredData(URINode aURI) {
    // This returns null when no data object is registered under the URI.
    return dataFactory.getDataRegistry().getEntityData(aURI);
  }

  /**
   * Get the <code>cluster</code> model
   * @return a <code>Cluster</code> instance
   */
  public Cluster getCluster() {
    // This is null until build() has run.
    return cluster;
  }

  /**
   * Get the mapper associated with the base root system cluster.
   * @return a <code>ClusterMapper</code> instance
   * @see com.briberia.monako.map.basic.ClusterMapper
   */
  public ClusterMapper getClusterMapper() {
    return clusterMapper;
  }

  /**
   * Get the size of the buffer array
   * @return a integer value
   */
  public int getBufferArraySize() {
    // This is 0 until build() has run; after a successful build it is at least 1.
    return bufferArraySize;
  }

  //-- ---------- Specific Mapper Methods ------------ -- //

  /**
   * Find the mapper identified by the specified identifier
   * @param theOID the data mapper identifier
   * @return Mapper.
   */
  public Mapper findMapper(String theOID) {
    return mapperFactory.findMapper(theOID);
  }

  /**
   * Find a register entity mapper given its mapper identifier <code>OID</code>
   * @param theOID target property identifier
   * @return entityMapper.
   * @see EntityMapper
   */
  public EntityMapper findEntityMapper(String theOID) {
    // A mapper registered under this OID that is not an EntityMapper throws ClassCastException; a
    // missing mapper yields null.
    return (EntityMapper)mapperFactory.findMapper(theOID);
  }


  /**
   * Get the data factory used by the mapper builder to create all <code>EntityData</code> components.
   * @return the <code>DataFactory</code> which created all components configured in this mapper builder
   */
  public DataFactory getDataFactory() {
    return dataFactory;
  }

  /**
   * Get the data descriptor factory
   * @return the <code>DataDescriptorFactory</code> instance used in this builder
   */
  public DataDescriptorFactory getDescriptorFactory() {
    return descriptorFactory;
  }

  /**
   * Get the mapper factory installed
   * @return the installed <code>DataMapperFactory</code> implementation
   */
  public DataMapperFactory getMapperFactory() {
    return mapperFactory;
  }

  /**
   * Get the equipment configuration used for mapping the device acquisition
   * @return the instance <code>ActiveEquipmentConfiguration</code>
   */
  public ActiveEquipmentConfiguration getEquipmentConfiguration() {
    // This is read from the factory on every call rather than cached here.
    return mapperFactory.getEquipmentConfiguration();
  }

  /**
   * Get the system entity uri encoder
   * @return the <code>uriEncoder</code> component
   */
  public URIEncoder getUriEncoder() {
    return uriEncoder;
  }

  /**
   * Get the writer factory
   * @return the configure <code>WriterFactory</code> instance
   */
  public WriterFactory getWriterFactory() {
    return writerFactory;
  }

  /**
   * Get the system node URI
   * @return the base <code>URINode</code> base tree from which all equipment acquisition elements descend
   */
  public URINode getSystemURI() {
    return systemURI;
  }

  /**
   * Get the equipment mapper registry containing all equipment mapping elements
   * @return a <code>MapperRegistry</code> instance used within this builder
   */
  public MapperRegistry getMapperRegistry() {
    return mapperRegistry;
  }

  /**
   * Get the equipment data created by {@link #build()}
   * @return an <code>EquipmentData</code> instance
   */
  public EquipmentData getEquipmentData() {
    // This is null until build() has run.
    return equipmentData;
  }

  /**
   * Get the <code>equipment</code> description model
   * @return a <code>SAM Equipment </code> model
   */
  public Equipment getEquipment() {
    return equipment;
  }
}
