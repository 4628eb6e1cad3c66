package com.briberia.icontrol.panel.densite.msb.gui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.border.BevelBorder;

import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.svg.SVGLoadEventDispatcherAdapter;
import org.apache.batik.swing.svg.SVGLoadEventDispatcherEvent;
import org.apache.batik.util.RunnableQueue;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGElement;

/**
 * A panel to render the Multi Source Bus (MSB) panel via SVG.
 */
public class SVGMSBPanel extends JSVGCanvas {

    // constants
    private static final Logger log = Logger.getLogger( SVGMSBPanel.class );
    public static final String[] EVENTS = new String[]{ "videoButton","audioButton","allButton",
        "selectorButtonX1","selectorButtonX2","selectorButtonX3","selectorButtonX4","selectorButtonX5","selectorButtonX6","selectorButtonX7","selectorButtonX8","selectorButtonX9",
        "selectorButtonX10","selectorButtonX11","selectorButtonX12","selectorButtonX13","selectorButtonX14","selectorButtonX15","selectorButtonX16","selectorButtonX17","selectorButtonX18","selectorButtonX19",
        "selectorButtonX20",
        "takeControl","onOffControl","blackSilenceControl",
        "blackControl","silenceControl","scanControl","lockControl"
     } ;
    
    // local stuff
    private SVGDocument document;
    private RunnableQueue updateQueue; 
    
    private Hashtable elementByID = new Hashtable();
    

    /**
     * Creates the dynamic SVG canvas and hooks up the listeners once the
     * document has loaded.
     */
    public SVGMSBPanel(){

    	// Batik's JSVGCanvas constructor takes (user agent, events enabled, selectable text);
    	// events must stay enabled or the DOM click listeners registered below never fire.
    	super(null,true,false);
        // Forces the document to be treated as dynamic so Batik creates an UpdateManager; the
        // update queue fetched on load and every attribute change depend on it.
        setDocumentState(ALWAYS_DYNAMIC);
        // create our call back event angin once our document has loaded.
        addSVGLoadEventDispatcherListener(new SVGLoadEventDispatcherAdapter() {
            public void svgLoadEventDispatchStarted(SVGLoadEventDispatcherEvent e) {
                // document and updateQueue stay null until this callback runs, so getElementById
                // and the ...A setters fail if used before a document is loaded.
                document = getSVGDocument();
                UpdateManager manager = getUpdateManager();
                manager.getScriptingEnvironment().createWindow();
                updateQueue = manager.getUpdateRunnableQueue();
                
                // register any listeners now that we have a valid document
                registerListeners();
                return ;
            }
        });
    }
    
    /**
     * Checks for an element being highlighted (color yellow) or not.
     * @param id the element id to get its highlighted state
     * @return true when the element is highlighted
     */
    public boolean isHighlighted(String id) {
        // Absent attribute reads as not highlighted; only the exact value "1" written by
        // setHighlighted counts. An unknown id yields a null element and a NullPointerException.
        return "1".equals(getElementById(id).getAttribute("active"));
    }


    /**
     * Controls the highlighting (color yellow) state of an element. 
     * 
     * @param id the element id to alter its highlighted state
     * @param highlighted true makes the element turn yellow, false makes the
     * element turn normal
     */
    public void setHighlighted(String id, boolean highlighted) {
        Element element = getElementById(id);
       element.setAttribute ("active",highlighted ? "1" : "0");
    }

    /**
     * Controls the highlighting (color yellow) state of an element. 
     * Uses the update manager to ensure screen refreshes properly.
     * 
     * @param id the element id to alter its highlighted state
     * @param highlighted true makes the element turn yellow, false makes the
     * element turn normal
     */
    public void setHighlightedA(final String id, final boolean highlighted) {
    	// The change is queued to Batik's update thread, so it has not happened yet when this
    	// returns; an isHighlighted call made straight after may still read the old state.
    	updateQueue.invokeLater(new Runnable() {
            public void run() {
                setHighlighted(id,highlighted);
            }
        });
    }

    /**
     * Checks whether the element is visible.
     * 
     * @param id the element id to get its visibility
     * @return false when the element is hidden
     */
    public boolean isVisible(String id) {
        // Only an explicit "hidden" on this element counts as hidden; an absent attribute reads as
        // visible and inherited visibility is not considered.
        return !"hidden".equals(getElementById(id).getAttribute("visibility"));
    }


    /**
     * Controls the visisble state of the element.
     * 
     * @param id the element id to alter its visibility
     * @param visible set the element to be visible or not
     */
    public void setVisible(String id, boolean visible) {
        Element element = getElementById(id);
        element.setAttribute ("visibility",visible ? "visible" : "hidden");
    }

    /**
     * Controls the visisble state of the element.
     * Uses the update manager to ensure screen refreshes properly.
     * 
     * @param id the element id to alter its visibility
     * @param visible set the element to be visible or not
     */
    public void setVisibleA(final String id, final boolean visible) {
    	updateQueue.invokeLater(new Runnable() {
            public void run() {
                setVisible(id,visible);
            }
        });
    }    
    /**
     * Updates the text of the element.
     * 
     * @param id the element id to alter its text
     * @param text the string to be used as the text new content
     *
     */
    public void setTextLabel(String id,String text) {
    	// Assumes the first child is the text node; an element with no children throws a
    	// NullPointerException.
    	getElementById(id).getFirstChild().setNodeValue(text);
    }
    
