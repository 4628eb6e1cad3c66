package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.dictionary.SetLoudnessMeasurementCalibration;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.entity.impl.LoudnessMode;
import com.briberia.monako.sam.LoudnessMeasurementCalibrationProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.LoudnessMeasurementCalibrationProp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class LocalLoudnessMeasurementCalibrationProp implements a loudness measurement
 * calibration control property, as well as the model for the related
 * pseudo-code instances.
 */
public class LocalLoudnessMeasurementCalibrationProp extends AbstractControlBlockProperty
implements LoudnessMeasurementCalibrationProp
{
	/** Static logger */
	private static Log	log = LogFactory.getLog(LocalLoudnessMeasurementCalibrationProp.class);

	/** Private instance of the PCode model */
	private SetLoudnessMeasurementCalibration				template = null;
	/**
	 * Kept with its specific type so probe and mode getters are reachable without casting the
	 * inherited property.
	 */
	private final LoudnessMeasurementCalibrationProperty loudnessProp;
	/**
	 * Fixed at construction and copied into the pseudo-code on every reset.
	 */
	private final byte inputVideoNb;




	/**
	 * Constructor - simply chain parameters to super class
	 * constructor.
	 */
	public LocalLoudnessMeasurementCalibrationProp(Descriptor theDescriptor, Block theParent, LoudnessMeasurementCalibrationProperty theProp, byte inputVideoNb)
	{
		super(theDescriptor, theParent, theProp);
		loudnessProp = theProp;
		this.inputVideoNb = inputVideoNb;
	}

	/**
	 * Return the prototype instance of the loudness measurement
	 * calibration pseudo-code.
	 * <p/>
	 * On first call, the PCode class is asked to the PCode factory and
	 * its values are reset.
	 * 
	 * @post [return != null] An instance of pseudo-code class
	 *       is returned.
	 */
	public SetLoudnessMeasurementCalibration getSetLoudnessMeasurementCalibrationTemplate()
	{
		// Built once and cached; later calls return the same instance with whatever values it
		// currently holds.
		if (template == null){
			PCodeFactory		factory = PCodeFactory.getInstance();
			try {
				final SetLoudnessMeasurementCalibration pcode = (SetLoudnessMeasurementCalibration)factory.newPCode(SetLoudnessMeasurementCalibration.class);
				// Reset immediately so the first template already holds the slot id, input, probe
				// and mode values.
				resetPcodeValues(pcode);
				template = pcode;
			} catch (InvalidCommandClassInterface icce){
				throw	new IllegalStateException("Progamming error - Unable to create 'SET_LOUDNESS_PARAMETERS' pseudo-code: " + icce.getMessage());
			}
		}
		return template;
	}

	/**
	 * Re-implementation of parent method in order to return the 
	 * tailored prototype object.
	 */
	public SetLoudnessMeasurementCalibration getPCodeTemplate() throws IllegalStateException
	{		
		return getSetLoudnessMeasurementCalibrationTemplate();
	}

	/**
	 * Reset the pcode destination slot Id to the found value, and the
	 * loudness parameters to the property values.
	 * 
	 * @param pcode The pseudo-code instance to reset
	 * @throws IllegalStateException Found no slot Id for property holding
	 *                                block.
	 */
	public void resetPcodeValues(SetLoudnessMeasurementCalibration pcode)
	{
		// Without a hardware slot id on the enclosing card the command has no destination, so this
		// fails here.
		Integer hardId = BlockUtils.findHardSlotId(this);
		if (hardId == null){
			String	msg = "The control is not part of a card that holds a HW identifier; descriptor=" + this.getDescriptor();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		} 
		// Only the low 8 bits of the slot id are kept, e.g. 300 becomes 44.
		pcode.setDestinationSlotId(hardId.byteValue());
		pcode.setInputVideoNb(inputVideoNb);
		pcode.setProbeNb(loudnessProp.getProbeNb());
		pcode.setMode(loudnessProp.getMode());

		// Short-term window and relative gating are taken from the mode, so they always match the
		// mode value sent just above.
		final LoudnessMode lMode = LoudnessMode.getMode(loudnessProp.getMode());
		pcode.setShortTermWindow(lMode.getShortTerm());
		// For example a gating of -10 is sent as 10; the result is also narrowed to a byte.
		pcode.setRelativeGating((byte)(lMode.getRelativeGating() * -1));// relative gating is sent negated
	}

	/**
	 * Double dispatch: the visitor picks the overload for this concrete property type.
	 */
	public void visit(HATVisitor visitor) {
		visitor.accept(this);    

	}



}
