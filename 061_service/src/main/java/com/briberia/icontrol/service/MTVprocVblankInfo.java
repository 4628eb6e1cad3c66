/*
 * Describes a parameter by name, an lmin–lmax range, an MTChoiceInfo and a two-dimensional int
 * table in correspondance, all stored as given by the constructor.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTVprocVblankInfo extends MTParamInfo
	implements Serializable {

	private static final long serialVersionUID = -4979736696554746167L;

	public int lmin, lmax;

	public MTChoiceInfo choice;
	public int[][] correspondance;

	public MTVprocVblankInfo() { }

	public MTVprocVblankInfo(String _name, int _lmin, int _lmax, MTChoiceInfo _choice, int[][] _correspondance) {
		name = _name;
		lmin = _lmin;
		lmax = _lmax;
		choice = _choice;
		correspondance = _correspondance;
	}
}
