package com.briberia.monako.map.basic;

import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractDataMapper;
import com.briberia.monako.sam.Cluster;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

/**
 *  ClusterMapper implementation.
 */
public class ClusterMapper extends AbstractDataMapper {

	
	private Cluster cluster;
	/**
	 * Starts null and must be set through setFrameMappers before addFrameMapper, map or toString
	 * run.
	 */
	private List frameMappers;
	
	/**
	 * Cached array copy of the frameMappers list, used on every mapping pass so that no
	 * iterator has to be created.
	 * The array is recreated whenever the size of the frame mapper list changes.
	 */
	private FrameMapper[] frameMapperArray;
	
	
	public ClusterMapper(String theOID, int theClusterIndex, ClusterData theData, Cluster theCluster) throws DataException{
		super (theOID, theClusterIndex, theData, theCluster);
		cluster = theCluster;
		reset (System.currentTimeMillis());
	}
	
	/**
	 * Intentionally empty, and also called from the constructor.
	 */
	public void reset(long timestamp) throws DataException{
		//No specific reset behavior at this stage.
	}
	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractDataMapper#removeable()
	 */
	@Override
	public final boolean removeable(){
		// Final, so cluster mappers are never removable, whatever the subclass.
		return false;
	}
	
	public boolean isDataMapper(){
		return true;
	}
	public boolean isPropertyMapper() {
		return false;
	}
	/**
	 * Unlike setFrameMappers, this does not add the frame data to the cluster data. The cached
	 * array is rebuilt on the next map because the list size changes.
	 */
	public void addFrameMapper (FrameMapper aFrameMapper){
		frameMappers.add(aFrameMapper);
	}

	/**
	 * Sets the cluster timestamp and lets every frame mapper read the buffer.
	 * @param aReadBuffer ByteBuffer
	 * @param timestamp long
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{
		ClusterData d = (ClusterData)data;
		d.setTimestamp(timestamp);
		FrameMapper[] mappers = getFrameMapperArray();
		for (int i = 0; i < mappers.length; i++ ){
			mappers[i].read(aReadBuffer, timestamp);
		}
	}

	/**
	 * Does nothing.
	 * @param aOnErrorState StatusState
	 */
	public void setOnError(StatusState aOnErrorState) {
		
	}

	public List getFrameMappers() {
		return frameMappers;
	}

	/**
	 * @return Returns the cluster.
	 */
	public Cluster getCluster() {
		return cluster;
	}
	public void setFrameMappers(List frameMappers){
		// Checked only when assertions are enabled.
		assert (frameMappers != null && frameMappers.size() > 0):"Missing mandatory frame list content: the list is empty or null";
		this.frameMappers = frameMappers;
		// Drops the cache so the new list is used even when its size matches the old one.
		frameMapperArray = null;
		ClusterData cd = (ClusterData)data;
		int frameCount = frameMappers.size();
		for (int i = 0; i < frameCount; i++) {
			FrameMapper fm = (FrameMapper)frameMappers.get(i);
			cd.addFrame((FrameData)fm.getData());
		}
		
	}
	public int getMaxPropertiesIdx(){
		// Index of the last property covered by this cluster. Example: index 8 and size 4 give 8 +
		// 4 - 1 = 11.
		return index + cluster.getSize() - 1;
	}
	/**
	 * @return String
	 */
	public String toString() {
		return toString("    ");
	}
	/**
	 * @return String
	 */
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		String tab = "   ";
		String level1 = indent + tab;
		
		result.append (indent);
		result.append(ClusterMapper.class.getName());
		result.append(" {");
		result.append(newLine);
		result.append(super.toString(level1));
		result.append(cluster.toString(level1));
		for(Iterator iter = frameMappers.iterator(); iter.hasNext();){
			FrameMapper element = (FrameMapper)iter.next();
			result.append(element.toString(level1));
		}
		result.append (indent);
		result.append("} //");
		result.append(ClusterMapper.class.getName());
		result.append(newLine);
		return result.toString();
	}
	/**
	 * Builds (if it is was not already built) the internal array of frame mappers to use
	 * every time frames data have to be updated from the mapping standpoint.
	 * <p>
	 * The integrity of this array only relies on whether or not the content of the frameMappers
	 * changed (size). In case it changed then a new array is created and returned.
	 * <p>
	 * No synchronization is used: the only operation done on the array reference is an assignment,
	 * and access is expected from a single thread.
	 * 
	 * @return Returns the up to date array of frame mappers.
	 */
	public FrameMapper[] getFrameMapperArray() {
		// The cache is invalidated only by a size change. Replacing an element in place keeps the
		// old array until setFrameMappers clears it.
		if (frameMapperArray == null || frameMapperArray.length != frameMappers.size())
			frameMapperArray = (FrameMapper[])frameMappers.toArray(new FrameMapper[frameMappers.size()]);
		return frameMapperArray;
	}
	/**
	 * Looks for the frame mapper corresponding to a given OID. Currently always returns <code>null</code>.
	 * 
	 * @param theOID OID identifying the frame whose mapper we want to retrieve.
	 * 
	 * @return (FrameMapper) Always <code>null</code>.
	 */
	public FrameMapper getFrameMapper(String theOID){
		FrameMapper result = null;
		
		return result;
	}
	/**
	 * Looks for the slot mapper attached to a given frame mapper. Currently always returns <code>null</code>.
	 * 
	 * @param aFrameMapper The frame mapper belonging to this cluster and on which the slot is
	 * mapped.
	 * 
	 * @return (SlotMapper) Always <code>null</code>.
	 */
	public SlotMapper getSlotMapper(FrameMapper aFrameMapper){
		SlotMapper result = null;
		
		return result;
	}
}//End class
