package com.briberia.monako.command.dictionary;

import static com.briberia.monako.command.dictionary.ArgumentType.INT;
import static com.briberia.monako.command.dictionary.ArgumentType.SHORT;
import static com.briberia.monako.command.dictionary.ArgumentType.STRING;
import static com.briberia.monako.command.dictionary.PCodeHelper.encodeOpcode;

import java.util.List;

/**
 * The definition of the "activateProbing" PCode.
 * 
 */
public interface ActivateProbing extends LayoutPCode
{
	/**
	 * The opcode class
	 */
	public static final byte OPCODE_CLASS = 0x14;

	/**
	 * The opcode id
	 */
	public static final byte OPCODE_ID = 0x0e;

	/**
	 * The opcode literal
	 */
	public static final String OPCODE_LITERAL = "ACTIVATE_PROBING";

	/**
	 * The opcode description
	 */
	public static final String OPCODE_DESCRIPTION = "Activate Probing";

	/**
	 * The opcode
	 */
	public static final short OPCODE = encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	// ---------------
	// Arguments
	// ---------------

	/**
	 * The name for {@code input_id} argument
	 */
	public static final String INPUT_ID_LITERAL = "Input_Id";

	/**
	 * The description for the {@code input_id} argument
	 */
	public static final String INPUT_ID_DESCRIPTION = "The input identifier";

	/**
	 * The argument {@code input_id} (<code>short</code>)
	 */
	public static final ArgumentSignature INPUT_ID_ARGUMENT = new ArgumentSignature(INPUT_ID_LITERAL, SHORT,
			INPUT_ID_DESCRIPTION);
	/**
	 * The argument literal {@code entity_offset}
	 */
	public static final String ENTITY_OFFSET_LITERAL = "EntityOffset";

	/**
	 * The description for the {@code entity_offset} argument.
	 */
	public static final String ENTITY_OFFSET_DESCRIPTION = "The offset in the shared memory to the start of the entity";

	/**
	 * The argument {@code entity_offset}
	 */
	public static final ArgumentSignature ENTITY_OFFSET_ARGUMENT = new ArgumentSignature(ENTITY_OFFSET_LITERAL, INT,
			ENTITY_OFFSET_DESCRIPTION);

	/**
	 * The argument literal {@code entity_name}
	 */
	public static final String ENTITY_NAME_LITERAL = "EntityName";

	/**
	 * The description for the {@code entity_name} argument.
	 */
	public static final String ENTITY_NAME_DESCRIPTION = "The entity name";

	/**
	 * The argument {@code entity_name}
	 */
	public static final ArgumentSignature ENTITY_NAME_ARGUMENT = new ArgumentSignature(ENTITY_NAME_LITERAL, STRING,
			ENTITY_NAME_DESCRIPTION);

	/**
	 * The argument literal {@code probe_name}
	 */
	public static final String PROBE_NAME_LITERAL = "ProbeName";

	/**
	 * The description for the {@code probe_name} argument.
	 */
	public static final String PROBE_NAME_DESCRIPTION = "The probe name";

	/**
	 * The argument {@code probe_name}
	 */
	public static final ArgumentSignature PROBE_NAME_ARGUMENT = new ArgumentSignature(PROBE_NAME_LITERAL, STRING,
			PROBE_NAME_DESCRIPTION);

	/**
	 * The argument literal {@code properties_to_monitor}
	 */
	public static final String PROPERTY_STATE_LIST_LITERAL = "PropertyStateList";

	/**
	 * The description for the {@code properties_to_monitor} argument.
	 */
	public static final String PROPERTY_STATE_LIST_DESCRIPTION = "The list properties activation state";

	/**
	 * The argument {@code properties_to_monitor}
	 */
	public static final ArgumentSignature PROPERTY_STATE_LIST_ARGUMENT = new ArgumentSignature(
		PROPERTY_STATE_LIST_LITERAL, STRING, PROPERTY_STATE_LIST_DESCRIPTION);

	/**
	 * The arguments signatures
	 */
	public static final ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, INPUT_ID_ARGUMENT,
			ENTITY_OFFSET_ARGUMENT, ENTITY_NAME_ARGUMENT, PROBE_NAME_ARGUMENT, PROPERTY_STATE_LIST_ARGUMENT };

	/**
	 * The arguments.
	 */
	public static final Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);

	/**
	 * the PCode image size in bytes
	 */
	public static final short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

	// -- Accessors --

	/**
	 * @return The {@code input_id} argument value.
	 */
	public short getInputId();

	/**
	 * Sets {@code input_id} argument value.
	 * 
	 * @param inputId
	 *            the new value to set.
	 */
	public void setInputId(short inputId);

	/**
	 * @return The {@code entity_offset} argument value.
	 */
	public int getEntityOffset();

	/**
	 * Sets {@code entity_offset} argument value.
	 * 
	 * @param v
	 *            the new value to set.
	 */
	public void setEntityOffset(int v);

	/**
	 * @return The {@code entity_name} argument value.
	 */
	public String getEntityName();

	/**
	 * Sets {@code entity_name} argument value.
	 * 
	 * @param v
	 *            the new value to set.
	 */
	public void setEntityName(String v);

	/**
	 * @return The {@code probe_name} argument value.
	 */
	public String getProbeName();

	/**
	 * Sets {@code probe_name} argument value.
	 * 
	 * @param v
	 *            the new value to set.
	 */
	public void setProbeName(String v);

	/**
	 * Return the property activation state at the given index inside the {@code properties_to_monitor} argument.
	 * 
	 * @param index
	 *            The index in the array
	 * @return The property activation state
	 */
	public boolean getPropertyState(int index);

	/**
	 * Sets the property activation state at the given index inside the {@code properties_to_monitor} argument.
	 * 
	 * @param index
	 *            The index in the array
	 * @param v
	 *            The value to set.
	 */
	public void setPropertyState(int index, boolean v);

	/**
	 * @return The {@code properties_to_monitor} argument value.
	 */
	public List<Boolean> getPropertyStateList();

	/**
	 * @return The {@code properties_to_monitor} argument value, as a primitive array.
	 */
	public boolean[] getPropertyStateArray();

	/**
	 * Sets {@code properties_to_monitor} argument value.
	 * 
	 * @param v
	 *            the new value to set.
	 */
	public void setPropertyStateList(List<Boolean> v);

	/**
	 * Sets {@code properties_to_monitor} argument value.
	 * 
	 * @param v
	 *            the new value to set.
	 */
	public void setPropertyStateList(boolean[] v);

}
