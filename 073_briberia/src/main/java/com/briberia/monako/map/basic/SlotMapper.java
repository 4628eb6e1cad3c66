package com.briberia.monako.map.basic;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.MicroTimer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.Version;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.map.AbstractDataMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.DataMapperFactory;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.IllegalIndexException;
import com.briberia.monako.map.PropertyMapper;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Mask;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Buffer;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// Maps a slot and triggers card insertion and removal
public class SlotMapper extends AbstractDataMapper implements Runnable, SlotMapperMBean {

    private static Log log = LogFactory.getLog(SlotMapper.class);

    /**
     * Handle the card plugging action in an independent thread
     */
    private static final boolean THREADED_CARD_PLUG_ACTION = true;

    private Slot slot;
    private PropertyMapper cardIndexMapper;
    private Mask cardIndexMask;
    private int cardIndexIndex;
    private Class cardIndexClassType;
    private StatusMapper cardPresentMapper;

    private PropertyMapper minorVersionMapper;

    private Mask minorVersionMask;
    private int minorVersionIndex;
    private Class minorVersionClassType;

    private PropertyMapper majorVersionMapper;
    private Mask majorVersionMask;
    private int majorVersionIndex;
    private Class majorVersionClassType;

    private PropertyMapper cardIdMapper;
    private Mask cardIdMask;

    private int cardIdIndex;

    private Class cardIdClassType;

    private PropertyMapper hwTypeMapper;

    private Mask hwTypeMask;
    private int hwTypeIndex;
    private Class hwTypeClassType;

    // Device information
    private final SlotData slotData;

    private DeviceModel currentModel = DeviceModel.UNDEFINED;

    private DeviceModel previousModel = DeviceModel.UNDEFINED;

    private DeviceModel failoverModel = DeviceModel.UNDEFINED;

    private CardMapper currentCardMapper;

    private Integer cardModelIndex = null;

    /**
     * The map containing the list of all possible cards for this slot, with an
     * entry for each supported version
     */
    private Map cardware = new Hashtable();

    private final DataMapperFactory mapperFactory;

    /* Flag to trap only first error */
    private boolean badIndex = false;

    private static final int DEFAULT_MAX_CARD_ABSENCE_COUNT = 50;

    /**
     * Number of consecutive polls without the card present after which the card is unplugged.
     */
    private Integer maxCardAbsenceCount = null;

    /**
     * count of consecutive presence control polls without the card present - used to implement a
     * debounce mechanism for card presence detection.
     */
    private int cardAbsenceCount = 0;

    static final int NOOP = 0;

    static final int PLUG = 1;

    static final int UNPLUG = 2;

    /**
     * Container of raw card info
     */
    final class CardInfo {
        /**
         * Raw index and model captured on the polling thread and consumed by the handler thread.
         */
        int index = 0;

        DeviceModel model = null;

        CardInfo(int index, DeviceModel model) {
            this.index = index;
            this.model = model;
        }

    }

    private boolean debugLog = false;

    private boolean infoLog = false;

    private CardInfo nextCard = null;

    Thread eventHandler;

    private int next = NOOP;

    /**
     * PLUG or UNPLUG, the settled state; next holds a pending request or NOOP.
     */
    private int state = UNPLUG;

    private Buffer cardChangeBuffer = null;

    public enum RemoteQuery {
        inactive, pending, present, absent, unknown
    };

    private RemoteQuery remoteQueryState = RemoteQuery.inactive;

    private Thread remoteQueryThread;

    private final int ourSlotNumber;

    private Boolean inLocalFrame = null;

    private List<com.briberia.monako.data.Slot> remoteKxoSlots = new ArrayList<com.briberia.monako.data.Slot>();

    private final boolean ourSlot;

    private String beanName;

    private boolean cardIsPlugging = false;

    /**
     * Constructor
     */
    public SlotMapper(String theOID, URINode theURI, int positionalIndex, Slot theSlot, SlotData theData,
            DataMapperFactory theMapperFactory) throws DataException {
        super(theOID, positionalIndex, theData, theSlot);
        if(theMapperFactory == null) {
            throw new IllegalArgumentException("SlotMapper.<cinit> - The mapper factory argument is mandatory");
        }
        this.slotData = theData;
        this.mapperFactory = theMapperFactory;
        this.slot = theSlot;
        // The card offset from the slot model; it may be null, and when set it overrides the index
        // read from hardware.
        this.cardModelIndex = slot.getCardOffset();
        // -1 when the system property is not set.
        this.ourSlotNumber = Integer.getInteger("com.briberia.executive.hardslotnumber", -1);
        this.ourSlot = slotData.getHardSlotId().intValue() == ourSlotNumber;
        try {
            // Registration failure is only logged; the mapper still works without the MBean.
            beanName = MBEAN_NAME + slotData.getHardSlotId();
            MBeanUtils.registerMBean(this, beanName, SlotMapperMBean.class);
        } catch (Exception e) {
            log.warn("could not register " + MBEAN_NAME + slotData.getHardSlotId());
        }
    }

