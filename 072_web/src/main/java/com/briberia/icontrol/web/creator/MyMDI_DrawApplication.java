/*
 * Manages a multi-document desktop where each page or widget drawing lives in its own internal
 * frame, and tracks the active frame in a static field shared by all instances. New and loaded
 * drawings follow one path: a view is made for the drawing and wrapped in a new frame, which
 * becomes the current frame and the active view. The frame is then added to the desktop and
 * selected. XML is loaded through a foxtrot worker, so the event thread keeps dispatching while
 * the caller waits. The application registers itself on every frame it creates, so activation,
 * deactivation and closing events keep the current frame, active view and per-frame undo manager
 * in step.
 */
package com.briberia.icontrol.web.creator;

import CH.ifa.draw.contrib.MDIDesktopPane;
import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.standard.NullDrawingView;
import CH.ifa.draw.util.UndoManager;
import CH.ifa.draw.util.UndoableCommand;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.command.SaveEditModeWidget;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.model.MyWidgetDrawing;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.DropableDrawingView;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;
import com.briberia.icontrol.web.view.WidgetView;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JViewport;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.apache.log4j.Logger;

/**
 * The implemented listener interface lets the constructor register the instance itself, so it
 * hears the events of every frame it creates.
 */
public abstract class MyMDI_DrawApplication extends MyDrawApplication implements InternalFrameListener, SiteVariables, Properties {

	private static final Logger log = Logger.getLogger(MyMDI_DrawApplication.class);

	/**
	 * Static, so every instance and every caller of getCurrentFrame see the same frame. It is null
	 * whenever no frame is active or the active one is closing.
	 */
	private static MyMDI_InternalFrame currentFrame;
	private JDesktopPane desktop;
	/**
	 * Holds listeners added through addInternalFrameListener. Each is attached to frames created
	 * afterwards, not to frames that already exist.
	 */
	private Vector mdiListeners;
    /**
     * Starting size of a new frame before a load path maximizes it or sizes it to fit its drawing.
     */
    private final Dimension EMPTY_DIM = new Dimension(950,650);

    private String icon = null;

    public MyMDI_DrawApplication(String icon) {
        this("JHotDraw", icon);
    }

    public MyMDI_DrawApplication(String title, String icon) {
        super(title);

		// The desktop must be set before anything calls getDesktop, because createContents returns
		// it as the window content.
		setDesktop(new MDIDesktopPane());
		getDesktop().setAlignmentX(LEFT_ALIGNMENT);

		// there are no MDI listeners yet
		mdiListeners = new Vector();

		// register self as listener to MDI events
		addInternalFrameListener(this);
        
        this.icon = icon;
    }
    
	/**
	 * Only interactive views get a frame, but the desktop is returned either way, so the caller's
	 * content is always the whole MDI pane. The new frame replaces currentFrame and its view
	 * becomes the active one before it is shown, which setDrawingTitle and the load paths rely on.
	 */
	public JComponent createContents(DropableDrawingView view) {
        
		final DropableDrawingView newView = view;
		if (view.isInteractive()) {
			// create new MDI frame
			currentFrame = createInternalFrame(view);
			setView(view);
			JComponent contents = super.createContents(newView);
			
			currentFrame.setSize(EMPTY_DIM);
			currentFrame.getContentPane().add(contents);
		}
        
		return getDesktop();
	}
    
	/**
	 * Needs the currentFrame set by createContents. Adding it to the desktop before setVisible and
	 * setSelected is what makes it appear and become active. A vetoed selection is only logged at
	 * debug level, leaving the frame shown but unselected.
	 */
	private void prepareAndShowFrame() {
		getDesktop().add(currentFrame);
		currentFrame.setVisible(true);
		try {
			currentFrame.setSelected(true);
		}
        catch (PropertyVetoException e) {
			log.debug("prepareAndShowFrame - window not selected", e);
		}
        
        this.repaint();
	}
    
    
    public String getIcon() {
        return icon;
    }

