/*
 * Shows broadcast metadata as stacked text lines: XDS fields such as network, channel or program
 * name, plus US and Canadian content-advisory ratings. initialize makes one TextWidget per
 * XDSDataTypes and RatingRegion constant, styles them from the MetadataModel, binds XDS and CAD
 * listeners to the model's source and lays out a one-column grid with a row for each enabled line.
 * Model property events restyle the widgets, rebuild the grid and force a full text refresh, or
 * rebind to a new source. The data listeners merge XDS updates into xdsDataModel or replace
 * cadRatings, then call updateView(false), which rewrites only changed lines and then resets the
 * change flags. clean removes the property listener and unbinds from the current source.
 */
package com.briberia.icontrol.widget.metadata;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.miro.text.TextHandling;
import com.briberia.miro.text.TextWidget;
import com.briberia.monako.data.ContentAdvisoryDescriptor;
import com.briberia.monako.data.ContentAdvisoryDescriptor.RatingRegion;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.entity.ContentAdvisoryDescriptorData;
import com.briberia.monako.data.entity.XDSData;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.data.types.XDSDataModel.XDSDataTypes;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Scriptable;

/**
 * This is the Metadata display UI. This UI displays the metadata
 * available from the XDS and CAD data.
 *
 */
public class MetadataUI extends KaleidoWidgetUI {
	/**
	 * Used for the debug trace in initialize and for bind and unbind failures.
	 */
	private static final Log log = LogFactory.getLog(MetadataUI.class);

	/**
	 * Set only in initialize by a cast, so every method that reads it must run after initialize.
	 */
	private MetadataModel model;
	/**
	 * Loaded when the class is initialized; a missing bundle or key makes loading the class fail
	 * rather than falling back to a default name.
	 */
	private static ResourceBundle i18n = ResourceBundle.getBundle("metadataUI");
	private static String widgetName = i18n.getString("com.briberia.icontrol.widget.metadataUI.widgetName");
	/**
	 * A single instance is kept so clean can remove the same reference that initialize added.
	 */
	private PropertyChangeListener propertyChangeListener = new PropertyChangeListenerImpl();
	/**
	 * Keys are XDSDataTypes or RatingRegion constants; a widget exists for every constant, shown
	 * or not, so toggling a show flag only re-adds an existing widget.
	 */
	private Map<Object, TextWidget> views;
	
	private JPanel metadataPanel = new JPanel();
	
	/**
	 * Kept as fields so unbinding passes the same listener object that was bound.
	 */
	private XDSDataListener xdsDataListener = new XDSDataListener();
	/**
	 * Holds the latest XDS values across updates and records which fields changed since the last
	 * updateView.
	 */
	private XDSDataModel xdsDataModel = new XDSDataModel();
	
	/**
	 * Replaced as a whole on each CAD update; a region missing from the map is drawn with an empty
	 * value.
	 */
	private Map<ContentAdvisoryDescriptor.RatingRegion, String> cadRatings = new HashMap<ContentAdvisoryDescriptor.RatingRegion, String>();
	/**
	 * Set by the CAD listener and reset at the end of updateView; one flag covers both rating
	 * regions.
	 */
	private boolean ratingChanged = false;

	private CADDataListener cadDataListener = new CADDataListener();
	/**
	 * Created lazily by getDataServiceInterface.
	 */
	private DataServiceInterface dsi; 
	
	public MetadataUI() {
		// The model is not available yet; only the layout is set here, and the rest waits for
		// initialize.
		super("KMETADATA");
		initGUI();
	}
	
	/**
	 * Init GUI.
	 */
	private void initGUI() {
		// BorderLayout lets the metadata panel added at CENTER take the whole widget area.
		setLayout(new BorderLayout());
		setOpaque(false);
	}   

    /**
     * Get the name of the widget.
     */
	@Override
	public String getWidgetName() {
		return widgetName;
	}
	