    // Nothing to reset
    @Override
    public void reset(long timestamp) throws DataException {
    }

    // a slot is not removeable
    @Override
    public final boolean removeable() {
        return false;
    }

    public String getSlotId() {
        return slotData.getId();
    }

    @Override
    public Integer getHardSlotId() {
        return slotData.getHardSlotId();
    }

    public Card[] getCards() {
        // Returns a snapshot array of the card definitions known for this slot.
        return (Card[]) cardware.values().toArray(new Card[cardware.values().size()]);
    }

    /**
     * Extract the DeviceModel from a Card object
     * 
     * @param aCard
     * @return the DeviceModel
     */
    private DeviceModel extractDeviceModel(Card aCard) {
        Version version = Version.newVersion(aCard.getMajorVersion(), aCard.getMinorVersion());
        return DeviceModel.newModel(aCard.getId(), version);
    }

    /**
     * Adds a card model to the cardware for the slot
     * 
     * @param aCard
     *            The card model to be added
     */
    public void addCardModel(Card aCard) {
        DeviceModel model = extractDeviceModel(aCard);
        // Keyed by DeviceModel; adding a card with an existing model replaces the previous entry.
        cardware.put(model, aCard);
    }

    /**
     * Removes a card from the cardware for the slot
     * 
     * @param aCard
     *            The card model to be removed
     */
    public void removeCardModel(Card aCard) {
        DeviceModel model = extractDeviceModel(aCard);
        cardware.remove(model);
    }

    /**
     * Adds the card models to the slot
     * 
     * @param theCards
     *            The cards to be added
     */
    public void addCardModels(List theCards) {
        int count = theCards.size();
        for(int i = 0; i < count; i++) {
            Card card = ((Card) theCards.get(i));
            addCardModel(card);
        }
    }

    /**
     * Finds the card for the given model, loading the cards with that model id into the cardware if needed
     * 
     * @param aModel
     *            The model to look up
     */
    private Card findCardModel(DeviceModel aModel) {
        // Cards are loaded on demand by model id: every version for that id is added at once, then
        // the exact model is looked up again.
        Card card = (Card) cardware.get(aModel);
        if(card == null) {
            try {
                List cards = SystemAbstractModelManager.getInstance().retrieveCards(aModel.getId());
                for(int i = 0; i < cards.size(); i++) {
                    Card c = (Card) cards.get(i);
                    addCardModel(c);
                }
            } catch (ParserException e) {
                // A parse failure is rethrown unchecked, carrying the model id.
                throw new IllegalArgumentException("Unable to parse card type with model ID " + aModel.getId(), e);
            }
        }
        return (Card) cardware.get(aModel);
    }

    private Card findBestModelMatch(DeviceModel aModel) {
        Card result;
        result = findCardModel(aModel);
        DeviceModel previous = aModel;
        // The UNDEFINED version test runs after the lookup, so the UNDEFINED-version model is
        // tried once before giving up with null.
        while(result == null) {
            previous = previous.getPreviousModelVersion();
            result = findCardModel(previous);
            if(DeviceModel.UNDEFINED.getVersion().equals(previous.getVersion())) {
                break;
            }
        }
        return result;
    }

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        String propName = aPropertyMapper.getModelProperty().getId();

