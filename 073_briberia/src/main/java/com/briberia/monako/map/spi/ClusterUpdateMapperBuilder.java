package com.briberia.monako.map.spi;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.data.spi.DataManagerFactory;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.DataMapperFactory;
import com.briberia.monako.map.DataMapperFactorySelector;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.basic.CardUpdateStateMapper;
import com.briberia.monako.map.basic.FrameUpdateStateMapper;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.parser.EquipmentParser;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Build <code>update state mappers</code> about card and frame update state entities defined for equipment clusters.
 * The instance of this class is used to build the update state mappers defined for equipment cluster. The typical work flow
 * to build the update state mappers is as follow:
 * <pre>
 * //To construct and then build the mappers
 * WriterFactory writerFactory;
 * ...
 * //1. Create the builder.
 * ClusterUpdateMapperBuilder builder = new ClusterUpdateMapperBuilder(catalogUID, writerFactory);
 * //2. Build the all mappers
 * List frameUpdateStateMapperList = builder.build();
 * List cardUpdateStateMapperList = builder.getCardUpdateMappers();
 * ...
 * </pre>
 */

public class ClusterUpdateMapperBuilder
{

  //-- ClusterUpdateStates Builder Debug Channel
  private static Log log = LogFactory.getLog(ClusterUpdateMapperBuilder.class);

  /**
   * The system default <code>URI</code> schema and acquisition domain (default <code>miranda.monako.daq</code>)
   */
  public static final String DEFAULT_SCHEME = "miranda.monako.daq";

  /**
   * The cluster record unique identifier
   */
  private final int catalogUID;

  /**
   * The storage writer factory used to creating the mappers.
   */
  private final WriterFactory writerFactory;

  /**
   * The equipment acquisition model used to build the mappers
   */
  private final Equipment equipment;

  /**
   * The absolute system <code>URI</code> based on the frame host <code>IP</code> address
   */
  private final URINode systemURI;

  /**
   * The entity id encoder component
   */
  private final URIEncoder uriEncoder;

  /**
   * The data mapper factory used for building entity mappers and data objects
   */
  private final DataMapperFactory mapperFactory;

  /**
   * The mappers registry
   */
  private final MapperRegistry mapperRegistry;

  /**
   * The equipment SAM parser used to access the equipment model within the builder
   */
  private final EquipmentParser modelParser;

  /**
   * The local <code>IP</code> address used as authority identifier within <code>URI</code> identifiers.
   */
  private final String localAuthority;

  /**
   * Frame Update State mapper list
   */
  private final List frameUpdateMappers = new ArrayList();

  /**
   * Card Update State mapper list
   */
  private List cardUpdateMappers;

