package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.dictionary.SetHeadBrightnessContrastGamma;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.HeadBrightnessContrastGammaProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.HeadBlock;
import com.briberia.monako.sam.hat.HeadBrightnessContrastGammaProp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is a Data Type block implementation.<br>
 * More specifically, this class represents a HeadBrightnessContrastGamma DocProperty. <br>
 */
public class LocalHeadBrightnessContrastGammaProp extends AbstractControlBlockProperty implements HeadBrightnessContrastGammaProp {
	private static Log log = LogFactory.getLog(LocalHeadBrightnessContrastGammaProp.class);

	/** The head brightness, contrast and gamma pseudo-code template. */
	private SetHeadBrightnessContrastGamma template = null;

	/**
	 * Returns a new <code>HeadBrightnessContrastGamma</code> property.
	 * 
	 * @param theDescriptor the property descriptor
	 * @param theParent a <code>Block</code>
	 * @param theProp the <code>HeadBrightnessContrastGammaProperty</code>
	 */
	public LocalHeadBrightnessContrastGammaProp(Descriptor theDescriptor, Block theParent, HeadBrightnessContrastGammaProperty theProp) {
		super(theDescriptor, theParent, theProp);
	}

	/**
	 * Returns the <code>SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA</code> pseudo-code template, created from the
	 * <code>SetHeadBrightnessContrastGamma</code> pseudo-code registered in the current <code>PCodeFactory</code>.
	 * 
	 * @return the <code>SetHeadBrightnessContrastGamma</code> pseudo-code template
	 */
	public SetHeadBrightnessContrastGamma getSetHeadBrightnessContrastGammaTemplate() {
		// The template is built and reset on the first call only; later calls return the cached
		// instance with any values written to it.
		if (template == null) {
			PCodeFactory factory = PCodeFactory.getInstance();
			try {
				final SetHeadBrightnessContrastGamma pcode = (SetHeadBrightnessContrastGamma) factory.newPCode(SetHeadBrightnessContrastGamma.class);
				resetPcodeValues(pcode);
				template = pcode;
			} catch (InvalidCommandClassInterface e) {
				// The factory's checked exception is rethrown as an unchecked
				// IllegalStateException.
				throw new IllegalStateException("Progamming error - Unable to create 'SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA' pseudo-code: " + e.getMessage());
			}
		}
		return template;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.sam.hat.spi.local.AbstractControlBlockProperty#getPCodeTemplate()
	 */
	public SetHeadBrightnessContrastGamma getPCodeTemplate() throws IllegalStateException {
		return getSetHeadBrightnessContrastGammaTemplate();
	}

	/**
	 * Resets the 'SetHeadBrightnessContrastGamma' pcode parameters with values from the INI model.
	 * 
	 * @param pcode the SetHeadBrightnessContrastGamma pcode to reset parameters.
	 */
	public void resetPcodeValues(SetHeadBrightnessContrastGamma pcode) {
		// The hardware slot lookup runs first, so a failure throws before any pcode field is set.
		Integer hardId = BlockUtils.findHardSlotId(this);
		if (hardId == null) {
			String msg = "The control is not part of a card that holds a HW identifier; descriptor=" + getDescriptor();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
		pcode.setDestinationSlotId(hardId.byteValue());

		// This block is a child of a Head.class.
		HeadBlock parent = (HeadBlock) getParent();
		// Both casts assume the parent is a HeadBlock whose data group is a Head. Any other parent
		// throws ClassCastException.
		Head head = (Head) parent.getDataGroup();
		pcode.setHeadNo(Byte.valueOf(head.getId()));

		// Narrowing to byte wraps values above 127; for example 200 becomes -56.
		byte initial = (byte) getProperty().getInitial();
		// The same initial value goes to brightness, contrast and gamma of all three colours, nine
		// fields in total.
		pcode.setRedBrightness(initial);
		pcode.setRedContrast(initial);
		pcode.setRedGamma(initial);
		pcode.setGreenBrightness(initial);
		pcode.setGreenContrast(initial);
		pcode.setGreenGamma(initial);
		pcode.setBlueBrightness(initial);
		pcode.setBlueContrast(initial);
		pcode.setBlueGamma(initial);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.sam.hat.spi.local.AbstractBlock#visit(com.briberia.monako.sam.hat.HATVisitor)
	 */
	public void visit(HATVisitor v) {
		v.accept(this);
	}

}
