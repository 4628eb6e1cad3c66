/*
 * Serializable pair of int arrays, vproc and vblank, plus static constants 100 and 101.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTVprocVblank implements Serializable {
	
	public static int VPROC = 100;
	public static int VBLANK = 101;

	public int[] vproc;
	public int[] vblank;

	public MTVprocVblank() { }

	/**
	 * Takes vblank first, then vproc.
	 */
	public MTVprocVblank(int[] _vblank, int[] _vproc) {
		vblank = _vblank;
		vproc = _vproc;
	}
}
