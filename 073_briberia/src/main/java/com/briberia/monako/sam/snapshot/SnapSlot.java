package com.briberia.monako.sam.snapshot;

/**
 * SnapSlot represents a slot in a frame included 
 * in a snapshot domain.  This class represents
 * a basic container for card definitions.
 */
public class SnapSlot extends Snap{

    private static final long serialVersionUID = 1697089765922797898L;
	
	/*
	 * The card currently in the slot - may be null.
	 */
	private SnapCard card = null;
	
	/*
	 * The unique string id of this slot
	 */
	private String slotID;
	
	/**
	 * The actual hard slotID of this slot, as defined by the equipment
	 */
	private int hardSlotID;
	
	/**
	 * The logical slotID of this slot, as defined by the software (logcell)
	 */
	private int logicalSlotID;
	
	/**
	 * Virtual slot flag.
	 */
	private boolean virtual;
	
	public SnapSlot() {
		super();
	}

    public SnapSlot(String uri, String aFriendlyName,
            String aDescription) {
        super(uri, aFriendlyName, aDescription);
    }

	
	/**
	 * Returns the card currently associated with this slot (exposed child
	 * of this object).
	 * 
	 * @return The card or null.
	 */
	public final SnapCard getCard() {
		return card;
	}

	/**
	 * Sets the card. If currently associated with this slot, the card will
	 * be unlinked from slot and link to new card.
	 * 
	 * @param card The card to set or null.
	 */
	public final void setCard(SnapCard card) {
		// The old card is unlinked before the new one is linked. Passing the card already held
		// still leaves it parented here, because its link is set again afterwards.
		if ( this.card != null ) {
			this.card.setParent(null);
		}
		if ( card != null ) {
			card.setParent(this);
		}
		
		// The field changes only after both parent links are updated, so getCard and the card's
		// parent agree once this returns.
		this.card = card;
	}
	

	/**
	 * Returns the actual harware slot id as defined by the equipment.
	 * @return int, slotID
	 */
	public int getHardSlotID() {
		return hardSlotID;
	}
	
	
	/**
	 * Sets the hard slot id as defined by equipment.
	 * @param hardID int
	 */
	public void setHardSlotID(int hardID) {
		// This is not checked against the logical id; the two ids are set on their own.
		this.hardSlotID = hardID;
	}
	
	
	/**
	 * Returns the logical slot id as defined by software.
	 * @return int, logcell value.
	 */
	public int getLogicalSlotID() {
		return logicalSlotID;
	}
	
	
	/**
	 * Sets the logical slot id.
	 * 
	 * @param logicalID int
	 */
	public void setLogicalSlotID(int logicalID) {
		this.logicalSlotID = logicalID;
	}
	
	
	/**
	 * Returns the unique slot ID, String (used for mapping
	 * in the snapshot).
	 * 
	 * @return String, slot ID.
	 */
	public String getSlotID() {
		return slotID;
	}
	
	
	/**
	 * Sets the unique slot ID for this node.
	 * @param id String, slot ID.
	 */
	public void setSlotID(String id) {
		// The slot lookup uses this text, not the hard or logical number.
		this.slotID = id;
	}
	
    
    /**
     * Puts the card's own text on a new line, indented six spaces, or "* Empty *" when no card is
     * held.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(super.toString());
        if ( card != null ) {
            buf.append("\n");
            buf.append("      ").append(card);
        } else {
            buf.append("\n");
            buf.append("      * Empty *");
        }
        return buf.toString();
    }

	
	/**
	 * Returns the virtual boolean flag indicating whether or not
	 * this slot is a "virtual slot".
	 * 
	 * @return boolean flag status.
	 */
	public boolean isVirtual() {
		return virtual;
	}

	
	/**
	 * Sets the virtual slot status.
	 * @param isVirtual boolean flag value.
	 */
	public void setVirtual(boolean isVirtual) {
		this.virtual = isVirtual;
	}

}
