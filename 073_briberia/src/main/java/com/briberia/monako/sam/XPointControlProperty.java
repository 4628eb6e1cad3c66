/*
 * Models a crosspoint control as an output id plus the input device and input it is routed from,
 * kept as boxed Short values on top of the inherited id, name and description, with
 * toString(indent) rendering the three ids for display.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

public class XPointControlProperty extends AbstractControl {

	/**
	 * Sentinel of -1 for an id with no connection; the fields start at it, so only the no-argument
	 * constructor leaves all three ids at this value.
	 */
	public static final Short UNCONNECTED = new Short((short)-1);

    /**
     * Category to wich this control belongs.
     */
   public static final DataCategories CATEGORY = DataCategories.CONTROL;

	/**
 	 * The id of the crosspoint output.
	 */
	private Short outputId = UNCONNECTED;

    /**
     * The id of the device of the crosspoint input.
     */
   private Short inputDeviceId = UNCONNECTED;

	/**
 	 * The id of the crosspoint input.
	 */
	private Short inputId = UNCONNECTED;

    /**
     * Default class constructor.
     */
    public XPointControlProperty() {
		setId("XPointControl");
    }

	/**
     * Create a new crosspoint control with the specified output, input device and input.
	 */
	public XPointControlProperty(String theId, Short outputId, Short inputDeviceId, Short inputId) {

		this.outputId = outputId;
		this.inputDeviceId = inputDeviceId;
		this.inputId = inputId;

		setId(theId);
		setName("X Point Control");
		setDescription("X Point Control");
	}

	/**
	 * Delegates to the full constructor with a null input device and input, so their getters
	 * return null here rather than UNCONNECTED.
	 */
	public XPointControlProperty(String theId, Short outputId) {

		this(theId, outputId, null, null);
	}

	public XPointControlProperty(Short outputId) {

		this("XPointControl", outputId, null, null);
	}

	public final Short getInputDeviceId() {

		return inputDeviceId;
	}
	
	public final void setInputDeviceId(final Short inputDeviceId) {

		this.inputDeviceId = inputDeviceId;
	}

	public final Short getInputId() {

 		return inputId;
	}
	
	public final void setInputId(Short inputId) {
	
		this.inputId = inputId;
	}

	public final Short getOutputId() {
	
		return outputId;
	}
	
	public final void setOutputId(Short outputId) {
	
		this.outputId = outputId;
	}

	public String toString(String indent) {
	
		StringBuffer result = new StringBuffer();
	
		String newLine = System.getProperty("line.separator");
	
		result.append(newLine);
		result.append(indent);
		result.append(ControlProperty.class.getName());
		result.append(" {");
		result.append(newLine);
		result.append(indent);
		result.append(" id=");
		result.append(getId());

		// Each id is written between quotes and a null id leaves the quotes empty, e.g. outputId 3
		// with no inputs gives outputId='3', inputDeviceId='', inputId=''.
		result.append(", outputId='");
		if (outputId != null) {

			result.append(outputId);
		}
		result.append("'");

		result.append(", inputDeviceId='");
		if (inputDeviceId != null) {

			result.append(inputDeviceId);
		}
		result.append("'");

		result.append(", inputId='");
		if (inputId != null) {

			result.append(inputId);
		}
		result.append("'");

		result.append(newLine);
		result.append("} //");
		result.append(ControlProperty.class.getName());
		result.append(newLine);
	
		return result.toString();
	}

}