	/**
	 * If a frame with the same title is already open, it is brought to the front and selected
	 * instead of loading a second copy, so titles act as the key for open pages. Otherwise the XML
	 * is read with the site from MirandaPageMaker, opened as a page drawing, titled, shown
	 * maximized and given its background figure. A null URL does nothing.
	 */
	public void loadDrawing(final URL fileLocation, final String title) {
		if (fileLocation != null) {
			JInternalFrame[] allFrames = getDesktop().getAllFrames();
			for (int i = 0; i < allFrames.length; i++) {
				JInternalFrame iframe = allFrames[i];
				if (iframe.getTitle().equals(title)) {
					getDesktop().moveToFront(iframe);
					try {
						iframe.setSelected(true);
					}
					catch (Exception ex) {}
					return;
				}
			}

            // A one-element array lets the anonymous task hand back its result, since it can only
            // capture final locals.
            final Drawing[] restoredDrawing = new Drawing[1];

			try {
                // Worker.post blocks this method until run finishes on a worker thread while the
                // event thread keeps pumping events. The lines below therefore see either the
                // loaded drawing or the exception the task threw.
                Worker.post(new Task() {
                    public Object run() throws Exception {
                        long t0 = System.currentTimeMillis();
                        restoredDrawing[0] = CreatorUtils.loadFromXML(fileLocation, MirandaPageMaker.getSite());
                        long t1 = System.currentTimeMillis();
                        // Elapsed milliseconds are divided by 1000, so 1500 ms logs as 1.5
                        // seconds.
                        log.info("loadPage - XML file loaded in " + (new Double(t1 - t0).doubleValue() / 1000.0) + " seconds");
                        return null;
                    }
                });
                
				// A null result is reported only in the status bar and the log, with no dialog.
				if (restoredDrawing[0] != null) {
					// open new window
					newWindow(restoredDrawing[0]);

					// set the name of the drawing title as shown in the window caption
					this.setDrawingTitle(title);

					// show the drawing
					this.prepareAndShowFrame();
                    
                    // currentFrame is the new frame here, because newWindow went through
                    // createContents. A veto from setMaximum reaches the catch below and its error
                    // dialog.
                    currentFrame.setMaximum(true);
                    
                    // Load background image if there is any
                    BackgroundFigure figure = CreatorUtils.getBackgroundFigure( view().drawing() );
                    if(figure!=null) currentFrame.setBackgroundFigure(figure);
                    
				}
                else {
					showStatus("Unknown file type: could not open file '" + fileLocation + "'");
					log.warn("loadDrawing - Unknown file type: could not open file '" + fileLocation + "'");
					return;
				}
			}
            catch (Exception ex) {
                // Catches failures in loading, showing or maximizing. The frame may already be on
                // the desktop if the failure came after it was added.
                showStatus("Error: " + ex);
				log.error("loadDrawing - could not load file '" + fileLocation + "'.", ex);
                ErrorDialog.showErrorDialog(this, "iControlWeb", "A problem occured during the page opening", ex);
			}
		}
	}
    
