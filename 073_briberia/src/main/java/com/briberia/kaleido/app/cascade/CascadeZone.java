/*
 * Serializable snapshot of one showing component's position and size, sent between systems. The
 * component constructor measures the component relative to its own display and normalizes the
 * numbers through the scaling provider; CascadeZoneUI on the receiving side scales them back and
 * offsets them onto the matching local display. The owner frame name and hard slot are captured by
 * field initializers, so every zone, even one from the no-argument constructor, identifies the
 * system that built it; getKey joins that owner with the component id.
 */
package com.briberia.kaleido.app.cascade;

import com.briberia.adapters.cascade.CascadeConfiguration;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.scaling.ScalerManager;
import com.briberia.icontrol.widget.util.DisplayProperties;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class CascadeZone implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * The id of the component on the head that we are cascading.
     */
    private long componentId;

    private String ownerFrameName = NativeInfo.getFrameName();

    private int ownerHardSlotId = CascadeLayerManager.getInstance().getOurHardSlotId();
    
    private int ownerHeadId;
    
    private int displayLogicalId;

    private String roomUuid;
    
    private int x;
    
    private int y;
    
    private int width;
    
    private int height;
    
    private transient Rectangle rawBounds;
    
    private transient String key;
    
    public CascadeZone() {
        
    }
    
    public CascadeZone(Component component) {
        
        // The id is the component's hash code, so a key is only as distinct as those hashes are
        // within one owner.
        componentId = component.hashCode();
        
        width = ScalerManager.getProvider().getNormalized(component.getWidth());
        height = ScalerManager.getProvider().getNormalized(component.getHeight());
        
        // Raw, unscaled bounds serve only hasSameBounds on the sending side; being transient, they
        // are null after deserialization.
        rawBounds = component.getBounds();
        
        ownerHeadId = DisplayProperties.getHeadId(component);
        
        // Example: a popup at screen (2000, 300) on a head whose display starts at (1920, 0) gives
        // the display-relative location (80, 300) before normalization.
        Point location = component.getLocationOnScreen();

        // Here's the logic: we compute the location relative to the component's owner display
        // and we'll pass it along.
        // Then on the other end, once we know which display we map the zone to, we transpose
        // the location to the target display.

        final int headNumber = DisplayProperties.getHeadNumber(component);
        Rectangle displayBounds = DisplayProperties.getDisplayBounds(headNumber);
        
        location.x -= displayBounds.x;
        location.y -= displayBounds.y;
        
        x = ScalerManager.getProvider().getNormalized(location.x);
        y = ScalerManager.getProvider().getNormalized(location.y);
                        
        displayLogicalId = CascadeConfiguration.getInstance().getDisplayLogicalId(ownerHeadId);
        roomUuid = CascadeConfiguration.getInstance().getRoomUuid(ownerHeadId);
    }

    /**
     * For a deserialized or no-argument zone rawBounds is null and this returns false.
     */
    public boolean hasSameBounds(Rectangle bounds) {
        return bounds.equals(rawBounds);
    }
    
    public long getComponentId() {
        return componentId;
    }

    public String getOwnerFrameName() {
        return ownerFrameName;
    }

    public int getOwnerHardSlotId() {
        return ownerHardSlotId;
    }

    public int getOwnerHeadId() {
        return ownerHeadId;
    }

    public int getDisplayLogicalId() {
        return displayLogicalId;
    }

    public String getRoomUuid() {
        return roomUuid;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        
        final StringBuilder sb = new StringBuilder();
        sb.append("{");
        
        sb.append("id").append("=").append(componentId).append(", ");
        sb.append("displayLogicalId").append("=").append(displayLogicalId).append(", ");
        sb.append("x").append("=").append(x).append(", ");
        sb.append("y").append("=").append(y).append(", ");
        sb.append("width").append("=").append(width).append(", ");
        sb.append("height").append("=").append(height);
        
        sb.append("}");
        
        return sb.toString();
    }
    
    /**
     * Cached in a transient field, so it is rebuilt after deserialization; frame "F", slot 3 and
     * id 42 give "F/3/42".
     */
    public String getKey() {
        if (key == null) {
            key = getOwnerSystemId() + "/" + componentId;
        }
        return key;
    }

    public String getOwnerSystemId() {
        return getSystemId(ownerFrameName, ownerHardSlotId);
    }
    
    public static String getSystemId(String frameName, int hardSlotId) {
        return frameName + "/" + hardSlotId;
    }
}