  /**
   * Create a new <code>ClusterUpdateMapperBuilder</code> instance for the <code>frame</code> equipment model
   * @param theCatalogUID the cluster model unique id
   * @param aWriterFactory the local storage writer factory
   * @throws ParserException if there is any error found during the model parsing phase
   * @throws BuildFailureException if there is any error parsing a data type or entity based element
   * @throws DataFactoryException if there is any error creating specific data objects
   */
  public ClusterUpdateMapperBuilder(int theCatalogUID, WriterFactory aWriterFactory)
  throws ParserException, BuildFailureException, DataFactoryException {
    // These checks run only with -ea enabled.
    assert theCatalogUID >= 0 : "The catalog UID can not be less then zero";
    assert aWriterFactory != null : "Missing mandatory writer factory argument";
    //---
    catalogUID = theCatalogUID;
    writerFactory = aWriterFactory;
    //-- The equipment model is parsed from the system abstract model
    SystemAbstractModelManager sam = SystemAbstractModelManager.getInstance();
    // The equipment model is looked up under the "frame" parser for this catalog UID.
    modelParser = sam.getEquipmentParser("frame", theCatalogUID);
    equipment = modelParser.parse();
    // A null equipment or a null cluster is rejected here as a ParserException. After
    // construction, the equipment always has a cluster.
    if (equipment == null) {
      String msg = "The SAM parser returned a 'null' equipment";
      log.fatal(msg);
      throw new ParserException(msg);
    } else if (equipment.getCluster() == null) {
      String msg = "The SAM parser returned a 'null' cluster in the equipment";
      log.fatal(msg);
      throw new ParserException(msg);
    }//if
    //-- The system URIs are created from machine generated info and of the cluster record info
    localAuthority = NativeInfo.getFrameIPAddress();
    try {
      systemURI = URITreeNode.create(new URI(DEFAULT_SCHEME, localAuthority, null, null));
    } catch (URISyntaxException ex) {
      throw new IllegalArgumentException("The System URI cannot be Created with hostname:"
      + localAuthority +" because: " + ex.getMessage());
    }//try_catch
    //-- The mapper factory is obtained from the data map selector
    DataMapperFactorySelector selector = DataMapperFactorySelector.getInstance();
    // The mapper factory is chosen from the system URI, the equipment and the writer factory; the
    // registry and the URI encoder follow from it.
    mapperFactory = selector.getDataMapperFactory(systemURI, equipment, aWriterFactory);
    mapperRegistry = mapperFactory.getMapperRegistry();
    uriEncoder = DataManagerFactory.getURIEncoder(systemURI);
  }

  /**
   * Create and build all update states mapper and single elements for the frame slot defined within the provided frame data
   * @param theParentOID the cluster identifier
   * @param aFrame the frame model from which data is provided
   * @param theSystemBaseIdx the equipment system cluster index
   * @return a new <code>FrameUpdateStateMapper</code> instance
   * @throws DataFactoryException if there is any error creating the slot based <code>EquipmentData</code> object.
   */
  private FrameUpdateStateMapper buildFrameUpdateStateMapper
  (String theParentOID, Frame aFrame, int theSystemBaseIdx) throws DataFactoryException {
    // Every slot and entity URI below is nested under this frame URI.
    URINode frameURI = uriEncoder.encodeURIFrameId(systemURI, aFrame.getId());
    FrameUpdateStateMapper frameMapper = mapperFactory.newFrameUpdateStateMapper(theParentOID, frameURI, aFrame, theSystemBaseIdx);
    //-- Set the mappers for all implemented cards available in the cluster.
    // For each defined slot
    List slots = aFrame.getSlots();
    int count = slots.size();
    for (int i = 0; i < count; i++) {
      Slot slot = (Slot) slots.get(i);
      Integer slotID = slot.getLogicalId();
      Integer logicalId;
      if (slotID != null) {
        // The logical id is shifted down by one before encoding, so logical id 3 becomes slot "2".
        // When there is no logical id, the hard id is used unchanged.
        logicalId = slot.getLogicalId().intValue() - 1;
      } else {
        logicalId = slot.getHardId();
      }
      URINode slotURI = uriEncoder.encodeURISlotId(frameURI, logicalId.toString());
      Integer cardIdx = slot.getCardOffset();
      log.info("Using offset " +cardIdx + " for slot " +slot.getId());
      // A slot without a card offset is skipped with a warning, and no update mapper is built for
      // it.
      if (cardIdx != null) {
        //-- Card build and reservation
        List cardTypes = slot.getCardTypes();
        // Slots that allow more than one card type are skipped, so the code below handles exactly
        // one type.
        if (cardTypes.size() > 1) {
          if (log.isWarnEnabled()) {
            log.warn("Found many possible card types in the slot with HW id '" + slot.getHardId() +
            " - the device update builder does not support it yet");
          }//if
        } else {
          List cardware = BuilderHelper.buildCardware(cardTypes, equipment);
          CardType type = (CardType) cardTypes.get(0);
          // The root card is the unversioned card of that single type, found among the cards
          // retrieved for it.
          Card root = BuilderHelper.findRootCard(type.getId(), cardware);
          Entity entity = (root != null) ? root.findEntity("cardUpdateState") : null;
          // Only a root card that defines a "cardUpdateState" entity gives the slot an update
          // mapper.
          if (entity != null) {
            URINode uri = uriEncoder.encodeURIEntityId(slotURI, entity.getId());
            // The parent OID has the form "<frame id>.<slot id>".
            String parentOID = aFrame.getId() + "." + slot.getId();
            CardUpdateStateMapper mapper = mapperFactory.
            newCardUpdateStateMapper(parentOID, uri, entity, cardIdx, root.getDeviceModel());
            // The hard slot id is checked only when assertions are enabled.
            assert slot.getHardId() != null :
            "Missing madatory HW slot id in slot data with number " + slot.getNumber();
            try {
              frameMapper.addCardUpdateStateMapper(slot.getNumber(), slot.getId(), slot.getHardId(), mapper);
            } catch (DataMapperException e) {
              // A failure to attach the mapper aborts the whole frame build. Only the message of
              // the original exception is carried over.
              throw new DataFactoryException("Unable to add update state mapper: " + e.getMessage());
            }//try_catch
          } else {
            log.warn("Slot with HW id " + slot.getHardId() + " is NOT updateable because there is no update state entity present");
          }//if
        }//if - else
      } else {
        if (log.isWarnEnabled()) {
          log.warn("The actual implementation requires that the card offset attribute be present in the slot model");
        }//if
      }//if - else
    }//for
    return frameMapper;
  }