	/**
	 * Init the GUI.
	 */
	@Override
	public void initialize(GenericModel model, Dimension size, Scriptable jsScope) {
		// The superclass is initialized first, before this class casts and listens to the model.
		super.initialize(model, size, jsScope);
		if (log.isDebugEnabled()) {
			log.debug("initialize - start initializing the Metadata UI [" + this + "]");
		}
		// Throws ClassCastException if the widget is given any other model type.
		this.model = (MetadataModel) model;
		this.model.addPropertyChangeListener(propertyChangeListener);
		this.views = new HashMap<Object, TextWidget>();
		
        //Create all TextWidgets.
        List<Object> keys = new ArrayList<Object>();
        // The keys cover every XDS type and every rating region; the map is a HashMap, so screen
        // order is set by updatePanel, not by this list.
        keys.addAll(Arrays.asList(XDSDataModel.XDSDataTypes.values()));
        keys.addAll(Arrays.asList(ContentAdvisoryDescriptor.RatingRegion.values()));
		for (Object key: keys) {
            TextWidget view = new TextWidget();
        	views.put(key, view);
        }
		// Styles every widget from the current model before any text is set.
		updateAllTextWidgets();
		
		//Register to the source
		register(this.model.getSrc());
		
		//Add the panel to the component.
		add(metadataPanel, BorderLayout.CENTER);
		// Runs after the panel is added so the grid rows are filled in the mounted panel.
		updatePanel();
		
		//Set the metadata texts (like date, time, network…)
		updateView(true);
	}
	
	/**
	 * Construct the panel per this rules:
	 * first metadata is at the top and the last at bottom of the panel.
	 */
	private void updatePanel()
	{
    	// The row count must match the number of widgets added below; with three flags on, the
    	// grid is 3x1. With none on, GridLayout(0, 1) is still valid because a zero row count
    	// means any number of rows.
    	int nbRows = countLines();
    	
    	// Clears the old rows before the enabled widgets are re-added in order.
    	metadataPanel.removeAll();
    	metadataPanel.setLayout(new GridLayout(nbRows, 1));
    	metadataPanel.setOpaque(false);
    	
    	// The order of these checks sets the top-to-bottom order of the lines; the two rating
    	// lines always come last.
    	if(model.isShowNetworkName()) {
			metadataPanel.add(views.get(XDSDataTypes.NETWORK_NAME));
    	}
    	if(model.isShowChannelNumber()) {
			metadataPanel.add(views.get(XDSDataTypes.CHANNEL_NUMBER));
    	}
    	if(model.isShowProgramName()) {
			metadataPanel.add(views.get(XDSDataTypes.PROGRAM_NAME));
    	}
    	if(model.isShowVchipRating()) {
			metadataPanel.add(views.get(XDSDataTypes.VCHIP_RATING));
    	}
		if(model.isShowProgramLength()) {
			metadataPanel.add(views.get(XDSDataTypes.PROGRAM_LENGTH));
    	}
		if(model.isShowProgramId()) {
			metadataPanel.add(views.get(XDSDataTypes.PROGRAM_ID));
    	}
		if(model.isShowTimezone()) {
			metadataPanel.add(views.get(XDSDataTypes.TIMEZONE));
    	}
		if(model.isShowStationId()) {
			metadataPanel.add(views.get(XDSDataTypes.STATION_ID));
    	}
		if(model.isShowTsid()) {
			metadataPanel.add(views.get(XDSDataTypes.TSID));
    	}
		if(model.isShowProgramType()) {
			metadataPanel.add(views.get(XDSDataTypes.PROGRAM_TYPE));
    	}
		if(model.isShowProgramDesc()) {
			metadataPanel.add(views.get(XDSDataTypes.PROGRAM_DESC));
    	}
		if(model.isShowElapseTime()) {
			metadataPanel.add(views.get(XDSDataTypes.ELAPSED_TIME));
    	}
		if(model.isShowTimeDate()) {
			metadataPanel.add(views.get(XDSDataTypes.TIME_DATE));
    	}
		if(model.isShowCgmsA()) {
			metadataPanel.add(views.get(XDSDataTypes.CGMS_A));
    	}
		if(model.isShowAps()) {
			metadataPanel.add(views.get(XDSDataTypes.APS));
    	}
		if(model.isShowAnalogSource()) {
			metadataPanel.add(views.get(XDSDataTypes.ANALOG_SOURCE));
    	}
		if(model.isShowCadUs()) {
			metadataPanel.add(views.get(RatingRegion.US));
    	}
		if(model.isShowCadCanada()) {
			metadataPanel.add(views.get(RatingRegion.CANADA));
    	}
	}
	
	/**
	 * Update each TextWidget with current widget model attributes.
	 */
    private void updateAllTextWidgets(){
        // Restyles every widget, including hidden ones, so a line that is shown later already has
        // the current style.
        for(Object key: views.keySet()) {
        	updateTextWidget(views.get(key));
        }
    }
	
