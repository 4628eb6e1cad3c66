/*
 * Models a clickable figure for a set of crosspoints on one switcher. init reads an XML element:
 * its href gives the switcher ID. A miranda:alarm child supplies the GSM ID and the images for the
 * ok, error and disabled states. A miranda:crosspointset child fills a map of level to
 * (destination to SourceClass). At run time setSelected, unSetSelected and setNotResponding swap
 * the displayed image and flags. willItMakeItSelectedThatIsTheQuestion compares a list of
 * crosspoints with the stored map. write and read persist the same fields in one fixed sequence
 * that both must follow.
 */
package com.briberia.icontrol.web.figures;

import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.CPSPropertiesFrame;
import com.briberia.icontrol.web.util.CrossPoint;
import com.briberia.icontrol.web.util.MyIconkit;
import com.briberia.icontrol.web.util.SourceClass;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.view.ImageLink;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CrossPointSetFigure extends ImageLink implements SiteVariables {
    private static final Logger log = Logger.getLogger(CrossPointSetFigure.class);

    /**
     * Taken from the element's href in init, or restored by read; getDescription embeds it in the
     * text it returns.
     */
    private String switcherID = null;
    /**
     * Maps an Integer level to a HashMap that maps an Integer destination to a SourceClass holding
     * the source number and the statused and switched flags; null means no crosspoint set was
     * given.
     */
    private HashMap allCps = null;
    
    /**
     * Both flags are changed together only by the three state methods; responding is false only
     * after setNotResponding.
     */
    private boolean isSelected = false;
    private boolean isResponding = false;
    
    private URL imageSelected = null;
    private URL imageNotSelected = null;
    private URL imageNotResponding = null;
    
    private String gsmID = null;
    
    public CrossPointSetFigure(){
        // The default images come from the classpath by absolute resource path, so which class
        // loads them does not change the path.
        this(
            log.getClass().getResource(
                "/com/briberia/icontrol/web/images/CrossPointSet/CrossPointSelected.png")
                ,        
            log.getClass().getResource(
                    "/com/briberia/icontrol/web/images/CrossPointSet/CrossPointNotSelected.png")
                    ,
            log.getClass().getResource(
                    "/com/briberia/icontrol/web/images/CrossPointSet/CrossPointNotResponding.png")                    
        );
    }
    
    public CrossPointSetFigure(URL imageSelected, URL imageNotSelected, URL imageNotResponding){
        super(imageSelected);
        // Sets the label style shared by all instances (centred, 12 point Tahoma, black) before
        // the state images are stored and registered with MyIconkit.
        FormattedTextFigure textFigure = this.getTextFigure();
        textFigure.setVerticalTextPosition(javax.swing.SwingConstants.CENTER);
        textFigure.setSize(12);
        textFigure.setPolice("Tahoma");
        textFigure.setTextColor(Color.black);
        setImageSelected(imageSelected);
        setImageNotSelected(imageNotSelected);
        setImageNotResponding(imageNotResponding);        
       
        MyIconkit.instance().registerImage(getImageSelected());
        MyIconkit.instance().registerImage(getImageNotSelected());
        MyIconkit.instance().registerImage(getImageNotResponding());

    }
    
    public void init(Node rootNode, Site site, Rectangle figureBox, Rectangle imageBox) {
        try{
            NamedNodeMap attributesRouter = rootNode.getAttributes();
            // The "xlink:href" spelling is tried first and "href:xlink" only as a fallback; if
            // both are missing, the switcher ID becomes null.
            Node hrefRouter = attributesRouter.getNamedItem("xlink:href");
            if (hrefRouter == null) hrefRouter = attributesRouter.getNamedItem("href:xlink");
            String lRouterID = null;
            if (hrefRouter != null) lRouterID = hrefRouter.getNodeValue();
            
            setSwitcherID(lRouterID);
            
            NodeList textNodes = rootNode.getChildNodes();
            for(int j = 0; j < textNodes.getLength(); j++) {
                Node node = textNodes.item(j);
                if (node != null && node.getNodeName().equals("miranda:alarm")){
                    NamedNodeMap alarmAttributes = node.getAttributes();
                    Node alarmID = alarmAttributes.getNamedItem("src");
                    // The src value is URL-decoded as UTF-8, so "%20" in the attribute becomes a
                    // space in the GSM ID.
                    setGSMID(alarmID==null?null:URLDecoder.decode(alarmID.getNodeValue(), "UTF-8"));
                    NodeList alarmNodes = node.getChildNodes();
                    for(int k = 0; k < alarmNodes.getLength(); k++) {
                        node = alarmNodes.item(k);                        
                        if (node != null && node.getNodeName().equals("miranda:status")){
                            NamedNodeMap stateAttributes = node.getAttributes();
                            Node type = stateAttributes.getNamedItem("Type");
                            Node location = stateAttributes.getNamedItem("location");                
                            Node image = stateAttributes.getNamedItem("ImageName");
                            URL imageLocation = null;
                            // Internal names resolve under the CrossPointSet resource folder.
                            // External names are appended as text to the site's image path. Widget
                            // names resolve relative to the site location, and an empty name gives
                            // null. Any other or missing location leaves imageLocation null.
                            if (location != null && location.getNodeValue().equals("internal")){
                                imageLocation = image==null?null:
                                    getClass().getResource("/com/briberia/icontrol/web/images/CrossPointSet/" + image.getNodeValue());
                            } else if (location != null && location.getNodeValue().equals("external")){
                                imageLocation = image==null?null:new URL(site.getCPSetImagesPath() + image.getNodeValue());
                            } else if (location != null && location.getNodeValue().equals("widget")){
                                imageLocation = image==null || image.getNodeValue().equals("")?null:new URL(site.getLocation(), image.getNodeValue());
                            }
                            // The type chooses the slot: ok sets the selected image, error the
                            // not-selected one, disabled the not-responding one. A status with a
                            // known type but an unresolved location therefore sets that slot to
                            // null.
                            if (type != null && type.getNodeValue().equals("ok")){
                                setImageSelected(imageLocation);                        
                            } else if (type != null && type.getNodeValue().equals("error")){
                                setImageNotSelected(imageLocation); 
                            } else if (type != null && type.getNodeValue().equals("disabled")){
                                setImageNotResponding(imageLocation); 
                            }
                        }
                    }
                } else if (node != null && node.getNodeName().equals("miranda:crosspointset")){
                    NodeList cpNodes = node.getChildNodes();
                    HashMap lAllCps = new HashMap();
                    for(int k = 0; k < cpNodes.getLength(); k++) {
                        node = cpNodes.item(k);                        
                        if (node != null && node.getNodeName().equals("miranda:crosspoint")){
                            NamedNodeMap crosspointAttributes = node.getAttributes();
                            Node levelNode = crosspointAttributes.getNamedItem("level");
                            Node sourceNode = crosspointAttributes.getNamedItem("source");
                            Node destNode = crosspointAttributes.getNamedItem("destination");
                            Node statusedNode = crosspointAttributes.getNamedItem("statused");
                            Node switchedNode = crosspointAttributes.getNamedItem("switched");
                            
                            
                            // Missing attributes default to -1 for the numbers and FALSE for the
                            // flags. new Integer throws on non-numeric text, which aborts the rest
                            // of init through the outer catch. new Boolean is true only for "true"
                            // in any case.
                            Integer level = levelNode==null?new Integer(-1):new Integer(levelNode.getNodeValue());
                            Integer source = sourceNode==null?new Integer(-1):new Integer(sourceNode.getNodeValue());
                            Integer dest = destNode==null?new Integer(-1):new Integer(destNode.getNodeValue());
                            Boolean statused = statusedNode==null?Boolean.FALSE:new Boolean(statusedNode.getNodeValue());
                            Boolean switched = switchedNode==null?Boolean.FALSE:new Boolean(switchedNode.getNodeValue());
                            
                            SourceClass sc = new SourceClass(source, statused, switched);
                            // Entries with the same level share one inner map. For example,
                            // level="2" source="5" destination="7" statused="true" gives
                            // {2:{7:(5,true,false)}}, and a later crosspoint with the same level
                            // and destination replaces that entry.
                            HashMap destSource = (HashMap)lAllCps.get(level);
                            if (destSource == null){
                                destSource = new HashMap();
                            }
                            destSource.put(dest, sc);
                            lAllCps.put(level, destSource);
                        }
                    }
                    // The whole map is replaced only when a crosspointset element is present;
                    // otherwise the previous allCps is kept.
                    allCps = lAllCps;;
                }
                
            }
            // The displayed image starts as the selected-state image, placed at the figure box
            // origin and sized to the image box, before the superclass init runs.
            MyImageFigure imgf = new MyImageFigure(getImageSelected(), new Point(figureBox.x, figureBox.y));
            imgf.displayBox(imageBox);
            setImageFigure(imgf);
            super.init(rootNode, site, figureBox, imageBox);
            
        }catch (Exception e){
            log.error("", e);
        }
    }

    
    public void setGSMID(String gsmID){      
        this.gsmID = gsmID;
    }
    public String getGSMID(){
        return gsmID;        
    }
    
    public void setSwitcherID(String switcherID){      
        this.switcherID = switcherID;
    }
    public String getSwitcherID(){
        return switcherID;        
    }
    
    
    /**
     * The selected state also counts as responding.
     */
    public void setSelected(){
        changeImage(getImageSelected());
        isSelected = true;
        isResponding = true;
    }
    
    /**
     * Deselected still counts as responding; only setNotResponding clears that flag.
     */
    public void unSetSelected(){
        changeImage(imageNotSelected);
        isSelected = false;
        isResponding = true;
    }
    
    public void setNotResponding(){
        changeImage(imageNotResponding);
        isSelected = false;
        isResponding = false;
    }

    public boolean isSelected(){
        return isSelected;
    }
    
    public boolean isResponding(){
        return isResponding;
    }

    public URL getImageSelected(){
        return imageSelected;
    }
    
    public URL getImageNotSelected(){
        return imageNotSelected;
    }
    
    public URL getImageNotResponding(){
        return imageNotResponding;
    }
    
    public void setImageSelected(URL image){
        imageSelected = image;
        MyIconkit.instance().registerImage(image);
    }
    
    public void setImageNotSelected(URL image){
        imageNotSelected = image;
        MyIconkit.instance().registerImage(image);
    }

    public void setImageNotResponding(URL image){
        imageNotResponding = image;
        MyIconkit.instance().registerImage(image);
    }
    
    public HashMap getAllCrossPoints(){
        return allCps;
    }

    /**
     * The editor must be a WebSiteCreator, because it is cast and passed in two roles to the
     * properties dialog.
     */
    public JDialog getPropertiesFrame(MirandaPageMaker editor) {
        return new CPSPropertiesFrame(this, (WebSiteCreator)editor, (WebSiteCreator)editor);
    }
    
    public String getDescription(){
        return "Switch multiple crosspoints of " + getSwitcherID();
    }
    public int getCursorType(){
        return Cursor.HAND_CURSOR;
    }
    
    /**
     * Only entries flagged statused are checked. Any statused entry whose source differs returns
     * false at once, and true needs at least one statused match. For example, with stored
     * {1:{3:(4,statused)}}, a list holding level 1, destination 3, source 4 gives true; source 5
     * gives false; a non-statused entry gives false.
     */
    public boolean willItMakeItSelectedThatIsTheQuestion(List allCPs){
        boolean atLeastOneIsStatused = false;
        // The field allCps differs from the parameter allCPs only in case; a null stored map
        // always gives false.
        if (allCps == null) return false;
        for (int i = 0; i < allCPs.size(); i++){
            CrossPoint cp = (CrossPoint)allCPs.get(i);
            HashMap destSource = (HashMap)allCps.get(cp.getLevel());
            if (destSource != null){
                SourceClass source = (SourceClass)destSource.get(cp.getDestination());
                if (source != null){
                    if (source.isStatused){
                        atLeastOneIsStatused = true;
                        if (!source.source.equals(cp.getSource())) return false;
                    }
                }
            }
        }
        return atLeastOneIsStatused;        
    }

    /**
     * @param allCps The allCps to set.
     */
    public void setAllCrossPoints(HashMap allCps) {
        this.allCps = allCps;
    }
    
    /**
     * The sequence is: superclass data, switcher ID, GSM ID when not oldContext, crosspoint block,
     * then three image records. read must consume it in exactly this order.
     */
    public void write(StorableOutput dw) {
	    super.write(dw);
        // A null ID is written as the text "null", so a switcher actually named "null" reads back
        // as null.
        if (getSwitcherID() == null){
            dw.writeString("null");
        } else {
            dw.writeString(getSwitcherID());
        }
        
        // oldContext is an inherited flag; when it is set, the GSM ID is left out, and read skips
        // it under the same condition.
        if (!oldContext){
            dw.writeString(getGSMID()==null?"null":getGSMID());
        }
        
        if (getAllCrossPoints() == null){
            dw.writeString("no_crossPoint");
        }else {
            dw.writeString("crossPoint");
            // After the level count, each level writes its level number and destination count,
            // then per destination the source, the destination, statused and switched, in that
            // order.
            dw.writeInt(allCps.size());
            Set allLevels = allCps.keySet();
            for (Iterator i = allLevels.iterator(); i.hasNext();){
                Integer level = (Integer) i.next();
                dw.writeInt(level.intValue());
                HashMap allDest = (HashMap)allCps.get(level);
                dw.writeInt(allDest.size());
                Set allDestinations = allDest.keySet();
                for (Iterator j = allDestinations.iterator(); j.hasNext();){
                    Integer dest = (Integer) j.next();
                    SourceClass cp = (SourceClass) allDest.get(dest);
                    dw.writeInt(cp.source.intValue());
                    dw.writeInt(dest.intValue());
                    dw.writeBoolean(cp.isStatused);
                    dw.writeBoolean(cp.isSwitched);
                }
            }
        }
        if (getImageSelected() != null){
            // Images inside a jar are stored as the path after the CrossPointSet resource folder;
            // read rebuilds them with getResource.
            if (getImageSelected().getProtocol().equals("jar")){
                dw.writeString("jar");
                dw.writeString(getImageSelected().getFile().substring(getImageSelected().getFile().indexOf("/com/briberia/icontrol/web/images/CrossPointSet/") + "/com/briberia/icontrol/web/images/CrossPointSet/".length()));
            } else {
                dw.writeString("no_jar");
                // Other images are stored as a file name taken relative to the site's
                // crosspoint-set image path through Utils.url2Filename.
                dw.writeString(Utils.url2Filename(getImageSelected(), MirandaPageMaker.getSite().getCPSetImagesPath().toString()));
            }
        } else {
            // The text "null" marks a missing image, and read sets that slot to null.
            dw.writeString("null");
        }
        if (getImageNotSelected() != null){
            if (getImageNotSelected().getProtocol().equals("jar")){
                dw.writeString("jar");
                dw.writeString(getImageNotSelected().getFile().substring(getImageNotSelected().getFile().indexOf("/com/briberia/icontrol/web/images/CrossPointSet/") + "/com/briberia/icontrol/web/images/CrossPointSet/".length()));
            } else {
                dw.writeString("no_jar");
                dw.writeString(Utils.url2Filename(getImageNotSelected(), MirandaPageMaker.getSite().getCPSetImagesPath().toString()));
            }
        } else {
            dw.writeString("null");
        }
        if (getImageNotResponding() != null){
            if (getImageNotResponding().getProtocol().equals("jar")){
                dw.writeString("jar");
                dw.writeString(getImageNotResponding().getFile().substring(getImageNotResponding().getFile().indexOf("/com/briberia/icontrol/web/images/CrossPointSet/") + "/com/briberia/icontrol/web/images/CrossPointSet/".length()));
            } else {
                dw.writeString("no_jar");
                dw.writeString(Utils.url2Filename(getImageNotResponding(), MirandaPageMaker.getSite().getCPSetImagesPath().toString()));
            }
        } else {
            dw.writeString("null");
        }
	}

    /**
     * The superclass data is read first. Everything after it is inside the try, so any failure is
     * logged and stops reading the remaining fields.
     */
    public void read(StorableInput dr) throws IOException {
        super.read(dr);
        try{
            String stringRead = dr.readString();
            if (stringRead.equals("null")){
                setSwitcherID(null);
            } else {
                setSwitcherID(stringRead);
            }
            // Unlike the switcher ID, the GSM ID is set to the string exactly as read.
            if (!oldContext){            
                setGSMID(dr.readString());
            }
            stringRead = dr.readString();
            // A tag that is neither "no_crossPoint" nor "crossPoint" leaves the current map
            // unchanged and reading goes on.
            if (stringRead.equals("no_crossPoint")){
                setAllCrossPoints(null);
            } else if (stringRead.equals("crossPoint")){
                int levelNumber = dr.readInt();
                HashMap allCps = new HashMap(levelNumber);
                for (int i = 0; i < levelNumber;i++){
                    int level = dr.readInt();
                    int destNumber = dr.readInt();
                    // The map is new, so this lookup starts each level from null; a level number
                    // that repeats in the stream replaces that level's earlier inner map.
                    HashMap destSource = (HashMap)allCps.get(new Integer(level));
                    for(int j = 0; j < destNumber; j++){
                        int source = dr.readInt();
                        int dest = dr.readInt();
                        boolean isStatused = dr.readBoolean();
                        boolean isSwitched = dr.readBoolean();
                        // An inner map is created only when a destination is read, so a level with
                        // zero destinations is stored with a null inner map.
                        if (destSource == null){
                            destSource = new HashMap();
                        }
                        destSource.put(new Integer(dest), new SourceClass(source, isStatused, isSwitched));
                    }
                    allCps.put(new Integer(level), destSource);
                }
                setAllCrossPoints(allCps);
            }
            stringRead = dr.readString();
            if (stringRead.equals("null")){
                setImageSelected(null);
            } else {
                // "jar" resolves the following name under the CrossPointSet resource folder; any
                // other tag appends it as text to the current site's crosspoint-set image path.
                if (stringRead.equals("jar")){
                    setImageSelected(getClass().getResource("/com/briberia/icontrol/web/images/CrossPointSet/" + dr.readString()));
                } else{
                    setImageSelected(new URL(MirandaPageMaker.getSite().getCPSetImagesPath() + dr.readString()));
                }
                MyIconkit.instance().registerImage(getImageSelected());
            }
            stringRead = dr.readString();
            if (stringRead.equals("null")){
                setImageNotSelected(null);
            } else {
                if (stringRead.equals("jar")){
                    setImageNotSelected(getClass().getResource("/com/briberia/icontrol/web/images/CrossPointSet/" + dr.readString()));
                } else {
                    setImageNotSelected(new URL(MirandaPageMaker.getSite().getCPSetImagesPath() + dr.readString()));
                }
                MyIconkit.instance().registerImage(getImageNotSelected());
            }
            stringRead = dr.readString();
            if (stringRead.equals("null")){
                setImageNotResponding(null);
            } else {
                if (stringRead.equals("jar")){
                    setImageNotResponding(getClass().getResource("/com/briberia/icontrol/web/images/CrossPointSet/" + dr.readString()));
                } else {
                    setImageNotResponding(new URL(MirandaPageMaker.getSite().getCPSetImagesPath() + dr.readString()));
                }
                MyIconkit.instance().registerImage(getImageNotResponding());
            }
        }catch (Exception e){
            log.error("read - Could not create CrossPointSetFigure", e);
        }
    }
    
    public void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException{
        s.defaultReadObject();
    }
    
    /**
     * A new figure is 160 by 120; its minimum size is 80 by 60.
     */
    public Dimension getDefaultSize() {
        return new Dimension(160, 120);
    }
    
    public Dimension getMinimumSize() {
        return new Dimension(80, 60);
    }
    public String getScriptID(){
		return null;
	}	
	public void setScriptID(String zoneID){/*do nothing*/}
	public Object[] scriptProperties(){
    	return null;
    }
}