  /**
   * Build the update state mappers of all the frames in the equipment cluster
   * @return the list containing all <code>Frame</code> mappers built
   * @throws DataFactoryException if there is any error creating the data objects
   * @throws IllegalArgumentException if there is no cluster definition in the equipment
   */
  public List build() throws DataFactoryException {
    // This repeats the constructor check, because build() reads the cluster again.
    Cluster cluster = equipment.getCluster();
    if (cluster == null) {
      throw new IllegalArgumentException("Can not build base mapper, missing cluster entry in the equipment");
    }//if
    // The card mapper list is created only here, so getCardUpdateMappers() returns null until
    // build() has run.
    cardUpdateMappers = new ArrayList();

    List frames = cluster.getFrames();
    for (int i = 0; i < frames.size(); i++) {
      Frame frame = (Frame) frames.get(i);
      String parentOID = cluster.getId();
      // Every frame is given the cluster id as parent OID and the cluster offset as its system
      // base index.
      FrameUpdateStateMapper frameUpdateMapper = buildFrameUpdateStateMapper(parentOID, frame, cluster.getOffset());
      frameUpdateMappers.add(frameUpdateMapper);
      // Card update mappers are collected frame by frame, in the order the frames are listed.
      cardUpdateMappers.addAll(frameUpdateMapper.getCardUpdateStateMapperList());
    }//for
    return frameUpdateMappers;
  }

  /**
   * Get the card update state mappers list
   * @return the list of card update state mappers built, or <code>null</code> before {@link #build()} is called.
   */
  public List getCardUpdateMappers() {
    return cardUpdateMappers;
  }

  /**
   * Get the system URI used by all <code>URI</code> based identifiers
   * @return the <code>miranda.monako.daq://xx.xx.xx.xx</code> URI node instance
   */
  public URINode getSystemURI() {
    return systemURI;
  }

  /**
   * Get the cluster catalog unique identifier
   * @return a non negative integer
   */
  public int getCatalogUID() {
    return catalogUID;
  }

  /**
   * Get the writer factory used in this builder
   * @return a <code>WriterFactory</code> instance
   */
  public WriterFactory getWriterFactory() {
    return writerFactory;
  }

  /**
   * Get the mapper registry used for handling the mappers
   * @return a <code>MapperRegistry</code> instance
   */
  public MapperRegistry getMapperRegistry() {
    return mapperRegistry;
  }
}//class
