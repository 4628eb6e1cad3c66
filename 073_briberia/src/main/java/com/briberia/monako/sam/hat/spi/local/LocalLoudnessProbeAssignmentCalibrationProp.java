/*
 * Builds and caches the pseudo-code that assigns a video source and an audio program to each of
 * sixteen loudness probes on the card holding this control. getPCodeTemplate creates the
 * SetLoudnessProbes instance through the PCodeFactory singleton on the first call. It fills that
 * instance with resetPcodeValues and only then stores it, so a failed fill leaves the cache empty
 * and the next call tries again. resetPcodeValues first resolves the hardware slot id, then copies
 * the per-probe values from the property kept at construction.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.dictionary.SetLoudnessProbes;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.LoudnessProbeAssignmentCalibrationProperty;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.LoudnessProbeAssignmentCalibrationProp;

import org.apache.log4j.Logger;

/**
 * Class LocalLoudnessProbeAssignmentCalibrationProp implements a loudness probe
 * assignment control property, as well as the model for the related
 * pseudo-code instances.
 */
public class LocalLoudnessProbeAssignmentCalibrationProp extends AbstractControlBlockProperty
implements LoudnessProbeAssignmentCalibrationProp
{
	/** Static logger */
	private static final Logger	log = Logger.getLogger(LocalLoudnessProbeAssignmentCalibrationProp.class);

	/** Private instance of the PCode model */
	private SetLoudnessProbes						template;
	
	/**
	 * Typed reference to the same property handed to super, kept so the probe getters can be
	 * called without a cast.
	 */
	private final LoudnessProbeAssignmentCalibrationProperty loudnessProbeAssignmentProperty;

	/**
	 * Constructor - simply chain parameters to super class
	 * constructor.
	 */
	public LocalLoudnessProbeAssignmentCalibrationProp(Descriptor theDescriptor, BlockObject theParent, LoudnessProbeAssignmentCalibrationProperty theProp)
	{
		super(theDescriptor, theParent, theProp);
		loudnessProbeAssignmentProperty = theProp;
	}

	/**
	 * Return the prototype instance of the loudness probes
	 * pseudo-code.
	 * <p/>
	 * On first call, the PCode class is asked to the PCode factory and
	 * its values are reset.
	 * 
	 * @post [return != null] An instance of pseudo-code class
	 *       is returned.
	 */
	public SetLoudnessProbes getPCodeTemplate() throws IllegalStateException
	{
		// Built once, and later calls return the same instance, so later changes to the property
		// reach it only if resetPcodeValues is called on it again.
		if (template == null) {
			PCodeFactory factory = PCodeFactory.getInstance();
			try {
				final SetLoudnessProbes pcode = (SetLoudnessProbes) factory.newPCode(SetLoudnessProbes.class);
				resetPcodeValues(pcode);
				template = pcode;
			} catch (InvalidCommandClassInterface icce) {
				// A factory refusal of the class is turned into an unchecked IllegalStateException
				// that carries the factory message.
				throw new IllegalStateException(
						"Progamming error - Unable to create 'SET_LOUDNESS_PARAMETERS' pseudo-code: "
								+ icce.getMessage());
			}
		}
		return template;
	}



	/**
	 * Reset the pcode destination slot Id to the found value, and the
	 * probe assignments to the property values.
	 * 
	 * @param pcode The pseudo-code instance to reset
	 * @throws IllegalStateException Found no slot Id for property holding
	 *                                block.
	 */
	public void resetPcodeValues(SetLoudnessProbes pcode)
	{
		// BlockUtils resolves the hardware slot id for this control. A null result is logged as
		// fatal and raised as IllegalStateException before any field of pcode is touched.
		Integer hardId = BlockUtils.findHardSlotId(this);
		if (hardId == null){
			String	msg = "The control is not part of a card that holds a HW identifier; descriptor=" + this.getDescriptor();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		} 
		// The Integer is narrowed to a byte, so an id above 127 wraps to a negative value: for
		// example, 200 becomes -56.
		pcode.setDestinationSlotId(hardId.byteValue());

		// load values
		pcode.setLoudnessProbe1VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(1));
		// Each probe index from 1 to 16 is passed to both property getters, and the results go to
		// the setters with the matching number. A new probe would need its own pair of setters on
		// the pcode.
		pcode.setLoudnessProbe1AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(1));
		
		pcode.setLoudnessProbe2VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(2));
		pcode.setLoudnessProbe2AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(2));
		
		pcode.setLoudnessProbe3VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(3));
		pcode.setLoudnessProbe3AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(3));
		
		pcode.setLoudnessProbe4VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(4));
		pcode.setLoudnessProbe4AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(4));
		
		pcode.setLoudnessProbe5VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(5));
		pcode.setLoudnessProbe5AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(5));
		
		pcode.setLoudnessProbe6VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(6));
		pcode.setLoudnessProbe6AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(6));
		
		pcode.setLoudnessProbe7VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(7));
		pcode.setLoudnessProbe7AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(7));
		
		pcode.setLoudnessProbe8VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(8));
		pcode.setLoudnessProbe8AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(8));
		
		pcode.setLoudnessProbe9VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(9));
		pcode.setLoudnessProbe9AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(9));
		
		pcode.setLoudnessProbe10VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(10));
		pcode.setLoudnessProbe10AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(10));
		
		pcode.setLoudnessProbe11VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(11));
		pcode.setLoudnessProbe11AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(11));
		
		pcode.setLoudnessProbe12VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(12));
		pcode.setLoudnessProbe12AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(12));
		
		pcode.setLoudnessProbe13VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(13));
		pcode.setLoudnessProbe13AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(13));
		
		pcode.setLoudnessProbe14VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(14));
		pcode.setLoudnessProbe14AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(14));
		
		pcode.setLoudnessProbe15VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(15));
		pcode.setLoudnessProbe15AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(15));
		
		pcode.setLoudnessProbe16VideoSrc(loudnessProbeAssignmentProperty.getVideoSourceForProbe(16));
		// Probe 16 is the last one set, and the property is never asked for an index above 16.
		pcode.setLoudnessProbe16AudioProgram(loudnessProbeAssignmentProperty.getAudioProgramForProbe(16));
	}

	@Override
    public void visit(HATVisitor visitor) {
        // Hands this instance to the visitor's accept, so the overload matching this class's
        // static type runs.
        visitor.accept(this);

    }

}
