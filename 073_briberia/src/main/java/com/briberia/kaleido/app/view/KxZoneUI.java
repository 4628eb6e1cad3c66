/*
 * Builds the Swing content for one zone on a head frame and decides, from the room's cascade
 * layering, whether this head shows the zone's content at all. createContentUI first asks
 * shouldCreateUI; when that refuses, a transparent GlassPaneUI is returned, otherwise a configured
 * UI or a widget, page or image UI is built and sized from the region. initialize gives page
 * models a RoomLayoutHelper before handing off to the superclass, then either paints the viewport
 * with the head's DVI background key or records the background zone's color in
 * CascadeConfiguration. setHeadFrame must be called before initialize or createContentUI, since
 * nearly every decision reads the room, slot number and head number from headFrame. release and
 * restore pass through to the content UI when it is Releasable.
 */
package com.briberia.kaleido.app.view;

import com.briberia.adapters.cascade.CascadeConfiguration;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.icontrol.web.region.InvalidRegionAlignmentException;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RootLayout;
import com.briberia.icontrol.widget.MonitorWallRouterDestination;
import com.briberia.icontrol.widget.NamedModel;
import com.briberia.icontrol.widget.Releasable;
import com.briberia.icontrol.widget.config.InvalidConfigException;
import com.briberia.icontrol.widget.config.ViewerConfig;
import com.briberia.icontrol.widget.image.ImageModel;
import com.briberia.icontrol.widget.image.ImageUI;
import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.Zone;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.monitor.KXWidgetModel;
import com.briberia.icontrol.widget.monitor.WidgetModel;
import com.briberia.icontrol.widget.page.PageModel;
import com.briberia.icontrol.widget.page.PageRuntimeUI;
import com.briberia.icontrol.widget.ui.InitializableUI;
import com.briberia.icontrol.widget.umd.UMDModel;
import com.briberia.icontrol.widget.zone.ZoneModel;
import com.briberia.icontrol.widget.zone.ZoneUI;
import com.briberia.kaleido.app.HeadFrame;
import com.briberia.kaleido.app.RoomLayoutHelper;
import com.briberia.kaleido.app.cascade.EmptyCursor;
import com.briberia.monako.config.spi.HardwareHeadManager;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.net.URI;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