        // The mask, index and class type of each card-identifying property are cached so each poll
        // can decode them directly. Other properties go to the superclass.
        if(propName.equals("cardIndex")) {
            cardIndexMapper = aPropertyMapper;
            cardIndexMask = cardIndexMapper.getMask();
            cardIndexIndex = cardIndexMapper.getIndex();
            cardIndexClassType = cardIndexMapper.getModelProperty().getPrimitiveType().getClassType();
        } else if(propName.equals("cardId")) {
            cardIdMapper = aPropertyMapper;
            cardIdMask = cardIdMapper.getMask();
            cardIdIndex = cardIdMapper.getIndex();
            cardIdClassType = cardIdMapper.getModelProperty().getPrimitiveType().getClassType();
        } else if(propName.equals("cardHwType")) {
            hwTypeMapper = aPropertyMapper;
            hwTypeMask = hwTypeMapper.getMask();
            hwTypeIndex = hwTypeMapper.getIndex();
            hwTypeClassType = hwTypeMapper.getModelProperty().getPrimitiveType().getClassType();
        } else if(propName.equals("majorVersion")) {
            majorVersionMapper = aPropertyMapper;

            majorVersionMask = majorVersionMapper.getMask();
            majorVersionIndex = majorVersionMapper.getIndex();
            majorVersionClassType = majorVersionMapper.getModelProperty().getPrimitiveType().getClassType();
        } else if(propName.equals("minorVersion")) {
            minorVersionMapper = aPropertyMapper;
            minorVersionMask = minorVersionMapper.getMask();
            minorVersionIndex = minorVersionMapper.getIndex();
            minorVersionClassType = minorVersionMapper.getModelProperty().getPrimitiveType().getClassType();
        } else {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

    public void addStatusMapper(StatusMapper aMapper) throws DataMapperException {
        // The cardPresent status drives card detection here and is kept apart from the ordinary
        // status mappers.
        if(aMapper.getModelProperty().getId().equals("cardPresent")) {
            cardPresentMapper = aMapper;
        } else {
            super.addStatusMapper(aMapper);
        }
    }

    public SlotData getSlotData() {
        return slotData;
    }

    public void read(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Data is marked valid before mapping, even when no card is found.
        data.setValid(true);

        // and map, if possible
        map(aReadBuffer, timestamp);
    }

    /**
     * @param aReadBuffer
     *            The byte buffer from which to create the entity.
     * @param timestamp
     *            The timestamp
     * @throws DataException
     *             If an error occours during entity creation
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // Cache the debugLog value
        debugLog = log.isDebugEnabled();
        infoLog = log.isInfoEnabled();

        SlotData slotData = (SlotData) data;

        // Propagate the timestamp
        slotData.setTimestamp(timestamp);

        boolean cardPresence = false;

        // Check presence first - evaluate if a card is present
        if(cardPresentMapper != null) {
            cardPresentMapper.read(aReadBuffer, timestamp);
            StatusData cardPresentStatus = (StatusData) cardPresentMapper.getData();

            // The presence status is re-enabled on every poll if something disabled it.
            if(!cardPresentStatus.isEnabled()) {
                cardPresentStatus.enable();
            }
            // Check the card 'cardPresent' status
            if(cardPresentStatus.getStatusState().equals(StatusState.LEVEL_NORMAL)) {
                cardPresence = true;
            } else {
                cardPresence = false;
            }

        } else {
            // Without a 'cardPresent' status a card is assumed present
            cardPresence = true;
        }

        if(currentCardMapper == null) {
            // Card not yet plugged, either we have a new card or it's still unplugged

            // Map the index to know the array card number but map the modelID only if we have a new card
            // Some cards are modular, the index make sense only if we have the modelID to interpret the raw
            // data structure. Moreover the map read could traverse an unknown "memory territory" and lead on ArrayOutOfBound

            try {
                int cardIdx;
                DeviceModel cardModel;

                // Plug only once unplugged and no plug is pending
                if(cardPresence && (state == UNPLUG && next != PLUG)) {

                    cardIdx = mapIndex(aReadBuffer);
                    cardModel = mapModel(aReadBuffer);

                    // A null model is an empty slot; nothing is queued and the next poll tries
                    // again.
                    if(cardModel != null) {
                        CardInfo nextCard = new CardInfo(cardIdx, cardModel);

                        // Store the next card to be plugged
                        if(infoLog) {
                            log.info("map - New card detected in slot: " + slotData.getURI() + "  card model: "
                                    + cardModel);
                        }
                        // Card is plugging until the first poll after the plug
                        cardIsPlugging = true;
                        plug(nextCard);
                        // Resetting the flag lets the next index failure be logged once again.
                        badIndex = false;
                    }
                }
            } catch (IllegalIndexException e) {
                if(!badIndex && log.isErrorEnabled()) {
                    badIndex = true;
                    log.warn("Unable to plug card in slot number " + getSlot().getNumber()
                            + "' because the index is wrong and no recovery was possible");
                }
            }
            // Absences are counted only while a card mapper is plugged.
            cardAbsenceCount = 0;

        } else {
            // Read lazily on the first poll after a plug, because the limit comes from the plugged
            // card's definition. unplugCard resets it to null so the next card reads its own
            // value.
            if(maxCardAbsenceCount == null) {
                maxCardAbsenceCount = currentCardMapper.getCard().getMaxCardAbsenceCount();
                if(maxCardAbsenceCount == null) {
                    maxCardAbsenceCount = DEFAULT_MAX_CARD_ABSENCE_COUNT;
                }
                log.info("using " + ("maxCardAbsenceCount: ") + " " + maxCardAbsenceCount + " for card in slot: "
                        + getHardSlotId());
            }
            if(!cardPresence) {
                cardAbsenceCount++;
                // Debounce: the card is dropped only after maxCardAbsenceCount consecutive absent
                // polls, 50 by default. The count is then held at the maximum, so further absent
                // polls keep re-entering this branch without overflowing.
                if(cardAbsenceCount >= maxCardAbsenceCount.intValue()) {
                    cardAbsenceCount = maxCardAbsenceCount.intValue();
                    // In the local frame the slot whose hard id matches the executive's hard slot
                    // number is never unplugged by absence. Outside the local frame the decision
                    // waits for a remote presence query.
                    if(!Boolean.FALSE.equals(isInLocalFrame())) {
                        if(!isOurSlot()) {
                            // transition to card absent - unplug - the card
                            doUnplug();
                        }
                    } else {

                        // inactive and present both start a query; initiateRemoteQuery ignores the
                        // call while one is pending or a query thread is recorded. unknown and
                        // absent reset the state to inactive and unplug. pending keeps the card
                        // plugged until the query answers.
                        switch (getRemoteQueryState()) {
                        case inactive:
                            initiateRemoteQuery();
                            break;
                        case present:
                            initiateRemoteQuery();
                            break;
                        case unknown:
                            log.warn("cannot get remote presence status" + "for hardId: " + getHardSlotId());
                            setRemoteQueryState(RemoteQuery.inactive);
                            doUnplug();
                            break;
                        case absent:
                            log.info("remote have unpluged card hardId: " + getHardSlotId());
                            setRemoteQueryState(RemoteQuery.inactive);
                            doUnplug();
                            break;
                        default:
                            // slot pending;
                            break;
                        }
                    }
                } else if(infoLog && cardAbsenceCount == 1) {
                    log.info("Detected first absence of card in slot with HW id='" + getHardSlotId() + " for max of: "
                            + maxCardAbsenceCount);
                }
            }
            // Polling on the card
            else if(cardPresence) {
                // Any present poll ends the absence run and restarts the debounce count.
                if(cardAbsenceCount > 0) {
                    log.info("Detected last absence of card in slot with HW id='" + getHardSlotId() + " absences: "
                            + cardAbsenceCount + " for max of: " + maxCardAbsenceCount);
                    // Reset the card absence count
                    cardAbsenceCount = 0;
                }
                // Mark the slot changed on the first poll after the plug
                if(cardIsPlugging && state == PLUG && next == NOOP) {
                    slotData.setChanged();
                    cardIsPlugging = false;
                }
            }
        }
    }

    private boolean isOurSlot() {
        return ourSlot;
    }

    /**
     * Marks the absence count as saturated, then queues an unplug only if a card is plugged and no
     * unplug is already pending. Repeated calls on later absent polls are therefore harmless.
     */
    private void doUnplug() {
        int absences = cardAbsenceCount;
        cardAbsenceCount = maxCardAbsenceCount.intValue();
        if(state == PLUG && next != UNPLUG) {
            if(infoLog) {
                log.info("Unplugging card in slot with HW id='" + getHardSlotId()
                        + "' after reaching the max count for absence: " + maxCardAbsenceCount + " count: " + absences);
            }
            unplug();
        }
        return;
    }

    /**
     * At most one RemoteQueryThread runs at a time. While remoteQueryThread is non-null, no new
     * query is started whatever the state.
     */
    private void initiateRemoteQuery() {
        switch (remoteQueryState) {
        case pending:
            return; // do nothing and wait
        default:
            if(remoteQueryThread != null) {
                return;
            }
            remoteQueryThread = new Thread(new RemoteQueryThread(this, remoteKxoSlots));
            remoteQueryThread.start();
        }
    }

    /**
     * Traverses a <code>ByteBuffer</code>, identifies the entity index from the read buffer
     * 
     * @param aReadBuffer
     *            The buffer to read the mapped data from
     * @return The index of the current entity (e.g. frame index). The index is internally set
     */
    private int mapIndex(ByteBuffer aReadBuffer) throws IllegalIndexException {
        if(cardIndexMapper != null) {

            int value = cardIndexMask.toInt(cardIndexIndex, aReadBuffer, cardIndexClassType);

            // An index past the buffer end falls back to the slot's card offset, which must itself
            // lie inside the buffer. Example: capacity 64, read value 70, card offset 3 gives
            // index 3. With no card offset, or an offset of 64 or more, IllegalIndexException is
            // thrown.
            if(value >= aReadBuffer.capacity()) {
                if(cardModelIndex == null) {
                    throw new IllegalIndexException("Slot with " + getURI() + " got a card index value '" + value
                            + "' that exceed buffer capacity '" + aReadBuffer.capacity() + "'");
                }
                // test the (model) failover settings
                else if(cardModelIndex.intValue() >= aReadBuffer.capacity()) {
                    throw new IllegalIndexException("Slot with " + getURI()
                            + " got a card index model failover value '" + value + "' that exceed buffer capacity '"
                            + aReadBuffer.capacity() + "'");
                }
                if(log.isWarnEnabled()) {
                    log.warn("Slot with " + getURI() + " read a card index '" + value
                            + "' that is greater then buffer capacity '" + aReadBuffer.capacity()
                            + "'; using the model failover value '" + cardModelIndex.intValue());
                }
                value = cardModelIndex.intValue();
            }
            // When a card offset is configured it always wins over the hardware value. Example:
            // read 5, offset 3 gives 3, with a warning.
            if((cardModelIndex != null) && (value != cardModelIndex.intValue())) {
                if(log.isWarnEnabled()) {
                    // The model value takes precedence over the value read from the hardware
                    log.warn("Slot with " + getURI() + " got a card index '" + value
                            + "' different than the one supplied in the model (" + cardModelIndex.intValue()
                            + "); using the model value");
                }
                value = cardModelIndex.intValue();
            }
            slotData.setCardIndex(value);
            return value;
        } else if(cardModelIndex != null) {
            slotData.setCardIndex(cardModelIndex);
            return cardModelIndex.intValue();
        }
        throw new IllegalIndexException(
                "mapIndex - The 'cardIndex' or the 'cardOffset' property is missing");
    }

    /**
     * Traverses a <code>ByteBuffer</code> and maps its contents to a <code>DeviceModel</code>
     * 
     * @param aReadBuffer
     *            The buffer to read the mapped data from
     * @return A new <code>DeviceModel</code> instance mapped from the passed in byte buffer
     */
    private DeviceModel mapModel(ByteBuffer aReadBuffer) {
        DeviceModel result = DeviceModel.UNDEFINED;

        int cardId = -1;
        int major = 0;
        int minor = 0;

        CardType cardType = null;

        if(cardIdMapper != null) {
            cardId = cardIdMask.toInt(cardIdIndex, aReadBuffer, cardIdClassType);

            // 0 is unacceptable (unused) card id
            if(cardId == 0 && slot.getCardTypes().size() > 1) {
                // No card since an empty model id is the all zeros card id
                // Bypass failover
                return null;
            }

            // -1 marks an unmapped hardware type for the card type lookup.
            int hwType = -1;
            if(hwTypeMapper != null) {
                hwType = hwTypeMask.toInt(hwTypeIndex, aReadBuffer, hwTypeClassType);
            }
            cardType = slot.getCardType(cardId, hwType);
            if(debugLog) {
                log.debug("DeviceModel card type: " + cardType);
            }
        } else {
            // The mandatory cardId property must be mapped
            throw new IllegalStateException("mapModel - The mandatory 'cardId' property is missing");
        }

        if(majorVersionMapper != null) {
            major = majorVersionMask.toShort(majorVersionIndex, aReadBuffer, majorVersionClassType);
            if(debugLog) {
                log.debug("DeviceModel major: " + major);
            }
        } else {
            // The mandatory majorVersion property must be mapped
            throw new IllegalStateException("mapModel - The mandatory 'majorVersion' property is missing");
        }

        if(minorVersionMapper != null) {
            minor = minorVersionMask.toShort(minorVersionIndex, aReadBuffer, minorVersionClassType);
            if(debugLog) {
                log.debug("DeviceModel minor: " + minor);
            }
        } else {
            if(debugLog) {
                log.debug("DeviceModel minor undefined ");
            }

        }

        if(cardType != null) {

            // Without a minorVersion mapper the version is built from the major value alone.
            if(minorVersionMapper == null) {
                Version packedVersion = Version.newVersion(major);
                result = DeviceModel.newModel(cardType.getId(), packedVersion);
                if(debugLog) {
                    log.debug("DeviceModel found (no minor): " + result);
                }
            } else {
                result = DeviceModel.newModel(cardType.getId(), (short) major, (short) minor);
                if(debugLog) {
                    log.debug("DeviceModel found (with minor): " + result);
                }
            }
            // Clearing the failover model lets the next failover log its warning again.
            failoverModel = DeviceModel.UNDEFINED;
        } else {
            // Unknown card id: failover to the slot's card type is used only when the slot lists a
            // single type. Otherwise UNDEFINED is returned rather than null, so map() still
            // attempts a plug.
            List cardTypes = slot.getCardTypes();
            if(cardTypes.size() > 1) {
                if(log.isErrorEnabled()) {
                    log.error("Unable to use a card failover scenario for default card type for slot id '"
                            + slot.getId() + "'; there are more then one possibility");
                }
                result = DeviceModel.UNDEFINED;
            } else {
                CardType failover = (CardType) cardTypes.get(0);
                result = DeviceModel.newModel(failover.getId(), (short) major, (short) minor);

                // Warns only on the first failover since the last recognized card, and only if the
                // failover model differs from the plugged model.
                if(failoverModel.equals(DeviceModel.UNDEFINED)) {
                    failoverModel = result;
                    if(log.isWarnEnabled() && !currentModel.equals(result)) {
                        log.warn("The card id found in raw data (" + cardId + ") is unknown for slot id '"
                                + slot.getNumber() + "'; trying with failover type id '" + failover + "'");
                    }
                }
            }
        }
        return result;
    }

    void start() {

        if(eventHandler == null) {
            // create, but wait to plug!!
            eventHandler = new Thread(SlotMapper.this, "PlugEventHandler_" + getHardSlotId());
            next = NOOP;
            eventHandler.start();
        }
    }

    void stop() {
        next = NOOP;
        eventHandler.interrupt();
        eventHandler = null;
    }

    public void run() {
        Thread myThread = Thread.currentThread();
        /* Determine if we are the frame with the ExecHW card */
        FrameData frame = (FrameData) slotData.getParent();
        ClusterData cluster = (ClusterData) frame.getParent();
        Frame[] frameArray = cluster.getFrameArray();
        CardType kxoCardType = new CardType();
        kxoCardType.setId("1");
        assert frameArray.length > 0;
        // A single frame is always local. Otherwise the local flag comes from whichever frame
        // holds the executive's hard slot number. Slots of every other frame that support card
        // type id "1" are gathered for remote presence queries.
        if(frameArray.length == 1) {
            setInLocalFrame(true);
        } else {
            for (Frame aframe : frameArray) {
                if(aframe.getSlot(ourSlotNumber) != null) {
                    // does frame with slot have exechw?
                    if(aframe.getId().equals(frame.getId())) { // local frame
                        setInLocalFrame(true);
                    } else {
                        setInLocalFrame(false);
                    }
                } else {
                    // build list of possible remote kx0s
                    com.briberia.monako.data.Slot[] slots = aframe.getSlotArray();
                    for (com.briberia.monako.data.Slot slot : slots) {
                        if(slot.getSupportedCardDeviceModels().contains(kxoCardType)) {
                            remoteKxoSlots.add(slot);
                        }
                    }
                }

            }
        }
        assert isInLocalFrame() != null;

        // Runs until stop() replaces eventHandler. Waiting only while next is NOOP keeps a request
        // set before wait() from being lost. After an interrupt the loop re-checks next and
        // ownership.
        while(eventHandler == myThread) {
            synchronized (eventHandler) {
                try {
                    if(next == NOOP) {
                        eventHandler.wait();
                    }
                } catch (InterruptedException e) {
                    // Ignore
                }
                // A failed plug is logged here. nextCard and next are cleared after
                // every attempt, so a failed plug is retried only when map() detects the card
                // again.
                if(next == PLUG) {
                    try {
                        plugCard(nextCard);
                        badIndex = false;
                    } catch (IllegalIndexException e) {
                        if(!badIndex && log.isErrorEnabled()) {
                            badIndex = true;
                            log.warn("Unable to plug card in slot number " + getSlot().getNumber()
                                    + "' because the index is wrong and no recovery was possible");
                        }
                    } catch (RuntimeException e) {
                        log.warn("Unable to plug card in slot number " + getSlot().getNumber(), e);
                    }
                    nextCard = null;
                } else if(next == UNPLUG) {
                    unplugCard();
                }
                next = NOOP;
            }
        }
    }

    /**
     * Starts the handler thread on first use. A request is queued only while unplugged; state
     * becomes PLUG in plugCard on the handler thread.
     */
    void plug(CardInfo card) {
        // Start the event handler thread if not already started
        start();
        synchronized (eventHandler) {
            if(state == UNPLUG) {
                next = PLUG;
                nextCard = card; // value to be used
                eventHandler.notifyAll();
            }
        }
    }

    /**
     * Requires eventHandler to be non-null, so plug() must have run first.
     */
    void unplug() {
        synchronized (eventHandler) {
            if(state == PLUG) {
                next = UNPLUG;
                eventHandler.notifyAll();
            }
        }
    }

    private void plugCard(final CardInfo cardInfo) throws IllegalIndexException {
        double startTime = MicroTimer.queryTimer();

        // Load the mapper
        final CardMapper cardMapper = loadCardMapper(cardInfo.model, cardInfo.index, getSlotId(), slotData
                .getHardSlotId());
        if(cardMapper != null) {

            cardMapper.plug(getSlotId(), slotData.getHardSlotId());
            currentCardMapper = cardMapper;
            previousModel = currentModel;
            currentModel = cardInfo.model;
            final CardData cardData = cardMapper.getCardData();

            // Slot data changes go through the mapper registry's data modification tasks rather
            // than being set on this thread.
            if(THREADED_CARD_PLUG_ACTION) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        slotData.setDeviceModel(currentModel);
                        slotData.setCardData(cardData);
                    }
                };
                // Plug the card
                mapperRegistry.addDataModificationTask(runnable);
                if(debugLog) {
                    int count = getMapperRegistry().getTotalMappersCount();
                    log.debug("plugCard - Total mappers count is now: " + count);
                }
            }
            // Each diagnostic status of the card is activated in the registry. unplugCard
            // deactivates the same set.
            if(cardData.countDiagnosticData() > 0) {
                Status[] diagnostics = cardData.getDiagnosticArray();
                for (Status diagnostic : diagnostics) {
                    mapperRegistry.get(diagnostic.getURI()).activate(this);

                }
            }

