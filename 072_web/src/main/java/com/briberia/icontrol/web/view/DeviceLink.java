package com.briberia.icontrol.web.view;

import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.model.ModelDeviceLink;
import com.briberia.icontrol.web.model.ModelStatusLink;

import java.io.IOException;

/**
 * A status link backed by a ModelDeviceLink
 */

public class DeviceLink extends StatusLink {
     
	/**
	 * Model for this link. The constructor always sets a fresh one, and read keeps it.
	 */
	private ModelDeviceLink myClass;
    
	/**
     * Constructor for DeviceLink.
     */
    public DeviceLink() {
        super();
        myClass = new ModelDeviceLink();
    }
	/**
	 * Creates a new DeviceLink with a clone of this model
	 *
	 * @return a clone of the Figure
	 */
	public Object clone() {
		// Builds a new link and gives it a clone of this model. Only the model is carried over
		// from this link.
		DeviceLink figure = new DeviceLink();
		figure.setModellerClass((ModelDeviceLink)this.myClass.clone());
		return figure;
	}
	/**
	 * get the model class
	 *
	 * @return ModelStatusLink returns model
	 */
	public ModelStatusLink getModellerClass() {
		return myClass;
	}

	/**
	 * set the model class
	 *
	 * @param   newClass   model
	 */
	public void setModellerClass(ModelDeviceLink newClass) {
		this.myClass = newClass;
	}
	/**
	 * reads the contents of the class from a storable input
	 *
	 * @param   dr   Storable input
	 * @see CH.ifa.draw.util.Storable
	 */
	public void read(StorableInput dr) throws IOException {
		super.read(dr);
		dr.readString();//Skip the string written by write
	}
    /**
     * writes the contents of the class to a storable file
     * @param dw Storable Output
     */
    public void write(StorableOutput dw) {
        super.write(dw);	
        // The model is not stored. This placeholder keeps the format that read expects, and read
        // discards it.
        dw.writeString("null");
    }
}
