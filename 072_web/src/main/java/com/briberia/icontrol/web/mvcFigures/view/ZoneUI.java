package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.web.mvcFigures.config.InvalidConfigException;
import com.briberia.icontrol.web.mvcFigures.config.ViewerConfig;
import com.briberia.icontrol.web.mvcFigures.model.AlarmBrowserModel;
import com.briberia.icontrol.web.mvcFigures.model.AlarmPanelModel;
import com.briberia.icontrol.web.mvcFigures.model.AppletModel;
import com.briberia.icontrol.web.mvcFigures.model.ClockModel;
import com.briberia.icontrol.web.mvcFigures.model.CrossPointSelectorModel;
import com.briberia.icontrol.web.mvcFigures.model.FigureModel;
import com.briberia.icontrol.web.mvcFigures.model.GSMIncidentViewerModel;
import com.briberia.icontrol.web.mvcFigures.model.GSMLogViewerModel;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.ImageModel;
import com.briberia.icontrol.web.mvcFigures.model.LinkModel;
import com.briberia.icontrol.web.mvcFigures.model.MIBBrowserModel;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.NavigatorModel;
import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.icontrol.web.mvcFigures.model.PlayerModel;
import com.briberia.icontrol.web.mvcFigures.model.ServicePanelModel;
import com.briberia.icontrol.web.mvcFigures.model.UMDModel;
import com.briberia.icontrol.web.mvcFigures.model.VNCModel;
import com.briberia.icontrol.web.mvcFigures.model.VTRModel;
import com.briberia.icontrol.web.mvcFigures.model.WebBrowserModel;
import com.briberia.icontrol.web.mvcFigures.model.WidgetModel;
import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RegionCoordinate;
import com.briberia.icontrol.web.runtime.js.Document;
import com.briberia.icontrol.web.runtime.js.History;
import com.briberia.icontrol.web.runtime.js.HistoryListener;
import com.briberia.icontrol.web.runtime.js.ICWScriptable;
import com.briberia.icontrol.web.runtime.js.Zone;
import com.briberia.icontrol.web.ui.ImagePanel;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.util.scaling.ScalerManager;
import com.briberia.icontrol.web.util.scaling.ScalerProvider;