    /**
     * Updates the text of the element.
     * Uses the update manager to ensure screen refreshes properly.
     * 
     * @param id the element id to alter its text
     * @param text the string to be used as the text new content
     *
     */
    public void setTextLabelA(final String id,final String text) {
    	updateQueue.invokeLater(new Runnable() {
            public void run() {
                setTextLabel(id,text);
            }
    	});
    }
    
    /**
     * Returns the text content of the element.
     * 
     * @param id the element id to read the text from
     * @return String  the element's text content
     *
     */
    public String getTextLabel(String id) {
        // IMPORTANT note : this will only work for elements with the text in the first child (tref , tspan, etc)
    	// for normal <text> , the text content is the first child
    	return getElementById(id).getFirstChild().getNodeValue();
    }
    
    /**
     * Shortcut to command Runnables to run by the Update Manager of Batik
     * when it has finished with the current pending tasks. 
     * @param r the runnable to execute
     */
    public void invokeLater(Runnable r) {
        updateQueue.invokeLater(r);
    }

    // find an element's id in a cached manner
    public Element getElementById(String id)  {
    	// Only successful lookups are cached, so an unknown id searches the document on every
    	// call; cached entries are never removed.
    	Element element = null;
        // try cache first
        element = (Element)elementByID.get(id);
        // if not found, search the SVG Document
        if (element == null) {
        element = document.getElementById(id);
        if (element != null) elementByID.put(id, element);
        }
        return element;
    }


    /**
     *  Register an event listener to the required components.
     *  Leave components set to null to register all names in the
     *  EVENTS list.
     *  
     *  Only works for click events.
     * @param listener the event listener to register
     * @param components the array of components to be used to register
     */
    public void registerListener(EventListener listener,String[] components)  
    {
        if (components == null) components = SVGMSBPanel.EVENTS;
        for (int i=0;i<components.length;i++) {
           EventTarget t = (EventTarget)getElementById(components[i]);
           if (t != null) { 
               // Registered for the bubbling phase, so clicks on child shapes of a button also
               // reach the listener.
               t.addEventListener("click",listener,false);
           } else {
               // A missing id is logged and skipped so the remaining buttons still get their
               // listener.
               log.error("registerListener - element ID " + components[i] + " not found");
           }
        }
    }

    // Register any listeners once the SVG panel has loaded up
    private void  registerListeners() 
    {        
       
       registerListener(eventListener,null);
    }



    /**
     * MSB Event Listener.
     */
    private EventListener eventListener = new EventListener() {
        private Random random = new Random();

        public void handleEvent(Event evt) {
            // getCurrentTarget rather than getTarget, so the id is that of the registered button
            // even when a child shape was clicked.
            SVGElement target = (SVGElement)evt.getCurrentTarget();
            String id = target.getId();
            System.out.println("click event - " + id);
            
            // Every click sets output1 to output9 to random states; these use the direct setters
            // because DOM event handlers already run on Batik's update thread.
            for (int i=1;i<=9;i++) {
            	setHighlighted("output" + i,random.nextBoolean());
            }

            if (id.startsWith("selectorButtonX")) {
                // 15 is the length of "selectorButtonX", so "selectorButtonX12" gives 12; a
                // non-numeric suffix throws NumberFormatException.
                int index = Integer.parseInt(id.substring(15)); // just the number
                setHighlighted("selectorButtonX" + index,!isHighlighted("selectorButtonX" + index));
                setHighlighted("videoButtonX" + index,!isHighlighted("videoButtonX" + index));
                setHighlighted("audioButtonX" + index,!isHighlighted("audioButtonX" + index));
                setVisible("audioLabelX" + index,!isVisible("audioLabelX" + index));
                setVisible("audioButtonX" + index,!isVisible("audioButtonX" + index));	
            }
            
        }
    };
    

    // TEST MAIN CODE
    
    /**
     * Test Main program that renders the MSB window using SWING + SVG
     * @param args
     */
    public static void main(String[] args) {

    	// Sets up console logging so the log calls in this class produce output.
    	BasicConfigurator.configure() ;
    	
        JFrame frame = new JFrame();
        final SVGMSBPanel canvas = new SVGMSBPanel();
        
        frame.addWindowListener(new WindowAdapter() {
        	public void windowOpened(WindowEvent e) {
                // The SVG is loaded once the window is open; a missing resource makes getResource
                // return null and this line throw.
                canvas.setURI(SVGMSBPanel.class.getResource("images/physicalPanel.svg").toString());
        	}
        	});

        canvas.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        canvas.addMouseWheelListener(new MouseWheelListener() {
	        public void mouseWheelMoved(MouseWheelEvent e) {
	            log.info("mousewheelMoved - " + e) ;
	        }
        	});
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(canvas);
        frame.pack();
        frame.setVisible(true);

    }


}
