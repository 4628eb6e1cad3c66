/*
 * Builds and caches the SetChannelLineup pseudo-code template for one channel lineup control. The
 * template is created lazily from the PCodeFactory singleton and filled by resetPcodeValues. That
 * method takes the destination slot from the hardware slot id that BlockUtils finds for this
 * block, and the input video number from the constructor. It takes the program number and the
 * eight per-location channel values from the ChannelLineupProperty. getPCodeTemplate simply
 * delegates to the lazy getter, and visit hands this block to a HATVisitor.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.dictionary.SetChannelLineup;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.sam.ChannelLineupProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.ChannelLineupProp;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is a Data Type block implementation.
 * 
 * More specifically, this class represents a <code>CTRL.ChannelLineup</code>.
 */
public class LocalChannelLineupProp extends AbstractControlBlockProperty implements ChannelLineupProp {
	private static Log log = LogFactory.getLog(LocalChannelLineupProp.class);

	/**
	 * Null until the first call to getSetChannelLineupTemplate; after that the same instance is
	 * returned on every call.
	 */
	private SetChannelLineup template = null;
	/**
	 * The same property object given to the superclass, kept here with its ChannelLineupProperty
	 * type so the program number and per-location init values can be read directly.
	 */
	private final ChannelLineupProperty channelLineupProp;
	/**
	 * Copied into every template by resetPcodeValues.
	 */
	private final byte inputVideoNb;

	public LocalChannelLineupProp(Descriptor theDescriptor, Block theParent, ChannelLineupProperty theProp, byte inputVideoNb) {
		super(theDescriptor, theParent, theProp);
		channelLineupProp = theProp;
		this.inputVideoNb = inputVideoNb;
	}

	public SetChannelLineup getSetChannelLineupTemplate() {
		// The field is set only after resetPcodeValues returns, so if the slot lookup throws,
		// template stays null and the next call tries again.
		if (template == null) {
			PCodeFactory factory = PCodeFactory.getInstance();
			try {
				final SetChannelLineup pcode = (SetChannelLineup) factory.newPCode(SetChannelLineup.class);
				resetPcodeValues(pcode);
				template = pcode;
			} catch (InvalidCommandClassInterface e) {
				// The checked factory failure becomes an unchecked IllegalStateException, so
				// callers of the getter handle no checked exception.
				throw new IllegalStateException("Progamming error - Unable to create 'SET_LOUDNESS_PARAMETERS' pseudo-code: " + e.getMessage());
			}
		}
		return template;
	}

	public SetChannelLineup getPCodeTemplate() throws IllegalStateException {
		return getSetChannelLineupTemplate();
	}

	/**
	 * Can also be called on an existing pcode to restore its values from the model. Precondition:
	 * the block must sit under a card with a hardware slot id, otherwise it logs at fatal level
	 * and throws IllegalStateException.
	 */
	public void resetPcodeValues(SetChannelLineup pcode) {
		Integer hardId = BlockUtils.findHardSlotId(this);
		if (hardId == null) {
			String msg = "The control is not part of a card that holds a HW identifier; descriptor=" + getDescriptor();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
		// byteValue keeps only the low 8 bits of the id, so an id of 5 becomes 5.
		pcode.setDestinationSlotId(hardId.byteValue());

		pcode.setInputVideoNb(inputVideoNb);
		pcode.setProgNb(channelLineupProp.getProgNb());

		// Each speaker location (L, R, C, LFE, Ls, Rs, Bsl, Bsr) gets its own init value from the
		// property, one setter per location.
		pcode.setLeftChannel(channelLineupProp.getChannelLineupInitValue(AudioChannelSpaceLocation.L));
		pcode.setRightChannel(channelLineupProp.getChannelLineupInitValue(AudioChannelSpaceLocation.R));
		pcode.setCenterChannel(channelLineupProp.getChannelLineupInitValue(AudioChannelSpaceLocation.C));
		pcode.setLfeChannel(channelLineupProp.getChannelLineupInitValue(AudioChannelSpaceLocation.LFE));

		pcode.setLeftSurroundChannel(channelLineupProp.getChannelLineupInitValue(AudioChannelSpaceLocation.Ls));
		pcode.setRightSurroundChannel(channelLineupProp.getChannelLineupInitValue(AudioChannelSpaceLocation.Rs));
		pcode.setLeftBackSurroundChannel(channelLineupProp.getChannelLineupInitValue(AudioChannelSpaceLocation.Bsl));
		pcode.setRightBackSurroundChannel(channelLineupProp.getChannelLineupInitValue(AudioChannelSpaceLocation.Bsr));
	}

	public void visit(HATVisitor v) {
		v.accept(this);
	}
}
