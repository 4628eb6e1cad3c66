/*
 * Refreshes a video component from a DOM element. ComponentData.update runs first, then eight
 * video attributes are compared with the stored fields. Each field is replaced if it differs and
 * reported to setChanged with its own bit flag.
 */
package com.briberia.icontrol.asi.protocol.granite;

import org.w3c.dom.Element;

class VideoData extends com.briberia.icontrol.asi.VideoData {
    
    /**
     * Transport stream updates add nothing video-specific, so this only delegates to
     * ComponentData.
     */
    public void updateTS(Element doc) {
        ComponentData.updateTS(this, doc);
    }
    
    public void update(Element doc) {
        ComponentData.update(this, doc);

        boolean changed = false;
        String stringValue = doc.getAttribute("hsize");
        if ((stringValue != null) && 
                (stringValue.equals(hsize) == false)) {
            hsize = stringValue;
            changed = true;
        }
        // The flags 256 to 32768 are distinct single bits, so each attribute's change can be told
        // apart. changed is reset before each attribute so one result does not leak into the next.
        setChanged(changed, 256L);
        
        changed = false;
        stringValue = doc.getAttribute("vsize");
        if ((stringValue != null) &&
                (stringValue.equals(vsize) == false)) {
            vsize = stringValue;
            changed = true;
        }
        setChanged(changed, 512L);
        
        changed = false;
        stringValue = doc.getAttribute("level");
        if ((stringValue != null) && 
                (stringValue.equals(level) == false)) {
            level = stringValue;
            changed = true;
        }
        setChanged(changed, 2048L);
        
        changed = false;
        stringValue = doc.getAttribute("ratio");
        if ((stringValue != null) && 
                (stringValue.equals(ratio) == false)) {
            ratio = stringValue;
            changed = true;
        }
        setChanged(changed, 1024L);
        
        changed = false;
        stringValue = doc.getAttribute("profile");
        if ((stringValue != null) && 
                (stringValue.equals(profile) == false)) {
            profile = stringValue;
            changed = true;
        }
        setChanged(changed, 4096L);
        
        changed = false;
        stringValue = doc.getAttribute("frame_rate");
        if ((stringValue != null) && 
                (stringValue.equals(frameRate) == false)) {
            frameRate = stringValue;
            changed = true;
        }
        setChanged(changed, 8192L);
        
        changed = false;
        stringValue = doc.getAttribute("video_format");
        if ((stringValue != null) && 
                (stringValue.equals(videoFormat) == false)) {
            videoFormat = stringValue;
            // The suffix test runs on an uppercase copy so any casing matches. Seven characters,
            // the length of " STREAM" or " FORMAT", are then cut from the original to keep its
            // casing, e.g. "Main Stream" becomes "Main".
            String FORMAT = videoFormat.toUpperCase();
			if(  FORMAT.endsWith(" STREAM")
				||
				 FORMAT.endsWith(" FORMAT")
			 ) videoFormat = videoFormat.substring(0,videoFormat.length()-7);
            changed = true;
        }
        setChanged(changed, 16384L);
        
        changed = false;
        stringValue = doc.getAttribute("chroma_format");
        if ((stringValue != null) &&
                (stringValue.equals(chromaFormat) == false)) {
            chromaFormat = stringValue;
            changed = true;
        }
        setChanged(changed, 32768L);
    }
        
}
