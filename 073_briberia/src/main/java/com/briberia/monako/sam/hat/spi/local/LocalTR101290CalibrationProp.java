/*
 * Control block property that builds a SET_TR101290_CALIBRATION pseudo-code for one TR 101 290
 * calibration on a given video input. The template is created once through the PCodeFactory
 * singleton, filled by resetPcodeValues and then cached, and getPCodeTemplate returns that same
 * object. resetPcodeValues takes the destination slot from the hardware slot id found for this
 * block. It takes the probe name, event type and initial threshold from the wrapped calibration
 * property.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.dictionary.SetTR101290Calibration;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.TR101290CalibrationProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.TR101290CalibrationProp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Inline calibration block holding block properties.
 * Useless without delegating control to delegates class per type.
 *
 */
public class LocalTR101290CalibrationProp
extends AbstractControlBlockProperty
implements TR101290CalibrationProp {

	private static Log log = LogFactory.getLog( LocalTR101290CalibrationProp.class );

	/*
	 * Attributes.
	 */

	private SetTR101290Calibration template = null;
	private final TR101290CalibrationProperty tr101290Prop;
	/**
	 * Video input number given by the caller and copied unchanged into every pseudo-code this
	 * property resets.
	 */
	private final byte inputVideoNb;
	
	public LocalTR101290CalibrationProp( final Descriptor theDescriptor, final Block theParent,
			final TR101290CalibrationProperty theProp, byte inputVideoNb ) {
		super( theDescriptor, theParent, theProp );
		this.tr101290Prop = theProp;
		this.inputVideoNb = inputVideoNb;
	}

	public SetTR101290Calibration getTR101290CalibrationTemplate() {
		if ( template == null ) {
			final PCodeFactory factory = PCodeFactory.getInstance();
			try {
				final SetTR101290Calibration pcode = (SetTR101290Calibration) factory.newPCode( SetTR101290Calibration.class );
				// Values are filled before the template is stored, so if the reset throws, the
				// field stays null and the next call tries again.
				resetPcodeValues( pcode );
				template = pcode;
			} catch ( InvalidCommandClassInterface e ) {
				// The factory's checked failure is rethrown as an unchecked one, with the factory
				// message appended.
				throw new IllegalStateException( "Progamming error - Unable to create 'SET_TR101290_CALIBRATION' pseudo-code: " + e.getMessage() );
			}
		}
		return template;
	}

	public SetTR101290Calibration getPCodeTemplate() throws IllegalStateException{
		return getTR101290CalibrationTemplate();
	}
	
	/**
	 * Pseudo code reset method that binds control values to a block tree memory block hierarchy.
	 * @param pcode Pseudo code to reset.
	 */
	public void resetPcodeValues( final SetTR101290Calibration pcode ) {
		// destination slot
		Integer hardId = BlockUtils.findHardSlotId( this );
		// Without a hardware slot id no destination can be set, so the case is logged as fatal and
		// thrown.
		if ( hardId == null ) {
			final String msg = "The control is not part of a card that holds a HW identifier; descriptor=" + getDescriptor();
			log.fatal( msg );
			throw new IllegalStateException( msg );
		}
		else {
			// byteValue keeps only the low eight bits: an id of 5 stays 5, but 300 would become
			// 44.
			byte slotId = hardId.byteValue();
			pcode.setDestinationSlotId( slotId );
		}
		pcode.setInputVideoNb(inputVideoNb);
		pcode.setProbeName(tr101290Prop.getProbeName());
		pcode.setEventTypeId(tr101290Prop.getEventTypeId());
		// The property's initial value is used as the threshold on every reset.
		pcode.setThreshold(tr101290Prop.getInitial());

	}

	public void visit( final HATVisitor visitor ) {
		visitor.accept( this );
	}

	
}
