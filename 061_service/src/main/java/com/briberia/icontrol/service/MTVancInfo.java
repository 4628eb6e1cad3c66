/*
 * Holds a parameter name and two integer bound pairs, wmin/wmax and lmin/lmax, set together by the
 * constructor, with no other behavior declared.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTVancInfo extends MTParamInfo
	implements Serializable {

	private static final long serialVersionUID = 5206522151143414824L;

	public int wmin, wmax;
	public int lmin, lmax;

	public MTVancInfo() { }

	public MTVancInfo(String _name, int _wmin, int _wmax, int _lmin, int _lmax) {
	name = _name;
	wmin = _wmin;
	wmax = _wmax;
	lmin = _lmin;
	lmax = _lmax;
	}
}
