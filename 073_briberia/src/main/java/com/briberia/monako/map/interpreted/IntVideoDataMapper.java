/*
 * Maps video data and fans the same read buffer out to its sub-entity mappers. Sub-entities are
 * sorted by data class as they are added: audio ones go into a list and are attached to VideoData
 * by group id, while timecode, aspect ratio and format mappers are held in single fields with
 * their data linked into VideoData. Lifecycle calls, measurement collection and each map pass walk
 * these held mappers. A change in any child's data flags the video data as changed.
 */
package com.briberia.monako.map.interpreted;

import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Timecode;
import com.briberia.monako.data.VideoAspectRatio;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.map.basic.VideoMapper;
import com.briberia.monako.sam.Entity;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * VideoMapper implementation extending AbstractEntityMapper.
 *
 */
public final class IntVideoDataMapper extends AbstractEntityMapper implements VideoMapper {
    /**
     * Audio sub-mappers in the order added; each one's data is also stored in VideoData under its
     * signal value.
     */
    private List embeddedList = new ArrayList();
	/**
     * A <i>reference</i> to the relevant TimecodeDataMapper, if any. 
     */
    private TimecodeDataMapper timecodeMapper;
    /**
     * Set by addSubEntityMapper; a later sub-entity of the same data class replaces the earlier
     * one.
     */
    private EntityMapper videoAspectRatioMapper;
    private EntityMapper videoFormatMapper;
            
    /**
     * Class constructor
     * @param theOID OID of the mapper
     * @param aEntity The Entity that this mapper operates on
     * @param aIndex The index value representing the start position of the capson offset
     */
    public IntVideoDataMapper(String theOID, Entity aEntity, int aIndex, VideoData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }
    
    @Override
    public boolean activate() {
    	// Held sub-mappers are activated before the base class, whose result is the one returned.
    	if ( timecodeMapper != null ) {
    		timecodeMapper.activate();
    	}
    	if ( videoAspectRatioMapper != null ) {
    		videoAspectRatioMapper.activate();
    	}
    	if ( videoFormatMapper != null ) {
    		videoFormatMapper.activate();
    	}
    	
    	int count = embeddedList.size();
    	for(int i=0; i<count;i++) {
    		AudioMapper audio = (AudioMapper)embeddedList.get(i);
    		audio.activate();
    	}
    	
    	return super.activate();
    }
    
    @Override
    public boolean deactivate() {
    	if ( timecodeMapper != null ) {
    		timecodeMapper.deactivate();
    	}
    	if ( videoAspectRatioMapper != null ) {
    		videoAspectRatioMapper.deactivate();
    	}
    	if ( videoFormatMapper != null ) {
    		videoFormatMapper.deactivate();
    	}
    	
    	int count = embeddedList.size();
    	for(int i=0; i<count;i++) {
    		AudioMapper audio = (AudioMapper)embeddedList.get(i);
    		audio.deactivate();
    	}
    	
    	return super.deactivate();
    }

    @Override
    public void addSubEntityMapper(EntityMapper aSubEntity) {
        try {
        	if ( aSubEntity.getData().getDataClassEnum().equals(DataClassEnum.AUDIO) ) {
        		// The audio entity's signal is its group id and must be at least 1; a signal of 0
        		// throws IllegalArgumentException, which the catch below does not handle, so it
        		// reaches the caller.
        		if ( aSubEntity.getEntity().getSignal() < 1 )
                    throw new IllegalArgumentException ( "[addSubEntityMapper] - The sub-entity '" + aSubEntity.getEntity().getName() + 
                            "' signal value (=" + aSubEntity.getEntity().getSignal() + ") must be greater then zero" );
        		
        		int groupId = aSubEntity.getEntity().getSignal();
        		// A signal of 2 adds the mapper to the list and stores its AudioData, now flagged
        		// embedded, as group 2 in VideoData.
        		embeddedList.add(aSubEntity);
        		VideoData videoData = (VideoData )getData();
        		AudioData audioData = (AudioData)aSubEntity.getData();
        		audioData.setEmbedded(true);
        		videoData.setAudioData(groupId,audioData);
        	} else if ( aSubEntity.getData().getDataClassEnum().equals(DataClassEnum.TIMECODE) ) {
        		//Cache a reference for efficiency's sake; see implementation of map() and reset(), below
                timecodeMapper = (TimecodeDataMapper)aSubEntity;
                VideoData videoData = (VideoData)getData();
                videoData.setTimecode( (Timecode)aSubEntity.getData() );
        	} else if ( aSubEntity.getData().getDataClassEnum().equals(DataClassEnum.VIDEO_ASPECT_RATIO) ) {
        		videoAspectRatioMapper = aSubEntity;
        		VideoData videoData = (VideoData)getData();
        		videoData.setVAR((VideoAspectRatio)aSubEntity.getData());        		
        	} else if ( aSubEntity.getData().getDataClassEnum().equals(DataClassEnum.VIDEO_FORMAT) ) {
        		videoFormatMapper = aSubEntity;
        		VideoData videoData = (VideoData)getData();
        		videoData.setVideoFormat((VideoFormat)aSubEntity.getData());        		
        	}
        	
            // Every sub-entity, recognised or not, is also handed to the base class after the
            // class-specific wiring.
            super.addSubEntityMapper(aSubEntity);        	
        } catch ( ArrayStoreException e ) {
            // Only an ArrayStoreException from the steps above is rewrapped, as an
            // IllegalStateException carrying its message.
            throw new IllegalStateException("addSubEntityMapper - Unable to add sub-entity mapper:"+e.getMessage());
        }
    }

