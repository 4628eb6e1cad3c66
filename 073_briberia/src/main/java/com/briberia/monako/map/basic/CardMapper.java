package com.briberia.monako.map.basic;

import com.briberia.monako.data.Data;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.Option;
import com.briberia.monako.data.Version;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.ProbingProperty;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javolution.util.FastMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  CardMapper implementation.
 */
public class CardMapper extends DeviceMapper {

	private static Log log = LogFactory.getLog(CardMapper.class);
	/**
	 * Shared zero-length result returned when no head mapper was ever added, so callers never get
	 * null.
	 */
	public static final DeviceMapper[] EMPTY_HEAD_MAPPERS = new DeviceMapper[0];
	private String slotId;
	private Map options;
	private Integer hardSlotId;
	private final Card card;
	/**
	 * Set by plug and cleared by unplug. A second plug while this is true runs a full unplug
	 * first.
	 */
	private boolean plugged = false;
	
	/**
	 * Mappers of the sub-cards (head mappers) of this card, keyed by URI.
	 * <p>
	 * The map is walked through its entries directly, without creating an iterator,
	 * whenever the card is reset or mapped.
	 * <p>
	 * No synchronization is done here: the code is expected to be used from a single thread.
	 */
	
	private FastMap headMappers;
	
	/**
	 * Creates a new instance of this class.
	 * 
	 * @param theOID OID associated with the new component.
	 * @param aCard Object representing a card device: its ID and the number of clusters on it.
	 * @param theCardIndex Index of the card.
	 * @param aCardData Data of the card.
	 * 
	 * @throws DataException If something goes wrong while creating the mapper.
	 */
	public CardMapper(String theOID, Card aCard, int theCardIndex, CardData aCardData) throws DataException{
		super (theOID, theCardIndex, aCardData, aCard);
		card = aCard;
		// At this point headMappers is still null, so only the inherited reset runs, stamped with
		// the creation time.
		reset (System.currentTimeMillis());
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException{
		super.addEntityPropertyMapper(aPropertyMapper);
		//Additions to support option properties.
		ProbingProperty ep = aPropertyMapper.getEntityProperty();
		// Option properties are registered twice: once as ordinary entity property mappers, and
		// once through addOption.
		if (ep.isOption()){
			addOption (aPropertyMapper);
		}
	}
	
	/**
	 * Adds the option to the card data and then to the local options map, keyed by URI. The map is
	 * created on the first option. A later mapper with the same URI replaces the earlier map
	 * entry.
	 */
	public void addOption(EntityPropertyMapper aPropertyMapper) throws DataMapperException{
		Data p = aPropertyMapper.getData();
		try {
			((CardData)data).addOption((Option)p);
		} catch (DataException e) {
			throw new DataMapperException("Unable to add option data to card with URI " + p.getURI());
		}
		if (options == null){
			options = new HashMap();
		}
		options.put(aPropertyMapper.getURI(), aPropertyMapper);
	}
	
	/**
	 * A head mapper whose URI is already present replaces the previous one.
	 */
	public void addHeadMapper(DeviceMapper aHeadMapper){
		if (headMappers == null)
			headMappers = new FastMap(2);	//Allocates room for two sub-cards by default
		headMappers.put(aHeadMapper.getURI(), aHeadMapper);
	}
	
	/**
	 * Safe to call as often as you want from 1 single thread.
	 * @return DeviceMapper[]
	 */
	public DeviceMapper[] getHeadMapperArray(){
		if (headMappers != null){
			// Builds a new array on every call, in the map's iteration order, so callers may keep
			// it.
			return (DeviceMapper[]) headMappers.values().toArray(new DeviceMapper[headMappers.values().size()]);
		} else
			return EMPTY_HEAD_MAPPERS;
	}
	@Override
	public void reset(long timestamp) throws DataException{
		super.reset(timestamp);
		if (headMappers != null) {
			FastMap.Entry e;
			FastMap.Entry end;
			// head() and tail() are sentinel entries that hold no mapper. The loop visits only the
			// entries strictly between them.
			for (e = headMappers.head(), end = headMappers.tail(); (e = e.getNext()) != end;) {
				DeviceMapper dm = (DeviceMapper) e.getValue();
				dm.reset(timestamp);
			}//End for
		}//End if
	}
	
	/**
	 * Encodes an OID corresponding to this new mapper: the parent OID followed by a dot
	 * and the device model.
	 *
	 * @param theParentOID The parent OID.
	 * @param theModel The device model.
	 */

	public static String encodeOID(String theParentOID, DeviceModel theModel) {
		StringBuffer buffer = new StringBuffer(theParentOID);
		buffer.append(".");
		buffer.append(theModel.toString());
		return buffer.toString();
	}
	/**
	 * Gives the same form as the DeviceModel overload. The model is built from the card's id and
	 * its major and minor version.
	 */
	public static String encodeOID(String theParentOID, Card aCard) {
		Version cardVersion = Version.newVersion(
								aCard.getMajorVersion(),
								aCard.getMinorVersion());
		DeviceModel model = DeviceModel.newModel(
								aCard.getId(),
								cardVersion);
		StringBuffer buffer = new StringBuffer (theParentOID);
		buffer.append(".");
		buffer.append(model.toString());
		return buffer.toString();
	}

	public CardData getCardData(){
		return (CardData)getData();
	}

	/**
	 * Plugs a card in the chassis. This action makes the card active.
	 * 
	 * @param theSlotId The slot identifier occupied by the card to plug in the chassis.
	 * @param theHardSlotId The card hardware slot value.
	 */
	public void plug (String theSlotId, Integer theHardSlotId){
		// These asserts only run when assertions are enabled. Otherwise null slot ids pass through
		// to setSlotIds.
		assert (theSlotId != null):"plug - The slot identifier can not be null";
		assert (theHardSlotId != null):"plug - The slot hardware identifier can not be null";
		// Plugging twice first unplugs, so the card data is disabled, deactivated and reset before
		// it is enabled again.
		if (plugged){
			if (log.isWarnEnabled()) {
				log.warn("Trying to plug an already plugged card with URI " + getData().getURI());
			}
			unplug();	//Pull the card out before reinserting it.
		}
		CardData cardData = (CardData)getData();

		if (log.isDebugEnabled()){
			log.debug ("Plugging card with URI " + cardData.getURI() + " in HW slot id = " + theHardSlotId); 
		}
		// Slot ids are pushed into the card data before it is enabled and activated.
		setSlotIds(theSlotId, theHardSlotId);
		cardData.enable();
		activate();
		plugged = true;
	}
	
	/**
	 * Tells whether this card is plugged in a chassis.
	 * 
	 * @return <code>true</code> if this card is plugged in a chassis and <code>false</code> otherwise.
	 */
	public boolean isPlugged (){
		return plugged;
	}
	
	/**
	 * Removes this card from the chassis it belongs. This action causes this card to be disabled,
	 * deactivated and reset.
	 */
	public void unplug(){
		CardData cardData = (CardData)getData();

		if (log.isDebugEnabled()){
			log.debug ("Unplugging card with URI " + cardData.getURI() + " in HW slot id = " + cardData.getHardSlotId());
		}
		cardData.disable(); //Disables this card data
		deactivate();
		try {
			// A failed reset is only logged. The slot ids are still cleared and plugged still
			// becomes false.
			reset (System.currentTimeMillis());
		} catch (DataException e) {
			e.printStackTrace();
			log.error("Got a problem while trying to reset card " + getURI());
		}
		setSlotIds (null, null);
		plugged = false;
	}

	public void map(ByteBuffer aBuffer, long timestamp) throws DataException{
		CardData cardData = (CardData)data;
		cardData.setTimestamp(timestamp);
		// Every entity mapper reads the same buffer and timestamp, in list order. After that,
		// every head mapper reads it.
		for (int i = 0; i < entityMappers.size(); i++) {
			EntityMapper entity = (EntityMapper) entityMappers.get(i);

			entity.read(aBuffer, timestamp);
		}
		//Maps sub-cards
		if (headMappers != null) {
			FastMap.Entry e;
			FastMap.Entry end;
			for (e = headMappers.head(), end = headMappers.tail(); (e = e.getNext()) != end;) {
				DeviceMapper dm = (DeviceMapper) e.getValue();
				dm.read(aBuffer, timestamp);
			}//End for
		}//End if
	}
	
	/**
	 * @return Returns the Card device as the SAM entity it represents.
	 */
	public Card getCard() { 
		return card; 
	}

	public String toString(){
		Object aObject = this;
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
	    result.append(aObject.getClass().getName());
	    result.append(" Object {");
	    result.append(newLine);
		result.append(super.toString("  "));
	    // Lists only fields declared by the runtime class. Inherited state comes from
	    // super.toString.
	    Field[] fields = aObject.getClass().getDeclaredFields();
	    for ( Field field : fields  ) {
	      result.append("  ");
	      try {
	        result.append(field.getName());
	        result.append(": ");
	        //requires access to private field:
	        result.append(field.get(aObject));
	      }
	      catch ( IllegalAccessException ex ) {
	        System.err.println(ex);
	      }
	      result.append(newLine);
	    }
	    result.append("} // ");
	    result.append(aObject.getClass().getName());
	    result.append(newLine);
	    
	    return result.toString();
	  }
	public String getSlotId() {
		return slotId;
	}
	/**
	 * Keeps this field and the card data's slot id in step. The card data is updated only when it
	 * is present.
	 */
	private void setSlotId(String slotId) {
		this.slotId = slotId;
		if ( getCardData() != null ){
			getCardData().setSlotId(slotId);
		}
	}
	private void setSlotIds (String aSlotId, Integer aHardSlotId){
		setSlotId (aSlotId);
		setHardSlotId(aHardSlotId);
	}
	public Integer getHardSlotId() {
		return hardSlotId;
	}

	/**
	 * Public, yet it also writes the value into the card data, as plug and unplug do.
	 */
	public void setHardSlotId(Integer hardSlotId) {
		this.hardSlotId = hardSlotId;
		if ( getCardData() != null ){
			getCardData().setHardSlotId(hardSlotId);
		}
	}

}//End class
