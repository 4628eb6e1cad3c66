package com.briberia.icontrol.widget.statusicon.remoteControl;

import com.briberia.icontrol.widget.statusicon.StatusIconModel;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * A Model that stores the properties of a RemoteControlStatusIcon. This includes
 * the IR Code for the {@code RemoteControlStatusIcon}.
 */
public class RemoteControlStatusIconModel extends StatusIconModel {
	/**
	 * Constant to represent the learned and associated IR code (if any).
	 */
	public static final String CURRENT_IRCODE = "Currently assigned IR Code";

	private static final long serialVersionUID = 1L;

	private String irCode;

	private Map<String, String> tmpLearningMap = new HashMap<String, String>();

	/**
	 * Constructor
	 */
	public RemoteControlStatusIconModel() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param aNode
	 *            A DOM Node which this object initializes from.
	 */
	public RemoteControlStatusIconModel(Node aNode) {
		super(aNode);
	}

	/** {@inheritDoc} */
	@Override
	public void setExternalConfig(Map<String, String> config) {
		super.setExternalConfig(config);
		// The IR code is looked up under this model's name, and is set to null when the config has
		// no entry for that name.
		irCode = config.get(this.getName());
	}

	/**
	 * @return the irCode
	 */
	public String getIrCode() {
		return irCode;
	}

	/**
	 * @param irCode
	 *            the irCode to set
	 */
	public void setIrCode(String irCode) {
		this.irCode = irCode;
	}
	
	
	public Map<String, String> getLearnedIrCode(){
		// The returned map is the internal map, not a copy. The current code is written into it on
		// every call, so any change the caller makes to it is kept.
		tmpLearningMap.put(CURRENT_IRCODE, irCode);
		return tmpLearningMap;
	}
	
	public void setLearnedIrCode(Map<String, String> learnedIr){
		// The caller's map is kept by reference. A map without the CURRENT_IRCODE key leaves the
		// previous IR code in place.
		tmpLearningMap = learnedIr;
		if(tmpLearningMap.containsKey(CURRENT_IRCODE)){
			irCode = tmpLearningMap.get(CURRENT_IRCODE);
		}
	}
}
