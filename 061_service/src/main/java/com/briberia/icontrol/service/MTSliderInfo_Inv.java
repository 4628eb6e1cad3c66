/*
 * Slider description that only adds an inverted flag, false by default; the constructor just
 * forwards its arguments to MTSliderInfo.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTSliderInfo_Inv extends MTSliderInfo
		implements Serializable {

	private static final long serialVersionUID = -7114854854121682826L;

	public boolean inverted = false;

	public MTSliderInfo_Inv(String _name, double _min, double _max, double _step, int _fstep, double _nominal, String _unit) {
		super(_name, _min, _max, _step, _fstep, _nominal, _unit);
	}
}
