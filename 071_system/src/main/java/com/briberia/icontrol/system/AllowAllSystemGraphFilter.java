/*
 * SystemGraphFilter that returns true for every connection, equipment, input and output passed to
 * it.
 */
package com.briberia.icontrol.system;

public class AllowAllSystemGraphFilter implements SystemGraphFilter {
	
	public boolean allow(Connection connection) {
		return true;
	}

	public boolean allow(Equipment equipment) {
		return true;
	}

	public boolean allow(Input input) {
		return true;
	}

	public boolean allow(Output output) {
		return true;
	}

}