    /**
     * Update a single TextWidget.
     * @param view The TextWidget.
     */
    private void updateTextWidget(TextWidget view) {
        // The widget is made opaque, and its background see-through level comes from the model
        // transparency set below.
        view.setOpaque(true);
        
        // The model's text format value is converted to the widget's TextHandling enum.
        view.setTextHandling(TextHandling.getEnum(model.getTextFormat().getValue()));
        view.setFont(model.getFont());
        view.setBackgroundTransparency(model.getTransparency().getTransparency());
        view.setHorizontalAlignment(model.getHorizontalPos().getValue());
        view.setVerticalAlignment(model.getVerticalPos().getValue());
        view.setBackground(model.getBackgroundColor());
        view.setForeground(model.getForegroundColor());
	}

	/**
     * Property change inner class.
     *
     */
    private final class PropertyChangeListenerImpl implements PropertyChangeListener {
    	/**
    	 * Property change mechanism implementation. 
    	 */
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            // The old source is unbound before the XDS data is cleared, so the old binding cannot
            // refill the model; the new source is bound afterwards.
            if (propertyName.equals("src")) {
                String oldSource = (String) evt.getOldValue();
                unRegister(oldSource);
                xdsDataModel.clear();
                register((String) evt.getNewValue());

            } else
            if (propertyName.equals("textFormat")) {
            	// Style properties only restyle the widgets; their text and the layout stay as
            	// they are.
            	updateAllTextWidgets();
            } else
            if (propertyName.equals("font")) {
            	updateAllTextWidgets();
            } else
            if (propertyName.equals("transparency")) {
            	updateAllTextWidgets();
            } else
            if (propertyName.equals("foregroundColor")) {
            	updateAllTextWidgets();
            } else
            if (propertyName.equals("backgroundColor")) {
            	updateAllTextWidgets();
            } else
            if (propertyName.equals("horizontalTextPos")) {
            	updateAllTextWidgets();
            } else
            if (propertyName.equals("position")) {
            	// "position" is handled like "horizontalTextPos": every widget is restyled with
            	// both alignments.
            	updateAllTextWidgets();
            } else
        	if (propertyName.equals("showChannelNumber") ||
        		propertyName.equals("showElapseTime") ||
        		propertyName.equals("showNetworkName") ||
        		propertyName.equals("showProgramDesc") ||
        		propertyName.equals("showProgramId") ||
        		propertyName.equals("showProgramLength") ||
        		propertyName.equals("showProgramName") ||
        		propertyName.equals("showProgramType") ||
        		propertyName.equals("showStationId") ||
        		propertyName.equals("showTimeDate") ||
        		propertyName.equals("showTimezone") ||
        		propertyName.equals("showTsid") ||
        		propertyName.equals("showVchipRating") ||
        		propertyName.equals("showCgmsA") ||
        		propertyName.equals("showAps") ||
        		propertyName.equals("showAnalogSource") ||
        		propertyName.equals("showCadUs") ||
        		propertyName.equals("showCadCanada")) {
            	// Changing which lines are shown rebuilds the layout, and all shown texts are
            	// recomputed so a newly shown line gets its current value.
            	updatePanel();
            	updateView(true);
            } else
            if (propertyName.equals("showLegend")) {
            	// A legend toggle changes only the line prefixes, so the text is rewritten without
            	// rebuilding the grid.
            	updateView(true);
            }
        }
    }
	
	/**
	 * Clean the UI and remove listeners.
	 */
	@Override
	public void clean() {
		// The superclass cleanup runs first; then the property listener is removed so no event can
		// rebind after the unbind below.
		super.clean();
		model.removePropertyChangeListener(propertyChangeListener);
		unRegister(model.getSrc());
		xdsDataModel.clear();
	}	
	
	/**
	 * Update the view with the current widget model and the XDS and CAD data.
	 * @param forceUpdate update all shown lines, not only the changed ones.
	 */
	private void updateView(boolean forceUpdate) {
        // Read once so every line in this pass uses the same legend setting.
        boolean showLegend = model.isShowLegend();
        // Each branch below resets this to an empty string before building its line.
        String dataString = new String();
        
        //Update the metadata text widgets with information from XDS.
        if (model.isShowNetworkName() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.NETWORK_NAME))) {
			dataString = "";
        	if (showLegend) {dataString += "Network name: ";}
            // The value goes through string conversion, so whatever getXDSData returns is appended
            // as text after the optional legend.
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.NETWORK_NAME));
			views.get(XDSDataTypes.NETWORK_NAME).setText(dataString);
		}
        if (model.isShowChannelNumber() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.CHANNEL_NUMBER))) {
			dataString = "";
        	if (showLegend) {dataString += "Channel number: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.CHANNEL_NUMBER));
			views.get(XDSDataTypes.CHANNEL_NUMBER).setText(dataString);
		}
        if (model.isShowProgramName() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.PROGRAM_NAME))) {
			dataString = "";
        	if (showLegend) {dataString += "Program name: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.PROGRAM_NAME));
			views.get(XDSDataTypes.PROGRAM_NAME).setText(dataString);
		}
        if (model.isShowVchipRating() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.VCHIP_RATING))) {
			dataString = "";
        	if (showLegend) {dataString += "V-chip rating: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.VCHIP_RATING));
			views.get(XDSDataTypes.VCHIP_RATING).setText(dataString);
		}
        if (model.isShowProgramLength() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.PROGRAM_LENGTH))) {
			dataString = "";
        	if (showLegend) {dataString += "Program length: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.PROGRAM_LENGTH));
			views.get(XDSDataTypes.PROGRAM_LENGTH).setText(dataString);
		}
        if (model.isShowProgramId() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.PROGRAM_ID))) {
			dataString = "";
        	if (showLegend) {dataString += "Program ID: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.PROGRAM_ID));
			views.get(XDSDataTypes.PROGRAM_ID).setText(dataString);
		}
        if (model.isShowTimezone() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.TIMEZONE))) {
			dataString = "";
        	if (showLegend) {dataString += "Time zone: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.TIMEZONE));
			views.get(XDSDataTypes.TIMEZONE).setText(dataString);
		}
        if (model.isShowStationId() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.STATION_ID))) {
			dataString = "";
        	if (showLegend) {dataString += "Station ID: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.STATION_ID));
			views.get(XDSDataTypes.STATION_ID).setText(dataString);
		}
        if (model.isShowTsid() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.TSID))) {
			dataString = "";
        	if (showLegend) {dataString += "TSID: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.TSID));
			views.get(XDSDataTypes.TSID).setText(dataString);
		}
        if (model.isShowProgramType() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.PROGRAM_TYPE))) {
			dataString = "";
        	if (showLegend) {dataString += "Program type: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.PROGRAM_TYPE));
			views.get(XDSDataTypes.PROGRAM_TYPE).setText(dataString);
		}
        if (model.isShowProgramDesc() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.PROGRAM_DESC))) {
			dataString = "";
        	if (showLegend) {dataString += "Program descr.: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.PROGRAM_DESC));
			views.get(XDSDataTypes.PROGRAM_DESC).setText(dataString);
		}
        if (model.isShowElapseTime() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.ELAPSED_TIME))) {
			dataString = "";
        	if (showLegend) {dataString += "Elapsed time: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.ELAPSED_TIME));
			views.get(XDSDataTypes.ELAPSED_TIME).setText(dataString);
		}
        if (model.isShowTimeDate() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.TIME_DATE))) {
			dataString = "";
        	if (showLegend) {dataString += "Time/date: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.TIME_DATE));
			views.get(XDSDataTypes.TIME_DATE).setText(dataString);
		}
        if (model.isShowCgmsA() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.CGMS_A))) {
			dataString = "";
        	if (showLegend) {dataString += "CGMS-A: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.CGMS_A));
			views.get(XDSDataTypes.CGMS_A).setText(dataString);
		}
        if (model.isShowAps() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.APS))) {
			dataString = "";
        	if (showLegend) {dataString += "APS: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.APS));
			views.get(XDSDataTypes.APS).setText(dataString);
		}
        if (model.isShowAnalogSource() &&
        	(forceUpdate ||	xdsDataModel.isChanged(XDSDataTypes.ANALOG_SOURCE))) {
			dataString = "";
        	if (showLegend) {dataString += "ASB: ";}
            dataString += (xdsDataModel.getXDSData(XDSDataTypes.ANALOG_SOURCE));
			views.get(XDSDataTypes.ANALOG_SOURCE).setText(dataString);
		}
        if (model.isShowCadUs() &&
            	(forceUpdate ||	ratingChanged)) {
    			dataString = "";
            	// With the legend on and a US rating of "TV-PG", the line reads "US rating:
            	// TV-PG"; with no US entry, it reads just "US rating: ".
            	if (showLegend) {dataString = "US rating: ";}
            	String rating = cadRatings.get(RatingRegion.US);
            	if (rating != null) {
                	dataString += rating;
            	}
    			views.get(RatingRegion.US).setText(dataString);
    		}
        if (model.isShowCadCanada() &&
                (forceUpdate ||	ratingChanged)) {
        		dataString = "";
                if (showLegend) {dataString = "Canadian rating: ";}
                String rating = cadRatings.get(RatingRegion.CANADA);
            	if (rating != null) {
                	dataString += rating;
            	}
                views.get(RatingRegion.CANADA).setText(dataString);
        	}
        
        // Change flags are reset only after drawing, so the next unforced call draws only changes
        // that arrive after this one.
        xdsDataModel.clearChanges();
        ratingChanged = false;
	}
	
	/**
	 * Number of enabled metadata.
	 * @return int the number of lines text widgets.
	 */
	private int countLines()
	{
    	// Checks the same flags in the same order as updatePanel; both must change together or the
    	// grid row count will not match the widgets added.
    	int lineCount = 0;
    	
    	if(model.isShowNetworkName()) {
    		lineCount++;
    	}
    	if(model.isShowChannelNumber()) {
    		lineCount++;
    	}
    	if(model.isShowProgramName()) {
    		lineCount++;
    	}
    	if(model.isShowVchipRating()) {
    		lineCount++;
    	}
		if(model.isShowProgramLength()) {
			lineCount++;
    	}
		if(model.isShowProgramId()) {
			lineCount++;
    	}
		if(model.isShowTimezone()) {
			lineCount++;
    	}
		if(model.isShowStationId()) {
			lineCount++;
    	}
		if(model.isShowTsid()) {
			lineCount++;
    	}
		if(model.isShowProgramType()) {
			lineCount++;
    	}
		if(model.isShowProgramDesc()) {
			lineCount++;
    	}
		if(model.isShowElapseTime()) {
			lineCount++;
    	}
		if(model.isShowTimeDate()) {
			lineCount++;
    	}
		if(model.isShowCgmsA()) {
			lineCount++;
    	}
		if(model.isShowAps()) {
			lineCount++;
    	}
		if(model.isShowAnalogSource()) {
			lineCount++;
    	}
		if(model.isShowCadUs()) {
			lineCount++;
    	}
		if(model.isShowCadCanada()) {
			lineCount++;
    	}
		
		return lineCount;
	}
	
	/**
	 * Inner class to handle the XDS data received process.
	 *
	 */
	private class XDSDataListener implements DataListener {
		/**
		 * Handle XDS Data.
		 * @param data The data received.
		 * @param parameter An optional parameter.
		 */
        public void handle(com.briberia.monako.data.Data data, java.lang.Object parameter) {
        	// The assert runs only when assertions are enabled; otherwise wrong data fails at the
        	// cast below with ClassCastException.
        	assert data instanceof XDSData : "The received data is not a XDSData.";
        	
        	XDSData xdsData = (XDSData) data;
        	XDSDataModel newXDSModel = xdsData.getXDSModel();
        	// A null model leaves the stored fields unchanged, and the following updateView(false)
        	// then redraws only fields already marked changed.
        	if (newXDSModel != null) {
            	xdsDataModel.update(newXDSModel);
        	}
        	// Unforced, so only fields marked changed by the update are redrawn.
        	updateView(false);
        }
        
        /**
         * Handle a data loss.
         * @param theLostData
         */
        public void handleDataLoss(URINode theLostData) {
        	// After clearing, only lines that the model marks as changed are redrawn.
        	if (xdsDataModel != null) {
            	xdsDataModel.clear();
            	updateView(false);
        	}
        }
	}
	
	/**
	 * Inner class to handle the CAD data received process.
	 *
	 */
	private class CADDataListener implements DataListener {
		/**
		 * Handle CAD Data.
		 * @param data The data received.
		 * @param parameter An optional parameter.
		 */
        public void handle(com.briberia.monako.data.Data data, java.lang.Object parameter) {
        	assert data instanceof ContentAdvisoryDescriptorData : "The received data is not a ContentAdvisoryDescriptorData.";
        	
        	ContentAdvisoryDescriptorData cadData = (ContentAdvisoryDescriptorData) data;
        	
        	// The ratings are copied into a new map, and the flag below makes the next updateView
        	// redraw both rating lines.
        	Map<RatingRegion, String> newRatings = cadData.getRatings();
        	cadRatings = new HashMap<RatingRegion, String>(newRatings);
        	ratingChanged = true;
        	
        	updateView(false);
        }
        
        /**
         * Handle a data loss.
         * @param theLostData
         */
        public void handleDataLoss(URINode theLostData) {
        	// Nothing to do.
        }
	}
	
	/**
	 * XDS is bound first, then CAD; each logs its own failure, so one failing does not stop the
	 * other.
	 */
	private void register(String source) {
		registerXDS(source);
		registerCAD(source);
	}
	
	private void registerXDS(String source) {
		try {
			
			if (StringUtils.isNotEmpty(source)) {
				
				// The source URI is encoded with the "CCWSTpage1" entity id and bound with the
				// CCWSTPage data class.
				URINode uri = URIManager.getURIEncoder().encodeURIEntityId(URITreeNode.create(source), "CCWSTpage1");
				
				try {
					getDataServiceInterface().bindListener(uri, xdsDataListener, DataClassEnum.CCWSTPage);
				}
				catch(DataServiceException e) {
					log.error("Unable to bind to " + uri, e);
					// The rethrow reaches the outer catch, which logs again and swallows it, so
					// the caller never sees the failure.
					throw e;
				}
				
			}
		}
        catch (Exception e) { 
            // Catches any exception, including URI encoding failures, and only logs it; the widget
            // stays unbound.
            log.error("Unable to initialize XDS.", e);
        }
	}
	
	private void registerCAD(String source) {
		try {
			
			if (StringUtils.isNotEmpty(source)) {
				
				// Same steps as registerXDS, but with the "CAD" entity id and the CAD data class.
				URINode uri = URIManager.getURIEncoder().encodeURIEntityId(URITreeNode.create(source), "CAD");
				try {
					getDataServiceInterface().bindListener(uri, cadDataListener, DataClassEnum.CAD);
				}
				catch(DataServiceException e) {
					log.error("Unable to bind to " + uri, e);
					throw e;
				}
			}
		}
        catch (Exception e) { 
            // As in registerXDS, the failure is logged and swallowed.
            log.error("Unable to initialize CAD.", e);
        }
	}
	
	/**
	 * Unbinds with the same entity ids used by register, so the source string must match the one
	 * that was bound.
	 */
	private void unRegister(String source) {
		unRegisterXDS(source);
		unRegisterCAD(source);
	}
	
	private void unRegisterXDS(String source) {
		// An empty or null source was never bound, so there is nothing to unbind.
		if (StringUtils.isNotEmpty(source)) {
			
			try {
				URINode uri = URIManager.getURIEncoder().encodeURIEntityId(URITreeNode.create(source), "CCWSTpage1");
				getDataServiceInterface().unBindListener(uri, xdsDataListener);
			} 
			catch (DataServiceException e) {
				// Only DataServiceException is caught here; it is logged, and the CAD unbind in
				// unRegister still runs.
				log.error("Unable to unRegister from the data source: " + source, e);
			}
		}
	}
	
	private void unRegisterCAD(String source) {
		if (StringUtils.isNotEmpty(source)) {
			
			try {
				URINode uri = URIManager.getURIEncoder().encodeURIEntityId(URITreeNode.create(source), "CAD");
				// The same cadDataListener instance passed to bindListener is given here so the
				// service can find it.
				getDataServiceInterface().unBindListener(uri, cadDataListener);
			} 
			catch (DataServiceException e) {
				// As with XDS, the failure is logged and not rethrown.
				log.error("Unable to unRegister from the data source: " + source, e);
			}
		}
	}
	
	/**
	 * Get the Data Service Interface unique instance to be used in the registering process.
	 * @return The dsi unique instance.
	 */
	private synchronized DataServiceInterface getDataServiceInterface() {
		// Created on first use; the method is synchronized so concurrent first calls get the same
		// instance.
		if (dsi == null) {
			dsi = DSIManager.getDSIFactory().getDataService();
		}
		return dsi;
	}
}
