package com.briberia.icontrol.service.cardcontrol;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;

public class ServiceParamTool {
	
	private ServiceParamTool() {
		super();
	}
	
	/**
	 * Change parameter info with information from input. 
	 * 
	 * @param param MTParamter under change. 
	 * @param isActive the state of <code>MTParameter</code> 
	 * @param name new name
	 * @return the parameter if it was changed, otherwise null.
	 */
	public static MTParameter changeParamInfo(MTParameter param, boolean isActive, String name){
		return changeParamInfo(param, isActive, name, null);
	}
	
	/**
	 * Change parameter info with information from input. 
	 * 
	 * @param param MTParamter under change. 
	 * @param isActive the state of <code>MTParameter</code> 
	 * @param name new name
	 * @param color new color attribute
	 * @return the parameter if it was changed, otherwise null.
	 */
	public static MTParameter changeParamInfo(MTParameter param, boolean isActive, String name, Color color){
		boolean updated=false;
		if (param ==null){
			return null;
		}
		// The value must be an MTParamInfo. It is changed in place, so every holder of this param
		// sees the update.
		MTParamInfo info = (MTParamInfo)param.getValue();
		if(info.isActive != isActive){
			param.setEnabled(isActive);
			info.isActive=isActive;
			updated = true;
		}
		// A new name is applied only over an existing non-null name. A null current name is never
		// replaced here.
		if(name !=null && info.name !=null && !info.name.equals(name)){
			info.name=name;
			updated = true;
		}
		// Any non-null color counts as a change, even one equal to the stored color. It is kept as
		// an RGB triple and alpha is dropped.
		if(color !=null ){
			info.color = new int[]{color.getRed(), color.getGreen(), color.getBlue()};
			updated = true;
		}
		// Null means nothing changed, and is also returned for a null param.
		return updated ? param : null;
		
	}	

}