    /**
     * Same flow as loadDrawing, but with a caller-given site and the widget extension, so the
     * frame gets a widget view and type.
     */
    public void loadWidgetDrawing(final URL fileLocation, final String title, final Site site) {
		if (fileLocation != null) {
			JInternalFrame[] allFrames = getDesktop().getAllFrames();
			for (int i = 0; i < allFrames.length; i++) {
				JInternalFrame iframe = allFrames[i];
				if (iframe.getTitle().equals(title)) {
					getDesktop().moveToFront(iframe);
					try {
                        // Unmaximizing and deselecting before maximizing and selecting again makes
                        // the frame reapply both states. Each pair has its own try, so a veto in
                        // the first does not skip the second.
                        iframe.setMaximum(false);
						iframe.setSelected(false);
					}
					catch (Exception ex) {}
                    try {
                        iframe.setMaximum(true);
						iframe.setSelected(true);
                    }
                    catch (Exception ex) {}
					return;
				}
			}

            final Drawing[] restoredDrawing = new Drawing[1];

			try {
                Worker.post(new Task() {
                    public Object run() throws Exception {
                        long t0 = System.currentTimeMillis();
                        restoredDrawing[0] = CreatorUtils.loadFromXML(fileLocation, site);
                        long t1 = System.currentTimeMillis();
                        log.info("loadPage - xml file loaded in " + (new Double(t1 - t0).doubleValue() / new Double(1000.0).doubleValue()) + " seconds");
                        return null;
                    }
                });
                
				if (restoredDrawing[0] != null) {
					// open new window
					newWindow(restoredDrawing[0], ".mwf");

					// set the name of the drawing title as shown in the window caption
					this.setDrawingTitle(title);

					// show the drawing
					this.prepareAndShowFrame();
                    
                    currentFrame.setMaximum(true);
                    
                    // Load background image if there is any
                    BackgroundFigure figure = CreatorUtils.getBackgroundFigure( view().drawing() );
                    if(figure!=null) currentFrame.setBackgroundFigure(figure);
                    
				}
                else {
					showStatus("Unknown file type: could not open file '" + fileLocation + "'");
					log.warn("loadDrawing - Unknown file type: could not open file '" + fileLocation + "'");
					return;
				}
			}
            catch (Exception ex) {
				showStatus("Error: " + ex);
				log.error("loadDrawing - could not load file '" + fileLocation + "'.", ex);              
                ErrorDialog.showErrorDialog(this, "iControlWeb", "A problem occured while opening the page", ex);
			}
		}
	}
    
