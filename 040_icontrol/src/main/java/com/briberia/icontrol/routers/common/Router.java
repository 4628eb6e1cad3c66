/*
 * Declares the operations a router model offers. These cover listeners for label and level-state
 * changes, an id and a name, and crosspoint status for one destination or for all. They also cover
 * source, destination and level labels indexed by level, per-level enabled flags, adding levels,
 * and start and stop.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.LevelLabelListener;
import com.briberia.icontrol.routers.common.listeners.LevelStateListener;
import com.briberia.icontrol.routers.common.listeners.RouterListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
import com.briberia.icontrol.service.ParameterException;

public interface Router 
{
		public abstract void setDestLabelListener(DestLabelListener dll);
		
		public abstract void setSourceLabelListener(SourceLabelListener sll);
		
		public abstract void setLevelLabelListener(LevelLabelListener lll);
		
		public abstract void setLevelListener(LevelStateListener lsl);
		
		/**
		 * RouterListener extends the level-state, level-label, source-label and destination-label
		 * listener interfaces, so one object passed here implements all four callback kinds
		 * covered by the setters above.
		 */
		public abstract void setRouterListener(RouterListener rl);
		
		public abstract int getRouterId();
	
		public abstract void setRouterId(int n);
		
		public abstract String getRouterName();
		
		public abstract void setRouterName(String n);
		
		public abstract int[] getCrosspointStatus(int dest);
		
		public abstract int[][] getAllCrosspointsStatus();
		
		public abstract int getNumberOfDestinations();
		
		public abstract String[] getLevelLabels();
		
		public abstract int[] getLevelIds();
		
		public abstract String[][] getSourceLabels();
		
		public abstract String[] getSourceLabels(int level) throws ParameterException;
		
		public abstract void setSourceLabels(int level, String[] sourceLabels);
	
		/**
		 * Arguments are source first, then level; the destination-label accessors below follow the
		 * same order with the destination first.
		 */
		public abstract String getSourceLabel(int source, int level) throws ParameterException;
		
		public abstract void setSourceLabel(int source, int level, String label);		
		
		public abstract String[][] getDestLabels();
	
		public abstract String[] getDestLabels(int level);
		
		public abstract void setDestLabels(int level, String[] desLabels);
	
		public abstract String getDestLabel(int dest, int level);
		
		public abstract void setDestLabel(int dest, int level, String label);			
	
		/**
		 * Only this getter and the two source-label getters declare ParameterException; the
		 * destination-label getters declare no checked exception.
		 */
		public abstract String getLevelLabel(int id) throws ParameterException;		
		
		public abstract void setLevelLabel(int id, String label);		
		
		public abstract boolean[] getLevelsState();
		
		public abstract boolean isLevelEnabled(int id);
		
		public abstract void setLevelEnabled(int id, boolean value);		
		
		public abstract void addLevel(Level l);		
		
		public abstract void stop();
		
		public abstract void start();
}