public class KxZoneUI
    extends ZoneUI
    implements Releasable
{
	private final static Logger log = Logger.getLogger(KxZoneUI.class);
	/**
	 * Stays null until setHeadFrame is called; the cascade checks and the widget and page runtime
	 * UIs all depend on it.
	 */
	private HeadFrame headFrame = null;

	public KxZoneUI(MouseListener popupMenuListener)
	{
		super(popupMenuListener);
	}

    protected JComponent createContentUI (Region region, Point viewPosition,GenericModel contentModel) throws InvalidConfigException 
    {
      // shouldCreateUI also returns false for a null model, so an empty zone gets a glass pane
      // rather than no component.
      if (!shouldCreateUI(contentModel))
        return new GlassPaneUI(region);

      
      Container container = null;
      if (contentModel == null) return null;
      
      ViewerConfig pageConfig = ViewerConfig.getInstance();
      try
      {
        // A lookup failure is only logged, so control falls through to the type-specific branches
        // below as if no configured UI existed.
        container = (JComponent) pageConfig.createContentUI(contentModel);
      }
      catch (Exception e)
      {
        log.error("initialize - Could not initialize UI",e);
      }
      if (container != null)
      {				
        log.debug("initialize - ContentUI found in configuration file for " + contentModel.getClass().getName());
        ((JComponent)container).setPreferredSize(getBounds().getSize());
        ((InitializableUI)container).initialize(contentModel,this.getBounds().getSize(),this.jsScope);
      }
      // Other content models/content uis will be handled here.
      else if (contentModel instanceof WidgetModel) 
      {
          WidgetModel widgetModel = (WidgetModel) contentModel;
          container = new KxWidgetRuntimeUI();
          ((KxWidgetRuntimeUI) container).setHeadFrame(getHeadFrame());          
          ((KxWidgetRuntimeUI) container).setPopupMouseListener(popupMenuListener);
          // The widget is sized from the region's content bounds for the widget's own size, not
          // from the zone bounds; a null result aborts with InvalidConfigException.
          Rectangle pageSize = region.getContentBounds(widgetModel.getSize());
          if (pageSize == null) throw new InvalidConfigException("Could not determine page size.");
          ((KxWidgetRuntimeUI) container).initialize(widgetModel, pageSize.getSize(),this.jsScope);
          // Get the view position from the widget model
          viewPosition.setLocation(widgetModel.getViewPosition());
      }              
      else if (contentModel instanceof PageModel)
      {
        PageModel pageModel = (PageModel)contentModel;
        container = new KxPageRuntimeUI();
        ((KxPageRuntimeUI)container).setHeadFrame(getHeadFrame());
        ((PageRuntimeUI) container).setPopupMouseListener(popupMenuListener);
        Rectangle pageSize = region.getContentBounds(pageModel.getSize());
        if (pageSize == null) throw new InvalidConfigException("Could not determine page size.");
        ((PageRuntimeUI) container).initialize(pageModel, pageSize.getSize(),this.jsScope);
        // Get the view position from the page model
        viewPosition.setLocation(pageModel.getViewPosition());
      }
      else if (contentModel instanceof ImageModel)
      {
          // The preferred size is the image's own size, while initialize receives the zone bounds;
          // making it non-opaque lets the zone background show around the image.
          Dimension imageSize = ((ImageModel)contentModel).getImageSize();
          ImageUI imagePanel = new ImageUI();
          imagePanel.initialize(contentModel, this.getBounds().getSize(),this.jsScope);
          imagePanel.setPreferredSize(imageSize);
          container = imagePanel;
          ((JComponent)container).setOpaque(false);
      }

      // Null when the model matched no configured UI and none of the three known model types.
      return (JComponent)container;
  }  

    @Override
    public void initialize(ZoneModel zoneModel, Rectangle imageDimension, Scriptable jsScope)
    {
        try
        {
            // The helper is attached before super.initialize so the page's root layout already has
            // the room and head info when the superclass sets it up; any failure is logged and
            // initialization continues.
            if (zoneModel.getContentModel() instanceof PageModel)
            {
                PageModel pageModel = (PageModel) zoneModel.getContentModel();
                RoomBean room = headFrame.getRoom();
                RoomLayoutHelper rootLayoutHelper = new RoomLayoutHelper(room, headFrame.getHeadProxy().getHeadInfo());
                RootLayout rootLayout = pageModel.getRootLayout();
                if (rootLayout != null)
                    rootLayout.setRootLayoutHelper(rootLayoutHelper);
            }
        }
        catch (Exception e)
        {
            log.error("Could not initialize RoomLayoutHelper on PageModel.", e);
        }

    	super.initialize(zoneModel, imageDimension, jsScope);

        // A cascade head that is not the last layer fills the viewport with the DVI background key
        // color from the hardware config for this slot and head.
        if (shouldHaveDVIPassthroughBackground(zoneModel))
        {
        	int headNumber = headFrame.getHeadNumber();        	
        	int slotNumber = headFrame.getSlotNumber();
            
            Color dviBackgroundColor = HardwareHeadManager.getInstance(slotNumber, headNumber).getHeadConfig()
                    .getDVIBackgroundKey();
            
            this.getViewport().setBackground(dviBackgroundColor);
        }
        else
        {
            // Otherwise the viewport's current background for a background zone is stored per head
            // id, so the cascade configuration knows this head's background color.
            ZoneModel parentZoneModel = (ZoneModel)this.getModel();
            if (isBackgroundZone(parentZoneModel))
            {
                int headId = headFrame.getHeadId();
                CascadeConfiguration.getInstance().setBackgroundColor(headId, this.getViewport().getBackground());
            }
        }
    }

    /**
     * A zone counts as background when its ID is "background", or when it is a sub-region named
     * after its parent plus ".background", e.g. parent "main" and sub-region "main.background".
     */
    private boolean isBackgroundZone(ZoneModel parentZoneModel)
    {
        String zoneID = parentZoneModel.getZoneID();
        if("background".equals(zoneID))
        {
            return true;
        }
        else
        {
            Region region = parentZoneModel.getRegion();
            if (region.isSubRegion())
            {
                Region parentRegion = (Region)region.getParent();
                return region.getName().equals(parentRegion.getName() + "." + "background");
            }
            else
            {
                return false;
            }
        }
    }

    /**
	 * @param headFrame the headFrame to set
	 */
	public void setHeadFrame(HeadFrame headFrame)
	{
		this.headFrame = headFrame;
	}

	/**
	 * @return the headFrame
	 */
	public HeadFrame getHeadFrame()
	{
		return headFrame;
	}
    
    /**
     * Only Releasable content UIs are forwarded to; any other content, or no content, is left
     * untouched.
     */
    public void release()
    {
        JComponent ui = this.getContentUI();
        if (ui == null) return;
        
        if (ui instanceof Releasable)
        {
            ((Releasable)ui).release();
        }
    }

    public void restore()
    {
        JComponent ui = this.getContentUI();
        if (ui == null) return;
        
        if (ui instanceof Releasable)
        {
            ((Releasable)ui).restore();
        }
    }
    
    /**
     * Decides whether this head shows the model: images are shown only where no DVI passthrough
     * applies, content inside a widget composite is always shown, and other content follows the
     * cascade layer and frame rules below.
     */
    private boolean shouldCreateUI(GenericModel contentModel)
    {
        if (contentModel == null)
        {
            return false;
        }

        if (contentModel instanceof ImageModel)
        {
            return !shouldHaveDVIPassthroughBackground(contentModel);
        }

        // The following code deals with cascade channels
        if (isInsideComposite())
        {
            return true;
        }
                
        //Check if this zone has some Monitor Wall assignment information.
        //If it does, this is what will be used to decide where to display it.
        MonitorWallRouterDestination monitorWallRouterDestination = null;
        String modelFrameName = null;
        if (contentModel instanceof NamedModel)
        {
            NamedModel namedModel = (NamedModel)contentModel;
            
                monitorWallRouterDestination = namedModel.getMonitorWallRouterDestination(); 
            
        }
        else if (contentModel instanceof KXWidgetModel)
        {
            KXWidgetModel kxWidgetModel = (KXWidgetModel)contentModel;
            
                monitorWallRouterDestination = kxWidgetModel.getMonitorWallRouterDestination();
            
        }
        if (monitorWallRouterDestination != null)
            modelFrameName = monitorWallRouterDestination.getFrameReference();
        
        URI channelURI = contentModel.getChannelURI();
        if ((StringUtils.isEmpty(modelFrameName)) && channelURI != null)
        {
        	BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();
            modelFrameName = uriEncoder.getFrameName(channelURI);
        }

        boolean hasFrameAssignment = !StringUtils.isEmpty(modelFrameName);    	
        // The frame this process runs on; it is compared both with layer heads and with the
        // model's frame assignment.
        String currentFrameName = NativeInfo.getFrameName();
        
        int number = headFrame.getHeadNumber();    	
        int slotNumber = headFrame.getSlotNumber();
        
        RoomBean room = headFrame.getRoom();
        
        // Scans every head in the room for the layer head matching this frame, slot and head
        // number; no match anywhere leaves the default of showing the content.
        for (HeadBean head : room.getHeads())
        {
            // i counts only assigned layer heads, so unassigned entries do not shift positions;
            // with entries [assigned, unassigned, assigned] the third entry gets i == 2.
            int i = 0;
            // The layer count is compared with i to detect the last layer, e.g. 3 layers means a
            // background UMD shows only where i == 3.
            int laterNbLayers = head.computeLayerCount();
            
            for (HeadBean.LayerHead layerHead : head.listLayerHeads())
            {
                if (!layerHead.isAssigned()) continue;
                
                i++;
                if (StringUtils.equals(currentFrameName, layerHead.getFrameName()) 
                    && layerHead.getSlotNumber() == slotNumber 
                    && layerHead.getHeadNumber() == number) //found head bean
                {
                    // For a cascade head without a frame assignment, a UMD goes to the last layer
                    // when flagged for the background layer, and everything else goes to the first
                    // layer; with an assignment, the model is shown only on the frame it names.
                    if (head.isCascade())
                    {
                        if (!hasFrameAssignment)
                        {
                            if (contentModel instanceof UMDModel)
                            {
                                // Background layer is the last one, otherwise only the first layer
                                return ((UMDModel)contentModel).getShowOnBackgroundLayer()
                                        ? i == laterNbLayers : i == 1;
                            }
                            else
                            {
                                // Without a frame assignment, only show on the first layer
                                return i == 1;
                            }
                        }
                        return StringUtils.equals(modelFrameName, currentFrameName);
                    }
                    else break;                    
                }
                
            }
        }
        return true;
        
    }

    /**
     * True only for a cascade head whose current frame is not its last layer; a null model, an
     * unknown head or a non-cascade head gives false.
     */
    private boolean shouldHaveDVIPassthroughBackground(GenericModel contentModel)
    {
        if (contentModel == null) return false;

        HeadBean head = getHeadBean();
        if (head == null) return false;
        
        if (!head.isCascade()) return false;
        
        String currentFrameName = NativeInfo.getFrameName();    	
        
        int number = headFrame.getHeadNumber();    	
        int slotNumber = headFrame.getSlotNumber();
        
        // The head id combines slot and head number and is the same key getHeadBean uses for the
        // room lookup.
        int headID = HeadBean.getHeadID(slotNumber, number);
        
        return !head.checkIfLastLayer(headID, currentFrameName);
    }

    /**
     * Finds this head in the room by head id on any layer of the current frame; may return null,
     * which the callers treat as "no cascade behaviour".
     */
    private HeadBean getHeadBean()
    {
        String currentFrameName = NativeInfo.getFrameName();    	
        
        int number = headFrame.getHeadNumber();    	
        int slotNumber = headFrame.getSlotNumber();
        
        RoomBean room = headFrame.getRoom();
        
        int headID = HeadBean.getHeadID(slotNumber, number);
        return room.getHeadFromAnyLayer(headID, currentFrameName);
    }


    /**
     * Non-cascade heads always get the background menu, cascade heads only on their first layer,
     * and an unknown head never does.
     */
    private boolean shouldHaveBackgroundMenu()
    {
        HeadBean head = getHeadBean();
        
        if (head == null) return false;
        
        if (!head.isCascade()) return true;
        
        String currentFrameName = NativeInfo.getFrameName();    	

        
        int number = headFrame.getHeadNumber();    	
        int slotNumber = headFrame.getSlotNumber();
        
        int headID = HeadBean.getHeadID(slotNumber, number);
        
        return head.checkIfFirstLayer(headID, currentFrameName);
    }

    /**
     * The zone's JS scope exposes its containing document as "parent"; that document's peer is the
     * enclosing content UI, and a PageRuntimeUI holding a WidgetModel marks a composite.
     */
    public boolean isInsideComposite()
    {
    	Scriptable scope = getJsScope();
        if (scope instanceof Zone)
        {
        	Zone zone = (Zone)scope;        	
            Document documentJS = (Document)zone.get("parent", zone);
            Object parentContentUI = documentJS.getPeer();
            if (parentContentUI instanceof PageRuntimeUI 
                && ((PageRuntimeUI)parentContentUI).getModel() instanceof WidgetModel)
            {
                return true;
            }
            return false;
        }
        // Any scope other than Zone is logged as an error and treated as not being inside a
        // composite.
        log.error("The JS Scope of the KxZoneUI is not a Zone.");
        return false;
    }

    /**
     * Removes the popup listener from this zone when shouldHaveBackgroundMenu refuses, so the
     * popup menu is not offered on that layer.
     */
    public void checkBackgroundMenuAvailabilityForCascade(MouseListener popupMenuListener)
    {
        if (!shouldHaveBackgroundMenu())
        {
            removeMouseListener(popupMenuListener);
        }
    }
    
    
    private class GlassPaneUI extends JPanel
    {
        private final Region region;
        
        public GlassPaneUI(Region region){
            this.region = region;
          setOpaque(false);

          ZoneModel zoneModel = (ZoneModel)KxZoneUI.this.getModel();

          // Unless this is a background zone that may have the menu, an empty listener makes the
          // panel take mouse events itself, and the cursor is hidden over it.
          if (!isBackgroundZone(zoneModel) || !shouldHaveBackgroundMenu())
          {
              addMouseListener(new MouseAdapter(){});
              EmptyCursor.removeCursor(this);
          }
        
        }

        @Override
        public Dimension getPreferredSize()
        {
            try
            {
                // Sizes the pane to its region, falling back to 800 by 600 when the region's
                // alignment cannot be resolved.
                return region.getDimension();
            }
            catch (InvalidRegionAlignmentException e)
            {
                return new Dimension(800, 600);
            }
        }
    }
    
}
