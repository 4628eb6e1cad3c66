/*
 * Builds a cross-point selector figure from a smil:text element: its link attribute gives the
 * router ID, a nested miranda:alarm supplies the alarm settings and the images for each state, and
 * a nested miranda:crosspointset supplies the cross points, stored as level to (destination to
 * SourceClass). Each image and router setter fires a property change carrying the old and new
 * values. getDescriptionAsPanel reads the router ID and the map to list the cross points marked as
 * switched. clean empties and drops the map.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.web.mvcFigures.ui.DescriptionPanel;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.SourceClass;

import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CrossPointSelectorModel extends FigureModel implements SiteVariables{


	private static final long serialVersionUID = 1L;
    //log4j
    private static final Logger log = Logger.getLogger(CrossPointSelectorModel.class);

    //The names of the properties that CHANGED
    public static String ROUTER_ID_CHANGED = "routerID";
    /**
     * Property names passed to firePropertyChange by setSelectedImage, setNonSelectedImage and
     * setNonRespondingImage, so listeners can tell which image changed.
     */
    public static String SELECTED_IMAGE_CHANGED = "selectedImage";
    public static String NON_SELECTED_IMAGE_CHANGED = "nonSelectedImage";
    public static String NON_RESPONDING_IMAGE_CHANGED = "nonRespondingImage";

	public static final String DEFAULT_ID = "Cross Point";

	//The HashMap of the Cross Point Sets, keyed by level, then by destination
	private HashMap allCps;

	//The number of Cross Points to set
	private int nbOfCps = 0;

	private MirandaLongID routerID;

	private URL selectedImage; //the selected alarm state image

	private URL nonSelectedImage; //the not selected alarm state image

	private URL nonRespondingImage; //the non responding alarm state image



	/**
	 * Parsing happens only when the node is named smil:text; any other node leaves every field
	 * here at its default. Any exception is caught at the end, so input that fails partway leaves
	 * the model holding whatever was set before the failure.
	 */
	public CrossPointSelectorModel(Node node, Site site) {
		super(node);
        try{

            if( node != null && (node.getNodeName()).equals("smil:text") )
            {
                // The attribute is looked up as xlink:href first and then as href:xlink; if
                // neither is present the router ID is built from null.
                Node nodeLink = (node.getAttributes().getNamedItem("xlink:href"));
				if(nodeLink == null){
					nodeLink = (node.getAttributes().getNamedItem("href:xlink"));
				}

				String lRouterID = nodeLink!=null ? nodeLink.getNodeValue() : null;
				setRouterID(new MirandaLongID(lRouterID));

                NodeList textNodes = node.getChildNodes();

                for ( int j=0; j<textNodes.getLength(); j++ )
                {
                    // Reassigning node is workable only because textNodes was taken before the
                    // loop; the inner loops do the same with alarmNodes and cpNodes.
                    node = textNodes.item(j);
                    if(node!=null)
                    {
                        //Import the <miranda:alarm> tag
                        if ( ((node.getNodeName()).equals ( "miranda:alarm") ) )
                        {

                            // A pageContribution attribute is parsed as a byte and wins; otherwise
                            // belong2PageStatus="true" gives -2 and anything else, including
                            // absence, gives -1. A non-numeric pageContribution throws and ends
                            // all further parsing.
                            Node pageContribution = node.getAttributes().getNamedItem("pageContribution");
                            if (pageContribution != null) {
                                setContributionToPageStatus(Byte.valueOf(pageContribution.getNodeValue()));
                            }
                            else {
                                Node belong = node.getAttributes().getNamedItem("belong2PageStatus");
                                setContributionToPageStatus((belong != null && Boolean.valueOf(belong.getNodeValue()).booleanValue()) ? (byte) -2 : (byte) -1);
                            }

							Node latched = node.getAttributes().getNamedItem("latched");
							//latched may be given as an int or as a boolean
							if(latched != null)
								try {
									// "1" is used as 1; "true" fails integer parsing and falls
									// back to the boolean check, giving 1; "yes" gives 0.
									setLatched(Integer.parseInt(latched.getNodeValue()));
								}
								catch (NumberFormatException xcpt) {
									setLatched(Boolean.valueOf(latched.getNodeValue()).booleanValue() ? 1 : 0);
								}
							else
								setLatched(0);
							Node alarm = node.getAttributes().getNamedItem("src");
							// The src value is URL-decoded as UTF-8 before the alarm descriptor is
							// built from it; with no src the descriptor is null.
							setAlarmDescriptor(alarm!=null? new AlarmDescriptorImpl(URLDecoder.decode(alarm.getNodeValue(), "UTF-8")) : null);


                            NodeList alarmNodes = node.getChildNodes();

                            for ( int k=0; k<alarmNodes.getLength(); k++ )
                            {
                                node = alarmNodes.item(k);

                                if(node!=null && ((node.getNodeName()).equals ( "miranda:status"  )))
                                {
                                    Node type  = node.getAttributes().getNamedItem("Type");
                                    Node location  = node.getAttributes().getNamedItem("location");
                                    Node image  = node.getAttributes().getNamedItem("ImageName");

									// An unknown or missing location, or a missing image name,
									// leaves this null, and null is then stored for the matching
									// state. For "widget" an empty image name also gives null.
									URL imageLocation = null;
                                    if(location != null){
                                        if(location.getNodeValue().equals("internal")){
                                            //internal images
											imageLocation =(image!= null? this.getClass().getResource("/com/briberia/icontrol/web/images/CrossPointSet/" + image.getNodeValue()):null );
                                        }
                                        else
                                        if(location.getNodeValue().equals("external")){
                                            //external images
											imageLocation = (image != null ? new URL(site.getCPSetImagesPath() + image.getNodeValue()):null);
                                        }
										else
										if(location.getNodeValue().equals("widget")){
											//widget relative images
											imageLocation = (image != null && !(image.getNodeValue()).equals("") ? new URL(site.getLocation() + image.getNodeValue()):null);
										}
                                    }

                                    // "ok" sets the selected image, "error" the non-selected image
                                    // and "disabled" the non-responding image; any other type is
                                    // ignored.
                                    if(type != null) {
                                        if(type.getNodeValue().equals("ok"))
                                        {
                                            this.setSelectedImage(imageLocation);
                                        }
                                        else if(type.getNodeValue().equals("error"))
                                        {
                                            this.setNonSelectedImage(imageLocation);
                                        }
                                        else if(type.getNodeValue().equals("disabled"))
                                        {
                                            this.setNonRespondingImage(imageLocation);
                                        }
                                    }
                                }
                            }
                        }
						else
						if(node.getNodeName().equals("miranda:crosspointset")){

                            NodeList cpNodes = node.getChildNodes();
							// Entries go into a local map that becomes allCps only after the loop
							// completes, so a parse error inside the set leaves allCps unchanged.
							// A second crosspointset replaces the first map entirely.
							HashMap lAllCps = new HashMap();
                            for ( int k=0; k<cpNodes.getLength(); k++ )
                            {
                                node = cpNodes.item(k);

                                if(node!=null && ((node.getNodeName()).equals ( "miranda:crosspoint"  )))
                                {
                                    Node levelNode  = node.getAttributes().getNamedItem("level");
                                    Node sourceNode  = node.getAttributes().getNamedItem("source");
									Node destNode = node.getAttributes().getNamedItem("destination");
									Node statusedNode = node.getAttributes().getNamedItem("statused");
									Node switchedNode = node.getAttributes().getNamedItem("switched");

									// A missing level, source or destination becomes -1; a
									// non-numeric value throws NumberFormatException and aborts
									// the rest of the constructor.
									Integer level = levelNode == null ? Integer.valueOf(-1) : Integer.valueOf(levelNode.getNodeValue());
									Integer source = sourceNode == null ? Integer.valueOf(-1) : Integer.valueOf(sourceNode.getNodeValue());
									Integer dest = destNode == null ? Integer.valueOf(-1) : Integer.valueOf(destNode.getNodeValue());
									Boolean statused = statusedNode == null ? Boolean.FALSE : Boolean.valueOf(statusedNode.getNodeValue());
									Boolean switched = switchedNode == null ? Boolean.FALSE : Boolean.valueOf(switchedNode.getNodeValue());
									SourceClass sc = new SourceClass(source,statused,switched);
									HashMap destSource = (HashMap) lAllCps.get(level);
									if(destSource==null){
										destSource = new HashMap();
									}
									// A repeated level and destination pair overwrites the earlier
									// SourceClass, e.g. two entries for level 1, destination 4
									// keep only the later source.
									destSource.put(dest,sc);
									lAllCps.put(level,destSource);
									// Counts every crosspoint element read, so overwritten
									// duplicates still count and the total also carries across
									// several crosspointset elements.
									nbOfCps ++;
                                }
                            }
							allCps = lAllCps;
						}
                    }
                }
            }
        }
        catch(Exception e) {
            log.error("<init>", e);
        }
    }

	public MirandaLongID getRouterID(){
		return routerID;
	}

	/**
	 * Fires ROUTER_ID_CHANGED with the old and new IDs.
	 */
	public void setRouterID(MirandaLongID newRouterID){
        MirandaLongID oldValue = routerID;
        routerID = newRouterID;
        this.firePropertyChange(ROUTER_ID_CHANGED, oldValue, newRouterID);
	}

	/**
	 * Returns the stored map itself, so changes made through it, or by clean, are shared with the
	 * model.
	 */
	public HashMap getCpsHashMap(){
		return allCps;
	}


	public Element getElement(Document document, String region) {
		return null;
	}

    public void setSelectedImage(URL image)
    {
        URL oldValue = selectedImage;
        selectedImage = image;
        this.firePropertyChange(SELECTED_IMAGE_CHANGED, oldValue, image);
    }
	public URL getSelectedImage()
	{
		return selectedImage;
	}

	public void setNonSelectedImage(URL image)
    {
        URL oldValue = nonSelectedImage;
        nonSelectedImage = image;
        this.firePropertyChange(NON_SELECTED_IMAGE_CHANGED, oldValue, image);
    }
	public URL getNonSelectedImage()
	{
		return nonSelectedImage;
	}

	public void setNonRespondingImage(URL image)
    {
        URL oldValue = nonRespondingImage;
        nonRespondingImage = image;
        this.firePropertyChange(NON_RESPONDING_IMAGE_CHANGED, oldValue, image);
    }
	public URL getNonRespondingImage()
	{
		return nonRespondingImage;
	}

	/**
     * Returns the description of this model, as a JPanel.
     */
    public JPanel getDescriptionAsPanel() {

        DescriptionPanel descPanel = (DescriptionPanel)super.getDescriptionAsPanel();
		// The listing is shown only when the router ID has a non-blank longId and a cross-point
		// map exists; otherwise the "No Crosspoint set" row is added.
		if(!(routerID == null || routerID.longId == null || routerID.longId.trim().equals("")) && allCps != null){
			descPanel.addRow(
				new JLabel("<html><font size="+FONTSIZE+"><b>Crosspoint to be switched for "+routerID+"</b><hr></font></html>"), null);
			//now display all of the crosspoint set
			if(allCps != null){
				Set allLevels = allCps.keySet();
				Iterator it = allLevels.iterator();
				// HashMap keys come back in no fixed order, so the rows are not sorted by level or
				// destination.
				while(it.hasNext()){
					Integer level = (Integer) it.next();
					HashMap allDest = (HashMap) allCps.get(level);
					Set allDestinations = allDest.keySet();
					Iterator j = allDestinations.iterator();
					while(j.hasNext()){
						Integer dest = (Integer) j.next();
						SourceClass cp = (SourceClass) allDest.get(dest);
						// Only cross points flagged switched are listed, each as (level, source,
						// destination), e.g. (2, 5, 7).
						if(cp.isSwitched){
							StringBuffer desc = new StringBuffer( "<html><font size=");
							desc.append(FONTSIZE).append(">&nbsp;&nbsp;&nbsp; (").append(level).append(", ").append(cp.source).append(", ").append(dest).append(")</font></html>");
							descPanel.addRow( new JLabel(desc.toString()), null);
						}
					}
				}
			}
		}
		else{
			descPanel.addRow(
				new JLabel("<html><font size="+FONTSIZE+"><b>No Crosspoint set has been set to be "+
							"switched</b><hr></font></html>"), null);
		}
        return descPanel;
    }

	public void clean(){
		super.clean();
		// The map is cleared before the field is nulled, so callers that still hold it from
		// getCpsHashMap also see it empty.
		if(allCps != null){
			allCps.clear();
		}
		allCps = null;
	}

}
