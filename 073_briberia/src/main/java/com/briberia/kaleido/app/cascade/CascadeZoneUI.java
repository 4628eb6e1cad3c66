/*
 * Window that marks, on a local display, the area a zone covers on its owner's display. It is
 * built on the graphics configuration of the target HeadInfo, with a configured background colour
 * passed through TransparencyHelper and the cursor removed. setBounds turns the zone's normalized
 * numbers back into pixels and adds the local display's origin. For a zone owned by this same
 * system the window itself stays hidden, and four one-pixel lines from CascadeZonePreview outline
 * it instead. Implementing CascadeOpaque keeps CascadeLayerManager from turning these windows into
 * zones of their own.
 */
package com.briberia.kaleido.app.cascade;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapters.cascade.CascadeConfiguration;
import com.briberia.adapters.cascade.CascadeOpaque;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.scaling.ScalerManager;
import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.icontrol.widget.util.DisplayProperties;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JWindow;

import org.apache.commons.lang.StringUtils;

public class CascadeZoneUI extends JWindow implements CascadeOpaque {

    private static final long serialVersionUID = 1L;
    
    private CascadeZonePreview preview;
    
    private CascadeZone zone;
        
    public CascadeZoneUI(HeadInfo headInfo, CascadeZone zone) {
        
        super(headInfo.getGraphicsConfiguration());
        
        Color backgroundColor = CascadeConfiguration.getInstance().getCascadeZoneUIBackgroundColor(
                headInfo.getSlotNumber(), headInfo.getHeadNumber()); 
        
        getContentPane().setBackground(TransparencyHelper.computeTransparency(backgroundColor, 0));

        EmptyCursor.removeCursor(this);
        
        this.zone = zone;
        
        setBounds(zone);                
    }

    /**
     * Example: if getScaled returns 500 for x and the mapped local display starts at x 1920, the
     * window goes to x 2420; size is scaled the same way but not offset.
     */
    public void setBounds(CascadeZone zone) {

        int x = ScalerManager.getProvider().getScaled(zone.getX());
        int y = ScalerManager.getProvider().getScaled(zone.getY());

        // Change zone coordinates to absolute values on the local display
        
        final int headNumber = CascadeConfiguration.getInstance().getLocalHeadNumber(zone.getRoomUuid(), zone.getDisplayLogicalId());
        Rectangle displayBounds = DisplayProperties.getDisplayBounds(headNumber);
        x += displayBounds.x;
        y += displayBounds.y;

        setLocation(x, y);
        
        int width = ScalerManager.getProvider().getScaled(zone.getWidth());
        int height = ScalerManager.getProvider().getScaled(zone.getHeight());

        setSize(width, height);
        
        // Local zones redraw their outline on every bounds change so it follows the window.
        if (isLocal()) {
            getPreview().update();            
        }
    }
    
    /**
     * A local zone only toggles its outline and the window never appears. A remote zone is
     * disposed on hide rather than hidden, so it cannot be shown again; handleHideZone drops it
     * from the map first.
     */
    @Override
    public void setVisible(boolean visible) {
        
        if (isLocal()) {        
            getPreview().setVisible(visible);            
        
        } else {

            if (visible) {
                super.setVisible(true);
                
            } else {
                dispose();
            }            
        }        
    }

    /**
     * Local means both the frame name and the hard slot match this system's.
     */
    private boolean isLocal() {
        return StringUtils.equals(NativeInfo.getFrameName(), zone.getOwnerFrameName()) &&            
                CascadeLayerManager.getInstance().getOurHardSlotId() == zone.getOwnerHardSlotId();
    }
    
    /**
     * Four one-pixel red windows placed along the top, right, bottom and left edges of the zone
     * window, created lazily and disposed on hide.
     */
    public class CascadeZonePreview {

        private final PreviewLine [] previewLines = new PreviewLine[4]; 
        
        public class PreviewLine extends JWindow implements CascadeOpaque {
            
            private static final long serialVersionUID = 1L;
            
            public PreviewLine() {
                super(CascadeZoneUI.this.getGraphicsConfiguration());                
                getContentPane().setBackground(TransparencyHelper.computeTransparency(Color.RED, 0));                
            }
        }

        /**
         * Creates any missing line, then repositions all four from the outer window's current
         * bounds. Example: a window at (100, 50) sized 300x200 puts the right edge at x 399 and
         * the bottom edge at y 249.
         */
        private void show() {

            for (int i = 0; i < previewLines.length; i++) {
                if (previewLines[i] == null) {
                    previewLines[i] = new PreviewLine();                    
                }                
            }           
            
            previewLines[0].setBounds(CascadeZoneUI.this.getX(), 
                    CascadeZoneUI.this.getY(), 
                    CascadeZoneUI.this.getWidth(), 
                    1);

            previewLines[1].setBounds(CascadeZoneUI.this.getX() + CascadeZoneUI.this.getWidth() - 1, 
                    CascadeZoneUI.this.getY(), 
                    1, 
                    CascadeZoneUI.this.getHeight());

            previewLines[2].setBounds(CascadeZoneUI.this.getX(), 
                    CascadeZoneUI.this.getY() + CascadeZoneUI.this.getHeight() - 1, 
                    CascadeZoneUI.this.getWidth(), 
                    1);

            previewLines[3].setBounds(CascadeZoneUI.this.getX(), 
                    CascadeZoneUI.this.getY(), 
                    1, 
                    CascadeZoneUI.this.getHeight());
            
            for (int i = 0; i < previewLines.length; i++) {
                previewLines[i].setVisible(true);
            }
        }

        /**
         * Each line is disposed and its slot cleared, so the next show builds fresh windows.
         */
        private void hide() {
            for (int i = 0; i < previewLines.length; i++) {
                if (previewLines[i] != null) {
                    previewLines[i].dispose();
                    previewLines[i] = null;
                }
            }
        }
        
        public void setVisible(boolean isVisible) {
            if (isVisible) {
                show();
            } else {
                hide();
            }
        }
        
        public void update() {
            show();
        }        
    }
    
    /**
     * Synchronized so two threads cannot each create a preview and leave one with stray lines.
     */
    private synchronized CascadeZonePreview getPreview() {
        if (preview == null) {
            preview = new CascadeZonePreview();
        }
        return preview;
    }

    public String getOwnerSystemId() {
        return zone.getOwnerSystemId();
    }

    public CascadeZone getZone() {
        return zone;
    }
}
