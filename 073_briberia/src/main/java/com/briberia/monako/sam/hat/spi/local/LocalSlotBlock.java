package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SlotBlock;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Slot of a frame that holds at most one card block at a time, and optionally a factory default
 * card type.
 */
public class LocalSlotBlock
extends AbstractBlock
implements SlotBlock {

	private static Log log = LogFactory.getLog( LocalSlotBlock.class );

	/*
	 * Attributes
	 */

	/**
	 * Slot associated entity (cached for speed access).
	 */
	private final Slot slot;

	/**
	 * Offset in bytes of this block by rapport to the parent
	 * block of a block tree. This offset is heritable from
	 * slot to it's underlying cards and downstream.
	 */
	private int cardOffset;

	/**
	 * If present, then there is a card knowing this slot.
	 * If null, this mean the slot is free of cards.
	 */
	private CardBlock cardBlock;

	/**
	 * Stays null when the slot names no factory card type.
	 */
	private CardType factoryCardType = null;

	/*
	 * Constructors.
	 */

	public LocalSlotBlock( final int theIndex, final URINode theURI, final Slot theSlot, 
			final FrameTable theParent, final Registry theRegistry ) {
		super( theIndex, theURI, theSlot, theParent, theRegistry );
		this.slot = theSlot;
		// A blank id means no default. The assert flags an id that the slot's own card types do
		// not know.
		if ( StringUtils.isNotBlank( slot.getFactoryCardType() )) {
			this.factoryCardType = slot.getCardType( slot.getFactoryCardType() );
			assert (factoryCardType != null)
			: "Meta-model problem: The factory default card type id '" + slot.getFactoryCardType() + "' is unknown in the actual cardware";
		}
	}

	/*
	 * Visitor pattern supports.
	 */

	public void visit( final HATVisitor visitor ) {
		visitor.accept( this );
	}

	/**
	 * Is the block a slot block?
	 * @return Returns true always.
	 */
	@Override
	public boolean isSlotBlock() {
		return true;
	}

	public Slot getSlot() { return slot; }

	/**
	 * Return the parameters offset in byte to the card block.
	 * This value is stable for any card and any of it's controls.
	 * It's used for binding caches.
	 * @return Offset in bytes, usually zero is the probing has bee
	 * successfull ; greater then zero is this is a local slot of
	 * a container (i.e. having a error slot card).
	 */
	public int getCardOffset() { return cardOffset; }

	public void setCardOffset(final int cardOffset) {
		this.cardOffset = cardOffset;
	}

	/* Card interface */

	public void plug( CardBlock theCardBlock ) {
		// The card's id must be one of the slot's card types. Otherwise a warning is logged and
		// IllegalArgumentException is thrown before anything changes.
		final Slot slot = (Slot) getDataGroup();
		final Card card = (Card) theCardBlock.getDataGroup();
		final CardType model = slot.getCardType( card.getId() );
		if ( model == null ) {
			// The parent is cast to FrameTable only to name the frame in the message.
			final Frame frame = ((FrameTable) getParent()).getFrame();
			String msg = "insertCard - Card with id '" + card.getId()
			+ "' is invalid for slot number " + this.slot.getNumber() + " in frame '" + frame.getId() + "'";
			if ( log.isWarnEnabled() ) { log.warn( msg ); }
			throw new IllegalArgumentException( msg );
		}
		// Any card already referenced is replaced. The slot is then set on the card side too, so
		// both directions agree.
		cardBlock = theCardBlock;
		theCardBlock.setSlotBlock( this );
	}

	/**
	 * Only valid while plugged, since cardBlock is dereferenced without a null check.
	 */
	public void unplug() {
		cardBlock.setSlotBlock( null );		// symetrical detach card from this slot
		cardBlock = null;
	}

	public boolean isPlugged() {
		if ( cardBlock != null ) { return true; }
		return false;
	}

	public CardBlock getCardBlock() { return cardBlock; }

	public final CardType getFactoryCardType() {
		return factoryCardType;
	}

}