import foxtrot.Task;
import foxtrot.Worker;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ZoneUI
	extends JScrollPane
	implements GenericUI, HistoryListener {
	private static final long serialVersionUID = 300L;

	/**
	 * Log
	 */
	private static final Logger log = Logger.getLogger(ZoneUI.class);

	/**
	 * Underlying model
	 */
	private ZoneModel model;

	/**
	 * Embedded component
	 */
	private JComponent contentUI;

	/**
	 * Listener for own model changes
	 */
	protected PropertyChangeListener eventListener;

	/**
	 * Listener for region changes in the model
	 */
	protected RegionChangeListener regionListener;

	/**
	 * Rectangle representing the size of the image
	 */
	protected Rectangle imageDimension;

	/**
	 * javascript scope
	 */
	protected Scriptable jsScope;

	/**
	 * Navigation history for the document
	 */
	protected History jsHistory;

	/**
	 * Flags whether it's needed to show scrollbars in the view
	 */
	protected boolean showScrollbars = true;

	/**
	 * Property change for changing the content UI
	 */
	public static String CONTENT_UI_CHANGED = "contentUI";

	/**
	 * Listener that will handle pops on the right clicks
	 */
	protected MouseListener popupMenuListener;

	/**
	 * Constructor.
	 */
	public ZoneUI(MouseListener popupMenuListener) {
		log.debug("<init>");
		// Keep the listener for right-click popups
		this.popupMenuListener = popupMenuListener;
		// With opacity off this blue is not painted. initialize replaces it and turns opacity on
		// only when the region has a color.
		this.getViewport().setBackground(java.awt.Color.BLUE);
		this.getViewport().setOpaque(false);
		this.setViewportBorder(null);
		this.setBorder(null);
		// Create the event listener
		eventListener = new PropertyChangeListenerImpl();
		regionListener = new RegionChangeListener();
	}

	/**
	 * Empty insets
	 */
	public Insets getInsets() {
		// Zero insets keep the content flush with the region bounds.
		return new Insets(0, 0, 0, 0);
	}

	/**
	 * Initializes the zone, with the given model and dimensions for the underlying image.
	 */
	public void initialize(final ZoneModel model, Rectangle imageDimension, final Scriptable parentScope) {
		log.debug("initialize - model=" + model);
		try {
			this.model = model;
			this.imageDimension = imageDimension;
			model.addPropertyChangeListener(eventListener);
			model.getRegion().addPropertyChangeListener(regionListener);

			try {
				// Foxtrot's Worker.post runs the task off the event thread but blocks here until
				// it finishes. jsScope and jsHistory are therefore set before createContentUI
				// reads them.
				Worker.post(new Task() {
					public Object run() throws Exception {
						initializeScripting(parentScope);
						return null;
					}
				});
			} catch (Exception e) {
				log.error("initialize - Could not initialize scripting", e);
			}

			// Show submodel content
			GenericModel contentModel = model.getContentModel();
			// The default position is (0,0), can be changed if the underlying model has a position
			Point viewPosition = new Point(0, 0);
			Region region = model.getRegion();
			// The flag persists from the previous content. Reset it here, because createContentUI
			// only ever clears it.
			showScrollbars = true;

			// createContentUI may move viewPosition for page and widget content. The moved value
			// is applied after the view is installed.
			JComponent ui = createContentUI(region, viewPosition, contentModel);
			// Goes through the setter so listeners get a CONTENT_UI_CHANGED event.
			setContentUI(ui); // Set the UI in the property change to save it

			// Shall we show scrollbars ?
			checkScrollBars();

			if (ui != null) {
				// If there's no preferred size, there had been no initialization of the
				// component. In this case, avoid all this fancy stretching and just set the viewport view
				// to the returned UI.
				if (ui.getPreferredSize() != null) {
					// Set size
					Rectangle zoneBounds = region.getBounds();
					setBounds(zoneBounds);
					setSize(zoneBounds.getSize());
					setPreferredSize(zoneBounds.getSize());
					Dimension contentSize = ui.getPreferredSize(); // contentUI must return a prefferedSize
					// The region places the content within the zone according to its fit.
					Rectangle bounds = region.getContentBounds(contentSize);
					ui.setBounds(bounds);
					ui.setSize(bounds.getSize());
					ui.setPreferredSize(bounds.getSize());

					// Align according to the provided fit
					switch (region.getDefaultedFit()) {
					// Just center the content
						case 0:
						case 2:
						case 3:
						case 5:
							// Null layout, so the content keeps the bounds computed from the
							// region fit.
							JPanel contentPanel = new JPanel(null);
							contentPanel.setOpaque(false);
							contentPanel.add(ui);
							contentPanel.setBounds(bounds);
							contentPanel.setSize(bounds.getSize());
							contentPanel.setPreferredSize(bounds.getSize());
							this.setViewportView(contentPanel);
							break;

						// Tile the content over the whole region
						case 1:
							ScalerProvider provider = ScalerManager.getProvider();
							// The tile step uses the scaled content size.
							int scaledWidth = provider.getScaled(contentSize.width);
							int scaledHeight = provider.getScaled(contentSize.height);
							Dimension scaledContentSize = new Dimension(scaledWidth, scaledHeight);
							// Null layout, so each tile keeps the bounds set below.
							JPanel tileContainer = new TiledPanel(null);
							tileContainer.setOpaque(false);
							double w, h;
							// Find the first upper-left element
							bounds.x = (int) (bounds.x - Math.ceil((double) bounds.x / scaledWidth) * scaledWidth);
							bounds.y = (int) (bounds.y - Math.ceil((double) bounds.y / scaledHeight) * scaledHeight);
							// Add components to the up left
							int orgx = bounds.x;
							h = region.calcHeight();
							w = region.calcWidth();
							// Tiles are added while their start is inside the region, so the last
							// row and column may overhang. For example, w=100, step 30 and start
							// -10 give tiles at -10, 20, 50 and 80. A scaled size that is not
							// positive (content not sized yet) adds no tiles.
							while (scaledWidth > 0 && scaledHeight > 0 && bounds.y < h) {
								bounds.x = orgx;
								while (bounds.x < w) {
									// Every tile is its own component built by createContentUI
									// from the same model, including that method's side effects.
									// No component is shared between tiles.
									JComponent tiledUI = createContentUI(region, viewPosition, contentModel);
									tiledUI.setBounds(bounds);
									tiledUI.setSize(scaledContentSize);
									tiledUI.setPreferredSize(scaledContentSize);
									tileContainer.add(tiledUI);
									bounds.x += scaledWidth;
								}
								bounds.y += scaledHeight;
							}
							this.setViewportView(tileContainer);
							break;
						default:
							// Just fill the viewport, without any alignment
							this.setViewportView(ui);
							break;
					}
				} else {
					this.setViewportView(ui);
				}
				// Applied only after the view is installed. It restores the saved position for
				// pages and widgets.
				getViewport().setViewPosition(viewPosition);
				this.validate();
			}

			Color backgroundColor = region.getBackgroundColor();
			// The zone paints a background only when the region defines a color.
			boolean opaque = (backgroundColor != null);
			getViewport().setOpaque(opaque);
			setOpaque(opaque);
			if (backgroundColor != null) {
				getViewport().setBackground(backgroundColor);
			}

		} catch (Exception e) {
			// Any failure is logged, and the zone keeps whatever was built so far.
			log.error("initialize - Could not initialize UI", e);
		}
	}

	protected JComponent createContentUI(Region region, Point viewPosition, GenericModel contentModel)
		throws InvalidConfigException {

		JComponent ui = null;
		if (contentModel == null) {
			return null;
		}

		// First look for it in the config file
		ViewerConfig pageConfig = ViewerConfig.getInstance();
		// A configuration failure is only logged, and the built-in mapping below is tried instead.
		try {
			ui = (JComponent) pageConfig.createContentUI(contentModel);
		} catch (Exception e) {
			log.error("initialize - Could not initialize UI", e);
		}
		if (ui != null) {
			log.debug("initialize - ContentUI found in configuration file for "
				+ contentModel.getClass().getName());
			// getBounds() is this zone's current bounds. initialize only applies the region bounds
			// after this method returns.
			ui.setPreferredSize(getBounds().getSize());
			((InitializableUI) ui).initialize(contentModel, getBounds().getSize(), jsScope);
		} else {
			// Just a few kinds of model, else, everything gets a null ui
			log.debug("initialize - ContentUI NOT found in configuration file for "
				+ contentModel);
			// A figure model of any other kind falls through with a null UI, and scrollbars still
			// turn off.
			if (contentModel instanceof FigureModel) {
				showScrollbars = false;
				// There exists a common superclass for every figure model
				// Check over all of them and create the corresponding UI
				if (contentModel instanceof LinkModel) {
					LinkModel linkModel = (LinkModel) contentModel;
					ui = new LinkUI();
					ui.setSize(getBounds().getSize());
					((LinkUI) ui).initialize(linkModel, imageDimension.getSize(), jsScope);
				} else if (contentModel instanceof CrossPointSelectorModel) {
					CrossPointSelectorModel cpModel = (CrossPointSelectorModel) contentModel;
					ui = new CrossPointSelectorUI();
					ui.setSize(getBounds().getSize());
					((CrossPointSelectorUI) ui).initialize(cpModel, imageDimension.getSize(), jsScope);
				} else if (contentModel instanceof MacroButtonModel) {
					MacroButtonModel macroModel = (MacroButtonModel) contentModel;
					// UMDModel is tested inside the MacroButtonModel branch, so it must be a
					// MacroButtonModel subtype to be reached.
					if (contentModel instanceof UMDModel) {
						ui = new UMDUI();
					} else {
						ui = new StatusIconUI();
					}
					MacroButtonUI buttonUI = (MacroButtonUI) ui;
					buttonUI.installListeners();
					buttonUI.setSize(getBounds().getSize());
					buttonUI.initialize(macroModel, getSize(), jsScope);
				}
			} else if (contentModel instanceof PlayerModel) {
				showScrollbars = false;
				PlayerModel playerModel = (PlayerModel) contentModel;
				ui = new PlayerUI();
				((PlayerUI) ui).initialize(playerModel, jsScope);
			} else if (contentModel instanceof VTRModel) {
				showScrollbars = false;
				VTRModel vtrModel = (VTRModel) contentModel;
				ui = new VTRUI();
				ui.setPreferredSize(getBounds().getSize());
				((VTRUI) ui).initialize(vtrModel, jsScope);
			} else if (contentModel instanceof ClockModel) {
				showScrollbars = false;
				ClockModel clockModel = (ClockModel) contentModel;
				ui = new ClockUI();
				ui.setPreferredSize(getBounds().getSize());
				((ClockUI) ui).initialize(clockModel, jsScope);
			} else if (contentModel instanceof WidgetModel) {
				// This branch must stay before the PageModel one. WidgetModel is a PageModel
				// (loadHistoryPage stores one in a PageModel variable), so moving it lower would
				// send widgets to PageRuntimeUI.
				WidgetModel widgetModel = (WidgetModel) contentModel;
				ui = new WidgetRuntimeUI();
				((WidgetRuntimeUI) ui).setPopupMouseListener(popupMenuListener);
				// The page size comes from the region fit of the widget's own size.
				Rectangle pageSize = region.getContentBounds(widgetModel.getSize());
				((WidgetRuntimeUI) ui).initialize(widgetModel, pageSize.getSize(), jsScope);
				// Record the position of the page being left before the new one is pushed, so the
				// history can return to it.
				jsHistory.saveCurrentPageViewPosition();
				// Pages reloaded from history have this flag cleared by loadHistoryPage, so going
				// back does not push a duplicate entry.
				if (widgetModel.getAddToHistory()) {
					jsHistory.addPageToHistory(widgetModel.getWidgetURL());
				}
				viewPosition.setLocation(widgetModel.getViewPosition());
			} else if (contentModel instanceof PageModel) {
				PageModel pageModel = (PageModel) contentModel;
				ui = new PageRuntimeUI();
				((PageRuntimeUI) ui).setPopupMouseListener(popupMenuListener);
				Rectangle pageSize = region.getContentBounds(pageModel.getSize());
				((PageRuntimeUI) ui).initialize(pageModel, pageSize.getSize(), jsScope);
				jsHistory.saveCurrentPageViewPosition();
				if (pageModel.getAddToHistory()) {
					jsHistory.addPageToHistory(pageModel.getPageSourceURL());
				}
				viewPosition.setLocation(pageModel.getViewPosition());
			} else if (contentModel instanceof NavigatorModel) {
				NavigatorModel navigatorModel = (NavigatorModel) contentModel;
				ui = new NavigatorUI();
				((NavigatorUI) ui).initialize(navigatorModel, jsScope);
			} else if (contentModel instanceof AlarmBrowserModel) {
				AlarmBrowserModel alarmBrowserModel = (AlarmBrowserModel) contentModel;
				ui = new AlarmBrowserUI();
				((AlarmBrowserUI) ui).initialize(alarmBrowserModel);
			} else if (contentModel instanceof GSMLogViewerModel) {
				GSMLogViewerModel logModel = (GSMLogViewerModel) contentModel;
				ui = new GSMLogViewerUI();
				((GSMLogViewerUI) ui).initialize(logModel, jsScope);
			} else if (contentModel instanceof GSMIncidentViewerModel) {
				GSMIncidentViewerModel logModel = (GSMIncidentViewerModel) contentModel;
				ui = new GSMIncidentViewerUI();
				((GSMIncidentViewerUI) ui).initialize(logModel, jsScope);
			} else if (contentModel instanceof MIBBrowserModel) {
				MIBBrowserModel model = (MIBBrowserModel) contentModel;
				ui = new MIBBrowserUI();
				((MIBBrowserUI) ui).initialize(model, jsScope);
			} else if (contentModel instanceof ServicePanelModel) {
				ServicePanelModel panelModel = (ServicePanelModel) contentModel;
				ui = new ServicePanelUI();
				((ServicePanelUI) ui).initialize(panelModel, jsScope);
			} else if (contentModel instanceof VNCModel) {
				VNCModel panelModel = (VNCModel) contentModel;
				ui = new VNCUI();
				((VNCUI) ui).initialize(panelModel, jsScope);
			} else if (contentModel instanceof WebBrowserModel) {
				WebBrowserModel panelModel = (WebBrowserModel) contentModel;
				ui = new WebBrowserUI();
				((WebBrowserUI) ui).initialize(panelModel, jsScope);
			} else if (contentModel instanceof ImageModel) {
				Dimension imageSize = ((ImageModel) contentModel).getImageSize();
				ImagePanel imagePanel = new ImagePanel();
				imagePanel.init((ImageModel) contentModel);
				// Preferred size is the image's own size.
				imagePanel.setPreferredSize(imageSize);
				ui = imagePanel;
				ui.setOpaque(false);
			} else if (contentModel instanceof AppletModel) {
				AppletModel model = (AppletModel) contentModel;
				try {
					Applet applet = model.getApplet();
					JPanel panel = new JPanel();
					panel.setLayout(new BorderLayout());
					panel.add(applet);
					ui = panel;
				} catch (Exception xcpt) {
					log.error("createContentUI - AppletModel", xcpt);
					// A visible placeholder stands in when the applet cannot be obtained.
					ui = new JLabel("OOPS!");
				}
			} else if (contentModel instanceof AlarmPanelModel) {
				AlarmPanelModel model = (AlarmPanelModel) contentModel;
				ui = new AlarmPanelUI(true);
				((AlarmPanelUI) ui).initialize(model, jsScope);
				// Sized to the region bounds rather than this zone's current bounds.
				ui.setPreferredSize(region.getBounds().getSize());
			}
		}
		// Null when the model is null or matches none of the kinds above. Callers skip view setup
		// in that case.
		return ui;
	}

	/**
	 * Get the model (implements GenericUI)
	 */
	public GenericModel getModel() {
		return model;
	}

	/**
	 * Get the embedded component inside this one
	 */
	public JComponent getContentUI() {
		return contentUI;
	}

	/**
	 * Sets the embedded component for this one and fires a corresponding event
	 *  
	 */
	public void setContentUI(JComponent contentUI) {
		JComponent oldValue = this.contentUI;
		this.contentUI = contentUI;
		firePropertyChange(CONTENT_UI_CHANGED, oldValue, contentUI);
	}

	/**
	 * Initializes the script object with the given parent scope and connects it with this one
	 */
	public void initializeScripting(Scriptable parentScope) {
		try {
			// Every enter is paired with the exit in finally, even when setup fails.
			Context cx = Context.enter();
			// An existing scope and history are reused. After clean(false) they survive, so a
			// content change keeps the same script objects and navigation history.
			if (jsScope == null) {
				jsScope = cx.newObject(parentScope, "Zone");
			}
			((Zone) jsScope).setPeer(this);

			// Add itself in the parent in a property with its own name
			Document doc = (Document) parentScope;
			doc.put(model.getZoneID(), doc, jsScope);

			// Have a reference fo the parent objects
			jsScope.put("parent", jsScope, parentScope);

			if (jsHistory == null) {
				jsHistory = (History) cx.newObject(jsScope, "History");
				jsHistory.setPeer(this);
			}
			jsScope.put("history", jsScope, jsHistory);

			// Initialize the properties of the Zone object
			Utils.initScriptableProperties(
				(ICWScriptable) jsScope,
				getModel().getScriptableProperties());
		} catch (Exception e) {
			log.error("initializeScripting", e);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Cleans the zone, so it's ready to be removed
	 */
	public void clean() {
		clean(true);
	}

	private void clean(boolean deleteHistory) {
		// Clean the javascript references
		cleanScripting(deleteHistory);

		JComponent ui = getContentUI();

		// On a content change a web browser keeps its component and only resets its properties.
		// Every other case cleans the embedded UI.
		if (ui != null && ui instanceof WebBrowserUI && ! deleteHistory) {
			try {
				((WebBrowserUI) ui).cleanProperties();
			} catch(Exception xcpt) {
				log.error("clean - cleaning Web browser properties", xcpt);
			}
		} else {
			// Clean the embedded component
			cleanSubcomponents();
		}

		// Remove listeners
		model.removePropertyChangeListener(eventListener);
		model.getRegion().removePropertyChangeListener(regionListener);
	}

	/**
	 * Cleans all the subcomponents in this object
	 */
	private void cleanSubcomponents() {
		try {
			JComponent ui = getContentUI();
			if (ui != null) {
				if (ui instanceof GenericUI) {
					((GenericUI) ui).clean();
					// contentUI is cleared only for GenericUI content.
					setContentUI(null);
				} else if (ui instanceof JPanel) {
					JPanel panel = (JPanel) ui;
					// Matches the panel built for an AppletModel, whose only child is the applet.
					if (panel.getComponentCount() >= 1) {
						Component component = panel.getComponent(0);
						if (component instanceof java.applet.Applet) {
							((java.applet.Applet) component).stop();
						}
					}
				}
			}
			// Check for TiledPanel
			Component view = this.getViewport().getView();
			// Tiles live only in the TiledPanel, not in contentUI, so they are cleaned through the
			// viewport view.
			if (view instanceof TiledPanel) {
				((TiledPanel) view).cleanComponents();
			}
		} catch (Exception xcpt) {
			log.error("cleanSubcomponents", xcpt);
		}
	}

	/**
	 * Destroys javascript connections for this zone
	 */
	public void cleanScripting() {
		cleanScripting(true);
	}

	private void cleanScripting(boolean deleteHistory) {
		try {
			if (this.getViewport().getView() instanceof JComponent) {
				// Status updates are stopped on the view before the script references are dropped.
				AlarmRenderer.getInstance().disableStatusUpdates(
					(JComponent) this.getViewport().getView());
			}
		} catch (Exception e) {
			log.error("cleanScripting - destroying contents", e);
		}

		try {
			Context.enter();
			// With deleteHistory false the zone scope and history are kept for the rebuilt
			// content. The parent link and the zone's entry in the parent are always removed.
			if (deleteHistory) {
				jsHistory.setPeer(null);
				ScriptableObject.deleteProperty(jsScope, "history");
				jsHistory = null;
			}
			Scriptable parentScope =
				(Scriptable) ScriptableObject.getProperty(jsScope, "parent");
			parentScope.delete(model.getZoneID());
			((Zone) jsScope).setPeer(null);
			ScriptableObject.deleteProperty(jsScope, "parent");
			if (deleteHistory) {
				jsScope = null;
			}

		} catch (Exception e) {
			log.error("cleanScripting", e);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Get the javascript scope
	 */
	public Scriptable getJsScope() {
		return jsScope;
	}

	/**
	 * Set the javascript scope
	 */
	public void setJsScope(Scriptable scriptable) {
		jsScope = scriptable;
	}

	// Private Methods
	private void checkScrollBars() {
		// Shall we show scrollbars ?
		setVerticalScrollBarPolicy(
			(showScrollbars)
				? JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
				: JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		setHorizontalScrollBarPolicy(
			(showScrollbars)
				? JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
				: JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	/**
	 * Gets the current scrolling position of this page. So the history can save it.
	 */
	public Point getPagePosition() {
		return getViewport().getViewPosition();
	}

	// ----------------------
	// HistoryListener
	// ----------------------

	public void loadHistoryPage(String page, Point pagePosition) {
		try {
			Document jsync = (Document) jsScope.get("parent", jsScope);
			PageModel model = null;
			// If the current content is a widget, keep its name and properties
			if (getContentUI() instanceof WidgetRuntimeUI) {

				// A widget keeps its name and a copy of its scriptable properties. The cloned
				// Vector means the new model does not share the list with the old one.
				WidgetModel original = (WidgetModel) ((WidgetRuntimeUI)getContentUI()).getModel(); 
				model = new WidgetModel();
				((WidgetModel)model).setName(original.getName());
				// Widget history entries resolve against the widget URL, while plain pages resolve
				// against the document URL.
				model.setPageSourceURL(new URL(original.getWidgetURL(), page));
				((WidgetModel) model).setScriptableProperties(
					original.getScriptableProperties() != null ?
						(Vector) original.getScriptableProperties().clone(): null);												
			} else {
				model = new PageModel();
				model.setPageSourceURL(new java.net.URL(jsync.getURL(), page));
			}
			// Prevents the reload from being pushed onto the history again.
			model.setAddToHistory(false);
			// Restores the scroll position that was saved for this entry.
			model.setViewPosition(pagePosition);
			((ZoneModel) getModel()).setContentModel(model);
		} catch (Exception e) {
			log.warn("loadHistoryPage failed.", e);
		}
	}

	// ----------------------
	// Local classes
	// ----------------------
	private class TiledPanel extends JPanel {
		public TiledPanel() {
			super();
		}
		public TiledPanel(LayoutManager layout) {
			super(layout);
		}
		/**
		 * Prepare this panel to be removed (no more used)
		 */
		public void cleanComponents() {
			try {
				Component[] children = getComponents();
				for (int i = 0; i < children.length; i++) {
					Component ui = children[i];
					if (ui != null) {
						if (ui instanceof GenericUI) {
							((GenericUI) ui).clean();
						} else if (ui instanceof JPanel) {
							JPanel panel = (JPanel) ui;
							if (panel.getComponentCount() >= 1) {
								Component component = panel.getComponent(0);
								if (component instanceof java.applet.Applet) {
									((java.applet.Applet) component).stop();
								}
							}
						}
					}
				}
			} catch (Exception xcpt) {
				log.error("cleanComponents", xcpt);
			}
		}
	}

	/**
	 * Handles changes on the Zone Region
	 */
	private class RegionChangeListener implements PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent propertyChangeEvent) {
			// Only "left", "top", "width" and "height" are handled, and their new value must be a
			// RegionCoordinate. Coordinates are truncated by the int cast, so 10.7 becomes 10.
			if (propertyChangeEvent.getPropertyName().equals("left")) {
				RegionCoordinate coord = (RegionCoordinate) propertyChangeEvent.getNewValue();
				Point p = getLocation();
				p.x = (int) coord.getCoordinate();
				setLocation(p);
				validate();
			} else if (propertyChangeEvent.getPropertyName().equals("top")) {
				RegionCoordinate coord = (RegionCoordinate) propertyChangeEvent.getNewValue();
				Point p = getLocation();
				p.y = (int) coord.getCoordinate();
				setLocation(p);
				validate();
			} else if (propertyChangeEvent.getPropertyName().equals("width")) {
				RegionCoordinate coord = (RegionCoordinate) propertyChangeEvent.getNewValue();
				Dimension d = getSize();
				d.width = (int) coord.getCoordinate();
				setSize(d);
				validate();
			} else if (propertyChangeEvent.getPropertyName().equals("height")) {
				RegionCoordinate coord = (RegionCoordinate) propertyChangeEvent.getNewValue();
				Dimension d = getSize();
				d.height = (int) coord.getCoordinate();
				setSize(d);
				validate();
			}
		}
	}

	/**
	 * Handles events generated by the model
	 */
	private class PropertyChangeListenerImpl implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getPropertyName().equals(ZoneModel.CONTENT_CHANGED)
				|| event.getPropertyName().equals(ZoneModel.CONTENT_REFRESHED)) {
				final ZoneModel newModel = (ZoneModel) event.getSource();

				// Changed model, rebuild the UI, using the parent JS scope
				// kept in the zone scope
				final Scriptable newJsScope = (Scriptable) jsScope.get("parent", jsScope);

				// First erase old contents (without destroying the JS)
				ZoneUI.this.clean(false);

				// initialize builds Swing components, so it must run on the event thread.
				// invokeAndWait blocks until it is done. On failure the error is logged and the
				// zone stays cleaned.
				if (SwingUtilities.isEventDispatchThread()) {
					initialize(newModel, imageDimension, newJsScope);
				} else {
					// Initialize it in the AWT thread
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								initialize(newModel, imageDimension, newJsScope);
							}
						});
					} catch (InterruptedException xcpt) {
						log.error("PropertyChangeListenerImpl.propertyChange - couldn't initialize zone", xcpt);
					} catch (InvocationTargetException xcpt) {
						log.error("PropertyChangeListenerImpl.propertyChange - couldn't initialize zone", xcpt);
					}
				}
			}
		}
	}

}
