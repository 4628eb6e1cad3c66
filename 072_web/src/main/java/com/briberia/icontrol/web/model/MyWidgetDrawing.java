/*
 * A drawing that carries widget metadata alongside the standard drawing content: the widget file
 * and extracted-file URLs, an edit-mode flag, a readable name and a script name. The copy
 * constructor carries over only the readable and script names, and the version sequence is
 * recomputed from the widget file location each time it is read.
 */
package com.briberia.icontrol.web.model;

import CH.ifa.draw.framework.Drawing;

import java.net.URL;

public class MyWidgetDrawing extends com.briberia.icontrol.web.model.MyStandardDrawing {

    private URL widgetFileLocation;
    private boolean editMode;
    private String versionSequence;
    private String readableName;
    private String scriptName;
    private URL widgetExtractedFileLocation;
    
    public MyWidgetDrawing(){
        super();
    }
    
    /**
     * The URLs and edit mode are not copied here, so they keep their defaults (null and false)
     * until set.
     */
    public MyWidgetDrawing(Drawing orig){
        super(orig);
        //we need to copy the readable name and script field into
        //the new drawing 
        if (orig instanceof MyWidgetDrawing){
            setReadableName(((MyWidgetDrawing)orig).getReadableName());
            setScriptName(((MyWidgetDrawing)orig).getScriptName());
        }
    }
    
    public URL getWidgetFileLocation() { return widgetFileLocation; }
    public void setWidgetFileLocation(URL url) { this.widgetFileLocation = url; }

    public boolean isEditMode(){return editMode;}
    public void setEditMode(boolean b){this.editMode = b;}
    public String getVersionSequence(){
    	// The cached field is overwritten on every call, so it never outlives a change of
    	// location; with no location it becomes the empty string rather than null.
    	if (widgetFileLocation == null)
    		versionSequence = ""; 
    	else
    		versionSequence = com.briberia.icontrol.web.util.VersionManager.getInstance().getVersion(new java.io.File(widgetFileLocation.getFile()));
    	return versionSequence;		
    }
    public String getReadableName(){return readableName;}
    public void setReadableName(String str){this.readableName = str;}
    public String getScriptName(){return scriptName;}
    public void setScriptName(String str){this.scriptName = str;}
    /**
     * Always returns the constant "widget", whatever script name has been set.
     */
    public String getScriptID(){return "widget";}
    
    public URL getWidgetExtractedFileLocation() { return widgetExtractedFileLocation; }
    public void setWidgetExtractedFileLocation(URL url) { this.widgetExtractedFileLocation = url; }
}
