/*
 * Declares the factory that builds a mapper for each level of the equipment model, and gives
 * access to the mappers it holds, the mapper registry, and the data and descriptor factories. The
 * levels run from cluster, frame, slot, card and device down to entity, status and entity
 * property, plus card and frame update-state mappers. Every creation method takes an OID and an
 * index, all but newEntityMapper also take a URI, and all of them report failure with
 * DataFactoryException.
 */
package com.briberia.monako.map;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.CardUpdateStateMapper;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.DeviceMapper;
import com.briberia.monako.map.basic.FrameMapper;
import com.briberia.monako.map.basic.FrameUpdateStateMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.map.basic.TextStatusMapper;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StatusProperty;

public interface DataMapperFactory {
     /**
      * The returned configuration holds the equipment, its cluster and its card list, and matches
      * a card to a DeviceModel by card id and by major and minor version.
      */
     public ActiveEquipmentConfiguration getEquipmentConfiguration();
     
     public Equipment getEquipment();
     
     public EntityMapper newEntityMapper(String oid, Entity entity, int index, EntityData entityData, DeviceModel deviceModel) throws DataFactoryException;
     
     /**
      * Status and text status mappers take the same parameters, so it is the caller, not the
      * arguments, that chooses the textual kind.
      */
     public StatusMapper newStatusMapper(String oid, URINode uri, StatusProperty property, int index, ProbingData entityData, DeviceModel deviceModel, boolean optimized) throws DataFactoryException;
     
     public TextStatusMapper newTextStatusMapper(String oid, URINode uri, StatusProperty property, int index, ProbingData entityData, DeviceModel deviceModel, boolean optimized) throws DataFactoryException;
     
     public ClusterMapper newClusterMapper(String oid, URINode uri, Cluster cluster, int index) throws DataFactoryException;
     
     public SlotMapper newSlotMapper(String oid, URINode uri, int index, Slot slot) throws DataFactoryException;
     
     public CardMapper newCardMapper(String oid, URINode uri, int index, Card card, String instanceName, Integer hardSlotId) throws DataFactoryException;
     
     public DeviceMapper newDeviceMapper(String oid, URINode uri, int index, Device device, DeviceModel deviceModel) throws DataFactoryException;
     
     public FrameMapper newFrameMapper(String oid, URINode uri, Frame frame, int index) throws DataFactoryException;
     
     public CardUpdateStateMapper newCardUpdateStateMapper(String oid, URINode uri, Entity entity, int index, DeviceModel deviceModel) throws DataFactoryException;
     
     public FrameUpdateStateMapper newFrameUpdateStateMapper(String oid, URINode uri, Frame frame, int index) throws DataFactoryException;
     
     public EntityPropertyMapper newEntityPropertyMapper(String oid, URINode uri, ProbingProperty property, int index, EntityData entityData, DeviceModel deviceModel, boolean optimized) throws DataFactoryException;
     
     public Mapper[] getMappers();
     
     public Mapper[] getMappers(int type);
     
     public BufferReader get(String uri);
     
     public Mapper findMapper(String uri);
     
     public MapperRegistry getMapperRegistry();
     
     public DataFactory getDataFactory();
     
     public DataDescriptorFactory getDescriptorFactory();    
    
}
