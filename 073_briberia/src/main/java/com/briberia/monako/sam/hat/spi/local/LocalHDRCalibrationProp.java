package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.dictionary.SetInputHDR;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.HDRCalibrationProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.HDRCalibrationProp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents a <code>HDR Calibration</code>.
 */
public class LocalHDRCalibrationProp extends AbstractControlBlockProperty implements HDRCalibrationProp
{
	private static Log log = LogFactory.getLog(LocalHDRCalibrationProp.class);

	/** The HDR Calibration pseudo-code template.<br>
	 * 
	 * @see #getPCodeTemplate()
	 */
	private SetInputHDR template = null;
	/**
	 * Applied only when the template is first built, never by resetPcodeValues.
	 */
	private final byte inputVideoNb;

	/**
	 * Returns a new <code>HDR Calibration</code> property.
	 * 
	 * @param theDescriptor the property descriptor
	 * @param theParent a <code>Block</code>
	 * @param theProp the <code>HDRCalibrationProperty</code>
	 * @param inputVideoNb this input's number
	 */
	public LocalHDRCalibrationProp(Descriptor theDescriptor, Block theParent, HDRCalibrationProperty theProp, byte inputVideoNb) {
		super(theDescriptor, theParent, theProp);
		this.inputVideoNb = inputVideoNb;
	}

	public SetInputHDR getPCodeTemplate() throws IllegalStateException
	{
		return getHDRCalibrationTemplate();
	}

	/**
	 * Resets the 'SetInputHDR' pcode parameters to their default values.
	 * 
	 * @param pcode the SetInputHDR pcode to reset parameters.
	 */
	public void resetPcodeValues(SetInputHDR pcode)
	{
		// The slot check comes before any field is written, so on failure the pcode is unchanged.
		Integer hardId = BlockUtils.findHardSlotId(this);
		if (hardId == null)
		{
			String msg = "The control is not part of a card that holds a HW identifier; descriptor=" + getDescriptor();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
		pcode.setDestinationSlotId(hardId.byteValue());

		// Does not have an INI value
		pcode.setMode((byte) 0);
		pcode.setInputTransferFunction((byte) 0);
		pcode.setColorGamut((byte) 0);
		pcode.setColorSpace((byte) 0);
		pcode.setRange((byte) 0);
		// MaxCLL is written as a short, unlike the byte-sized fields above.
		pcode.setMaxCLL((short) 0);
	}

	@Override
	public void visit(HATVisitor v)
	{
		v.accept(this);
	}

	/** Returns the <code>SetInputHDR</code> pseudo-code template.
	 * 
	 * @return the <code>SetInputHDR</code> pseudo-code template.
	 */
	public SetInputHDR getHDRCalibrationTemplate()
	{
		// The template is created and reset once, then cached; later calls return the same
		// instance.
		if (template == null)
		{
			PCodeFactory factory = PCodeFactory.getInstance();
			try
			{
				// Creates the set HDR calibration pseudo-code
				final SetInputHDR pcode = (SetInputHDR) factory.newPCode(SetInputHDR.class);
				resetPcodeValues(pcode);
				// The input number is set after the reset because resetPcodeValues does not write
				// it. A pcode reset through that method alone keeps whatever input number it
				// already had.
				pcode.setInputNumber(inputVideoNb);
				template = pcode;
			}
			catch (InvalidCommandClassInterface e)
			{
				// The factory's checked exception is rethrown unchecked, so callers handle no
				// checked exception.
				throw new IllegalStateException("Progamming error - Unable to create 'SET_INPUT_HDR' pseudo-code: " + e.getMessage());
			}
		}
		return template;
	}
}