    /**
     * Opens a widget's drawing for in-place editing over the page that holds it. It must run while
     * currentFrame is that page's frame, whose drawing view is used to place the editor, and
     * oldFrame receives the saved result. Unlike the other loaders, it does not look for an open
     * frame with the same title.
     */
    public void loadWidgetEditMode(final URL xmlLocation, final String title, final URL originalFile, final MyMDI_InternalFrame oldFrame, final WidgetView widget, final Site site) {
		if (xmlLocation != null) {
            final Drawing[] restoredDrawing = new Drawing[1];

			try {
                Worker.post(new Task() {
                    public Object run() throws Exception {
                        long t0 = System.currentTimeMillis();
                        restoredDrawing[0] = CreatorUtils.loadFromXML(xmlLocation, site);
                        long t1 = System.currentTimeMillis();
                        log.info("loadPage - xml file loaded in " + (new Double(t1 - t0).doubleValue() / 1000.0) + " seconds");
                        return null;
                    }
                });
                
				if (restoredDrawing[0] != null) {
                	
                    // Rectangle.getLocation returns a new point, so the offsets below change only
                    // this copy.
                    Point click = widget.displayBox().getLocation();
                    
                    // Must come before newWindow, which replaces currentFrame. It turns the
                    // widget's drawing coordinates into desktop coordinates.
                    adjustOffsets(currentFrame.getDrawingView(), click);
                    
                    // Slot 0 holds the overlay and slot 1 the editor. They sit in an array so the
                    // listeners below can read and clear them.
                    final JInternalFrame[] frame = new JInternalFrame[2];
                    
                    // Grey rectangle that float in the whole area
                    frame[0] = new JInternalFrame(){
                        // Fills its own bounds with the shared translucent gradient after normal
                        // painting, so the frames beneath stay visible but dimmed.
                        public void paintComponent(Graphics g) {
                            super.paintComponent(g);
                            
                            Rectangle rectangle = getBounds();
                            ((Graphics2D)g).setPaint(painter);
                            g.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
                            ((Graphics2D)g).setPaint(null);
                        }
                    };
                    // The overlay is added and maximized before the editor exists, so the editor,
                    // added later, sits above it. With no border and no opacity it shades the
                    // whole desktop and takes clicks outside the editor.
                    getDesktop().add(frame[0]);
                    frame[0].removeAll();
                    
                    frame[0].setBorder(null);
                    frame[0].setOpaque(false);
                    frame[0].setMaximum(true);
                    frame[0].show();
                    try{ frame[0].setSelected(true); }
                    catch(PropertyVetoException ex){}
                    
					// open new window
					newWindow(restoredDrawing[0], ".mwf");

					// set the name of the drawing title as shown in the window caption
					setDrawingTitle(title);
                    
					// newWindow has made the editor frame current. The cast assumes a widget file
					// loads as a MyWidgetDrawing; edit mode and the original file location tell
					// the drawing where its changes belong.
					frame[1] = currentFrame;
                    MyWidgetDrawing draw = (MyWidgetDrawing)((MyMDI_InternalFrame)frame[1]).getDrawing();
                    draw.setWidgetFileLocation(originalFile);
                    draw.setEditMode(true);

					// show the drawing
					prepareAndShowFrame();
                    
                    // A UI whose north pane is null has no title bar, so the editor shows no
                    // caption or window buttons.
                    frame[1].setUI( new BasicInternalFrameUI(frame[1]){
                        protected JComponent createNorthPane(JInternalFrame w){return null;}
                    } );
                    
                    Dimension d = CreatorUtils.getDimension(restoredDrawing[0].figures());
                    
                    // The editor is the figures' extent plus 30 pixels each way: figures spanning
                    // 200 by 100 give a 230 by 130 frame. Its top-left corner lands on the
                    // widget's desktop position.
                    frame[1].setSize( d.width+30, d.height+30 );
                    frame[1].setLocation(click.x,click.y);                    
                    
                    // true for closing frame[0] when frame[1] is closed
                    final boolean[] close = new boolean[1];
                    // close[0] sets what the overlay does when activated: true disposes it, false
                    // hands focus back to the editor. It starts true, but the overlay's listener
                    // is attached only after the overlay was first selected.
                    close[0]=true;
                    
                    frame[0].addInternalFrameListener( new InternalFrameAdapter(){

                        // The overlay is activated when the editor's deactivation handler selects
                        // it, or when the user clicks outside the editor.
                        public void internalFrameActivated(InternalFrameEvent e) {
                            if(close[0]) {
                                frame[0].removeInternalFrameListener(this);
                                frame[0].setDefaultCloseOperation(frame[0].DISPOSE_ON_CLOSE);
                                frame[0].doDefaultCloseAction();
                                frame[0] = null;
                            }
                            else try{frame[1].setSelected(true);}catch(PropertyVetoException exc){}
                        }
                            
                        // Closing the overlay directly also disposes it and clears its slot,
                        // without touching the editor.
                        public void internalFrameClosing(InternalFrameEvent e){
                            frame[0].removeInternalFrameListener(this);
                            frame[0].setDefaultCloseOperation(frame[0].DISPOSE_ON_CLOSE);
                            frame[0].doDefaultCloseAction();
                            frame[0] = null;
                        }
                    } );
                    
                    frame[1].addInternalFrameListener( new InternalFrameAdapter(){
                        // Runs whenever the editor loses focus, typically because the overlay was
                        // clicked. With unsaved changes the user picks yes, no or cancel: yes and
                        // no both close the editor and the overlay, cancel keeps both.
                        public void internalFrameDeactivated(InternalFrameEvent e) {
                            
                            WebCreatorDrawingView draw = ((MyMDI_InternalFrame)e.getSource()).getDrawingView();
                            
                            if( draw.hasBeenModified() ) {
                                int answer = JOptionPane.showConfirmDialog(MyMDI_DrawApplication.this, "Do you wish to save the changes made to " + ((MyMDI_InternalFrame)e.getSource()).getTitle() + "?", getApplicationName(),JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
                                
                                if(answer == JOptionPane.YES_OPTION) {
                                    
                                    // The save command works on currentFrame, so currentFrame
                                    // points at the page frame during execute and is cleared
                                    // after.
                                    SaveEditModeWidget s = new SaveEditModeWidget("",MyMDI_DrawApplication.this);
                                    s.setData(draw, widget, oldFrame.getDrawingView());
                                    currentFrame = oldFrame;
                                    new UndoableCommand(s).execute();
                                    currentFrame = null;
                                    
                                    
                                    // Setting close before selecting the overlay makes its
                                    // activation handler dispose it. This listener is removed
                                    // before the editor closes, so the close does not run this
                                    // handler again.
                                    close[0] = true;
                                    try{frame[0].setSelected(true);}catch(PropertyVetoException exc){}
                                    frame[1].removeInternalFrameListener(this);
                                    frame[1].doDefaultCloseAction();
                                    frame[1] = null;
                                }
                                else if(answer == JOptionPane.NO_OPTION)
                                {
                                    // Clears the modified mark so nothing prompts again while the
                                    // editor closes.
                                    draw.isNoMoreModified();
                                    close[0] = true;
                                    try{frame[0].setSelected(true);}catch(PropertyVetoException exc){}
                                    frame[1].removeInternalFrameListener(this);
                                    frame[1].doDefaultCloseAction();
                                    frame[1] = null;
                                }
                                else {
                                    // With close false, selecting the overlay makes its handler
                                    // select the editor again, so editing goes on.
                                    close[0] = false;
                                    try{frame[0].setSelected(true);}catch(PropertyVetoException exc){}
                                }
                            }
                            else {
                                close[0] = true;
                                try{frame[0].setSelected(true);}catch(PropertyVetoException exc){}
                                frame[1].removeInternalFrameListener(this);
                                frame[1].doDefaultCloseAction();
                                frame[1] = null;
                            }
                        }
                    } );
                                        
                    // Load background image if there is any
                    BackgroundFigure figure = CreatorUtils.getBackgroundFigure( view().drawing() );
                    if(figure!=null) currentFrame.setBackgroundFigure(figure);
                    
				}
                else {
					log.warn("loadDrawing - Unknown file type: could not open file '" + xmlLocation + "'");
					return;
				}
			}
            catch (Exception ex) {
				log.error("loadDrawing - could not load file '" + xmlLocation + "'", ex);              
                ErrorDialog.showErrorDialog(this, "iControlWeb", "A problem occured during the page opening", ex);
			}
		}
	}
    
    /**
     * Walks up from a component through its parents, turning a drawing-coordinate point into
     * desktop coordinates. Viewport scroll positions are subtracted, other containers' locations
     * added, the drawing view's own location skipped, and the walk stops after adding the internal
     * frame's location. Example: a widget at (40,60), a viewport scrolled to (0,20) and a frame at
     * (10,10), with no other offsets, give (50,50).
     */
    private void adjustOffsets(Component comp, Point offsetPoint) {
        if (comp != null) {
            if (comp instanceof JViewport) {
                offsetPoint.x -= ((JViewport)comp).getViewPosition().x;
                offsetPoint.y -= ((JViewport)comp).getViewPosition().y;
            } 
            else if (comp instanceof JInternalFrame) {
                Point compLocation = comp.getLocation();
                offsetPoint.translate(compLocation.x, compLocation.y);
                return; //don't add menubar and other stuff
            }
            else if (!(comp instanceof DropableDrawingView)) {
                Point compLocation = comp.getLocation();
                offsetPoint.translate(compLocation.x, compLocation.y);
            }
            adjustOffsets(comp.getParent(), offsetPoint);
        }
    }

    /**
     * Cyclic gradient from white at (100,100) to grey at (200,200), both at alpha 75 of 255, so it
     * repeats across the overlay and stays see-through.
     */
    private static GradientPaint painter = new GradientPaint(100f,100f, new Color(255,255,255,75) , 200f,200f, new Color(128,128,128,75),true);
    
    /**
     * Names a new frame "Page" or "Widget" plus one more than the number of frames whose title
     * starts with that word and lacks the file extension, so frames titled after loaded files are
     * not counted. Example: Page1, Page2 and Page_old.mpf give Page3. The frame gets its own undo
     * manager and every registered listener, this application included, before the view-created
     * event fires.
     */
    protected MyMDI_InternalFrame createInternalFrame(WebCreatorDrawingView view) {
		// 1. determine number of pages (= children = JInternalFrames)
		int numberOfNewPages = 0;
		// find number of existing JInternalFrames from name
		JInternalFrame[] allFrames = getDesktop().getAllFrames();
        
        String extension = null;
        String title = null;
        
        if(view.drawing() instanceof MyWidgetDrawing) {
            extension = ".mwf";
            title = "Widget";
        }
        else {
            extension = ".mpf";
            title = "Page";
        }
        
		for (int i = 0; i < allFrames.length; i++) {
			JInternalFrame iframe = allFrames[i];
			// count only new frames, not the ones opened from a file
			if( (iframe.getTitle().startsWith(title)) && !( iframe.getTitle().endsWith(extension) ) ) numberOfNewPages++;
		}

		// 2. create new MDIFrame
		MyMDI_InternalFrame internalFrame = new MyMDI_InternalFrame(title + (++numberOfNewPages), true, true, true, true, icon);

		// 3. store view in MDIFrame's property (Swing way)
		internalFrame.setDrawingView(view);

		// 4. initialize undo/redo
		internalFrame.setUndoManager(new UndoManager());

		// 5. pack it
		internalFrame.pack();

		// 6. inform new JInternalFrame's listeners
		Enumeration enumeration = mdiListeners.elements();
		while (enumeration.hasMoreElements())
			internalFrame.addInternalFrameListener((InternalFrameListener) enumeration.nextElement());
            
        fireViewCreatedEvent(view);

		return internalFrame;
	}
    
    
    /**
     * Creates another view on an existing MDI desktop.
     */
	public void promptNew() {
        
        // Unlike the load paths, the new frame is neither maximized nor resized, so it keeps the
        // 950 by 650 starting size.
        newWindow(createDrawing());
        prepareAndShowFrame();
	}
    
    public void promptNewWidget() {
        newWindow(createDrawing(), ".mwf");
        prepareAndShowFrame();
    }

    public void newWindow(Drawing newDrawing) {
        newWindow(newDrawing, ".mpf");
    }
    
    /**
     * Makes a view for the page type, gives it the drawing and wraps it in a frame through
     * createContents. The frame becomes current but is not shown, so callers follow with
     * prepareAndShowFrame.
     */
    private void newWindow(Drawing newDrawing, String pageType) {
        DropableDrawingView newView = createDrawingView(pageType);
        newView.setDrawing(newDrawing, pageType);
		createContents(newView);
		toolDone();
	}

    /**
     * Gets the default client view which can be overwritten by subclassers
     * in order to return a different Component.
     * This method returns a NullDrawingView instead of null.
     */
	protected DrawingView createInitialDrawingView() {
		// Returning NullDrawingView keeps view() non-null before any frame exists.
		// internalFrameClosing uses the same object when the active frame closes.
		return NullDrawingView.getManagedDrawingView(this);
	}

    /**
     * Sets the MDI pane
     */
	protected void setDesktop(JDesktopPane newDesktop) {
		desktop = newDesktop;
	}
    
    /**
     * Gets the MDI pane
     */
	public JDesktopPane getDesktop() {
		return desktop;
	}

    /**
     * Gets the current frame.
     */
	public static MyMDI_InternalFrame getCurrentFrame() {
		return currentFrame;
	}
    
	/**
	 * Returns the first frame whose title matches exactly, or null when none does.
	 */
	public MyMDI_InternalFrame getFrame(String matchTitle) {
		JInternalFrame[] all = desktop.getAllFrames();
		for (int i=0; i<all.length; i++)
			if (all[i].getTitle().equals(matchTitle))
				return (MyMDI_InternalFrame)all[i];
		return null;
	}

    /**
     * Adds an internal frame listener.
     */
	public void addInternalFrameListener(InternalFrameListener newMDIListener) {
		// Listeners apply only to frames that createInternalFrame creates later.
		mdiListeners.addElement(newMDIListener);
	}

    /**
     * Removes an internal frame listener.
     */
	public void removeInternalFrameListener(InternalFrameListener oldMDIListener) {
		mdiListeners.removeElement(oldMDIListener);
	}
    
    /**
     * Activates a frame.
     */
	public void activateFrame(MyMDI_InternalFrame newFrame) {
		// Only a change of frame freezes the previous view and clears its selection, and unfreezes
		// the new view if it has a drawing. The active view is reset either way.
		if (currentFrame != newFrame) {
			if (newFrame.getDrawingView().drawing() != null) 
                newFrame.getDrawingView().unfreezeView();
			if (currentFrame != null) {
                currentFrame.getDrawingView().freezeView();
                currentFrame.getDrawingView().clearSelection();
            }
			currentFrame = newFrame;
		}
		setView(currentFrame.getDrawingView());   
	}
    
    /**
     * Deactivates a frame.
     */
	public void deactivateFrame(MyMDI_InternalFrame frame) {
		// Only the current frame's deactivation clears the field, so a late event from another
		// frame changes nothing.
		if (currentFrame == frame) currentFrame = null;
	}

    /**
     * A frame was activated.
     */
	public void internalFrameActivated(InternalFrameEvent e) {
		activateFrame((MyMDI_InternalFrame)e.getSource());
	}

    /**
     * A frame was opened.
     */
	public void internalFrameOpened(InternalFrameEvent e) {}
    
    /**
     * A frame was closing.
     */
	public void internalFrameClosing(InternalFrameEvent e) {
		MyMDI_InternalFrame mdf = (MyMDI_InternalFrame)e.getSource();
		DrawingView dv = mdf.getDrawingView();
	    // Listeners hear about the view before its frame goes. If it was the active one, the null
	    // view takes its place so later calls do not use the closing frame.
	    fireViewDestroyingEvent(dv);
        
		if (mdf == currentFrame) {
			currentFrame = null;
			setView(NullDrawingView.getManagedDrawingView(this));
		}
	}

    /**
     * A frame was closed.
     */
	public void internalFrameClosed(InternalFrameEvent e) {}
    
    /**
     * A frame was iconified.
     */
	public void internalFrameIconified(InternalFrameEvent e) {}
    
    /**
     * A frame was deiconified.
     */
	public void internalFrameDeiconified(InternalFrameEvent e) {}

    /**
     * A frame was deactivated.
     */
	public void internalFrameDeactivated(InternalFrameEvent e) {
		deactivateFrame((MyMDI_InternalFrame)e.getSource());
	}


	/**
	* Sets the title of the drawing shown.
	*/
	public void setDrawingTitle(String newDrawingTitle) {
		if (currentFrame != null) 
            currentFrame.setTitle(newDrawingTitle);
	}


	/**
	* Gets the title of the drawing shown.
	*/
	public String getDrawingTitle() {
		// Needs a current frame, unlike setDrawingTitle, which ignores the call when none is
		// active.
		return currentFrame.getTitle();
	}


	public boolean hasInternalFrames() {
		// Counts every internal frame on the desktop, the edit-mode overlay included.
		return (getDesktop().getAllFrames().length > 0);
	}

	/**
	* Gets all views onto the document.
	*/
	public DrawingView[] views() {
		// Collects only MyMDI_InternalFrame windows that have a view, so the edit-mode overlay is
		// left out. The order follows getAllFrames.
		ArrayList frames = new ArrayList();
		JInternalFrame[] ifs = getDesktop().getAllFrames();
		for (int x=0; x<ifs.length; x++) {
			if (ifs[x] instanceof MyMDI_InternalFrame) {
				DrawingView dv = ((MyMDI_InternalFrame)ifs[x]).getDrawingView();
				if (dv != null)
					frames.add(dv);
			}
		}
		DrawingView[] views = new DrawingView[frames.size()];
		frames.toArray(views);
		return views;
	}

	public UndoManager getUndoManager() {
		// Each frame has its own undo manager from createInternalFrame, so undo follows the active
		// frame. It is null when no frame is active.
		if (currentFrame != null)
			return currentFrame.getUndoManager();
		return null;
	}
}
