/*
 * Supplies parameter status with a C status that is always 1 and an M status that is always 3. The
 * enabled flag is drawn at random on each call, so rows flip between enabled and disabled looks
 * across repaints.
 */
package com.briberia.icontrol.beans.statustree;

public class StatusParamImpl implements ParamStatusProviderInterface {
	StatusNodeInterface node;
	
	StatusParamImpl(){
	}
	public void setStatusNode(StatusNodeInterface n){
		this.node=n;
	}
	public boolean isEnabled(StatusNode stNode){
		return Math.random()>0.5;
	}
	public int getCStatus(StatusNode stNode){
		return 1;
	}
	public int getMStatus(StatusNode stNode){
		return 3;
	}
}
