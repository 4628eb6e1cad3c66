package com.briberia.monako.map.basic;

import com.briberia.commons.logging.LogLimit;
import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.impl.DTVCCFieldData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.dtvcc.ServiceDescriptorListener;
import com.briberia.monako.data.types.dtvcc.ServicePresenceListener;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.basic.helper.ServiceDescriptorListenerImpl;
import com.briberia.monako.map.basic.helper.ServicePresenceListenerImpl;
import com.briberia.monako.map.basic.helper.TextModelChangeListenerImpl;
import com.briberia.monako.map.basic.helper.TextPresenceListenerImpl;
import com.briberia.monako.parser.spi.DTVCCParserInterface;
import com.briberia.monako.parser.spi.ParserManager;
import com.briberia.monako.parser.spi.TextParserException;
import com.briberia.monako.sam.Entity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class to simplify the design of client mappers to interface properly with the DTVCC parser.
 * Requires {@link DTVCCFieldData} objects.
 * Maps amongst other DTVCC DDI, DTVCC presence and DTVCC text presence.
 * 
 */
public abstract class AbstractDTVCCMapper extends AbstractEntityMapper
{
  private final static Log traceLog = LogFactory.getLog(AbstractDTVCCMapper.class);
  /**
   * Errors are logged under the parser's category so they appear alongside parser output.
   */
  private final static Log errorLog = LogFactory.getLog("com.briberia.adapter.parser.dtvcc.DTVCCParser");
  
  /**
   * Converts the hold time in seconds to the parser timeout in milliseconds.
   */
  protected static final int SECOND_TO_MILLISECOND = 1000;

  /**
   * The maximum number of packets allowed by the parser.
   */
  private static final int MAX_PACKET_NUMBER = 32;

  /**
   * The maximum sequence break allowed between the two fields.
   * The second field is processed only if its delta sequence does not exceed this value plus one.
   */
  private static final int MAX_INTER_FIELD_SEQUENCE_BREAK = 8;

  /**
   * The maximum number of valid packets processed from the ANC data.
   */
  private static final int MAX_NUMBER_OF_VALID_PACKETS = 7;

  /**
   * The last processed packet number.
   */
  private byte lastProcessedPacket;
  
  /**
   * Indexes of the first bytes of the packet in the channel raw data.
   */
  private int[] packetStartIndexes = new int[MAX_NUMBER_OF_VALID_PACKETS];
  
  /**
   * Lengths of packets.
   */
  private int[] packetLengths = new int[MAX_NUMBER_OF_VALID_PACKETS];

  // the parser for this mapper
  protected DTVCCParserInterface dtvccParser;

  /**
   * The set of registered service for SDINFO.
   */
  private Set<Integer> registredServiceData = Collections.emptySet();
  
  /**
   * The set of registered service for Presence.
   */
  private Set<Integer> registredServicePresence = Collections.emptySet();
  
  /**
   * The set of registered service for text Presence.
   */
  private Set<Integer> registredServiceTextPresence = Collections.emptySet();
  
  /**
   * Listeners are kept per service number so the same instance can be handed back when
   * unregistering.
   */
  private Map<Integer, ServicePresenceListener> servicePresenceListeners = new HashMap<Integer, ServicePresenceListener>();
  private Map<Integer, ServicePresenceListener> serviceTextPresenceListeners = new HashMap<Integer, ServicePresenceListener>();
  
  /**
   * The service descriptor listener is registered once, on the first parsed data, and never
   * removed.
   */
  private boolean registredToServicedescriptor = false;
  
  /**
   * Protect against loss sequence but prevents flooding the log.
   */
  private static final LogLimit hardwareSequenceBreakLogLimit = new LogLimit(50, 60000L);
  
  
  /**
   * Sole constructor.
   * @param theOID The OID of this mapper/parser
   * @param aEntity The entity associated with the mapper
   * @param aIndex The entity index in the source
   * @param aValue The DataSet representing DTVCC Data
   */
  public AbstractDTVCCMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    
    // -1 lies below every sequence number, so the first field always counts as new; from -1,
    // packet 5 gives a delta of 6.
    lastProcessedPacket = -1;
    
