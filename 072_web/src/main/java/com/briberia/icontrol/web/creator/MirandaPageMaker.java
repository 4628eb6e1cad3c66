package com.briberia.icontrol.web.creator;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Tool;
import CH.ifa.draw.standard.AbstractCommand;
import CH.ifa.draw.standard.AlignCommand;
import CH.ifa.draw.util.Iconkit;
import CH.ifa.draw.util.PaletteListener;
import CH.ifa.draw.util.RedoCommand;
import CH.ifa.draw.util.UndoCommand;
import CH.ifa.draw.util.UndoableCommand;

import com.briberia.common.util.FileUtilities;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.command.AboutCommand;
import com.briberia.icontrol.web.command.BringPageToFrontCommand;
import com.briberia.icontrol.web.command.CascadeCommand;
import com.briberia.icontrol.web.command.CloseAllCommand;
import com.briberia.icontrol.web.command.CloseCommand;
import com.briberia.icontrol.web.command.DeleteWidgetCommand;
import com.briberia.icontrol.web.command.DistributeCommand;
import com.briberia.icontrol.web.command.ExitCommand;
import com.briberia.icontrol.web.command.ExportSiteCommand;
import com.briberia.icontrol.web.command.ImportWidgetCommand;
import com.briberia.icontrol.web.command.MyAlignCommand;
import com.briberia.icontrol.web.command.MyBringToFrontCommand;
import com.briberia.icontrol.web.command.MyCopyCommand;
import com.briberia.icontrol.web.command.MyCutCommand;
import com.briberia.icontrol.web.command.MyDuplicateCommand;
import com.briberia.icontrol.web.command.MyGroupCommand;
import com.briberia.icontrol.web.command.MyPasteCommand;
import com.briberia.icontrol.web.command.MySendToBackCommand;
import com.briberia.icontrol.web.command.MyUngroupCommand;
import com.briberia.icontrol.web.command.NewPageCommand;
import com.briberia.icontrol.web.command.NewSiteCommand;
import com.briberia.icontrol.web.command.NewWidgetPageCommand;
import com.briberia.icontrol.web.command.OpenPageCommand;
import com.briberia.icontrol.web.command.OpenPropertiesCommand;
import com.briberia.icontrol.web.command.OpenSiteCommand;
import com.briberia.icontrol.web.command.OpenWidgetCommand;
import com.briberia.icontrol.web.command.PagePropertiesCommand;
import com.briberia.icontrol.web.command.PublishSiteCommand;
import com.briberia.icontrol.web.command.RemovePageCommand;
import com.briberia.icontrol.web.command.RemoveSiteCommand;
import com.briberia.icontrol.web.command.SaveAllPagesCommand;
import com.briberia.icontrol.web.command.SavePageAsCommand;
import com.briberia.icontrol.web.command.SavePageCommand;
import com.briberia.icontrol.web.command.SaveWidgetAsCommand;
import com.briberia.icontrol.web.command.TileHorizontallyCommand;
import com.briberia.icontrol.web.command.TileVerticallyCommand;
import com.briberia.icontrol.web.control.CreatorSelectionTool;
import com.briberia.icontrol.web.control.MyCreationTool;
import com.briberia.icontrol.web.creator.outlookbar.JOutlookBar;
import com.briberia.icontrol.web.creator.outlookbar.JOutlookbarModel;
import com.briberia.icontrol.web.creator.outlookbar.OutLookButton;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.site.WidgetFileManager;
import com.briberia.icontrol.web.toolbars.StandardToolbar;
import com.briberia.icontrol.web.ui.ConvertingFrame;
import com.briberia.icontrol.web.util.CreatorTemplates;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.util.MyCommandMenu;
import com.briberia.icontrol.web.util.MyIconkit;
import com.briberia.icontrol.web.util.MyStandardStorageFormat;
import com.briberia.icontrol.web.util.MyUndoableTool;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.DropableDrawingView;
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.ImageLink;
import com.briberia.icontrol.web.view.WidgetView;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class MirandaPageMaker extends MyMDI_DrawApplication implements SiteVariables, Properties {

	private final static Logger log = Logger.getLogger(MirandaPageMaker.class);

	/**
	 * Indices into the menu bar. They rely on the order in createMenus: File, Edit, View, Window,
	 * Help. addToOpenPageList and removeFromOpenPageList reach the Window menu through WIN_MENU.
	 */
	public final static int FILE_MENU = 0;
	public final static int EDIT_MENU = 1;
	public final static int TOOLS_MENU = 2;
	public final static int WIN_MENU = 3;
	private StandardToolbar mEditTools; 
	private String mpmIpmplementation = null;
	public static File tmpDir;
	private String PROPERTY_FILE = "WSClocalstore.xml";
	private String defaultIP = null;
	private JPanel mainPanel;
	private JOutlookBar outlook;
	private OpenWidgetCommand openWidget;
	private SavePageAsCommand savePageAsCMD;
	private SavePageCommand savePageCMD;
	private SaveAllPagesCommand saveAllCMD;
	private SaveWidgetAsCommand saveWidgetCMD;
	private JMenu viewMenu = null;
	
   /**
	* Constructs a MirandaPageMaker with a title and an icon.
	* It is a subclass of MyMDI_DrawApplication to support an MDI interface.
	* 
	* @param title the title of the application
	* @param icon the icon of the application
	*/
	public MirandaPageMaker(String title, String icon) {

		super(title, icon);
		getDesktop().setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
		mpmIpmplementation = title;
		// The kit is not stored, so it is created only for what its constructor does. Keep it
		// ahead of the instance() call on the next line.
		new MyIconkit(this);
        setIconImage(MyIconkit.instance().registerAndLoadImage(getClass().getResource(icon)));

		// The settings live in <user.home>/.iControlWeb/WSClocalstore.xml.
		String home = System.getProperty("user.home");
		File configDir = new File(home, ".iControlWeb");
		File fileAdresses = new File(configDir, PROPERTY_FILE);

		if (!configDir.exists()) {
			log.info("<init> - " + configDir + " does not exists");
			try {
				configDir.mkdir();
				log.info("<init> - " + configDir + " successfully created");
			} catch (Exception e) {
				log.error("<init> - " + configDir + " could not be created", e);
			}
		} else {
			log.info("<init> - Config directory found in " + configDir);
		}

		if (fileAdresses.exists()) {
			log.info("<init> - Addresses config file found in " + fileAdresses);
		}

		// Read only when present and readable; otherwise defaultIP stays null until
		// setDefaultServletIP is called.
		if (fileAdresses.exists() && fileAdresses.canRead()) {
			parsePersistentFile(fileAdresses);
		}

		// Clears the widget file paths on every close request of the main window.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				WidgetFileManager.getInstance().cleanAllPaths();
			}
		});
	}

   /**
	* parses the persistency file that keeps the default servlet IP
	* between sessions
	*/
	private void parsePersistentFile(File f) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The DOCTYPE of the file is resolved from the classpath DTD rather than from its
			// system id.
			builder.setEntityResolver(new MyResolver());
			Document document = builder.parse(f);

			NodeList list = document.getElementsByTagName("SERVLET_IP");
			Node node = list.item(0);
			if (node != null) {
				NamedNodeMap map = node.getAttributes();
				// A SERVLET_IP element with no ref makes getNamedItem return null. The exception
				// is caught below and defaultIP keeps its previous value.
				defaultIP = map.getNamedItem("ref").getNodeValue();
			}
		} catch (SAXParseException spe) {
			log.error("parsePersistentFile - Parsing error on line " + spe.getLineNumber() + ", uri " + spe.getSystemId(), spe);
			Exception cause = spe;
			// A parse exception may wrap the real cause; that cause is logged when there is one.
			if (spe.getException() != null) {
				cause = spe.getException();
			}
			log.error("parsePersistentFile", cause);
		} catch (SAXException sxe) {
			log.error("parsePersistentFile", sxe);
		} catch (ParserConfigurationException pce) {
			log.error("parsePersistentFile", pce);
		} catch (Exception e) {
			log.error("parsePersistentFile - Could not load file", e);
		}
	}

   /**
	* saves the persistency file that keeps the default servlet IP
	* between sessions
	*/
	private void savePersistentFile() {

		try {
			String home = System.getProperty("user.home");
			log.info("savePersistentFile - user.home=" + home);
			// Same location as the one built in the constructor; the two must stay in step.
			File configDir = new File(home, ".iControlWeb");
			File fileAdresses = new File(configDir, PROPERTY_FILE);

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			Document document = null;
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.newDocument();
			Element root = document.createElement("ICW_DIR");
			Attr attribute = document.createAttribute("version");
			attribute.setValue("1.0");
			root.setAttributeNode(attribute);
			document.appendChild(root);

			Element url = document.createElement("SERVLET_IP");
			attribute = document.createAttribute("ref");
			attribute.setValue(defaultIP);
			url.setAttributeNode(attribute);
			root.appendChild(url);

			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			DOMSource source = new DOMSource(document);
			FileOutputStream os = new FileOutputStream(fileAdresses);
			StreamResult result = new StreamResult(os);

			log.debug("systemid=" + result.getSystemId());
			transformer.transform(source, result);
			os.flush();
			os.close();
		} catch (Exception e) {
			log.error("savePersistentFile", e);
		}
	}

   /**
	* Sets the default Servlet IP. 
	* @param ip the Ip address
	*/
	public void setDefaultServletIP(String ip) {
		defaultIP = ip;
	}

   /**
	* Gets the servlet IP address
	* @return String ip the Ip address
	*/
	public String getDefaultServletIP() {
		return defaultIP;
	}

   /**
	* Creates the tool that handles the selection.
	* @return Tool description of the selection tool created
	*/
	protected Tool createSelectionTool() {
		return new CreatorSelectionTool(this);
	}

   /**
	* closes the current site.
	*/
	public boolean closeCurrentSite() {
		return closeCurrentSite(true);
	}

   /**
	* closes the current site.
	*/
	public boolean closeCurrentSite(boolean couldBeSaved) {
		JInternalFrame[] allFrames = getDesktop().getAllFrames();
		if (couldBeSaved) {
			boolean needs2BSaved = false;
			for (int i = 0; i < allFrames.length; i++) {
				if (((MyMDI_InternalFrame)allFrames[i]).getDrawingView().hasBeenModified()) {
					needs2BSaved = true;
					break;
				}
			}
			int answer = -1;
			if (needs2BSaved) {
				answer = JOptionPane.showConfirmDialog(this, "Do you wish to save the changes you made to the current site?", getApplicationName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				// -1 is JOptionPane.CLOSED_OPTION: closing the dialog counts as cancel and leaves
				// every page open.
				if (answer == JOptionPane.CANCEL_OPTION || answer == -1) return false;
				if (answer == JOptionPane.YES_OPTION) saveAllCMD.execute();
			}

			boolean notAllSaved = false;
			for (int i = 0; i < allFrames.length; i++) {
				// Only a YES answer can keep a frame open, and only when it is still modified
				// after the save. After NO, modified pages are disposed unsaved. When nothing
				// needed saving, answer stays -1 and every frame closes.
				if (((MyMDI_InternalFrame)allFrames[i]).getDrawingView().hasBeenModified() && answer == JOptionPane.YES_OPTION) {
					notAllSaved = true; 
				} else {
					removeFromOpenPageList(allFrames[i]);
					allFrames[i].dispose();
				}
			}
			// Frames that saved or were unmodified have already been disposed by now, so a false
			// return can leave some pages of the site closed and the site still set.
			if (notAllSaved) {
				JOptionPane.showMessageDialog(this, "Could not save all pages.\nErrors exist in currently opened pages.");
				return false;
			}
		} else {
			for (int i = 0; i < allFrames.length; i++) {
				removeFromOpenPageList(allFrames[i]);
				allFrames[i].dispose();
			}
		}
		// cleanWidgetTempFolders returns at once when site is null, so it has to run before site
		// is cleared below; the order of these steps matters.
		cleanWidgetTempFolders();
		removeAllWidgets();
		site = null;
		setTitle(mpmIpmplementation);
		return true;
	}

   /**
	* format conversion of the ICP pages of the current site. 
	*/
	private void convertSite() {
		try {
			// Worker.post runs the task off the event thread but keeps pumping events, and returns
			// the task's result to this caller.
			final Collection c = (Collection)Worker.post(new Task() {
				 public Object run() throws Exception {
					 return MyDrawApplication.getSite().getAllICPPages();
				 }
			});

			// Run in place on the calling thread, so the ICP pages have been converted when
			// convertSite returns.
			new Runnable() {
				public void run() {
					try {
						log.debug("All ICP pages "+c);
						// Raised only while ICP pages are being converted, and lowered at the end
						// of this block.
						ImageLink.oldContext = true;

						ConvertingFrame frame = null;
						if (c!=null && c.size()>0) {
							frame = new ConvertingFrame();
							frame.setLocationRelativeTo(MirandaPageMaker.this);
							frame.setVisible(true);
							Worker.post(new Task() {
								public Object run() throws Exception {

									String page = null;
									Iterator i = c.iterator();
									// The try is per page, so a failing page is logged under its
									// name and the remaining pages still convert.
									while (i.hasNext()) try {
										page = (String)i.next();
										convertPage(page);
										log.debug("convertPage - converted "+page);
									} catch (Exception e) {
										log.error("convertPage - error while converting page "+page, e);
									}
									return null;
								}
							});
							frame.dispose();
						}
						ImageLink.oldContext = false;
					} catch (Exception e) {
						log.error("convertPage - error while converting site "+MyDrawApplication.getSite(), e);
					}
				}
			}.run();

		} catch (Exception e) {
			ErrorDialog.showErrorDialog(this, "iControlWeb", "Failed to retrieve iControlWeb Site and Pages", e);
		}
	}

   /**
	* format conversion. 
	* @param page a page to be converted
	* @throws Exception on any problem
	*/
	private void convertPage(String page) throws Exception {

		// read the original file for the page.
		URL url = null;
		url = new URL(getSite().getPagesPath(), page);
		MyStandardStorageFormat restoreFormat = new MyStandardStorageFormat();
		Drawing restoredDrawing = getSite().isLocal() ? restoreFormat.restore(url.getFile()):restoreFormat.restore(url);
		// A null drawing means the format was not recognised; the page is left unconverted in the
		// site.
		if (restoredDrawing == null) {
			log.warn("convertPage - Unknown file type: could not open file " + page + "'");
			return;
		}

		// save it as an .mpf file in the temporary directory
		final File absoluteFilename = new File(WebSiteCreator.tmpDir + File.separator + (page.indexOf('.') < 0 ? page + ".mpf" : page.substring(0, page.lastIndexOf('.')) + ".mpf"));
		CreatorUtils.save2XML(restoredDrawing, getSite(), absoluteFilename);

		// add the MPF page, and remove the original page from the site.
		Worker.post(new Task() {
			public Object run() throws Exception {

				// New page first, then the temporary file, then the original. If addPage throws,
				// the ICP page is left in the site.
				getSite().addPage(absoluteFilename);
				absoluteFilename.delete();
				getSite().removePage(page);
				return null;
			}
		});
	}

   /**
	* sets the current site. If all goes well, it converts the ICP pages
	* of the site, then opens the home page, or if none exists lets the
	* user open a page, or if the site has no page creates a new one.
	*/
	public void setSite(Site currentSite) {

		// If closeCurrentSite returns false, the previous site stays current and the widget
		// loading and page opening below are skipped.
		try {
			if (closeCurrentSite()) {

				site = currentSite;

				if (!site.isLocal()) {
					// Remote widgets are downloaded under tmpDir; loadWidgets and reloadWidget
					// read them from tmpDir/download/<site name>/Widgets.
					site.downloadSiteWidgets(tmpDir);
				}
				site.registerWidgetVersions();

				setTitle(mpmIpmplementation + "-" + getSite().getLocation());
				
				// check if the site contains ICP pages and if so convert them.
				convertSite();
				log.debug("convertSite - converted "+getSite());

				if (MyDrawApplication.getSite().getOriginalWidgets()!=null && MyDrawApplication.getSite().getOriginalWidgets().size() != 0) {
					setShowSideBarState(true);
					showSidebar();
				} else {
					setShowSideBarState(false);
					hideSideBar();
				}
			} else {
				return;
			}
		} catch (Exception e) {
			log.error("setSite - A problem occured during site conversion", e);
			ErrorDialog.showErrorDialog(this, "iControlWeb", "A problem occured during site conversion", e);
		}
		
		loadWidgets();
		mainPanel.validate();
		
		try {
			// if home exists, then open it
			final Vector allPages = new Vector();
			Worker.post(new Task() {
				public Object run() throws Exception {
					
					if (MyDrawApplication.getSite()!=null && MyDrawApplication.getSite().getAllPages()!=null) {
						allPages.addAll(MyDrawApplication.getSite().getAllPages());
					}
					return null;
				}
			});
			// The site's start page is "home.mpf". A site without it gets the open dialog, and a
			// site with no pages gets promptNew.
			URL fileLocation = new URL(getSite().getPagesPath(), "home.mpf");
			if (allPages!=null && allPages.size()>0) {
				if (!allPages.contains("home.mpf")) {
					(new OpenPageCommand("Open site ...", this)).execute();
				} else {
					loadDrawing(fileLocation, "home.mpf");
					if (!getSite().isLocal()) {
						BackgroundFigure bg = CreatorUtils.getBackgroundFigure(view().drawing());
						if (bg != null) {
							getCurrentFrame().setBackgroundFigure(bg);
						}
					}
				}
			} else {
				promptNew();
			}
		} catch (Exception e) {
			ErrorDialog.showErrorDialog(this, "iControlWeb", "A problem occured during the default page opening", e);
			log.error("convertPage - A problem occured during the default page opening "+getSite(), e);
		}
	}

   /**
	* Create a concrete application menu consisting of
	* the items: File, Edit, View, Window and Help. Override this oper-
	* ation to change the menu bar contents and the individual
	* menus.
	*
	* @param mb the menu bar
	*/
	protected void createMenus(JMenuBar mb) {

		// Built before any menu because they depend on each other: Save uses Save page as and Save
		// widget as, and Save all uses Save. closeCurrentSite and internalFrameClosing call them
		// later.
		savePageAsCMD = new SavePageAsCommand("Save page as ...", this);
		saveWidgetCMD = new SaveWidgetAsCommand("Save widget as...", this);
		savePageCMD = new SavePageCommand("Save", this, savePageAsCMD, saveWidgetCMD);
		saveAllCMD = new SaveAllPagesCommand("Save all", this, savePageCMD);

		// This order fixes the menu indices; WIN_MENU = 3 has to stay the Window menu.
		mb.add(createFileMenu());
		mb.add(createEditMenu());
		viewMenu = createViewMenu();
		mb.add(viewMenu);
		mb.add(createWindowMenu());
		mb.add(createHelpMenu());

		setShowSideBarState(isSidebarHidden() == 0);
	}

   /**
	* Creates the "Attribute" menu of the application. Override this operation to
	* change the menu contents.
	*
	* @return the attribute menu
	*/
	protected JMenu createAttributesMenu() {
		JMenu menu = new JMenu("Attribute");
		menu.add(createColorMenu("Fill color", "FillColor"));
		menu.add(createColorMenu("Pen color", "FrameColor"));
		return menu;
	}

   /**
	* Creates the "File" menu of the application. Override this operation to
	* change the menu contents.
	*
	* @return the file menu
	*/
	protected JMenu createFileMenu() {

		MyCommandMenu menu = new MyCommandMenu("File");
		menu.setMnemonic('f');
		menu.add(createNewMenu());
		menu.add(createOpenMenu());
		menu.add(new CloseCommand("Close", this), 0);
		menu.add(new CloseAllCommand("Close all", this), 0);
		menu.addSeparator();
		menu.add(savePageCMD, new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/save.gif")), KeyStroke.getKeyStroke('S', InputEvent.CTRL_MASK, false), 0);
		menu.add(saveAllCMD, KeyStroke.getKeyStroke('A', InputEvent.CTRL_MASK, false), 0);
		menu.add(createSaveAsMenu());
		menu.addSeparator();
		menu.add(new PublishSiteCommand("Publish site ...", this), 0);
		menu.addSeparator();
		menu.add(createRemoveMenu());
		menu.addSeparator();
		menu.add(new PagePropertiesCommand("Page properties", this), 0);
		menu.addSeparator();
		menu.add(new ImportWidgetCommand("Import widget", this), 0);
		menu.addSeparator();
		// Printing is offered only with a site open and a current frame.
		menu.add(new AbstractCommand("Print...", this, true) {
			public void execute() {
				print();
			}
			public boolean isExecutable() {
				return MyDrawApplication.getSite() != null && (MyMDI_DrawApplication.getCurrentFrame() != null);
			}
		}, KeyStroke.getKeyStroke('P', InputEvent.CTRL_MASK, false), 0);
		menu.addSeparator();
		menu.add(new ExitCommand("Exit", this), KeyStroke.getKeyStroke('Q', InputEvent.CTRL_MASK, false), 0);
		return menu;
	}
	
   /**
	* Creates the "New" submenu of the menu "File". Override this operation to
	* change the menu contents.
	*
	* @return the new menu
	*/
	private JMenu createNewMenu() {
		MyCommandMenu menu = new MyCommandMenu("New");
		menu.add(new NewSiteCommand("New site ...", this), 0);
		menu.add(new NewPageCommand("New page", this), 0);
		menu.add(new NewWidgetPageCommand("New widget", this), 0);
		menu.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/new.gif")));
		return menu;
	}

   /**
	* Creates the "Open" submenu of the menu "File". Override this operation to
	* change the menu contents.
	*
	* @return the open menu
	*/
	private JMenu createOpenMenu() {
		MyCommandMenu menu = new MyCommandMenu("Open");
		ImageIcon openGif = new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/open.gif"));
		menu.add(new OpenSiteCommand("Open site ...", this), 0);
		menu.add(new OpenPageCommand("Open page", this), KeyStroke.getKeyStroke('O', InputEvent.CTRL_MASK, false), 0);
		openWidget = new OpenWidgetCommand("Open widget", this);
		menu.add(openWidget, 0);
		menu.setIcon(openGif);
		return menu;
	}

   /**
	* Creates the "Remove" submenu of the menu "File". Override this operation to
	* change the menu contents.
	*
	* @return the remove menu
	*/
	private JMenu createRemoveMenu() {
		MyCommandMenu menu = new MyCommandMenu("Remove");
		menu.add(new RemoveSiteCommand("Remove site", this), 0);
		menu.add(new RemovePageCommand("Remove page", this), 0);
		menu.add(new DeleteWidgetCommand("Remove widget", this), 0);
		return menu;
	}

   /**
	* Creates the "SaveAs" submenu of the menu "File". Override this operation
	* to change the menu contents.
	*
	* @return the saveas menu
	*/
	private JMenu createSaveAsMenu() {
		MyCommandMenu menu = new MyCommandMenu("Save as");
		menu.add(new ExportSiteCommand("Save site as ...", this), 0);
		menu.add(savePageAsCMD, 0);
		menu.add(saveWidgetCMD, 0);
		return menu;
	}

   /**
	* Creates the "Edit" menu of the application.
	* Override this operation to change the menu contents.
	*
	* @return the edit menu
	*/
	protected JMenu createEditMenu() {

		MyCommandMenu menu = new MyCommandMenu("Edit");
		menu.setMnemonic('e');

		MyCutCommand cut = new MyCutCommand("Cut", this);
		menu.add(new UndoableCommand(cut), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/cut.gif")), KeyStroke.getKeyStroke('X', InputEvent.CTRL_MASK, false), 0);

		MyCopyCommand copy = new MyCopyCommand("Copy", this);
		menu.add(new UndoableCommand(copy), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/copy.gif")), KeyStroke.getKeyStroke('C', InputEvent.CTRL_MASK, false), 0);

		MyPasteCommand paste = new MyPasteCommand("Paste", this);
		menu.add(new UndoableCommand(paste), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/paste.gif")), KeyStroke.getKeyStroke('V', InputEvent.CTRL_MASK, false), 0);

		MyDuplicateCommand duplicate = new MyDuplicateCommand("Duplicate", this);
		menu.add(new UndoableCommand(duplicate), KeyStroke.getKeyStroke('D', InputEvent.CTRL_MASK, false), 0);

		menu.addSeparator();

		MyGroupCommand group = new MyGroupCommand("Group", this);
		menu.add(new UndoableCommand(group), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/group.gif")), KeyStroke.getKeyStroke('G', InputEvent.CTRL_MASK, false), 0);

		MyUngroupCommand ungroup = new MyUngroupCommand("Ungroup", this);
		menu.add(new UndoableCommand(ungroup), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/ungroup.gif")), KeyStroke.getKeyStroke('G', InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false), 0);

		menu.addSeparator();

		menu.add(new UndoableCommand(new MySendToBackCommand("Send to back", this)), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/back.gif")), 0);
		menu.add(new UndoableCommand(new MyBringToFrontCommand("Bring to front", this)), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/front.gif")), 0);

		menu.addSeparator();

		menu.add(new UndoCommand("Undo", this), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/undo.gif")), KeyStroke.getKeyStroke('Z', InputEvent.CTRL_MASK, false), 0);
		menu.add(new RedoCommand("Redo", this), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/redo.gif")), KeyStroke.getKeyStroke('Y', InputEvent.CTRL_MASK, false), 0);

		menu.addSeparator();

		MyCommandMenu lAlignMenu = new MyCommandMenu("Align");
		lAlignMenu.setMnemonic('a');
		menu.add(lAlignMenu);
		lAlignMenu.add(new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.LEFTS, this)), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/alignleft.gif")), KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK), 0);
		lAlignMenu.add(new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.CENTERS, this)), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/aligncenter.gif")), 0);
		lAlignMenu.add(new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.RIGHTS, this)), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/alignright.gif")), KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK), 0);
		lAlignMenu.addSeparator();
		lAlignMenu.add(new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.TOPS, this)), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/aligntop.gif")), KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK), 0);
		lAlignMenu.add(new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.MIDDLES, this)), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/alignmiddle.gif")), 0);
		lAlignMenu.add(new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.BOTTOMS, this)), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/alignbottom.gif")), KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK), 0);

		MyCommandMenu lDistributeMenu = new MyCommandMenu("Distribute");
		lDistributeMenu.setMnemonic('d');
		menu.add(lDistributeMenu);

		lDistributeMenu.add(new UndoableCommand(new DistributeCommand("Horizontally", 0, this)), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/distributehorizontally.gif")), 0);
		lDistributeMenu.add(new UndoableCommand(new DistributeCommand("Vertically", 1, this)), new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/distributevertically.gif")), 0);

		menu.addSeparator();
		menu.add(new OpenPropertiesCommand("Properties...", this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_MASK, false), 0);
		return menu;
	}

   /**
	* Creates the "View" menu of the application. Override this operation to
	* change the menu contents.
	*
	* @return the view menu
	*/
	protected abstract JMenu createViewMenu();

   /**
	* gets the image to display on the splash screen
	* (Defined in sub classes)
	*/
	public abstract String getSmallSplashScreen();

   /**
	* Sets the local temporary directory.
	*/
	public void setTmpDir(File dir) {
		tmpDir = dir;
	}

   /**
	* Creates the "Window" menu of the application. Override this operation to
	* change the menu contents.
	*
	* @return the window menu
	*/
	private JMenu createWindowMenu() {
		MyCommandMenu menu = new MyCommandMenu("Window");
		menu.setMnemonic('w');
		menu.add(new TileHorizontallyCommand("Tile horizontally", this), 0);
		menu.add(new TileVerticallyCommand("Tile vertically", this), 0);
		menu.add(new CascadeCommand("Cascade", this), 0);
		menu.addSeparator();
		return menu;
	}

   /**
	* Creates the "Help" menu of the application. Override this operation to
	* change the menu contents.
	*
	* @return the help menu
	*/
	protected JMenu createHelpMenu() {
		JMenu menu = new JMenu("Help");
		menu.setMnemonic('h');

		JMenuItem aboutItem = new JMenuItem();
		aboutItem.setAction(new AboutCommand("About ...", this));
        aboutItem.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/about.gif")));
		menu.add(aboutItem);
		return menu;
	}

   /**
	* Creates the view used to render the drawings.
	*/
	protected DropableDrawingView createDrawingView() {
		return createDrawingView(".mpf");
	}

   /**
	* Creates the view used to render the drawings.
	*/
	protected DropableDrawingView createDrawingView(String pageType) {
		DropableDrawingView newView = super.createDrawingView(pageType);
		newView.setBackground(Color.white);
		return newView;
	}

   /**
	* The current view that the creator application is editing.
	*/
	public DropableDrawingView getCreatorView() {
		return (DropableDrawingView)view();
	}

   /**
	* Set the look and feel of the application.
	*
	* @param landf the look and feel classname.
	*/
	public static void newLookAndFeel(String landf) {
		// pick and set look and feel (plaf)
		try {
			log.info("newLookAndFeel - setting L&F to "+landf);
			UIManager.setLookAndFeel(landf);
		} catch (Exception e) {
			log.error("newLookAndFeel", e);
		}
	}

   /**
	* Checks the menu items and indicate that they are
	* enabled or disabled.
	*/
	public void checkMenu() {
		
        JMenuBar mb = getJMenuBar();
        MenuElement ms[] = mb.getSubElements();
        for (int i = 0; i < ms.length; i++) {
            if (ms[i] instanceof MyCommandMenu) {
                ((MyCommandMenu)ms[i]).checkEnabled();
            }
        }
        checkToolbar();

		MyMDI_InternalFrame frame = getCurrentFrame();
		boolean state = true;
		if (frame != null && frame.getBackgroundFigure() != null) {
			state = frame.getBackgroundFigure().isVisible();
		}
		setShowBackgroundState(state);
	}

   /**
	* adds the current page to the list of the open pages.
	*/
	public synchronized void addToOpenPageList(JInternalFrame aPage) {

		JMenuBar mb = getJMenuBar();
		MyCommandMenu winMenu = (MyCommandMenu)mb.getMenu(WIN_MENU);
		winMenu.add(new BringPageToFrontCommand(aPage.getTitle(), this), 0);
	}

   /**
	* deletes the page to the list of open pages.
	*/
	public synchronized void removeFromOpenPageList(JInternalFrame aPage) {

		JMenuBar mb = getJMenuBar();
		MyCommandMenu winMenu = (MyCommandMenu)mb.getMenu(WIN_MENU);
		MenuElement[] elems = winMenu.getPopupMenu().getSubElements();
		for (int i=0; i<elems.length; i++) {
			// Entries are matched by their text, and only the first match is removed. Two open
			// pages with the same title share one match.
			if (elems[i] instanceof JMenuItem && ((JMenuItem)elems[i]).getText().equals(aPage.getTitle())) {
				winMenu.remove((JMenuItem)elems[i]);
				break;
			}
		}
	}

   /**
	* Checks the tool bar items and indicate that they are
	* enabled or disabled.
	*/
	public void checkToolbar() {
		mEditTools.checkEnabled();
	}

   /**
	* User has closed the internal frame ask him to save the file if
	* it have been modified.
	*
	* @param e the event.
	*/
	public void internalFrameClosing(InternalFrameEvent e) {
     
		MyMDI_InternalFrame oldInternalFrame = null;
		boolean close = true;
		// The frame being closed is made current so the save below applies to it. The previously
		// current frame is restored only when the close goes ahead.
		if (e.getInternalFrame() != getCurrentFrame()) {
			oldInternalFrame = getCurrentFrame();
			activateFrame((MyMDI_InternalFrame)e.getInternalFrame());
		}
		if (getCurrentFrame().getDrawingView().hasBeenModified()) {
			int answer = JOptionPane.showConfirmDialog(this, "Do you wish to save the changes made to "+getCurrentFrame().getTitle()+"?", getApplicationName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			if (answer == JOptionPane.YES_OPTION) {
				savePageCMD.execute();
				// The save can fail or be cancelled and leave the page modified; the frame then
				// stays open.
				if (getCurrentFrame().getDrawingView().hasBeenModified()) {
					close = false;
				}
			} else if (answer == JOptionPane.CANCEL_OPTION || answer == -1) {
				close = false;
			}
		}
		if (close) {
			// the frame will be disposed on close
			getCurrentFrame().setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
			removeFromOpenPageList(getCurrentFrame());
			if (oldInternalFrame != null) activateFrame(oldInternalFrame);
		}
	}

   /**
	* Checks for menu items if an internal frame is closed
	*/
	public void internalFrameClosed(InternalFrameEvent e) {
		super.internalFrameClosed(e);
		checkMenu();
	}

   /**
	* Checks for menu items if an internal frame is activated
	*/
	public void internalFrameActivated(InternalFrameEvent e) {
		super.internalFrameActivated(e);
	    checkMenu();
	}

   /**
	* Checks for menu items if an internal frame is iconified
	*/
	public void internalFrameIconified(InternalFrameEvent e) {
		super.internalFrameIconified(e);
		checkMenu();
	}

   /**
	* Checks for menu items if an internal frame is deiconified
	*/
	public void internalFrameDeiconified(InternalFrameEvent e) {
		super.internalFrameDeiconified(e);
		checkMenu();
	}

   /**
	* Adds the current openned interal frame onto the open page list
	*/
	public void internalFrameOpened(InternalFrameEvent e) {
		// Frames whose title contains "~$" get no Window menu entry; loadWidgets skips widget
		// entries with the same marker.
		if (e.getInternalFrame().getTitle().indexOf("~$") < 0) {
			addToOpenPageList(e.getInternalFrame());
		}
	}

   /**
	* Checks to see if a page is already openned
	*/
	public boolean isPageOpened(String title, final DrawingView drawingView) {
		JInternalFrame[] allFrames = getDesktop().getAllFrames();
		for (int i=0; i<allFrames.length; i++) {
			// A frame's own view does not count, so a page being renamed or re-saved is not
			// reported as a duplicate of itself.
			if (title.equals(((MyMDI_InternalFrame)allFrames[i]).getTitle())
					&& drawingView != ((MyMDI_InternalFrame)allFrames[i]).getDrawingView()) {
				return true;
			}
		}
		return false;
	}

   /**
	* Checks to see if a page is already openned
	*/
	public boolean isPageOpened(String title) {
		JInternalFrame[] allFrames = getDesktop().getAllFrames();
		for (int i=0; i<allFrames.length; i++) if (title.equals(((MyMDI_InternalFrame)allFrames[i]).getTitle())) return true;
		return false;
	}

   /**
	* Sets the Frame title
	*/
	public void setFrameTitle(String title, final DrawingView drawingView) {
		JInternalFrame[] allFrames = getDesktop().getAllFrames();
		MyMDI_InternalFrame ourFrame = null;
		for (int i=0; i<allFrames.length; i++) {
			if (drawingView == ((MyMDI_InternalFrame)allFrames[i]).getDrawingView()) {
				ourFrame = (MyMDI_InternalFrame)allFrames[i];
				break;
			}
		}
		if (ourFrame == null) return;
		// The entry must be removed while the frame still has its old title, because removal
		// matches on title text. It is then re-added under the new one.
		removeFromOpenPageList(ourFrame);
		ourFrame.setTitle(title);
		addToOpenPageList(ourFrame);
	}

   /**
	* exits iControl WebSite Creator
	*/
	public void exit() {

		try {
			if (closeCurrentSite()) {
				// Only the entries directly in tmpDir are deleted. A non-empty subdirectory fails
				// to delete and is logged, and then tmpDir itself cannot be deleted either.
				File[] allFiles = tmpDir.listFiles();
				File file = null;
				if (allFiles != null) {
					for (int i=0; i<allFiles.length; i++) {
						file = allFiles[i];
						try {
							if (!file.delete()) {
								log.warn("exit - "+file+" could not be deleted");
							}
						} catch (Exception e) {
							log.warn("exit - "+file+" could not be deleted", e);
						}
					}
				}
				try {
					if (!tmpDir.delete()) {
						log.warn(tmpDir+" could not be deleted");
					}
				} catch (Exception e) {
					log.warn("exit - "+tmpDir+" could not be deleted", e);
				}
				log.info("exit - "+tmpDir.getAbsolutePath()+" has been cleaned");

				// Runs only after the site closed; if the user cancels, nothing is cleaned and the
				// application keeps running.
				savePersistentFile();
				super.exit();
			}
		} catch (Exception e) {
			log.error("exit", e);
			// Reached from any exception above, including a null tmpDir, so the process ends even
			// when cleanup fails.
			System.exit(0); // exit, even if an exception occured
		}
	}

   /**
	* Opens the Application. Constructs the internal
	* windows with their panels and opens the main
	* window with all its menus and the status line.
	*/
	public void open() {
		
		// Checked only when assertions are enabled.
		assert(EventQueue.isDispatchThread());

		fIconkit = new Iconkit(this);
		getContentPane().setLayout(new BorderLayout());
			
		JPanel fullPanel = new JPanel();
		fullPanel.setLayout(new BoxLayout(fullPanel, BoxLayout.X_AXIS));
		
		fView = createDrawingView();
		getDesktop().setAlignmentX(LEFT_ALIGNMENT);
	
		//Create a toolbar
	    mEditTools = new StandardToolbar(this);
	    mEditTools.setFloatable(false);
		JToolBar tools = createToolPalette();
		tools.setFloatable(false);
		createTools(tools);

		JPanel toolBarPanel = new JPanel();
		toolBarPanel.setLayout(new BorderLayout());
		toolBarPanel.add(mEditTools, BorderLayout.NORTH);
		toolBarPanel.add(tools, BorderLayout.CENTER);

		mainPanel = new JPanel();
		mainPanel.setAlignmentX(LEFT_ALIGNMENT);
		mainPanel.setAlignmentY(TOP_ALIGNMENT);
		
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(toolBarPanel, BorderLayout.NORTH);
		mainPanel.add(getDesktop(), BorderLayout.CENTER);
		fullPanel.add(mainPanel);
		
		fStatusLine = createStatusLine();
		cursorPosition = createCursorPosition();
		JPanel lowerPortion = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		// The cursor position takes the next-to-last cell; the status line takes the rest of the
		// row and, with weightx 1, all extra width.
		gc.gridwidth = GridBagConstraints.RELATIVE;
		lowerPortion.add(cursorPosition, gc);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		lowerPortion.add(fStatusLine, gc);
		
		getContentPane().add(fullPanel, BorderLayout.CENTER);
		getContentPane().add(lowerPortion, BorderLayout.SOUTH);


		// make the menu bar
		JMenuBar mb = new JMenuBar();
		createMenus(mb);
		setJMenuBar(mb);

		// set up the initial drawing
		initDrawing();

		Rectangle r = defaultBounds();
		// The frame is at least as wide as the menu bar. Default bounds 800 wide with a 950 wide
		// menu bar give 950 x default height.
		if (r.width > mb.getPreferredSize().width) {
			setSize(r.width, r.height);
		} else {
			setSize(mb.getPreferredSize().width, r.height);
		}
		setLocation(r.x, r.y);
		
		addListeners();
		setVisible(true);

		// The storage format manager exists only after the window is shown.
		fStorageFormatManager = createStorageFormatManager();
	}

   /**
	* constructs the side bar and return a component
	*/
	private JComponent createSideBar() {

		outlook = new JOutlookBar();
		outlook.setIndex(1);
		return outlook;
	}

   /**
	* hides the side bar of widgets.
	*/
	public void hideSideBar() {
		
		if (outlook == null) return;
		mainPanel.remove(outlook);
		mainPanel.validate();
		checkMenu();
	}

   /**
	* shows the side bar of widgets.
	*/
	public void showSidebar() {
		
		if (outlook == null) return;
		mainPanel.add(outlook, BorderLayout.WEST);
		mainPanel.validate();
		setShowSideBarState(isSidebarHidden() == 1);
		checkMenu();
	}

   /**
	* check to see if the side bar is hidden
	*/
	public int isSidebarHidden() {
		// Returns -1 when no bar exists yet, 1 when it is visible and on screen, 0 otherwise.
		if (outlook == null) return -1;
		if (outlook.isVisible() && outlook.isShowing()) return 1;
		return 0;
	}

   /**
	* Loads the widget onto the side bar.
	* Called from the setSite method.
	*/
	public void loadWidgets() {

		Vector allWidgets = null;
		try {
			// Any failure to read the widget list is swallowed and treated as no widgets.
			allWidgets = (Vector) getSite().getOriginalWidgets();
		} catch (Exception e) {}
		if (outlook == null) {
			// The bar is kept in outlook; the return value is not needed here.
			createSideBar();

			if (allWidgets != null && allWidgets.size() > 0) {
				showSidebar();
			}
		} else {
			outlook.setIndex(1);
			if (allWidgets != null && allWidgets.size() > 0 && isSidebarHidden() == 0) {
				showSidebar();
			}
		}
		
		if (allWidgets == null || allWidgets.size() < 1) return;

		// The cache update is forced only for this loop. The per-widget try keeps the loop going
		// so the flag is reset.
		ImageCache.setForceCacheUpdate(true);
		Enumeration anEnum = allWidgets.elements();
		while (anEnum.hasMoreElements()) try {
			String currentString = anEnum.nextElement().toString();
			if (currentString.indexOf("~$") > -1) continue;
			File widgetJar = null;
			if (getSite().isLocal()) {
				//We can load it from the zip or directory
				widgetJar = new File(getSite().getWidgetLocation().getFile(), currentString);
			} else {
				//We should load it from the cache (download directory)
				widgetJar = new File(tmpDir, "download/"+getSite().getName()+'/'+"Widgets"+'/'+currentString);
			}
			String fileName = WidgetFileManager.getInstance().extractWidgetName(currentString);
			// The folder becomes the sidebar tab. A remote entry "Clocks/clock.jar" lands in tab
			// "Clocks", and a plain "clock.jar" in tab "Widgets".
			String parentFolder = widgetJar.getParentFile().getName();

			addWidgetToSidebar(widgetJar, parentFolder, fileName);
		} catch (Exception e) {
			log.error("loadWidgets - could not load widget", e);
		}
		ImageCache.setForceCacheUpdate(false);

		resizeOutLookBar();
	}

   /**
	* Resizes the side bar.
	*/
	private void resizeOutLookBar() {
		if (outlook != null) {
			int outlookRecommendedWidth = outlook.getRecommendedWidth();
			if (outlookRecommendedWidth > 0) {
				// Width leaves room beyond the recommended value: a recommendation of 150 gives
				// 175 x 200; no recommendation gives 100 x 100.
				outlook.setPreferredSize(new Dimension((outlookRecommendedWidth + 25), 200));
			} else {
				outlook.setPreferredSize(new java.awt.Dimension(100, 100));
			}
			outlook.revalidate();
			mainPanel.validate();
		}
	}

   /**
	* Sets the state of the menu item for showing the side bar.
	*/
	public void setShowSideBarState(boolean state) {
		if (viewMenu != null) {
			MyCommandMenu.CheckBoxCommandMenuItem cb = null;
			for (int i=0; i<viewMenu.getItemCount(); i++) {
				if (!(viewMenu.getItem(i) instanceof JMenuItem)) continue;
				// only check box items
				if (((MyCommandMenu)viewMenu).getTypeAt(i) != 1) {
					continue;
				}
				cb = (MyCommandMenu.CheckBoxCommandMenuItem)((MyCommandMenu)viewMenu).getMenuItem(i);
				// Matched by command name, so this must equal the name of the command in the View
				// menu built by createViewMenu.
				if (cb.getCommand().name().equals("Show sidebar")) {
					cb.setState(state);
				}
			}
		}
	}

   /**
	* cleans the temp directory of all the widget files once the 
	* site is closed
	*/
	private void cleanWidgetTempFolders() {

		if (site == null) return;
		CreatorTemplates.getInstance().clearWidgetTemplates();
		WidgetFileManager.getInstance().cleanAllPaths();
		File outputDir = null;
		
		outputDir = new File(WidgetFileManager.getInstance().getEditDir()+File.separator+site.getName());
		// Each folder is deleted in its own try, so one failure does not stop the others from
		// being cleaned.
		try {
			FileUtilities.deleteDir(outputDir);
		} catch (Exception e) {
			log.error("cleanWidgetTempFolders - could not clean out temp directory: "+outputDir);
		}
		
		outputDir = new File(WidgetFileManager.getInstance().getDropDir()+File.separator+site.getName());
		try {
			FileUtilities.deleteDir(outputDir);
		} catch (Exception e) {
			log.error("cleanWidgetTempFolders - could not clean out temp directory: "+outputDir);
		}
		try {
			site.deleteDownloadedSiteWidgets(tmpDir);
		} catch (Exception e) {
			log.error("cleanWidgetTempFolders - could not clean downloaded Widgets");
		}
	}

   /**
	* Adds a widget to the side bar
	*
	* @param widgetJar,  the jar containing the widget property file
	* @param parentFolder, the relative position of the widget
	* @param widgetName, the widget name.
	*/
	private void addWidgetToSidebar(File widgetJar, String parentFolder, String widgetName) throws Exception {

		WidgetView wv = CreatorUtils.restoreWidget(widgetJar, widgetName);
		Tool tool = new MyUndoableTool(new MyCreationTool(this, wv));

		File flattenedJarFileDir = WidgetFileManager.getInstance().getDropWidgetPath(widgetJar, getSite());
		URL imageFile = new URL(flattenedJarFileDir.toURL(), "icon.png");
		String name;
		// Falls back to the widget name when the readable name is null or empty.
		if (wv.getUserReadableName() != null && !wv.getUserReadableName().equals("")) {
			name = wv.getUserReadableName();
		} else {
			name = widgetName;
		}

		MyToolButton but = new MyWidgetToolButton(this, imageFile, name, tool, 64, wv.getDirLocation());
		but.setEnabled(true);
		JOutlookbarModel model = outlook.getModel();
		// Items are keyed by tab and widget name, the same pair reloadWidget and removeWidget pass
		// to removeItem.
		model.addTabItem(parentFolder, widgetName, but);
	}

   /**
	* reload a widget on the side bar
	*
	* @param currentString the widget name
	*/
	public void reloadWidget(String currentString) throws Exception {
		
		// When the bar was empty before this reload, the first widget added makes it appear.
		boolean showBarAtEnd = outlook.getButtonCount() == 0 ? true : false;
		File widgetJar = null;
		if (getSite().isLocal()) {
			//We can load it from the zip or directory
			widgetJar = new File(getSite().getWidgetLocation().getFile(), currentString);
		} else {
			//We should load it from the cache (download directory)
			widgetJar = new File(tmpDir, "download/"+getSite().getName()+'/'+"Widgets"+'/'+currentString);
		}
		String fileName = WidgetFileManager.getInstance().extractWidgetName(currentString);
		String parentFolder = widgetJar.getParentFile().getName();

		JOutlookbarModel model = outlook.getModel();
		// The old button is removed before the new one is added, so the tab holds one entry per
		// widget.
		model.removeItem(parentFolder, fileName);
		addWidgetToSidebar(widgetJar, parentFolder, fileName);

		if (showBarAtEnd) { 
			showSidebar();
			resizeOutLookBar();
		}
		outlook.revalidate();
		outlook.repaint();
		// Open pages pick up the reloaded template through updateOpenPages.
		updateOpenPages();	
	}

   /**
	* remove a widget on the side bar
	*
	* @param currentString the widget name
	*/
	public void removeWidget(String currentString) throws Exception {

		File widgetJar = null;
		if (getSite().isLocal()) {
			//We can load it from the zip or directory
			widgetJar = new File(getSite().getWidgetLocation().getFile(), currentString);
		} else {
			//We should load it from the cache (download directory)
			widgetJar = new File(tmpDir, "download/"+getSite().getName()+'/'+"Widgets"+'/'+currentString);
		}
		String fileName = WidgetFileManager.getInstance().extractWidgetName(currentString);
		String parentFolder = widgetJar.getParentFile().getName();

		JOutlookbarModel model = outlook.getModel();
		model.removeItem(parentFolder, fileName);
		outlook.revalidate();
		outlook.repaint();
	}

   /**
	* Force the reload of a widget on the side bar
	*/
	public void reloadWidgets() {
		removeAllWidgets();
	    loadWidgets();
	}

   /**
	* Deletes all the widgets from the side bar.
	*/
	public void removeAllWidgets() {
		if (outlook != null) {
			// Drop paths are cleared together with the buttons that point into them.
			WidgetFileManager.getInstance().cleanDropPaths();
			outlook.getModel().removeAll();
			outlook.revalidate();
			mainPanel.validate();
		}
	}

   /**
	* Gets the save page command
	*/
	public SavePageCommand getSavePageCMD() { return savePageCMD; }

   /**
	* Gets the save page as command
	*/
	public SavePageAsCommand getSavePageAsCMD() { return savePageAsCMD; }

   /**
	* Gets the save all pages command
	*/
	public SaveAllPagesCommand getSaveAllCMD() { return saveAllCMD; }

   /**
	* Gets the save widget as command
	*/
	public SaveWidgetAsCommand getSaveWidgetCMD() { return saveWidgetCMD; }
	public CreatorSelectionTool getCreatorSelectionTool() {
		// The cast holds as long as the default tool is the one built by createSelectionTool.
		return (CreatorSelectionTool)fDefaultToolButton.tool();
	}

   /**
	* Sets the state of the menu item for showing the background.
	*/
	public void setShowBackgroundState(boolean state) {
		if (viewMenu != null) {
			MyCommandMenu.CheckBoxCommandMenuItem cb = null;
			for (int i=0; i<viewMenu.getItemCount(); i++) {
				if (!(viewMenu.getItem(i) instanceof JMenuItem)) continue;
				// only check box items
				if (((MyCommandMenu)viewMenu).getTypeAt(i) != 1) {
					continue;
				}
				cb = (MyCommandMenu.CheckBoxCommandMenuItem)((MyCommandMenu)viewMenu).getMenuItem(i);
				// Matched by command name, so this must equal the name of the command in the View
				// menu built by createViewMenu.
				if (cb.getCommand().name().equals("Show background")) {
					cb.setState(state);
				}
			}
		}
	}

   /**
	* Updates the widgets of the open pages whose templates have changed
	*/
	public void updateOpenPages() {

		MyMDI_InternalFrame selected = getCurrentFrame();
		JInternalFrame allFrames[] = getDesktop().getAllFrames();
		for (int i=0; i<allFrames.length; i++) {
			final MyMDI_InternalFrame frame = (MyMDI_InternalFrame)allFrames[i];

			// Each frame is activated in turn while its widgets are updated; the frame selected
			// before the loop is reselected at the end.
			activateFrame(frame);
			Drawing drawing = frame.getDrawing();
			GenericView o;
			Vector figs = new Vector();
			CreatorUtils.getClusteredFigure(drawing.figures(), figs);
			WidgetView oldWid, newWid;
			Iterator it = figs.iterator();
			boolean change = false;
			while (it.hasNext()) {
				o = (GenericView)it.next();
				if (o instanceof WidgetView) {
					oldWid = (WidgetView)o;
					newWid = CreatorTemplates.getInstance().getOriginalTemplate(oldWid.getWidgetFileLocation());
					// A widget is rebuilt only when its template's creation time differs from its
					// own.
					if (oldWid.getTimeCreated() != newWid.getTimeCreated()) {
						change = true;
						newWid = CreatorTemplates.getInstance().getWidgetTemplate(oldWid.getWidgetFileLocation());
						Rectangle r = oldWid.displayBox();
						// The fresh template copy is moved to the old widget's position. Its
						// scriptable properties are carried over before the old figures are
						// replaced.
						newWid.moveBy(r.x, r.y);
						oldWid.setScriptableProperties(CreatorUtils.transferScriptableProperties(newWid, oldWid));
						oldWid.remove();
						oldWid.removeAll(oldWid.figures());
						oldWid.addAll(newWid.figures());
					}
				}
			}
			if (change) {
				drawing.draw(frame.getGraphics());
				
				//Perform UI update onto the EDT
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						frame.revalidate();
						frame.repaint();
					}
				});
			}
		}
		
		try {
			if (selected != null) {
				activateFrame(selected);
				selected.setSelected(true);
			}
		} catch (Exception e) {
			log.warn("updateOpenPages - selection of the page did not happen");
		}
	}

	private class MyWidgetToolButton extends MyToolButton implements OutLookButton {

		private String dir; 
		private JPopupMenu popupMenu;

	   /**
		* Creates a MyToolButton with displayed text next to its graphical
		* representation. It takes the image to display from the given image
		* resource. A right click opens a popup menu to edit the widget.
		*/
		public MyWidgetToolButton(PaletteListener pl, URL iconURL, String name, Tool tool, int scaleSize, String dirLocation) {
			
			super(pl, iconURL, name, tool, scaleSize);
			dir = dirLocation; 
			setOpaque(true);
			setUI(new MetalButtonUI());
			setBackground(Color.GRAY);
			setForeground(Color.WHITE);
			setVerticalAlignment(SwingConstants.TOP);
			setHorizontalAlignment(SwingConstants.CENTER);
			setVerticalTextPosition(SwingConstants.BOTTOM);
			setHorizontalTextPosition(SwingConstants.CENTER);
			addMouseListener(this);
		}

		public void clean() {}

		public void mousePressed(MouseEvent e) {

			// In AWT a right button press carries the same bit as META_MASK. The exact equality
			// means a right click with no modifier key held opens the popup instead of selecting
			// the tool.
			if (e.getModifiers() == Event.META_MASK) {
				getPopupMenu().show(this, e.getX(), e.getY());
			} else {
				super.mousePressed(e);
			}
		}

		public void mouseReleased(MouseEvent e) {

			// The matching release of a popup click is swallowed too, so the tool never gets a
			// release without its press.
			if (e.getModifiers() != Event.META_MASK) {
				super.mouseReleased(e);
			}
		}

		public void mouseEntered(MouseEvent event) {

			if (!isSelected()) {
				setForeground(Color.BLACK);
				setBackground(Color.LIGHT_GRAY);
				repaint();
			}
		}

		public void mouseExited(MouseEvent event) {

			if (!isSelected()) {
				setForeground(Color.WHITE);
				setBackground(Color.GRAY);
				repaint();
			}
		}

	   /**
		* Creates the popup menu if one is not already created
		*/
		private JPopupMenu getPopupMenu() {

			if (popupMenu == null) {
				popupMenu = new JPopupMenu();
				ImageIcon openGif = new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/open.gif"));
				popupMenu.add(new AbstractAction("Open to edit...", openGif) {
					public void actionPerformed(ActionEvent event) {

						try {
							// Tool deselection is deferred until after the widget has been opened
							// for editing.
							openWidget.performOpen(dir);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {

								    tool().deactivate();
								    setSelected(false);
									MirandaPageMaker.this.toolDone();
								}
							});
						} catch (Exception e) {
							log.error("MyWidgetToolButton.actionPerformed - error while loading page ", e);
							ErrorDialog.showErrorDialog(MirandaPageMaker.this, "iControlWeb", "Could not load page", e);
						}
					}
				});
				popupMenu.setLightWeightPopupEnabled(true);
			}
			return popupMenu;
		}
	}

   /**
	* Resolves entities to the iControlWeb dtd.
	*/
	public class MyResolver implements EntityResolver {

	   /**
		* Resolves entities to the iControlWeb dtd.
		*
		* @param publicId public id for referencing the dtd file.
		* @param systemId system id where the dtd is located.
		* @return an input source on the DTD 
		*/
		public InputSource resolveEntity(String publicId, String systemId)  {
			try {
				URL url = getClass().getResource("/com/briberia/icontrol/web/resources/ICW_DIR.dtd");
				// The stream is handed to the parser, which reads it.
				InputSource is = new InputSource(url.openStream());
				return is;
			} catch (Exception e) {
				log.error("MyResolver.resolveEntity", e);				
			}
			return null;
		}    
	}
}