    @Override
    public List getSubEntityMappers() {
    	// Base class sub-mappers come first, then audio ones, then timecode, aspect ratio and
    	// format when set.
    	List list = new ArrayList();
    	list.addAll(super.getSubEntityMappers());
    	list.addAll(embeddedList);
    	if ( timecodeMapper !=null ) {
    		list.add(timecodeMapper);
    	}
    	if ( videoAspectRatioMapper !=null ) {
    		list.add(videoAspectRatioMapper);
    	}
    	if ( videoFormatMapper !=null ) {
    		list.add(videoFormatMapper);
    	}
    	
    	return list;
    }
    
    @Override
    public List retrieveMeasurements() {
    	// Adds every audio sub-mapper's measurements to the base list; timecode, aspect ratio and
    	// format mappers contribute none here.
    	List result = super.retrieveMeasurements();
    	int count = embeddedList.size();
    	for(int i=0; i< count; i++) {
    		EntityMapper em = (EntityMapper)embeddedList.get(i);
    		List measurements = em.retrieveMeasurements();
    		result.addAll(measurements);
    	}
    	
    	return result;
    }

    @Override
    public void reset(long timestamp) throws DataException{
        // Only the timecode and aspect ratio mappers are reset, and only when their entity is
        // resettable; audio and format mappers are left as they are.
        super.reset(timestamp);
        if (timecodeMapper != null) {
        	if ( timecodeMapper.getEntity().isResettable() ) {
        		timecodeMapper.reset(timestamp);
        	}
        }
        if ( videoAspectRatioMapper != null ) {
        	if ( videoAspectRatioMapper.getEntity().isResettable() ) {
        		videoAspectRatioMapper.reset(timestamp);
        	}
        }
    }

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Shadows the data field with a typed view of the same object.
        VideoData data = (VideoData)this.data;
        
        // Children are driven through read rather than map, so each applies its own read step; the
        // order is audio, timecode, aspect ratio, then format. Any child whose data reports a
        // change marks the video data changed, and nothing here clears that flag.
        for(int i=0; i< embeddedList.size(); i++) {
        	EntityMapper audioMapper = (EntityMapper)embeddedList.get(i);
        	audioMapper.read(aReadBuffer,timestamp);
        	
        	if (audioMapper.getData().hasChanged()) {
        		data.setChanged();
        	}
        }
        
    	if (timecodeMapper!=null) {
    		timecodeMapper.read(aReadBuffer,timestamp);
    		
    		if (timecodeMapper.getData().hasChanged()) {
    			data.setChanged();
    		}
    	}
    	if (videoAspectRatioMapper!=null) {
    		videoAspectRatioMapper.read(aReadBuffer,timestamp);
    		
    		if (videoAspectRatioMapper.getData().hasChanged()) {
    			data.setChanged();
    		}
    	}
    	if (videoFormatMapper!=null) {
    		videoFormatMapper.read(aReadBuffer,timestamp);
    		
    		if (videoFormatMapper.getData().hasChanged()) {
    			data.setChanged();
    		}
    	}
    }
    
    @Override
    public String toString() {
        // Lists the class name, the base description at two spaces, then each declared field as
        // name: value; a read failure prints the exception to standard output and leaves that line
        // ending after the colon.
        StringBuffer result = new StringBuffer();
        //Testing value for platform-dependent line separator character
        String newLine = System.getProperty("line.separator");
        
        result.append(this.getClass().getName());
        result.append(" Object {");
        result.append(newLine);
        result.append(super.toString("  "));

        Field[] fields = this.getClass().getDeclaredFields();
        
        //Print field names paired with their values
        for ( int fieldIdx = 0; fieldIdx < fields.length; fieldIdx++ ) {
        	result.append("  ");
            try {
            	result.append(fields[fieldIdx].getName());
                result.append(": ");
                result.append(fields[fieldIdx].get(this));
            } catch (IllegalAccessException ex) {
                System.out.println(ex);
            }
            
            result.append(newLine);
        }
        
        result.append("}");

        return result.toString();
    }

}
