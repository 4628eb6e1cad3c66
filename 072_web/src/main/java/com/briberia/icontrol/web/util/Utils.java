package com.briberia.icontrol.web.util;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;
import com.briberia.icontrol.web.figures.CrossPointSetFigure;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.mvcFigures.view.GenericUI;
import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;
import com.briberia.icontrol.web.runtime.js.ICWScriptable;
import com.briberia.icontrol.web.runtime.js.debugger.ICWDebugger;
import com.briberia.icontrol.web.site.SiteVariables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utils implements Properties, SiteVariables {
    
	private static final Logger log = Logger.getLogger(Utils.class);

    private static final Pattern COLOR_PATTERN_3_PERCENTAGES = 
        Pattern.compile("\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*");
    private static final Pattern COLOR_PATTERN_4_PERCENTAGES = 
        Pattern.compile("\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*");
    private static final Pattern COLOR_PATTERN_3_VALUES = 
        Pattern.compile("\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*");
    private static final Pattern COLOR_PATTERN_4_VALUES = 
        Pattern.compile("\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*");


    // size of the buffer
    public static final int BUFFER_SIZE = 3 * 1024;
        
	public static String getXMLString(Node node) {
	    StringWriter sw = new StringWriter();
	    try {
	        //create the serializer
	        TransformerFactory tFactory = TransformerFactory.newInstance();

	        Transformer transformer = tFactory.newTransformer();

	        transformer.setOutputProperty(
	            OutputKeys.INDENT, "yes");
	        transformer.setOutputProperty(
	            OutputKeys.METHOD, "xml");

	        //transform the node to the required format and write to a stream
	        DOMSource source = new DOMSource(node);
	        StreamResult result =
	        	new StreamResult( sw ); 
	        transformer.transform(source, result);

	    } catch (Exception e) {
	        log.error( "getXMLString", e );
	    }

	    // sw is never null, so after a failure the partial, possibly empty, text is returned
	    // instead of null.
	    return (sw == null) ? null : sw.toString();
	}
	
	
	
	

    public static String getConfigPanel(String serviceName) {
        
        String lClassName = null;

        log.debug("getConfigPanel - serviceName=" + serviceName);
        
        if (serviceName != null) {
            try {
                
                if (serviceName != null){
                    if (serviceName.indexOf('.') == -1) {
                        // legacy style service - the dash is removed from the name
                        int dashIdx = serviceName.indexOf('-');
                        // A name with no dot is treated as legacy: its first dash is dropped and
                        // the imaging package is prefixed, so "ab-cd" becomes
                        // "com.briberia.icontrol.panel.imaging.abcd". A name with no dash makes
                        // substring(0, -1) throw, and the catch below turns it into serviceName +
                        // "Panel".
                        lClassName = serviceName.substring(0, dashIdx) 
                            + serviceName.substring(dashIdx + 1);
                        lClassName = "com.briberia.icontrol.panel.imaging." + lClassName;
                           
                    } else {
                        // generic style service, takes the fully qualified name as input
                        lClassName = "com.briberia.icontrol.panel." + serviceName; 
                    }
                } 
            } catch (Exception ex) {
                log.warn("getConfigPanel", ex);
                lClassName = serviceName + "Panel"; 
            }
        }
        else {
            // Concatenation with a null name gives the literal text "nullPanel".
            lClassName = serviceName + "Panel";
            
        }
        log.debug("getConfigPanel - lClassName=" + lClassName);
        return lClassName;
    }

	/**
	 * Removes all MouseListeners from a component and all
	 * its children.
	 */
	public static void removeAllMouseListener(Component comp) {
		// The listener array is a snapshot, so removing listeners does not disturb the loop.
		MouseListener[] allMouseListeners = comp.getMouseListeners();
		for (int i = 0; i < allMouseListeners.length; i++) {
			comp.removeMouseListener(allMouseListeners[i]);
		}
		if (comp instanceof Container) {
			Container container = (Container)comp;
			for (int i = 0; i < container.getComponentCount(); i++) {
				removeAllMouseListener(container.getComponent(i));
			}
		}
	}


	/**
	 * Centers a component on the screen.
	 *
	 * @param c  - Component to center.
	 */
	public static void center(Component c) {
		center(c, c.getSize());
	}

	/**
	 * Centers a component on the screen.
	 *
	 * @param c  - Component to center.
	 * @param me - Size of window - pass the size in
	 */
	public static void center(Component c, Dimension me) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The location is negative when the component is larger than the screen.
		c.setLocation((screenSize.width - me.width) / 2,
		(screenSize.height - me.height) / 2);
	}

	public static void anchorTopLeft(Component c) {
		Point loc = c.getLocation();
		Dimension size = c.getSize();
		// Moves by half the size: a 200x100 component at (10,10) moves to (110,60).
		// anchorBottomRight is the exact inverse.
		int delta_x = size.width / 2;
		int delta_y = size.height / 2;
		c.setLocation(loc.x + delta_x, loc.y + delta_y);
	}
	public static void anchorBottomRight(Component c) {
		Point loc = c.getLocation();
		Dimension size = c.getSize();
		int delta_x = size.width / 2;
		int delta_y = size.height / 2;
		c.setLocation(loc.x - delta_x, loc.y - delta_y);
	}
    /**
     * Returns the GSM address of the overall status alarm for an ID.
     * @return a string containing a GSM address for the alarm;
     * that address is the ID encoded in UTF-8 followed by
     * "@overall_status", or null if UTF-8 is not available
     */
    public static String getGSMOverallAlarm(String id) {
        try {
            // Spaces encode as '+': "a b" gives "a+b@overall_status".
            return URLEncoder.encode(id, "UTF-8") + "@overall_status";
            
        } catch (UnsupportedEncodingException e) {

            log.fatal (
                "getGSMOverallAlarm - No UTF-8 encoding found!", e);
                return null;
        }
    }
    
    
    /**
     * Creates virtual alarms for a router. gets a cross point set of
     * a router and creates all the alarms. 
     * The alarm is placed under the path <b>iControlWeb</b> / <b>Router statuses</b>.
     * @param routerLongID the first part of the alarm name
     * @param crossPoints the hashmap of crosspoints gotten from a 
     * CrossPointSetFigure.getAllCrossPoints() method
     */
    public static void createRouterAlarms(String routerLongID, Map crossPoints) {
        AlarmDescriptor []sd = new AlarmDescriptor[1];
            try 
            {
                VirtualAlarmPluginUIFactory.Config configVirtual = 
                    new VirtualAlarmPluginUIFactory.Config();
                configVirtual.createTemplate = false;
                configVirtual.statusLogic = "OR";
                configVirtual.name = routerLongID;
                configVirtual.subAlarms = new HashMap /* <AlarmDescriptor, Integer > */();
                { 
                    String[] path = new String[2];
                    path[0] = "iControlWeb";
                    path[1] = "Router statuses";
                    configVirtual.path = path;
                }
                
                if ((crossPoints != null) 
                     && (routerLongID != null)
                    && !routerLongID.trim().equals("")) {
                    
                        Set allLevels = crossPoints.keySet();
                        Iterator it = allLevels.iterator();
                        while(it.hasNext()) {
                            Integer level = (Integer)it.next();
                            HashMap allDest = (HashMap)crossPoints.get(level);
                            Set allDestinations = allDest.keySet();
                            Iterator j = allDestinations.iterator();
                            while (j.hasNext()) {
                                Integer dest = (Integer)j.next();
                                SourceClass cp = (SourceClass)allDest.get(dest);
                                if (cp.isStatused) {
                                    AlarmDescriptor desc = new AlarmDescriptorImpl(
                                        new URI("routerXpoint://" +
                                        		URLEncoder.encode(routerLongID, "UTF-8") +
                                        		"/" +
                                        		level.intValue() + "/" +
                                        		(dest.intValue()-1) + "/" +
                                        		(cp.source.intValue()-1)));
                                    // The alarm name is ordered level/source/destination, unlike
                                    // the sub-alarm URI, and grows by one segment per statused
                                    // cross point: "R1" becomes "R1/2/2/4". getVirtualAddress
                                    // builds the same sequence, so a change to either format has
                                    // to be made in both.
                                    configVirtual.subAlarms.put(desc, 
                                    		new Integer(-2));
                                    
                                    //build the name of the alarm - composed by <routerID>/level/sourceNo/destNo 
                                    configVirtual.name += "/" +  (level.intValue() ) +
                                    "/" + (cp.source.intValue()-1) + "/" + (dest.intValue()-1);
                                }
                                
                            }
                        }

                } // if (crossPoints

                
                // A null crossPoints map with a non-blank ID still registers a virtual alarm, with
                // no sub-alarms. A null or blank ID skips registration. Any exception, including
                // one partway through the loop, is logged and nothing is registered.
                if (configVirtual.name != null && !configVirtual.name.trim().equals("")) {
                    URI uri = null;
                    // URLEncoder also encodes '/', so the whole name is one host part: "R1/2/2/4"
                    // becomes "R1%2F2%2F2%2F4".
                    uri = new URI("virtualAlarm://" +
                        URLEncoder.encode(configVirtual.name, "UTF-8"));
                    sd[0] = new AlarmDescriptorImpl(uri);
                    GSMAggregator.getInstance().setVirtualAlarm(sd[0], configVirtual);
                    
                }
                
            } catch (Exception ex) {

            	log.error("createRouterAlarms", ex);
        }
    
    }

    /**
     * Removes a page alarm from within a gsm server.
     * @param pageAlarmName the name of the page alarm.
     */
    public static void removePageAlarm(String pageAlarmName) 
    	throws RemoteException, GSMAggregator.GSMNotFoundException {
        URI uri = null;
            try {
                // Encoded exactly as in createPageAlarm, so the descriptor matches the one
                // registered there. URI problems are logged and return quietly, while GSM errors
                // reach the caller.
                uri = new URI("virtualAlarm://" + URLEncoder.encode(pageAlarmName, "UTF-8"));
            } catch (UnsupportedEncodingException xcpt) {
                log.error("createPageAlarm - UTF-8 encoding not found!", xcpt);

                return;
            } catch (URISyntaxException xcpt) {
                log.error("createPageAlarm - incorrect URI syntax for alarm [" +
                		pageAlarmName + "] - shouldn't happen!", xcpt);
                return;
            }
            AlarmDescriptor sd = new AlarmDescriptorImpl(uri);
            GSMAggregator.getInstance().removeVirtualAlarm(sd);
    }


    /**
     * Creates a page alarm with a specific name that contains a number of 
     * alarm descriptors.
     * @param alarmName the name to be given to the alarm
     * @param alarmDescriptors the descriptors of alarms contained
     * @throws RemoteException for connectivity problems
     * @throws GSMAggregator.GSMNotFoundException if no GSM is found
     */
    public static void createPageAlarm(String alarmName, Map alarmDescriptors) 
    	throws RemoteException, GSMAggregator.GSMNotFoundException {
        URI uri = null;
            try {
                uri = new URI("virtualAlarm://" + URLEncoder.encode(alarmName, "UTF-8"));
            } catch (UnsupportedEncodingException xcpt) {
                log.error("createPageAlarm - UTF-8 encoding not found!", xcpt);

                return;
            } catch (URISyntaxException xcpt) {
                log.error("createPageAlarm - incorrect URI syntax for alarm [" + 
                		alarmName + "] - shouldn't happen!", xcpt);
                return;
            }
            AlarmDescriptor sd = new AlarmDescriptorImpl(uri);
            VirtualAlarmPluginUIFactory.Config configVirtual = 
                new VirtualAlarmPluginUIFactory.Config();
            configVirtual.createTemplate = false;
            configVirtual.statusLogic = "OR";
            configVirtual.name = alarmName;
            configVirtual.subAlarms = alarmDescriptors;
            { 
                String[] path = new String[2];
                path[0] = "iControlWeb";
                path[1] = "Page statuses";
                configVirtual.path = path;
            }
                
            // The caller's map is handed over as the sub-alarm set.
            GSMAggregator.getInstance().setVirtualAlarm(sd, configVirtual);
    }

    /**
     * This method constructs a 'virtual' address of a cross point set
     * figure, the one that is the source of the information in an alarm.
     * The address is built from the switcher ID followed by
     * /level/source/destination for every statused cross point.
     * @param cpSet the SwitcherSet figure to retrieve the name from
     * @return the UTF-8 encoded virtual alarm address.
     */
    public static String getVirtualAddress(CrossPointSetFigure cpSet) throws Exception {
        HashMap allCps = cpSet.getAllCrossPoints();
        StringBuffer gasit = new StringBuffer();
        if (allCps != null) {
            
            gasit.append(cpSet.getSwitcherID());
            Set allLevels = allCps.keySet();
            Iterator it = allLevels.iterator();
            while(it.hasNext()) {
                Integer level = (Integer)it.next();
                HashMap allDest = (HashMap)allCps.get(level);
                Set allDestinations = allDest.keySet();
                Iterator j = allDestinations.iterator();
                while (j.hasNext()) {
                    Integer dest = (Integer)j.next();
                    SourceClass cp = (SourceClass)allDest.get(dest);
                    if (cp.isStatused) {
                        // Same level/source/destination order and 0-based shift as the name built
                        // in createRouterAlarms. The result matches that alarm's address when
                        // routerLongID equals getSwitcherID() and the same cross points are
                        // statused.
                        gasit.append('/').append(level.intValue()).append(
                        												'/').append(
                        												cp.source.intValue()-1).append(
                        												'/').append(
                        												dest.intValue()-1);
                    }
                }
            
            }

        }
        return "virtualAlarm://" + URLEncoder.encode(gasit.toString(), "UTF-8");

    }




 
    /**
     * Builds a string out of a given signal.
     * @param signal the signal.
     * @return the resulting string, one alarm per line
     */
    public static String toString(Alarm[] signal) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < signal.length; i++) {
            sb.append(signal[i]);
            sb.append( '\n'  );
        }

        return sb.toString();
    }
    /**
     * Retrieves an string representation of an two dimensional integer array.
     * @param tab the integer array
     * @return the string representation.
     */
    public static String toString(int [][]tab) {
        StringBuffer toBReturned = new StringBuffer();
        for (int i = 0; i < tab.length; i++) {
            for (int j = 0; j < tab[i].length; j++) {
                // One line per cell, "row column value ": {{7}} gives "0 0 7 \n". Rows of
                // different lengths are handled.
                toBReturned.append(i).append(' ').append(j).append(' ').append(tab[i][j]).append(' ').append('\n');
            }
        }
        return toBReturned.toString();
    }
	/**
	 * Copies a stream bytewise into a file.
	 * @param input the inputstream
	 * @param output the file
	 */
	public static void flush(InputStream input, File output)
	throws IOException {
		BufferedInputStream bis = null;
		FileOutputStream fos = null;

		try {
			bis = new BufferedInputStream(input);
			// FileOutputStream truncates an existing file. Closing the buffered stream also closes
			// the caller's input stream.
			fos = new FileOutputStream(output);
			byte[] buff = new byte[BUFFER_SIZE];
			int read = 0;
			while ((read = bis.read(buff, 0, buff.length)) != -1) {
				fos.write(buff, 0, read);
			}
		}
		finally {
			// Close failures are only logged. Only read and write errors reach the caller.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					log.error(
						"flush - Could not " +
						"close output stream");
				}

			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					log.error(
						"flush - Could not " +
						"close input stream" + output);
				}
			}
		}
	}
	/*
	 * Get the extension of a file.
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// i > 0 leaves names like ".profile" without an extension. A trailing dot also gives null.
		// "Photo.JPG" gives "jpg", matching the lowercase constants below.
		if (i > 0 && i <  s.length() - 1) {
			ext = s.substring(i+1).toLowerCase();
		}
		return ext;
	}
	/**
	 * Returns the location on the screen for a delivered dialog in order
	 * to be fully visible on the screen
	 * @param dialog the dialog
	 * @return a Point object representing the upper left corner of the
	 * dialog
	 */
	public static Point getLocation( Window dialog ) {
		//	Calculate the dimensions
		int width = dialog.getWidth();
		int height = dialog.getHeight();

		Point newLocation = dialog.getLocation();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Keeps a 100 pixel margin on the right and bottom. A 400-wide dialog at x = 1700 on a
		// 1920-wide screen has dx = 1700 + 400 - 1820 = 280 and moves to x = 1420, never below 0.
		screenSize.width -= 100;
		screenSize.height -= 100;
		int dx = newLocation.x + width - screenSize.width;
		int dy = newLocation.y + height - screenSize.height;
		if (dx > 0) {
			newLocation.x -= dx;
			newLocation.x = Math.max(0,newLocation.x);
		}
		if (dy > 0) {
			newLocation.y -= dy;
			newLocation.y = Math.max(0, newLocation.y);
		}
		return newLocation;
	}


	/** 
	 * Returns a file name for a complete URL and a relative URL that
	 * might be contained in the complete URL. If the second URL is not
	 * contained in the first URL it returns the first URL. Returns null
	 * if either parameter is null.
	 */
	public static String url2Filename(URL url, String parentURL) {
		if (url == null || parentURL == null)
			return null;
		String urlString = url.toString();
		int index = urlString.indexOf(parentURL);
		if (index == -1) // not found!!
			return urlString;
		return urlString.substring(0, index) + urlString.substring(index + parentURL.length());
	}
    
	/**
	 * Keys are lowercase because textToColor lowercases its input before the lookup.
	 */
	private static final Hashtable colorTable = new Hashtable();
	static {
		colorTable.put("maroon", new Integer(0x800000));
		colorTable.put("red", new Integer(0xff0000));
		colorTable.put("orange", new Integer(0xffA500));
		colorTable.put("yellow", new Integer(0xffff00));
		colorTable.put("olive", new Integer(0x808000));
		colorTable.put("purple", new Integer(0x800080));
		colorTable.put("fuchsia", new Integer(0xff00ff));
		colorTable.put("white", new Integer(0xffffff));
		colorTable.put("lime", new Integer(0x00ff00));
		colorTable.put("green", new Integer(0x008000));
		colorTable.put("navy", new Integer(0x000080));
		colorTable.put("blue", new Integer(0x0000ff));
		colorTable.put("aqua", new Integer(0x00ffff));
		colorTable.put("teal", new Integer(0x008080));
		colorTable.put("black", new Integer(0x000000));
		colorTable.put("silver", new Integer(0xc0c0c0));
		colorTable.put("gray", new Integer(0x808080));
	}

	public static final String jpeg = "jpeg";
	public static final String jpg = "jpg";
	public static final String gif = "gif";
	public static final String tiff = "tiff";
	public static final String tif = "tif";
	public static final String png = "png";

	
	
	public static final Color textToColor(String s) {
		if (s == null)
			return null;
		// Color names are matched case-insensitively, but the "rgb(" prefix is case-sensitive. An
		// empty or blank string misses the table and then fails at charAt(0) with
		// StringIndexOutOfBoundsException.
		s = s.trim();
		
		// is it a known color name?
		Integer colorInt = (Integer) colorTable.get(s.toLowerCase());
		if (colorInt != null)
			return new Color(colorInt.intValue());

		// is it hex?
		if (s.charAt(0) == '#') {
			// Short hex form doubles each digit: "#f80" becomes "#ff8800".
			if (s.length() == 4)
				s = "#" + s.charAt(1)+ s.charAt(1)+ s.charAt(2) + s.charAt(2)+ s.charAt(3)+ s.charAt(3);
			if (s.length() != 7)
				throw new IllegalArgumentException("Invalid color specification: " + s);
			// Color(int) ignores the top byte, so hex colors are always opaque.
			return new Color(Integer.parseInt(s.substring(1), 16));
		}
		// is it "rgb(r,g,b,a)"
		if (s.startsWith("rgb(") && s.charAt(s.length() - 1) == ')' && (s.split(",").length == 4)) {
			// One '%' anywhere selects the percentage pattern. A mix of percentages and plain
			// values then fails to match and falls through to the final throw.
			boolean percents = s.indexOf('%') > 0;
			Pattern pattern = percents ? COLOR_PATTERN_4_PERCENTAGES : COLOR_PATTERN_4_VALUES;
			Matcher matcher = pattern.matcher(s.substring(4, s.length() - 1));
			if (matcher.matches()) {
				int r = Integer.parseInt(matcher.group( 1 ));
				int g = Integer.parseInt(matcher.group( 2 ));
				int b = Integer.parseInt(matcher.group( 3 ));
				int a = Integer.parseInt(matcher.group( 4 ));

				if (percents) {
					// Integer division truncates: 50% gives 50 * 255 / 100 = 127. Values above
					// 100% or 255 make the Color constructor throw IllegalArgumentException.
					return new Color(r * 255 / 100, g * 255 / 100, b * 255 / 100, a * 255 / 100);
				} else {
					return new Color(r, g, b, a);
				}
			}
		} else 
		// is it "rgb(r,g,b)"
		if (s.startsWith("rgb(") && s.charAt(s.length() - 1) == ')' && (s.split(",").length == 3)) {
			boolean percents = s.indexOf('%') > 0;
			Pattern pattern = percents ? COLOR_PATTERN_3_PERCENTAGES : COLOR_PATTERN_3_VALUES;
			Matcher matcher = pattern.matcher(s.substring(4, s.length() - 1));
			if (matcher.matches()) {
				int r = Integer.parseInt(matcher.group( 1 ));
				int g = Integer.parseInt(matcher.group( 2 ));
				int b = Integer.parseInt(matcher.group( 3 ));

				if (percents) {
					return new Color(r * 255 / 100, g * 255 / 100, b * 255 / 100);
				} else {
					return new Color(r, g, b);
				}
			}
		// is it a plain integer with alpha bits?
		} else {
			// Reached for any text that is not a name, not hex and not "rgb(" with 2 or 3 commas.
			Pattern pattern = Pattern.compile("-*\\d+");
			Matcher matcher = pattern.matcher(s);
			if (matcher.matches()) {
				// The top byte is alpha: "-16777216" (0xFF000000) is opaque black, while "255" is
				// fully transparent blue.
				return new Color(Integer.parseInt(s), true);
			}
		}
		throw new IllegalArgumentException("Invalid color specification: " + s);
	}

	/**
	 * Converts a color to a string representation.
	 * The format is:
	 * <li>"rgb(r,g,b)" for colors without alpha
	 * <li>"rgb(r,g,b,a)" for colors with alpha
	 * <p/>
	 * Note that the resulting string is not a hex string
	 * @param color - the color to convert to a string
	 * @return the string representation
	 */
	public static final String colorToText(Color color) {
		int alpha = color.getAlpha();
		StringBuffer text = new StringBuffer("rgb(");
		text.append(color.getRed()).append(',').append(color.getGreen()).append(',').append(color.getBlue());
		// Alpha is written only when not fully opaque, so the output always parses back through
		// textToColor to an equal color.
		if (alpha != 0xff) {
			text.append(',').append(alpha);
		}
		text.append(')');
		return text.toString();
	}

	
	/**
	 *	Builds an editable JComboBox that contains recently used addresses.
	 *	The addresses are taken from a temp file
	 * @return the combobox
	 */
	public static JComboBox getRecentIpComboBox() {

		Vector listOfItems = new Vector();
		String getList = null;
		File aFile = new File(System.getProperty("java.io.tmpdir"), "recent.ip");
		if (aFile.exists()) {
			try {
				FileInputStream fi = new FileInputStream(aFile);
				// One read of at most 500 bytes in the platform default charset. Longer content is
				// cut off.
				byte []b = new byte[500];
				fi.read(b);
				fi.close();
				fi = null;
				// trim() also strips the zero bytes left in the unused part of the buffer.
				getList = new String(b).trim();
			} catch (IOException exp) {
				log.error(
					"getRecentIpComboBox - could not read file" + aFile, exp);
			}
		}
		aFile = null;
		if (getList == null) {
			// With no file, the list is seeded from this system property, and the file is written
			// right away by the save below.
			listOfItems.add(System.getProperty("icontrol.client.multiunicastlist"));
		} else {
			// The trailing ';' written by saveRecentIpComboBox yields no empty entry, because
			// split drops trailing empty strings.
			String []theIps = getList.split(";");
			for (int i = 0; i < theIps.length; i++) 
				listOfItems.add(theIps[i].trim());
		}
		JComboBox aBox = new JComboBox(listOfItems);
		aBox.setEditable(true);
		if (getList == null)
			saveRecentIpComboBox(aBox);
		// Matches the save limit: the selected item plus at most 9 others.
		aBox.setMaximumRowCount(10);
		return aBox;
	}
	/**
	 * Saves the ips of a combobox to a tempfile.
	 * @param aBox the combobox
	 */
	public static void saveRecentIpComboBox(JComboBox aBox) {
		if (aBox == null || aBox.getSelectedItem() == null)
			return;
		Vector newData = new Vector();
		StringBuffer sb = new StringBuffer();
		// Most-recently-used order. The selected entry goes first, and any equal entry among the
		// first 9 items is dropped, so at most 10 entries are kept. Format: "a;b;c;".
		sb.append("" + aBox.getSelectedItem().toString().trim() + ";");
		newData.add(aBox.getSelectedItem());
		for (int i = 0; i < aBox.getItemCount() && i < 9; i++) {
				if (!aBox.getItemAt( i ).toString().trim().equals(aBox.getSelectedItem().toString().trim())) {
					sb.append("" + aBox.getItemAt(i).toString().trim() +  ";");
					newData.add(aBox.getItemAt(i));
			}
		}
		// Replacing the model discards all items beyond those kept. DefaultComboBoxModel selects
		// the first element, which is the previous selection.
		aBox.setModel(new DefaultComboBoxModel(newData));
		File aFile = new File(System.getProperty("java.io.tmpdir"), "recent.ip");
		try {
			FileOutputStream fo = new FileOutputStream(aFile);
			// Overwrites the file in the platform default charset, the same charset used when
			// reading it.
			fo.write(sb.toString().getBytes());
			fo.flush();
			fo.close();
			fo = null;
		} catch (IOException exp) {
			log.error(
				"getRecentIpComboBox - could not write file" + aFile, 
				exp);
		}

	}

	/**
	 * Enables or disables all the children of a container
	 * @param aParent the container
	 * @param flag true to enable, false to disable
	 */
	 public static void enableDisableChildren(Container aParent, boolean flag) {
	 	
		Component []allChildren = aParent.getComponents();
	 	// The parent's own enabled state is never changed.
	 	if (allChildren.length < 1)
	 		return;
	 	for (int i = 0; i < allChildren.length; i++) {
	 		allChildren[i].setEnabled(flag);
	 		if (allChildren[i] instanceof Container)
	 			enableDisableChildren((Container)allChildren[i], flag);
	 	}	
	 }
	 
	 /**
	  * Gets a color opposite of a specified color
	  * @param aColor the color
	  * @return the inverted color with the same alpha
	  */
	 public static Color getOppositeColor(Color aColor) {
	 	// Each channel is inverted and alpha is kept: (10,20,30) gives (245,235,225).
	 	int red = 255 - aColor.getRed();
		int green = 255 - aColor.getGreen();
		int blue = 255 - aColor.getBlue();
		return new Color(red, green, blue, aColor.getAlpha());
		 
	 }

	 /**
		 * Upgrades the text of a StatusIconModel from pages older than 2.7:
		 * new lines are replaced by "<BR>" and the text is wrapped in an
		 * HTML div aligned like the model.
		 * 
		 * @param model the status icon model
		 * @param pageVersion the version of the page
		 */
		public static void upgradeSIText (
			StatusIconModel model, double pageVersion) {
			 if (pageVersion < 2.7) {
			 	TextFigureModel textFigureModel = model.getTextFigureModel();
			 	if (textFigureModel != null) {
				 	String text = textFigureModel.getTextValue();
				 	if (text != null && !text.equals("")) {
					 	// replacing all new lines with breaks
					 	text = text.replaceAll("\n", "<BR>");
					 	String alignment;
					 	if (model.getAlignment() == 0)
					 		alignment = "left";
					 	else if (model.getAlignment() == 2)
							alignment = "right";
					 	else {
					 		// The assert runs only with assertions enabled. Without it, any
					 		// alignment other than 0 or 2 becomes "center".
					 		assert (model.getAlignment() == 1);
							alignment = "center";
					 	}
					 	// Each call wraps the text again, so a page must be upgraded only once.
					 	// Pages at version 2.7 or later are left unchanged.
					 	text = "<HTML><div align=\"" + alignment + "\" style=\"line-height: 0%\">" +
					 	text + "</div></HTML>";
					 	textFigureModel.setTextValue(text);
				 	}
			 	}
			 }
		
		}	
	 
	public static Vector processScriptableProperties(Node node) {
		Vector props = null;
		NodeList paramNodes = node.getChildNodes();
		for (int i = 0; i<paramNodes.getLength(); i++) {
			node = paramNodes.item(i);
			if (node.getNodeName().equals("param")) {
				Node name = node.getAttributes().getNamedItem("name");
				// A param with a missing or empty name is skipped.
				if (name == null || name.getNodeValue().equals("")) {
					continue;	
				}
				Node value = node.getAttributes().getNamedItem("value");
				Node defaultValue = node.getAttributes().getNamedItem("defaultValue");
				Node type = node.getAttributes().getNamedItem("type");
				Node alias= node.getAttributes().getNamedItem("alias");
				ScriptableProperty prop = new ScriptableProperty();
				prop.setName(name.getNodeValue());
				prop.setType(type == null?"string":type.getNodeValue());
				prop.setValue(value == null?null:value.getNodeValue());
				prop.setDefaultValue(defaultValue == null? null:defaultValue.getNodeValue());
				// Boolean.valueOf gives true only for "true", ignoring case. Anything else,
				// including a missing attribute, means not an alias.
				prop.setAlias(alias == null?false:Boolean.valueOf(alias.getNodeValue()).booleanValue());
				if (props == null) {
					props = new Vector();	
				}
				props.add(prop);
			}
		}
		// Returns null, not an empty Vector, when there is no usable param. The callers below
		// treat null as "nothing to do".
		return props;
	}
	
	public static void writeScriptablePropertiesToElement(
		Document document, 
		Element element,
		Vector scriptableProperties) {
			
		if (scriptableProperties != null && document!=null && element != null) {
			for (int i = 0; i < scriptableProperties.size(); i++) {
				ScriptableProperty prop = (ScriptableProperty)scriptableProperties.get(i);
				// All five attributes are always written, in the form processScriptableProperties
				// reads back.
				Element param = document.createElement("param");
				Attr a = document.createAttribute("name");
				a.setNodeValue(prop.getName());
				param.setAttributeNode(a);

				a = document.createAttribute("value");
				a.setNodeValue(prop.getValue());
				param.setAttributeNode(a);

				a = document.createAttribute("defaultValue");
				a.setNodeValue(prop.getDefaultValue());
				param.setAttributeNode(a);

				a = document.createAttribute("type");			
				a.setNodeValue(prop.getType());
				param.setAttributeNode(a);
				
				
				a = document.createAttribute("alias");
				a.setNodeValue(Boolean.toString(prop.isAlias()));
				param.setAttributeNode(a);
				
				element.appendChild(param);
			}
		}
	}
	 
	public static void initScriptableProperties(
		 ICWScriptable jsScope,
		 Vector props) {
		 			 	
		 if (props == null) {
		 	return;
		 }

		Enumeration anEnum = props.elements();
		while (anEnum.hasMoreElements()) {
		 	ScriptableProperty wp = (ScriptableProperty)anEnum.nextElement();
		 	// Alias properties bind their value. Plain properties get their default value, not
		 	// their value. removeScriptableProperties undoes both cases and must receive the same
		 	// Vector.
		 	if (wp.isAlias()) {
		 		jsScope.putAlias(wp.getName(), wp.getValue());
		 	} else {
		 		jsScope.put(wp.getName(), jsScope, wp.getDefaultValue());		 		
		 	}
		}		 				
	 }
	 
	public static void removeScriptableProperties(ICWScriptable jsScope, Vector props) {
		
		if (props == null) {
			return;
		}
		Enumeration anEnum = props.elements();
		while (anEnum.hasMoreElements()) {
			ScriptableProperty wp = (ScriptableProperty)anEnum.nextElement();
			if (wp.isAlias()) {
				jsScope.removeAlias(wp.getName(), wp.getValue());
			} else {
				ScriptableObject.deleteProperty(jsScope, wp.getName());
			}
		}
	}
	 
	public static void setDefaultScriptableValue(Vector zones) {
		GenericModel gm = null;
		try {
			// The first failing zone ends the loop, so later zones keep their current values.
			// setDefaultValue enters and exits its own Context inside this one.
			Context cx = Context.enter(); 
			if (ICWDebugger.ENABLED) { 
				cx.setDebugger(ICWDebugger.getInstance(), cx.getDebuggerContextData()); 
			}

			Enumeration e = zones.elements();
			while (e.hasMoreElements()) {
				ZoneUI z = (ZoneUI)e.nextElement();  
				JComponent comp = z.getContentUI();
				if (comp instanceof GenericUI
					&& !(comp instanceof PageRuntimeUI)) {
					// PageRuntimeUI contents are skipped
					Scriptable jsScope = ((GenericUI)comp).getJsScope();
					gm = ((ZoneModel)z.getModel()).getContentModel();	
					setDefaultValue(gm.getScriptableProperties(), jsScope);
				}
			}
		} catch(Exception e) {
			String name = "";
			
			// The name is looked up by reflection only for the log message. Any failure there is
			// ignored so the original exception is still logged.
			if (gm != null) {
				try {
					Method m = gm.getClass().getMethod("getName", null);
					if (m != null) {
						name = (String)m.invoke(gm, null);
					}
				} catch (Exception ex) {
				}
			}
			log.error(
				"setDefaultScriptableValue - could not set default values while parsing " +
				"component with script name: " + name, e);
		} finally {
			Context.exit();
		}
	}	  
	 	
	public static void setDefaultValue(Vector props, Scriptable jsScope) {
		ScriptableProperty wp = null;
		try {
			Context cx = Context.enter(); 
			if (ICWDebugger.ENABLED) { 
				cx.setDebugger(ICWDebugger.getInstance(), cx.getDebuggerContextData()); 
			}
	
			// This check sits after Context.enter so that the early return still runs the finally
			// block and its Context.exit. Every enter in this class is paired with an exit in
			// finally.
			if (props == null || jsScope == null) {
				return;
			}
			Enumeration anEnum = props.elements();
			while (anEnum.hasMoreElements()) {
				wp = (ScriptableProperty)anEnum.nextElement();
				String defaultValue = wp.getDefaultValue();
				// Properties with an empty or null default keep whatever value the scope already
				// holds.
				if (defaultValue == null || defaultValue.equals("")) {
					continue;	
				}
				jsScope.put(wp.getName(), jsScope, defaultValue);
			}
		} catch(Exception e) {
			log.error(
				"setDefaultScriptableValue - could not set default value for property: " + 
				(wp == null ? "" : wp.getName()) + 
				" defualt value: " +
				(wp == null ? "" : wp.getDefaultValue()), e);
		} finally {
			Context.exit();
		}
	}
	/**
	 * Retrieves the file name portion of a filename with possible path.
	 * Both '/' and '\' are recognized as separators.
	 * @param s a string with a possible path
	 * @return a name to be used
	 */
	public static String getFileName(String s) {
		// '/' is searched first. Only when there is none is '\' used: "C:\img\a.png" gives
		// "a.png".
		int index = s.lastIndexOf('/');
		if (index < 0){
			index = s.lastIndexOf('\\');
			if (index < 0) {
				index = 0;
			} else {
				index++;
			}
		} else {
			index++;
		}
		s = s.substring(index);
		return s;
	}
	/**
	 * Recursively expands an alarm folder all way down to alarms, alarm 
	 * sources and all. Therefor it fills a Vector of AlarmDescriptors.
	 * @param userObject as seen in a GSMTree. 
	 * Must be either an AlarmFolder or an AlarmDescriptor.
	 * @param alarmDescriptors an initialized Vector object
	 * @param m_gsm an initilized GSMServer object to derive the children from
	 */
	public static void getSubAlarmDescriptors(
		Object userObject, 
		Vector alarmDescriptors, 
		GSMServer m_gsm) {
		if (userObject instanceof AlarmFolder) {
			try {
				Object children[] = m_gsm.getChildrenOf((AlarmFolder)userObject);
				for (int i = 0; i < children.length; i++) {
					getSubAlarmDescriptors(children[i], alarmDescriptors, m_gsm);
				}
			} catch (RemoteException re) {
				// Only this folder's subtree is abandoned. Descriptors already added stay in the
				// Vector, and the caller's loop continues with its siblings.
				log.warn(
					"getSubAlarmDescriptors - unable to get folder children", 
					re);
				return;
			}
		} else {
			// Anything that is not a folder is added as is, whatever its type.
			alarmDescriptors.add(userObject);
		}
	
	
	}
	 /**
		 * returns the directory size in bytes. Subdirectories will recursively be calculated
		 * @param dir the directory
		 * @return the size in bytes
		 */
		public static long getDirSize(File dir) {
				long totalSize = 0L;
			// dir must be a readable directory. listFiles returns null otherwise and the loop
			// would throw NullPointerException.
			File [] files  = dir.listFiles();
			for (int j = 0; j < files.length; j++) {
				if (files[j].isFile()) {
					totalSize += files[j].length();
				} else if (files[j].isDirectory()) {
					totalSize += getDirSize(files[j]);
				}
			}
			return totalSize;
		}
				
}
