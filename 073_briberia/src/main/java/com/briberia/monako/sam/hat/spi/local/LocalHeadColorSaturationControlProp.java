package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.dictionary.SetHeadColorSaturation;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.HeadColorSaturationProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.HeadBlock;
import com.briberia.monako.sam.hat.HeadColorSaturationControlProp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class LocalHeadColorSaturationControlProp implements a specific control property, as well as the model
 * for 'SET_HEAD_COLOR_SATURATION' instances dedicated to the 'Set HEAD color saturation'
 * control block instance.
 */
public class LocalHeadColorSaturationControlProp extends AbstractControlBlockProperty
implements HeadColorSaturationControlProp
{
	/** Static logger */
	private static Log	log = LogFactory.getLog(LocalHeadColorSaturationControlProp.class);

	/** Private instance of the PCode model */
	private SetHeadColorSaturation				template = null;

	/**
	 * Constructor - simply chain parameters to super class
	 * constructor.
	 */
	public LocalHeadColorSaturationControlProp(Descriptor theDescriptor, Block theParent, HeadColorSaturationProperty theProp)
	{
		super(theDescriptor, theParent, theProp);
	}

	/**
	 * Return the prototype instance of a 'SET_HEAD_COLOR_SATURATION' 
	 * object.
	 * <p/>
	 * On first call, the PCode class is asked to the PCode factory and
	 * its values are reset.
	 * 
	 * @post [return != null] An instance of pseudo-code class
	 *       is returned.
	 */
	public SetHeadColorSaturation getSetHeadColorSaturationTemplate()
	{
		// The template is built once and cached, so every later call returns the same instance and
		// its current field values.
		if (template == null){
			PCodeFactory		factory = PCodeFactory.getInstance();
			try {
				final SetHeadColorSaturation pcode = (SetHeadColorSaturation)factory.newPCode(SetHeadColorSaturation.class);
				// The reset runs right after creation so the first template already carries the
				// slot id, head number and initial saturation.
				resetPcodeValues(pcode);
				template = pcode;
			} catch (InvalidCommandClassInterface icce){
				// The checked factory failure becomes an unchecked exception, so callers of this
				// getter never handle InvalidCommandClassInterface.
				throw	new IllegalStateException("Progamming error - Unable to create 'SET_HEAD_COLOR_SATURATION' pseudo-code: " + icce.getMessage());
			}
		}
		return template;
	}

	/**
	 * Re-implementation of parent method in order to return the 
	 * tailored prototype object.
	 */
	@Override
	public SetHeadColorSaturation getPCodeTemplate() throws IllegalStateException
	{		
		return getSetHeadColorSaturationTemplate();
	}

	/**
	 * Reset the pcode destination slot Id and head number to the found
	 * values, and the color saturation to the property initial value.
	 * 
	 * @param pcode The pseudo-code instance to reset
	 * @throws IllegalStateException Found no slot Id for property holding
	 *                                block.
	 */
	public void resetPcodeValues(SetHeadColorSaturation pcode)
	{
		// The destination slot comes from the enclosing card; with no hardware id the pseudo-code
		// has nowhere to go, so this fails instead.
		Integer hardId = BlockUtils.findHardSlotId(this);
		if (hardId == null){
			String	msg = "The control is not part of a card that holds a HW identifier; descriptor=" + this.getDescriptor();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		} 
		// byteValue keeps only the low 8 bits, e.g. a slot id of 300 is sent as 44.
		pcode.setDestinationSlotId(hardId.byteValue());
		// Requires the parent to be a HeadBlock whose data group is a Head; any other parent
		// throws ClassCastException here.
		HeadBlock		parent = (HeadBlock)this.getParent();
		Head			head = (Head)parent.getDataGroup();
		pcode.setHeadNo(Byte.valueOf(head.getId()));		
		// The initial value is narrowed to a byte, so values outside -128 to 127 wrap, e.g. 200
		// becomes -56.
		pcode.setColorSaturation((byte)(getProperty().getInitial()));
	}

	@Override
	public void visit(HATVisitor visitor) {
		visitor.accept(this);    

	}

}
