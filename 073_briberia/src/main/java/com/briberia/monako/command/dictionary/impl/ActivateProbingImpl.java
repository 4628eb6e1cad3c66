package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.ActivateProbing;
import com.briberia.monako.command.dictionary.ArgumentSignature;
import com.briberia.monako.command.dictionary.PCodeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class representing the ACTIVATE_PROBING command
 * 
 *
 */
public class ActivateProbingImpl extends AbstractLayoutPCode implements ActivateProbing {

	/**
	 * Default constructor
	 */
	public ActivateProbingImpl() {
		// The order of the signatures sets the positions used by setArgsValues; the slot argument
		// must come first for the AbstractSlotPCode checks.
		super("ACTIVATE_PROBING", "Activate Probing", (byte)0x0e,
						PCodeHelper.buildArguments(new ArgumentSignature[] {
										DESTINATION_SLOT_ARGUMENT,
										INPUT_ID_ARGUMENT,
										ENTITY_OFFSET_ARGUMENT,
										ENTITY_NAME_ARGUMENT,
										PROBE_NAME_ARGUMENT,
										PROPERTY_STATE_LIST_ARGUMENT
						})
						);
	}

	/**
	 * @return the inputId value
	 */
	public short getInputId() {
		// Literals such as "Input_Id" must match those in the argument signatures; an unknown one
		// yields a null argument.
		return binary.getShort(getArgument("Input_Id").getOffset());
	}

	/**
	 * Set the inputId value.
	 * 
	 * @param value
	 */
	public void setInputId(short value) {
		binary.putShort(getArgument("Input_Id").getOffset(), value);
	}

	/**
	 * @return the entity offset value.
	 */
	public int getEntityOffset() {
		return binary.getInt(getArgument("EntityOffset").getOffset());
	}

	/**
	 * Set the entity offset value.
	 * 
	 * @param offset
	 */
	public void setEntityOffset(int offset) {
		binary.putInt(getArgument("EntityOffset").getOffset(), offset);
	}

	/**
	 * @return the entity name value.
	 */
	public String getEntityName() {
		return getString("EntityName");
	}

	/**
	 * Set the entity name value.
	 * 
	 * @param aValue
	 */
	public void setEntityName(String aValue) {
		setValue(getArgument("EntityName"), aValue);
	}

	/**
	 * @return the probe name value.
	 */
	public String getProbeName() {
		return getString("ProbeName");
	}

	/**
	 * Set the probe name value.
	 * 
	 * @param aValue
	 */
	public void setProbeName(String aValue) {
		setValue(getArgument("ProbeName"), aValue);
	}

	/**
	 * @return the list of property states.
	 */
	public List<Boolean> getPropertyStateList() {
		List<Boolean> result = new ArrayList<Boolean>();

		// Stored as a string of '0' and '1', one UTF-8 byte per state.
		char[] states = this.getPropertyStateListCharArray();
		for (char c : states) {
			result.add(char2boolean(c));
		}
		return result;
	}

	/**
	 * Set the property state values
	 * 
	 * @param values
	 */
	public void setPropertyStateList(List<Boolean> values) {
		char[] states = new char[values.size()];

		int i = 0;
		// A null element throws NullPointerException on unboxing.
		for (Boolean b : values) {
			states[i++] = boolean2char(b);
		}
		setPropertyStateList(new String(states));
	}

	/**
	 * Retrieve the property state value at the given position.
	 * 
	 * @param index Index
	 * @return State 
	 */
	public boolean getPropertyState(int index) {
		char[] states = getPropertyStateListCharArray();
		// An index at or past the stored length throws instead of reading false.
		if (index >= states.length) {
			throw new IndexOutOfBoundsException();
		} else {
			return char2boolean(states[index]);
		}
	}

	/**
	 * @return the values of the PropertyState argument in an array of boolean.
	 */
	public boolean[] getPropertyStateArray() {
		char[] states = getPropertyStateListCharArray();

		boolean[] result = new boolean[states.length];
		for (int i = 0; i < states.length; i++) {
			result[i] = char2boolean(states[i]);
		}
		return result;
	}

	/**
	 * Set the property state at the given index, growing the list if needed.
	 * 
	 * @param index Index
	 * @param value Value
	 */
	public void setPropertyState(int index, boolean value) {
		char[] states = getPropertyStateListCharArray();
		if (index >= states.length) {
			char[] nStates = new char[index + 1];
			for (int i = 0; i < states.length; i++) {
				nStates[i] = states[i];
			}
			states = nStates;
		}
		states[index] = boolean2char(value);
		setPropertyStateList(new String(states));
	}

	/**
	 * @return the char[] representing the property state.
	 */
	private char[] getPropertyStateListCharArray() {
		return getString("PropertyStateList").toCharArray();
	}

	/**
	 * Set the PropertyStateList argument
	 * 
	 * @param aValue
	 */
	private void setPropertyStateList(String aValue) {
		setValue(getArgument("PropertyStateList"), aValue);
	}

	/**
	 * Parse the given boolean from the given character.
	 * 
	 * @param c Character to parse
	 * @return true if c equals to '1' else false 
	 */
	private Boolean char2boolean(char c) {
		// Any character other than '1' reads as false.
		return c == '1';
	}

	/**
	 * Return the character representing the given boolean value.
	 * 
	 * @param b Boolean
	 * @return '1' if true else '0';
	 */
	private char boolean2char(Boolean b) {
		return b ? '1' : '0';
	}

	@Override
	public boolean isVariableSize() {
		// Variable size because the string arguments change the buffer length; setBinary then
		// relocates them instead of checking sizes.
		return true;
	}

	/**
	 * Set the property state values
	 * 
	 * @param values
	 */
	public void setPropertyStateList(boolean[] values) {
		char[] states = new char[values.length];

		int i = 0;
		for (Boolean b : values) {
			states[i++] = boolean2char(b);
		}
		setPropertyStateList(new String(states));
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.command.dictionary.impl.AbstractPCode#toString()
	 */
	@Override
	public String toString() {
		return "ACTIVATE_PROBING " + this.getSlotFriendlyName() + " InputId " + this.getInputId() + " EntityName " + this.getEntityName() + " ProbeName "
						+ this.getProbeName() + " EntityOffset " + this.getEntityOffset() + " PropertyStateList " + Arrays.toString(this.getPropertyStateArray());
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.command.dictionary.impl.AbstractSlotPCode#getKey()
	 */
	@Override
	public String getKey() {
		// The key adds input id, entity name and probe name to the slot key, e.g.
		// "ACTIVATE_PROBING.3.1.ent.probe".
		return super.getKey() + "." + this.getInputId() + "." + this.getEntityName() + "." + this.getProbeName();
	}

}