    try
    {
      // initialize the parser
      dtvccParser = ParserManager.getInstance().getDTVCCParser();
    }
    catch (TextParserException e)
    {
      // dtvccParser stays null; parse and reset then leave the parser alone.
      errorLog.error("Can't instanciate DTVCCParser for mapper " + theOID, e);
    }
  }
  
  
  /**
   * Callback method called when the mapped data has changed.
   * This callback allows mappers to make the client developer life easier by pre handling the mapped dataset
   * for them.
   * This method should be overwritten for parsing/mapping needs.
   * @param newData The new data
   * @throws DataException in case the new data made the mapper raise an exception
   */
  protected void parse(DTVCCData newData) throws DataException
  {
    // Without a parser there are no registrations and no packet tracking either.
    if ( dtvccParser == null ) return;

    registerToServices(newData);

    // A hold of 2 seconds becomes a 2000 ms clear timeout.
    dtvccParser.setClearTimeout(newData.getDtvccHold() * SECOND_TO_MILLISECOND) ;

    // Packets are consumed and lastProcessedPacket advances only while some DDI, presence or
    // text presence service is active.
    if ( !newData.getActiveServices().isEmpty() || !newData.getActiveServicePresences().isEmpty()
        || !newData.getActiveServiceTextPresences().isEmpty() )
    {
      processAllDTVCCRawData(newData);
    }
  }
  
  
  /**
   * Registers the descriptor listener once, then updates data, presence and text presence
   * registrations, each only when its active set changed.
   */
  protected void registerToServices(DTVCCData newData)
  {
    if (!registredToServicedescriptor)
    {
      registerToServiceDescriptor(newData);
      this.registredToServicedescriptor = true;
    }
    
    boolean haveActiveServicesChanged = newData.haveActiveServicesChanged();
    boolean haveActiveServicePresencesChanged = newData.haveActiveServicePresencesChanged();
    boolean haveActiveServiceTextPresencesChanged = newData.haveActiveServiceTextPresencesChanged();

    /*
     * If we have changes related to DDI we must take into account that those changes may also
     * affect TextPresence. So we consider TextPresence for change checking.
     * 
     * We don't take DTVCCPresence as it has no impact on anything else.
     */
    if (haveActiveServicesChanged || haveActiveServiceTextPresencesChanged)
    {
      manageDataRegistrations(newData);
    }
    
    if (haveActiveServicePresencesChanged)
    {
      managePresenceRegistrations(newData);
    }

    if (haveActiveServiceTextPresencesChanged)
    {
      manageTextPresenceRegistrations(newData);
    }
  }
  
  
  /**
   * Process raw data of both field, taking into account the required packet order.
   * @param newData The whole DTVCC data with both DTVCC fields.
   */
  private final void processAllDTVCCRawData(DTVCCData newData)
  {
    // Each delta locates the field's oldest packet relative to the last processed one; the lower
    // delta is the closer field.
    final int field0Delta = computeDeltaSequence(newData.getDataField0());
    final int field1Delta = computeDeltaSequence(newData.getDataField1());

    // The closest field has the lowest delta.
    final boolean isField0IsCloser = field0Delta <= field1Delta;
    
    if (traceLog.isDebugEnabled())
    {
      traceLog.debug(
          "Processing DTVCC data: "
          + " lastPacketNumber=" + lastProcessedPacket
          + " field0PacketNumber=" + newData.getDataField0().getPacketNumber()
          + " field0NbValidPacket=" + newData.getDataField0().getNbValidPacket()
          + " field1PacketNumber=" + newData.getDataField1().getPacketNumber()
          + " field1NbValidPacket=" + newData.getDataField1().getNbValidPacket()
          + " processingFirst=field" + ((isField0IsCloser) ? 0 : 1)
          );
    }

    // Detect platform lost packets.
    final int minDelta = Math.min(field0Delta, field1Delta);
    // An empty field alone does not justify a warning.
    final boolean dataAvailable = ((newData.getDataField0().getNbValidPacket() != 0) || (newData.getDataField1().getNbValidPacket() != 0));
    // minDelta above 1 means even the closest field starts beyond the next expected packet: last
    // 10 and oldest packet 13 gives 3, so 11 and 12 were lost. The log limit is checked against
    // the data timestamp so repeated breaks do not flood the log.
    if (minDelta > 1 && dataAvailable && hardwareSequenceBreakLogLimit.allowLog(newData.getTimestamp()))
    {
      errorLog.warn("DTVCC hardware sequence break detected: minDelta=" + minDelta);
    }

    // First we process the oldest/closest data.
    {
      final DTVCCFieldData firstFieldData = (isField0IsCloser) ? newData.getDataField0() : newData.getDataField1();
      final DTVCCFieldData secondFieldData = (isField0IsCloser) ? newData.getDataField1() : newData.getDataField0();
  
      if (traceLog.isDebugEnabled()) traceLog.debug("Processing DTVCC data field" + ((isField0IsCloser) ? 0 : 1));
      // Processing the closer field first moves lastProcessedPacket, which the second field's
      // delta below is measured against.
      processDTVCCRawData(newData, firstFieldData);
  
      // Process second data only if it is not too old.
      final int secondFieldDelta = computeDeltaSequence(secondFieldData);
      // If the second field lies behind the first, its delta wraps to a large value and it is
      // skipped: last 20, packet 18 with 2 valid gives 30 - 2 + 1 = 29, above 9.
      if (secondFieldDelta <= MAX_INTER_FIELD_SEQUENCE_BREAK + 1)
      {
        if (traceLog.isDebugEnabled()) traceLog.debug("Processing DTVCC data field" + (isField0IsCloser ? 1 : 0));
        // Still skipped inside if its packet number equals the one just processed.
        processDTVCCRawData(newData, secondFieldData);
      }
      else
      {
        if (traceLog.isDebugEnabled())
        {
          traceLog.debug(
              "Skipping DTVCC data field" + (isField0IsCloser ? 1 : 0)
              + " because it contains data in the past."
              );
        }
      }
    }

    // Timeouts are checked once per data, after both fields.
    dtvccParser.processTimeouts(newData.getTimestamp());
  }
  
  
  /**
   * Registers a service descriptor listener for the given data on the parser.
   * @param newData The DTVCC data.
   */
  private final void registerToServiceDescriptor(DTVCCData newData)
  {
    // The listener is bound to the DTVCCData passed on the first call.
    ServiceDescriptorListener listener = new ServiceDescriptorListenerImpl(newData);

    dtvccParser.registerServiceDescriptorListener(listener);
  }

  
  /**
   * Manages the registrations of mapper as listeners to service
   * while taking into account previous registrations.
   * <br>- Service can switch from SDInfo to TextPresence
   * <br>- Service can switch from CC304 to DTVCC 708
   */
  private final void manageDataRegistrations(DTVCCData newData)
  {
    traceLog.debug("Managing data registrations.");
    
    // For convenience we merge both map, because they should not intersect.
    Set<Integer> newRegistredServiceData = new HashSet<Integer>(newData.getActiveServices());
    // DDI and text presence services share one text model each, so they are handled as one set; a
    // number in both counts once.
    newRegistredServiceData.addAll(newData.getActiveServiceTextPresences());

    /*
     * newRegistredServiceData may have switched from SDINFO to TEXTPRESENCE 
     * so we can't just unregister old services.
     * 
     * Since we use the same Text model for both. We don't have to handle TEXTPRESENCE.
     */
    Set<Integer> toBeUnregistredServiceData = new HashSet<Integer>(registredServiceData);
    // Only services absent from both sets are disabled, so a service switching between DDI and
    // text presence keeps its text model.
    toBeUnregistredServiceData.removeAll(newRegistredServiceData);
    for (int serviceNumber: toBeUnregistredServiceData)
    {
      // The text model is detached from the data before the parser stops feeding it.
      newData.setTextModel(serviceNumber, null);
      dtvccParser.disableService(serviceNumber);
      if (traceLog.isDebugEnabled())
      {
        traceLog.debug("Managing data registrations: Service " + serviceNumber + " disabled.");
      }
    }
   
    /*
     * There may be new data views to be rendered.
     * They must be carefully taken into account.
     */
    Set<Integer> toBeRegistredServiceData = new HashSet<Integer>(newRegistredServiceData);
    // Services already registered keep their existing text model.
    toBeRegistredServiceData.removeAll(registredServiceData);
    for (int serviceNumber: toBeRegistredServiceData)
    {
      TextModel textModel = new TextModel();
      // The listener forwards text changes of this service to newData.
      textModel.setChangeListener(new TextModelChangeListenerImpl(newData, serviceNumber));
      newData.setTextModel(serviceNumber, textModel);

      dtvccParser.enableService(serviceNumber, textModel);
      if (traceLog.isDebugEnabled())
      {
        traceLog.debug("Managing data registrations: Service " + serviceNumber + " enabled.");
      }
    }
    
    // The set is replaced, never mutated: the initial value is an immutable empty set.
    registredServiceData = newRegistredServiceData;
  }
  
  
  /**
   * Manages the registrations of mapper as listeners to Service Presence
   * while taking into account previous registrations.
   * <br>- Presence is assumed to never switch to/from Text Presence to Presence
   * <br>- Presence det. is assumed to never switch back and forth without declaration
   */
  private final void managePresenceRegistrations(DTVCCData newData)
  {
    traceLog.debug("Managing presence registrations.");
    
    Set<Integer> newRegistredServicePresence = new HashSet<Integer>(newData.getActiveServicePresences());
    Set<Integer> toBeUnregistredServicePresence = new HashSet<Integer>(registredServicePresence);
    toBeUnregistredServicePresence.removeAll(newRegistredServicePresence);
    for (int serviceNumber: toBeUnregistredServicePresence)
    {
      // The map and the set are kept in step, so a missing listener is unexpected; the assert
      // reports it when assertions are on, otherwise unregistering is skipped.
      ServicePresenceListener listener = servicePresenceListeners.remove(serviceNumber);
      assert listener != null;
      if (listener != null)
      {
        dtvccParser.unregisterServicePresenceListener(listener, serviceNumber);
        if (traceLog.isDebugEnabled())
        {
          traceLog.debug("Managing presence registrations: Service " + serviceNumber + " disabled.");
        }
      }
    }
 
    Set<Integer> toBeRegistredServicePresence = new HashSet<Integer>(newRegistredServicePresence);
    toBeRegistredServicePresence.removeAll(registredServicePresence);
    for (int serviceNumber: toBeRegistredServicePresence)
    {
      ServicePresenceListener listener = new ServicePresenceListenerImpl(newData, serviceNumber);
      // Stored so the same instance can be passed when unregistering.
      servicePresenceListeners.put(serviceNumber, listener);
      dtvccParser.registerServicePresenceListener(listener, serviceNumber);
      
      if (traceLog.isDebugEnabled())
      {
        traceLog.debug("Managing presence registrations: Service " + serviceNumber + " enabled.");
      }
    }
    
    // Replaced rather than mutated, as the initial set is immutable.
    registredServicePresence = newRegistredServicePresence;
  }

  
  /**
   * Manages the registrations of mapper as listeners to Service Text Presence
   * while taking into account previous registrations.
   * <br>- Presence is assumed to never switch to/from Text Presence to Presence
   * <br>- Presence det. is assumed to never switch back and forth without declaration
   */
  private final void manageTextPresenceRegistrations(DTVCCData newData)
  {
    traceLog.debug("Managing TEXT presence registrations.");
    
    Set<Integer> newRegistredServiceTextPresence = new HashSet<Integer>(newData.getActiveServiceTextPresences());
    Set<Integer> toBeUnregistredServiceTextPresence = new HashSet<Integer>(registredServiceTextPresence);
    toBeUnregistredServiceTextPresence.removeAll(newRegistredServiceTextPresence);
    for (int serviceNumber: toBeUnregistredServiceTextPresence)
    {
      // Same rule as for presence listeners: map and set are kept in step.
      ServicePresenceListener listener = serviceTextPresenceListeners.remove(serviceNumber);
      assert listener != null;
      if (listener != null)
      {
        dtvccParser.unregisterServiceTextPresenceListener(listener, serviceNumber);
        if (traceLog.isDebugEnabled())
        {
          traceLog.debug("Managing TEXT presence registrations: Service " + serviceNumber + " disabled.");
        }
      }
    }
 
    Set<Integer> toBeRegistredServiceTextPresence = new HashSet<Integer>(newRegistredServiceTextPresence);
    toBeRegistredServiceTextPresence.removeAll(registredServiceTextPresence);
    for (int serviceNumber: toBeRegistredServiceTextPresence)
    {
      ServicePresenceListener listener = new TextPresenceListenerImpl(newData, serviceNumber);
      serviceTextPresenceListeners.put(serviceNumber, listener);
      dtvccParser.registerServiceTextPresenceListener(listener, serviceNumber);
      if (traceLog.isDebugEnabled())
      {
        traceLog.debug("Managing TEXT presence registrations: Service " + serviceNumber + " enabled.");
      }
    }
    
    registredServiceTextPresence = newRegistredServiceTextPresence;
  }

  
  /**
   * Processes raw DTVCC data of a DTVCC field in newData.
   * This will add raw data to each services. In the mapper case,
   * each service is a Text Model rendering its data.
   * @param newData The whole DTVCC data.
   * @param fieldData The DTVCC data associated with a DTVCC field.
   */
  private final void processDTVCCRawData(DTVCCData newData, DTVCCFieldData fieldData)
  {
    // An unchanged packet number means this field's packets were all handled already.
    final boolean packetNumberChanged = lastProcessedPacket != fieldData.getPacketNumber();
    final boolean packetAvailable = fieldData.getNbValidPacket() > 0;

    // Guard that we shouldn't process because we already processed all packets
    // in the current Field Data, or there aren't any packets.
    if (!packetNumberChanged || !packetAvailable)
    {
      traceLog.debug("ProcessDTVCCRawData: Skipping field data because it is not new.");
      return;
    }

    // Delta counts packets since the last processed one, wrapping at 32: last 30 and received 2
    // gives 4.
    final int lastReceivedSequence = fieldData.getPacketNumber();
    // Compute number of packets since the last processed packet.
    int delta = computeDeltaSequence(lastReceivedSequence);
    
    // This logs the count before it is capped by the valid packets below.
    if (traceLog.isDebugEnabled()) traceLog.debug("ProcessDTVCCRawData: processing " + delta + " packet(s).");
    
    /*
     * The number of packet to process cannot be bigger than the number of valid packets
     * of the field, so we take the smallest between delta and the nb of valid packets.
     */
    delta = Math.min(fieldData.getNbValidPacket(), delta);
    // delta is now capped by the field's valid packets: 6 since the last with 3 valid gives 3. The
    // newest sequence is recorded regardless of how many are processed.
    lastProcessedPacket = (byte) lastReceivedSequence;
    
    // pre compute packet index and length
    computePacketBounds(fieldData, delta);

    // process packet after packet
    for (int i = 0; i < delta; i++)
    {
      // -1 means computePacketBounds ran out of bytes before this packet; it is skipped, and
      // logged only when debug is enabled.
      int index = packetStartIndexes[i];
      if (index == -1)
      {
        if (errorLog.isDebugEnabled()) errorLog.error("Actual packet count is less than expected.");
        continue;
      }
      
      int length = packetLengths[i];
      // Zero-length packets are still passed to the parser.
      if (length == 0 && traceLog.isDebugEnabled())
      {
        traceLog.debug("Empty packet detected.");
      }
    
      dtvccParser.processDTVCCTransportChannelRawData(
          fieldData.getDtvccData(), index, length, newData.getTimestamp());
    }
  }
  
  
  /**
   * Returns the delta sequence number between the given (newer) sequence number and the last processed packet
   * (accounting with looping sequence).
   * @param sequence The given newer sequence number
   * @return A sequence number delta.
   */
  private final int computeDeltaSequence(int sequence)
  {
    // lastProcessedPacket starts at -1, so before any packet every sequence gives sequence + 1.
    int delta = sequence - lastProcessedPacket;
    
    /*
     * numbers looping between 0 to MAX_PACKET_NUMBER minus 1
     * so if count is negative (newPacketNumber is smaller to last packet),
     * the number has looped.
     */
    if (delta < 0)
    {
      // Last 30 and sequence 1 give -29 + 32 = 3.
      delta = delta + MAX_PACKET_NUMBER;
    }
    
    return delta;
  }
  
  
  /**
   * Compute the delta sequence to consider in order to process the field data without encountering data that is too old.
   * @param fieldData The dtvcc fifo data.
   * @return The actual sequence of the data to process.
   */
  private final int computeDeltaSequence(DTVCCFieldData fieldData)
  {
    final int nbValidPacket = fieldData.getNbValidPacket();
    final int packetNumber = fieldData.getPacketNumber();
    // Delta to the field's oldest packet: last 10, packet 14 with 3 valid gives 4 - 3 + 1 = 2,
    // meaning packet 12. A field reaching back over processed packets, such as packet 11 with 4
    // valid, clamps to 0.
    int deltaSequence = computeDeltaSequence(packetNumber) - nbValidPacket + 1;
    // It is possible that the computed delta number is negative, in which case we consider that we have no data to process.
    if (deltaSequence < 0) deltaSequence = 0;
    return deltaSequence;
  }
  
  
  /**
   * Searches the start index of each packet. If less then packetCount packets exist, we stop.
   * Each packet is preceded by a length byte.
   * @param packetCount the number of expected packets
   */
  private final void computePacketBounds(DTVCCFieldData fieldData, int packetCount)
  {
    // Callers cap packetCount by the valid packet count, not by the array size, so the clamp keeps
    // indexes inside the 7-slot arrays when assertions are off.
    assert (packetCount <= MAX_NUMBER_OF_VALID_PACKETS);
    if (packetCount > MAX_NUMBER_OF_VALID_PACKETS) packetCount = MAX_NUMBER_OF_VALID_PACKETS;

    // init indexes
    Arrays.fill(packetStartIndexes, -1);
    // Every slot is reset so a short read leaves -1 and 0 rather than values from an earlier
    // field.
    Arrays.fill(packetLengths, 0);
    
    // loop on all packets
    int dataIndex = 0;
    byte[] dtvccData = fieldData.getDtvccData();
    
    for (int i = 0; i < packetCount; i++)
    {
      // check that we can read the next packet length
      if (dataIndex >= dtvccData.length)
      {
        if (errorLog.isDebugEnabled()) errorLog.error("Not enough data to read the length of the next packet.");
        return;
      } 
      
      // Each packet is an unsigned length byte (0 to 255) followed by that many bytes: 2,a,b,1,c
      // gives starts 1 and 4 with lengths 2 and 1.
      int length = dtvccData[dataIndex++] & 0xFF;
      
      // check that we have enough data
      if (dataIndex + length > dtvccData.length)
      {
        if (errorLog.isDebugEnabled()) errorLog.error("Not enough data to complete the next packet.");
        return;
      }

      // tag
      packetStartIndexes[i] = dataIndex;
      packetLengths[i] = length;
      
      dataIndex += length;
    }
  }
  

  @Override
  public void reset(long timestamp) throws DataException
  {
    super.reset(timestamp);
    if ( dtvccParser != null )
    {
      // The parser's state is reset together with the mapper's.
      dtvccParser.reset();
    }
  }
}