            if(debugLog) {
                // Measure the exec time
                double pTime = MicroTimer.queryTimer() - startTime;
                log.debug("Card plugged in " + pTime + "ms from slot with HW id=" + slotData.getHardSlotId());
            }
            // Propagate the model property value
            if(!currentModel.equals(previousModel)) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        slotData.setDeviceModel(currentModel);
                    }
                };
                mapperRegistry.addDataModificationTask(runnable);
                previousModel = currentModel;
            }
            // state and next are set only after the mapper and data tasks are in place. map()
            // reads them to decide on plugging and on the first-poll change mark.
            state = PLUG;
            next = NOOP;
            // Observers of the optional card change buffer get the slot URI on every successful
            // plug.
            if(cardChangeBuffer != null) {
                cardChangeBuffer.add(getURI());
            }
        } else {
            String msg = "Unable to plug card model: " + model
                    + ". Missing from slot mapper cardware; the card loader was unable to find the card model in current configuration";

            if(log.isWarnEnabled()) {
                log.warn(msg);
            }
            throw new IllegalStateException(msg);
        }
    }

    /**
     * return true if the slot is plugged
     */
    public boolean isPlugged() {

        if(log.isDebugEnabled()) {
            log.debug("is plugged called for hardSlotId " + getHardSlotId() + " returning " + (state == PLUG));
        }

        // True only after plugCard has completed, not while a plug request is pending.
        if(state == PLUG) {
            return true;
        } else {
            return false;
        }

    }

    private void unplugCard() {
        double startTime = MicroTimer.queryTimer();

        // Unplug the card
        if(currentCardMapper != null) {
            CardData cardData = currentCardMapper.getCardData();
            // Diagnostics are deactivated before the mapper reference is dropped, since they are
            // looked up through the current card data.
            if(cardData.countDiagnosticData() > 0) {
                Status[] diagnostics = cardData.getDiagnosticArray();
                for (Status diagnostic : diagnostics) {
                    mapperRegistry.get(diagnostic.getURI()).deactivate(this);
                }
            }
            maxCardAbsenceCount = null;
        }
        // Propagate the unplugging to any existing child
        previousModel = currentModel;
        currentModel = DeviceModel.UNDEFINED;

        // The task runs later, so it captures the mapper before the field is cleared.
        final CardMapper cardMapperReference = currentCardMapper;
        currentCardMapper = null;

        Runnable runnable = new Runnable() {
            public void run() {
                // Unplug all card data
                if(cardMapperReference != null) {
                    cardMapperReference.unplug();
                }
                // Update the model property to UNDEFINED
                slotData.setDeviceModel(currentModel);
                // Set the card data to null
                slotData.setCardData(null);
            }
        };
        mapperRegistry.addDataModificationTask(runnable);
        if(infoLog) {
            // Measure the exec time
            double pTime = MicroTimer.queryTimer() - startTime;
            log.info("Card unplugged in " + pTime + "ms from slot with HW id=" + slotData.getHardSlotId());
        }

        // Post process
        state = UNPLUG;
        next = NOOP;
        setRemoteQueryState(RemoteQuery.inactive);
    }

    /**
     * Loads the mapper
     * 
     * @param theFwModel
     *            the device model coming from HW
     * @param theCardIndex
     *            the card index
     * @return the <code>CardMapper</code> for the card currently plugged
     */
    private CardMapper loadCardMapper(DeviceModel theFwModel, int theCardIndex, String theSlotId, Integer theHardSlotId) {
        DeviceModel catalogModel = theFwModel; // the best model iteration? or the direct model version.
        CardMapper mapper = null;

        // Walks back through earlier versions of the model until a card definition is found. Null
        // means none exists, and plugCard then throws IllegalStateException.
        Card card = findBestModelMatch(catalogModel);

        if(card == null) {
            if(log.isErrorEnabled()) {
                log.error("loadCardMapper - Could not find a card for model: " + theFwModel + " for slot "
                        + theHardSlotId.intValue());
            }
        } else {
            // Format the OID
            catalogModel = card.getDeviceModel();
            // The OID is encoded from the catalog model so a mapper kept in the registry from an
            // earlier plug is reused.
            String cardOID = CardMapper.encodeOID(getOID(), catalogModel);

            // See if the mapper has already been created (might be in the registry
            // if it was not unloaded)
            mapper = mapperRegistry.getCardMapper(cardOID);

            // Check if already exists
            if(mapper == null) {

                try {
                    // Create the new CardMapper

                    if(!DeviceModel.UNDEFINED.equals(previousModel) && !catalogModel.equals(previousModel)) {
                        // The model id has changed!
                        log.info("Detected card model " + catalogModel
                                + " and previous one are different (" + previousModel + ") - swapping card mappers.  ");
                        Card prevCard = findBestModelMatch(previousModel);
                        String prevOID = CardMapper.encodeOID(getOID(), prevCard.getDeviceModel());
                        // Unplug the 'old' card mapper
                        mapperRegistry.remove(prevOID);
                    }

                    String parentOID = getOID();
                    URINode parentURI = getURI();

                    mapper = mapperFactory.newCardMapper(parentOID, parentURI, theCardIndex, card, theSlotId,
                            theHardSlotId);

                    // Record both the catalog model and the model reported by the hardware
                    CardData cardData = mapper.getCardData();
                    // The card data keeps both the catalog model used for mapping and the model
                    // read from the hardware.
                    cardData.setDeviceModel(catalogModel);
                    cardData.setFwDeviceModel(theFwModel);

                } catch (DataFactoryException e) {
                    throw new IllegalStateException("loadCardMapper - Problem creating a card mapper: "
                            + e.getMessage());
                }
            }
        }
        return mapper;
    }

    /**
     * Not used at the moment
     * 
     * @param aOnErrorState
     */
    public void setOnError(StatusState aOnErrorState) {
    }

    public Slot getSlot() {
        return this.slot;
    }

    /**
     * Always true, since isActive() always is.
     */
    public boolean activate() {
        return isActive();
    }

    /**
     * Always false, since isActive() always returns true.
     */
    public boolean deactivate() {
        return !isActive();
    }

    public boolean isActive() {
        // Always active
        return true;
    }

    /**
     * The ToString implementations - For debug only
     * 
     * @return The ToString implementation of this SlotMapper
     */
    public String toString() {
        return toString("    ");
    }

    /**
     * The ToString implementations - For debug only
     * 
     * @param indent
     *            The initial indentation spacer
     * @return The ToString implementation of this SlotMapper
     */
    public String toString(String indent) {
        StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        String tab = "    ";
        String level1 = indent + tab;

        result.append(indent);
        result.append(SlotMapper.class.getName());
        result.append(" {");
        result.append(newLine);
        result.append(super.toString(level1));
        result.append(slot.toString(level1));
        if(cardPresentMapper != null) {
            result.append(cardPresentMapper.toString(level1));
        }
        result.append(newLine);
        result.append("model=");
        result.append(currentModel);
        result.append(newLine);
        result.append(" } // ");
        result.append(SlotMapper.class.getName());
        result.append(newLine);

        return result.toString();
    }

    public CardMapper getCardMapper() {
        return currentCardMapper;
    }

    /**
     * After unplugCard this is true unless the slot was already UNDEFINED.
     */
    public boolean hasModelChanged() {
        if(previousModel.equals(currentModel)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @return Returns the cardChangeBuffer.
     */
    public final Buffer getCardChangeBuffer() {
        return cardChangeBuffer;
    }

    /**
     * Sets the cardChangeBuffer replacing any previously set value
     * 
     * @param cardChangeBuffer
     *            The cardChangeBuffer to set.
     */
    public final void setCardChangeBuffer(Buffer cardChangeBuffer) {
        this.cardChangeBuffer = cardChangeBuffer;
    }

    public StatusMapper getCardPresentMapper() {
        return cardPresentMapper;
    }

    public String getBeanName() {
        return beanName;
    }

    public RemoteQuery getRemoteQueryState() {
        return remoteQueryState;
    }

    public void setRemoteQueryState(RemoteQuery remoteQueryState) {
        this.remoteQueryState = remoteQueryState;
    }

    public Boolean isInLocalFrame() {
        return inLocalFrame;
    }

    public void setInLocalFrame(Boolean inLocalFrame) {
        this.inLocalFrame = inLocalFrame;
    }

    public Thread getRemoteQueryThread() {
        return remoteQueryThread;
    }

    public void setRemoteQueryThread(Thread remoteQueryThread) {
        this.remoteQueryThread = remoteQueryThread;
    }
}
