/*
 * Picks the button class for a matrix button model by testing the model's type against five model
 * classes in a fixed order and building the matching button around it. The first match wins, so a
 * model that is an instance of two listed types gets the earlier button.
 */
package com.briberia.icontrol.panel.densite.msb;

import com.briberia.icontrol.panel.densite.msb.gui.AESButton;
import com.briberia.icontrol.panel.densite.msb.gui.AudioButton;
import com.briberia.icontrol.panel.densite.msb.gui.BlackSilButton2;
import com.briberia.icontrol.panel.densite.msb.gui.GenericButton;
import com.briberia.icontrol.panel.densite.msb.gui.SDIButton;
import com.briberia.icontrol.panel.densite.msb.gui.VideoButton;
import com.briberia.icontrol.panel.densite.msb.model.MSBAESButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBAudioButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBBlackSilenceButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBSDIButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBVideoButtonModel;

/**
 * Factory for generating Buttons according to the model type
 * 
 * 
 */
public class MSBButtonFactory {
	
    /**
     * Private so the factory is used only through its static method.
     */
    private MSBButtonFactory(){    	
	}
	
	/**
	 * Creates a matrix button
	 * @param model model of the type <code>MSBGenericButtonModel</code>
	 * @return the created <code>GenericButton</code>, or null for an unknown model type
	 */
	public static GenericButton createMSBButton(MSBGenericButtonModel model){
		// Stays null when no branch matches, including for a null model, since instanceof is false
		// for null.
		GenericButton btn = null;
		if(model instanceof MSBAudioButtonModel){
			btn = new AudioButton(model);
		}else if(model instanceof MSBVideoButtonModel){
			btn = new VideoButton(model);
		}else if(model instanceof MSBSDIButtonModel){
			btn = new SDIButton(model);
		}else if(model instanceof MSBBlackSilenceButtonModel){
			btn = new BlackSilButton2(model);
		}else if(model instanceof MSBAESButtonModel){
			btn = new AESButton(model);
		}

		// Callers must handle the null returned for a null or unlisted model type.
		return btn;
	}
}
