/*
 * Builds a modal Swing dialog for editing one macro button: name, group, status contribution,
 * latch mode, four JavaScript event scripts, text with font and tool tip, and per-status colors.
 * The constructor calls the subclass hook init(), which must supply macroModel and macroUI, then
 * loads the controls from the model, builds the tabs, preview and OK/Apply/Cancel buttons, and
 * ends with the two update hooks and an alarm-versus-script check. Font, text, tool tip, alignment
 * and color controls write into the model as the user works; Apply and OK run the subclass's
 * doApply. PreviewPanel redraws an off-screen rendering of macroUI on model changes, ColorPanel
 * edits status colors, and SimpleHTMLParser backs the Check HTML buttons.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.beans.view.StatusIcon;
import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.common.gui.syntax.SyntaxDocument;
import com.briberia.icontrol.common.gui.syntax.TextAreaDefaults;
import com.briberia.icontrol.gsm.client.AlarmColor;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.mvcFigures.view.MacroButtonUI;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.MacroButtonView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.DocumentParser;
import javax.swing.text.html.parser.ParserDelegator;
import javax.swing.text.html.parser.TagElement;

import org.apache.log4j.Logger;

/**
 * Frame for shared GUI components to set properties of specific Buttons.
 * Abstract because different icons/img will be used for different Buttons
 * and this impacts also on icon preview
 */
public abstract class MacroButtonPropertiesFrame
   extends JDialog
   implements Properties {

   /**
    *  <code>Logger</code> used by this class.
    */
   private final static Logger log =
      Logger.getLogger(MacroButtonPropertiesFrame.class);

   /**
    * Figure component drawn in the preview and used by ColorPanel to reach the model. The
    * constructor calls macroUI.initialize right after init(), so init() must assign it first.
    * ColorPanel casts its model to MacroButtonModel.
    */
   public MacroButtonUI macroUI;

   /** JTextArea used to preview text */
   public JTextArea textPreview = null;

   /**
    * Built in the constructor by buildTabbedPanel(), holding the Status, Script and Text tabs in
    * that order.
    */
   JTabbedPane tabbedPane=null;

   /**
    * Read throughout the constructor right after init() returns, so init() has to assign it. Also
    * the target of the font, alignment and color listeners.
    */
   protected MacroButtonModel macroModel;
   /**
    * Fetched from macroModel at the start of the constructor's try block. It has to be set before
    * buildTabbedPanel() and buildPreviewPanel(), because the text tab and the preview read its
    * text, font, color and tool tip.
    */
   protected TextFigureModel textFigure;

   protected String frameTitle = null;

   /**
    * Passed to JDialog as the owner of this modal dialog, and handed back by editor().
    */
   protected WebSiteCreator owner;
   /**
    * Copied from the model in the constructor after the script editors are built; the text alarm
    * descriptor below is copied at the same point.
    */
   public AlarmDescriptor alarmDesc;
   public AlarmDescriptor textAlarmDesc;

   //macro JEditTextArea(s)
   public JEditTextArea onClickMacro;
   /**
    * Script editor for the state change handler. Unlike the other three editors it has a document
    * listener, because checkErrorInDialog() depends on whether this script is empty.
    */
   public JEditTextArea onStatusChangeMacro;
   public JEditTextArea mouseOverMacro;
   public JEditTextArea mouseOutMacro;

   public JLabel groupNameLabel = new JLabel("  Button group name: ");
   /**
    * Filled from macroModel.getGroup() in the constructor; the name field above is filled from
    * macroModel.getName().
    */
   public JTextField groupName = new JTextField();
   public JTextField buttonNameField = new JTextField(40);
   /**
    * Choices for the button's contribution to page status, drawn by AlarmRenderer. The constructor
    * selects the model's value by Integer equality; the combo box is not editable, so a model
    * value outside these five leaves the selection where it was.
    */
   public JComboBox contributionBox = new JComboBox(new Integer[] {
                 new Integer(-2)
       , new Integer(-1)
       , new Integer(20)
       , new Integer(25)
       , new Integer(30)
   });
   /**
    * Latch mode chosen by position: the constructor calls
    * setSelectedIndex(macroModel.getLatched()), so the model value must lie in 0..3. A value
    * outside that range makes Swing throw IllegalArgumentException, which the constructor's catch
    * logs, and the rest of the try block is skipped.
    */
   public JComboBox latchedStatus = new JComboBox(new Object[]{
      "Current status", "Client latch", "Server latch", "Acknowledgement"});

   /**
    * Luma above which the text foreground counts as light, so the preview switches to a black
    * background. Example: yellow (255,255,0) gives 0.299+0.587 = 0.886, above 0.75, so black
    * background; pure red gives 0.299, so white background.
    */
   public static final double GRAYSCALE_THRESHOLD = 0.75;

   /**
    * Status tab, created in buildTabbedPanel(). checkErrorInDialog() reads its alarms, so it must
    * exist before the first check runs.
    */
   protected MacroActionTab mat;
   protected MacroTab mt;
   /**
    * Created in buildToolTipPanel(); its text is copied into the model on each key release.
    */
   public JTextArea toolTipTextArea;


   /**
    * Selection colors for the text preview. buildTextPanel() sets them before the first choice of
    * background, and the font color dialog reuses them: blue on a dark background, the
    * look-and-feel default on a light one.
    */
   private ColorUIResource
      darkSelectionBG,
      lightSelectionBG;

   //Main components
   protected MacroButtonView view;
   /**
    * Created by buildPreviewPanel(), which runs after the tabs are built. The tool tip key
    * listener refers to it, but that listener only fires on typing, by which time the panel
    * exists.
    */
   protected PreviewPanel previewPanel;


   /**
    * Warning row under the tabs. checkErrorInDialog() sets or clears its icon and text, and the
    * icon comes from errorIconURL through ImageCache.
    */
   protected JLabel errorLabel = new JLabel();
   protected java.net.URL errorIconURL;

   /**
    * Constructor when called from view indicated by "view"
    * @param view MacroButtonView that called the frame
    * @param owner WebSiteCreator
    * @param viewSize Dimension
    */
   public MacroButtonPropertiesFrame(MacroButtonView view,
      WebSiteCreator owner, Dimension viewSize) {
      // Modal dialog owned by the creator, so the caller is blocked until this dialog closes.
      super(owner, true);
      this.view = view;
      this.owner = owner;

      // Abstract hook run before any other setup. It must assign macroModel and macroUI, because
      // both are used on the following lines. It runs inside this constructor, so field
      // initializers in a subclass have not run yet, and they will overwrite anything init()
      // stores in those fields.
      init();

      // Outside the try block, so an exception here leaves the constructor instead of being
      // logged.
      macroUI.initialize(macroModel, viewSize, null);

      try {
         // Taken first because the text tab and the preview built below read from it.
         textFigure = macroModel.getTextFigureModel();
         buttonNameField.setText(macroModel.getName());


         //macro initialization

         // each editor gets its own document
         TextAreaDefaults.getDefaults().document = new SyntaxDocument();
         // Each of the four editors is created right after a fresh SyntaxDocument is put into the
         // shared TextAreaDefaults, and each gets tab size 3, JavaScript highlighting and the
         // matching script from the model.
         onClickMacro = new JEditTextArea();
         onClickMacro.setTabSize(3);
         onClickMacro.setTokenMarker(new JavaScriptTokenMarker());
         onClickMacro.setText(macroModel.getOnClick());
         // by default the editor will have the focus
         onClickMacro.addAncestorListener(new AncestorListener() {
            // ancestorAdded fires when the editor or one of its ancestors becomes visible, for
            // example when the Script tab is shown, so whichever editor is being displayed takes
            // the keyboard focus.
            public void ancestorAdded(AncestorEvent event) { onClickMacro.requestFocus(); }
            public void ancestorRemoved(AncestorEvent event) {}
            public void ancestorMoved(AncestorEvent event) {}
         });

         TextAreaDefaults.getDefaults().document = new SyntaxDocument();
         onStatusChangeMacro = new JEditTextArea();
         onStatusChangeMacro.setTabSize(3);
         onStatusChangeMacro.setTokenMarker(new JavaScriptTokenMarker());
         onStatusChangeMacro.setText(macroModel.getOnStatusChange());
         // by default the editor will have the focus
         onStatusChangeMacro.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) { onStatusChangeMacro.requestFocus(); }
            public void ancestorRemoved(AncestorEvent event) {}
            public void ancestorMoved(AncestorEvent event) {}
         });
         // Attached after setText, so loading the initial script does not run checkErrorInDialog()
         // while mat is still null. After that, every insert, removal or attribute change re-runs
         // the check, so the warning follows the script as it is typed.
         onStatusChangeMacro.getDocument().addDocumentListener(
            new DocumentListener() {
         public void changedUpdate(DocumentEvent e) { checkErrorInDialog(); }
         public void insertUpdate(DocumentEvent e) { checkErrorInDialog(); }
         public void removeUpdate(DocumentEvent e) { checkErrorInDialog(); }
         });

         TextAreaDefaults.getDefaults().document = new SyntaxDocument();
         mouseOverMacro = new JEditTextArea();
         mouseOverMacro.setTabSize(3);
         mouseOverMacro.setTokenMarker(new JavaScriptTokenMarker());
         mouseOverMacro.setText(macroModel.getMouseOver());
         // by default the editor will have the focus
         mouseOverMacro.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) { mouseOverMacro.requestFocus(); }
            public void ancestorRemoved(AncestorEvent event) {}
            public void ancestorMoved(AncestorEvent event) {}
         });

         TextAreaDefaults.getDefaults().document = new SyntaxDocument();
         mouseOutMacro = new JEditTextArea();
         mouseOutMacro.setTabSize(3);
         mouseOutMacro.setTokenMarker(new JavaScriptTokenMarker());
         mouseOutMacro.setText(macroModel.getMouseOut());
         // by default the editor will have the focus
         mouseOutMacro.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) { mouseOutMacro.requestFocus(); }
            public void ancestorRemoved(AncestorEvent event) {}
            public void ancestorMoved(AncestorEvent event) {}
         });

         contributionBox.setRenderer(AlarmRenderer.getInstance());
         // JComboBox matches with equals, so a new Integer of the same value selects the existing
         // entry.
         contributionBox.setSelectedItem(new Integer(
            macroModel.getContributionToPageStatus()));
         //Button latch
         latchedStatus.setSelectedIndex(macroModel.getLatched());
         groupName.setText(macroModel.getGroup());

         alarmDesc = macroModel.getAlarmDescriptor();
         textAlarmDesc = macroModel.getTextAlarmDescriptor();

         // Builds mat and mt, and through the Text tab also textPreview and toolTipTextArea. Later
         // steps depend on these components.
         tabbedPane = buildTabbedPanel();

         // OK applies and closes, Apply applies and keeps the dialog open, and Cancel closes
         // without calling doApply. Edits that listeners have already written into the model stay
         // there either way.
         JButton okButton = new JButton("OK");
         JButton applyButton = new JButton("Apply");
         JButton cancelButton = new JButton("Cancel");
         okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               applyPressed();
            }
         });

         applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               doApply();
            }
         });
         cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               dispose();
            }
         });
         JPanel buttonPanel = new JPanel();
         buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
         buttonPanel.add(okButton);
         buttonPanel.add(applyButton);
         buttonPanel.add(cancelButton);

         // Layout: the preview goes north, the tabs with the warning row below them go in the
         // center, and the buttons go south. buildPreviewPanel() runs after the tabs because it
         // needs textFigure and view.displayBox().
         getContentPane().setLayout(new BorderLayout());

         //Add the preview panel
         getContentPane().add(buildPreviewPanel(), BorderLayout.NORTH);

         JPanel inter = new JPanel();
         inter.setLayout(new BorderLayout());
         inter.add(tabbedPane, BorderLayout.CENTER);
         // Resolved on the classpath; getResource returns null when the image is absent, and that
         // null URL is what checkErrorInDialog() passes to ImageCache.
         errorIconURL = getClass().getResource(
            "/com/briberia/icontrol/web/images/creator/buttonPropertiesError.gif");
         // Keeps the south row of the center panel 15 pixels tall whether or not a warning is
         // shown.
         errorLabel.setPreferredSize(new Dimension(15,15));
         inter.add(errorLabel, BorderLayout.SOUTH);
         getContentPane().add(inter, BorderLayout.CENTER);
         getContentPane().add(buttonPanel, BorderLayout.SOUTH);

         // Pressing Enter triggers Apply, not OK, so the dialog stays open.
         applyButton.setDefaultCapable(true);
         getRootPane().setDefaultButton(applyButton);


         // The subclass hooks run last, when every component they might adjust already exists.
         updateAlarmRelatedProperties();
         updateImageRelatedProperties();
      } //try
      catch(Exception e) {
         // Any failure while building is logged, and construction goes on with the components
         // created up to that point.
         log.error("<init>",e);
      }
      // Outside the try, so the warning state is set once from the initial script and alarms even
      // when part of the build failed.
      checkErrorInDialog();

   } //MacroButtonPropertiesFrame(MacroButtonView, WebSiteCreator, Dimension )

   /**
    * Gives the tabs access to the WebSiteCreator that owns this dialog.
    */
   public WebSiteCreator editor() {
      return owner;
   }

   /**
    * Called at the end of the constructor, once all components exist, to refresh the controls that
    * depend on the button image.
    */
   public abstract void updateImageRelatedProperties();

   /**
    * Called at the end of the constructor, before updateImageRelatedProperties(), to refresh the
    * controls that depend on the alarms.
    */
   public abstract void updateAlarmRelatedProperties();

   /**
    * Shows a warning icon when there is a State change handler script
    * but no status or text alarm to trigger it.
    */
   void checkErrorInDialog() {
      // The condition holds when the first status alarm or the first text alarm has a URI whose
      // string is not empty; later array entries are not checked. Example: no status alarms, one
      // text alarm with URI "", and the script "alert(1)" give a false condition and a non-empty
      // script, so the warning is shown.
      AlarmDescriptor[] sAlarms = mat.getStatusAlarms();
      AlarmDescriptor[] tAlarms = mat.getTextAlarms();
      boolean condition =
         (sAlarms != null && sAlarms.length > 0  && sAlarms[0].getURI()!= null &&
         !sAlarms[0].getURI().toString().equals(""))
         ||
         (tAlarms != null && tAlarms.length > 0  && tAlarms[0].getURI() != null &&
         !tAlarms[0].getURI().toString().equals(""));

      // The warning is cleared when an alarm is configured or when the state change script is
      // empty; only a non-empty script with no usable alarm shows it.
      if(condition || (onStatusChangeMacro.getText() == null ||
         onStatusChangeMacro.getText().equals(""))) {
         errorLabel.setIcon(null);
         errorLabel.setText("");
      } else {
         // No image listener is passed, so the icon is not refreshed if the cached image changes
         // later.
         Icon ico = ImageCache.getImage(errorIconURL, null);
         errorLabel.setIcon(ico);
         errorLabel.setText("The script in the State change handler tab " +
            "will not execute with the current alarm settings.");
      }
   }

   /**
    * OK path: apply through the subclass, then dispose(), which also detaches the preview's model
    * listener.
    */
   public void applyPressed() {
      doApply();
      dispose();
   }

   /**
    * If flag is true, enable this container's children; otherwise disable
    * them.
    */
   public void enableDisableChildren(Container aParent,boolean flag) {
      // Depth-first walk: each child is enabled or disabled and then searched for its own
      // children. Every Swing component is a Container, so the walk reaches every level. A leaf
      // with no children returns at once. The parent passed in is left unchanged.
      Component allChildren[]=aParent.getComponents();

      if(allChildren.length<1) return;

      for(int i=0;i<allChildren.length;i++) {
         allChildren[i].setEnabled(flag);
         if(allChildren[i] instanceof Container)
            enableDisableChildren((Container)allChildren[i],flag);
      } //i
   } //next method

   /** Builds tabbed panel data members */
   protected JTabbedPane buildTabbedPanel() {
      // The tab order fixes the indices Status=0, Script=1, Text=2. mat is created here, and
      // checkErrorInDialog() needs it.
      JTabbedPane pane = new JTabbedPane();

      //Build the macro panel-Status
      mat = new MacroActionTab(this);
      pane.addTab("Status", mat);

      //Macro-JS
      mt = new MacroTab(this);
      pane.addTab("Script", mt);

      //Build the text panel
      pane.addTab("Text", buildTextTab());

      return pane;
   } //buildTabbedPanel()

   /**
    * Text-only label used in the custom icon mode of ColorPanel. The CENTER passed to the
    * constructor is replaced by LEADING, so the text sits at the leading edge.
    */
   private JLabel getLabel(String title) {
      JLabel label = new JLabel(title,SwingConstants.CENTER);

      label.setHorizontalTextPosition(SwingConstants.RIGHT);
      label.setHorizontalAlignment(SwingConstants.LEADING);
      return label;
   } //getLabel(String)

   /** builds label that will display statusIcon */
   private JLabel getLabel(String title, ImageCache.SmartImage compositeImage,
      Color modelColor, byte status) {

      // Label with a StatusIcon showing the composite image tinted by modelColor, or by
      // AlarmColor's default for the status when the model has no color. If setting the image or
      // highlight throws, the error is logged and the label is still returned.
      StatusIcon icon = new StatusIcon();
      JLabel label = new JLabel(title, icon, SwingConstants.CENTER);

      //assign JLabel label to be owner of icon
      icon.setOwner(label);

      label.setHorizontalTextPosition(SwingConstants.RIGHT);
      label.setHorizontalAlignment(SwingConstants.LEADING);

      try {
         icon.setCompositedImage(compositeImage);
         icon.setHighlight(modelColor != null ? modelColor
            : AlarmColor.getColorForStatus(status));
      }
      catch (Exception xcpt) {
         log.warn("getLabel - could not setCompositedImage", xcpt);
      }
      return label;
   } //getLabel(String, SmartImage, Color, byte)

   /** Builds the text tab: font, text and tool tip */
   private JPanel buildTextTab() {
      // The font panel is built before buildTextPanel() creates textPreview. This works because
      // its listeners are attached after the initial selections are set and only touch textPreview
      // on later user input.
      JPanel panel = new JPanel();

      panel.setLayout(new BorderLayout());
      panel.add(buildFontPanel(), BorderLayout.NORTH);

      panel.add(buildTextPanel(),BorderLayout.CENTER);
      panel.add(buildToolTipPanel(),BorderLayout.SOUTH);

      return panel;
   } //buildTextTab()


   /**
    * Builds tool tip panel that shows toolTip text - for this button.
    */
   private JPanel buildToolTipPanel() {
      // Two rows: the scrollable tool tip text on top and a Check HTML button under it, both
      // filling horizontally.
      JPanel toolTipPanel = new JPanel(new GridBagLayout());

      toolTipPanel.setBorder(BorderFactory.createTitledBorder("Tool tip"));

      // Starts from the model's tool tip and shows two rows before it scrolls.
      toolTipTextArea = new JTextArea(textFigure.getToolTipValue());
      toolTipTextArea.setRows(2);
      JScrollPane toolTipSP = new JScrollPane(toolTipTextArea);
      toolTipSP.setVerticalScrollBarPolicy(
         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      toolTipSP.setHorizontalScrollBarPolicy(
         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

      // Each key release copies the whole text into the model and onto the preview panel's own
      // tool tip, so the preview shows the current text on hover.
      toolTipTextArea.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent e) {
            textFigure.setToolTipValue(toolTipTextArea.getText());
            previewPanel.setToolTipText(toolTipTextArea.getText());
         }
      });

      //tool tip 1 - text area with toolTip content
      GridBagConstraints gc = new GridBagConstraints();
      // The same constraints object is reused for the second row; only gridy changes, from 0 to 1.
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 0.1;
      toolTipPanel.add(toolTipSP, gc);

      //tool tip 2 - check HTML
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.gridx = 0;
      gc.gridy = 1;
      gc.weightx = 0.1;
      toolTipPanel.add(buildCheckHTML(toolTipTextArea), gc);

      return toolTipPanel;
   } //buildToolTipPanel()

   /**
    *  Builds the font panel.
    *  Docked in the text tab
    */
   private JPanel buildFontPanel() {
      // Toolbar icons loaded from the classpath; a missing resource gives a null URL, which the
      // ImageIcon(URL) constructor does not accept.
      ImageIcon leftIcon = new ImageIcon(getClass().getResource(
         "/com/briberia/icontrol/web/images/shortcutIcons/left.gif"));
      ImageIcon centerIcon = new ImageIcon(getClass().getResource(
         "/com/briberia/icontrol/web/images/shortcutIcons/center.gif"));
      ImageIcon rightIcon = new ImageIcon(getClass().getResource(
         "/com/briberia/icontrol/web/images/shortcutIcons/right.gif"));
      ImageIcon boldIcon = new ImageIcon(getClass().getResource(
         "/com/briberia/icontrol/web/images/shortcutIcons/bold.gif"));
      ImageIcon italicIcon = new ImageIcon(getClass().getResource(
         "/com/briberia/icontrol/web/images/shortcutIcons/italic.gif"));

      //populate Police combo box
      GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
      // The loop starts at index 1, so the first family name in the returned array is not in the
      // list.
      String envfonts[] = gEnv.getAvailableFontFamilyNames();
      java.util.Vector vector = new java.util.Vector();

      for (int i = 1; i < envfonts.length; i++)
         vector.addElement(envfonts[i]);

      JComboBox policeBox = new JComboBox(vector);
      policeBox.setMaximumRowCount(5);
      // Selects the model font's name before the listener is attached, so no font change fires
      // during construction. If the name is not one of the listed families, the non-editable combo
      // box keeps its first entry.
      policeBox.setSelectedItem(textFigure.getFont().getName());
      // Replaces the family and keeps the preview's current style and size, then stores the same
      // Font in the model.
      policeBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            JComboBox cb = (JComboBox)e.getSource();
            Font font = new Font((String)cb.getSelectedItem(),
               textPreview.getFont().getStyle(),
               textPreview.getFont().getSize());
            textPreview.setFont(font);
            macroModel.getTextFigureModel().setFont(font);
         }
      });
      policeBox.setPreferredSize(new Dimension(175,25));
      JPanel policeBoxPanel = new JPanel();
      policeBoxPanel.add(policeBox);


      // Sizes are strings so they match the typed text of this editable combo box; the current
      // size is selected as a string for the same reason.
      JComboBox sizeBox = new JComboBox(new Object[]{"8","9","10","12","14","16",
         "18","20","24","28","32","36","40","44","48","54","60","66","72","80",
            "88","96"});
      sizeBox.setEditable(true);
      sizeBox.setMaximumRowCount(5);
      sizeBox.setPreferredSize(new Dimension(50,25));
      sizeBox.setSelectedItem(new Integer(textFigure.getFont().getSize()).toString());
      // Validation runs both when an entry is chosen or confirmed and when the field loses focus,
      // so a typed size is applied even without pressing Enter.
      sizeBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            validateFontSize((JComboBox)e.getSource());
         }
      });
      sizeBox.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent e) {
            validateFontSize((JComboBox)e.getSource());
         }
      });

      JPanel sizeBoxPanel = new JPanel();
      sizeBoxPanel.add(sizeBox);


      // XOR toggles only the bold bit. Example: PLAIN (0) ^ BOLD (1) = 1, bold; BOLD|ITALIC (3) ^
      // BOLD = 2, italic only. The new Font goes to both the preview and the model.
      JToggleButton boldButton = new JToggleButton(new AbstractAction("", boldIcon) {
         public void actionPerformed (ActionEvent e) {
            Font font = textPreview.getFont();
            font = font.deriveFont(font.getStyle()^Font.BOLD);
            textPreview.setFont(font);
            macroModel.getTextFigureModel().setFont(font);
         }
      });

      JToggleButton italicButton = new JToggleButton(new AbstractAction("", italicIcon) {
         public void actionPerformed (ActionEvent e) {
            Font font = textPreview.getFont();
            font = font.deriveFont(font.getStyle()^Font.ITALIC);
            textPreview.setFont(font);
            macroModel.getTextFigureModel().setFont(font);
         }
      });
      italicButton.setBorder(null);
      boldButton.setBorder(null);

      // setSelected does not fire the button's action, so these initial states come from the
      // model's style bits without toggling the font.
      boldButton.setSelected((textFigure.getFont().getStyle() & Font.BOLD) != 0);
      italicButton.setSelected((textFigure.getFont().getStyle() & Font.ITALIC) != 0);

      JPanel stylePanel = new JPanel();
      stylePanel.setLayout(new BoxLayout(stylePanel,BoxLayout.X_AXIS));
      stylePanel.add(boldButton);
      stylePanel.add(italicButton);


      // model alignment: 0 = left, 1 = center, 2 = right
      JPanel positionPanel = new JPanel();
      // Each button writes its alignment code straight into the model; the ButtonGroup below keeps
      // exactly one of them selected.
      JToggleButton leftButton = new JToggleButton(new AbstractAction("", leftIcon) {
         public void actionPerformed (ActionEvent e) {
            macroModel.setAlignment(0);
         }
      });
      JToggleButton centerButton = new JToggleButton(new AbstractAction("", centerIcon) {
         public void actionPerformed (ActionEvent e) {
            macroModel.setAlignment(1);
         }
      });
      JToggleButton rightButton = new JToggleButton(new AbstractAction("", rightIcon) {
         public void actionPerformed (ActionEvent e) {
            macroModel.setAlignment(2);
         }
      });

      leftButton.setBorder(null);
      centerButton.setBorder(null);
      rightButton.setBorder(null);

      positionPanel.setLayout(new BoxLayout(positionPanel,BoxLayout.X_AXIS));
      positionPanel.add(leftButton);
      positionPanel.add(centerButton);
      positionPanel.add(rightButton);

      ButtonGroup group = new ButtonGroup();
      group.add(leftButton);
      group.add(centerButton);
      group.add(rightButton);
      // Any alignment other than 2 or 0 selects the center button.
      if (macroModel.getAlignment() == 2)
         rightButton.setSelected(true);
      else
         if (macroModel.getAlignment() == 0)
            leftButton.setSelected(true);
         else
            centerButton.setSelected(true);

//Font Color Button
      ColorLabel colorLabel = new ColorLabel();
      // Color swatch drawn over the font icon on the button and recolored whenever a new font
      // color is chosen.
      colorLabel.setColor(textFigure.getForegroundColor());
      ImageIcon fontIcon = new ImageIcon(getClass().getResource(
         "/com/briberia/icontrol/web/images/shortcutIcons/font.gif"));
      TextTab.StackedIcon fontColorButtonIcon = new TextTab.StackedIcon(new Icon[]{fontIcon, colorLabel});
      JButton fontColorButton = new JButton(fontColorButtonIcon);
      fontColorButton.setPreferredSize(new Dimension(30,30));

      fontColorButton.addActionListener(new ActionListener() {
         public void actionPerformed(final ActionEvent e) {
            // The chooser starts from the preview's current foreground. The empty panel takes the
            // place of the chooser's own preview area.
            final JColorChooser chooser = new JColorChooser(textPreview.getForeground());
            chooser.setPreviewPanel(new JPanel());
            // Modal chooser dialog. Only its OK listener applies the color; the cancel listener is
            // null, so cancelling changes nothing.
            JDialog dialog = JColorChooser.createDialog(MacroButtonPropertiesFrame.this,
               "Font color", true, chooser, new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  Color color = chooser.getColor();
                  textPreview.setForeground(color);
                  // Same brightness rule as in buildTextPanel(): a light foreground gets a black
                  // background, a white caret and the blue selection color.
                  if(getGrayscale(textPreview.getForeground()) > GRAYSCALE_THRESHOLD) {
                     textPreview.setBackground(Color.black);
                     textPreview.setCaretColor(Color.white);
                     textPreview.setSelectionColor(darkSelectionBG);
                  }
                  else {
                     textPreview.setBackground(Color.white);
                     textPreview.setCaretColor(Color.black);
                     textPreview.setSelectionColor(lightSelectionBG);
                  }
                  // The swatch and the model both get the chosen color; the chooser's color
                  // carries no translucency of its own.
                  colorLabel.setColor(color);
                  macroModel.getTextFigureModel().setForegroundColor(color);
               } //actionPerformed
            }, null); //new ActionListener()

            dialog.pack();
            dialog.setVisible(true);
         } //actionPerformed
      });

      JPanel panel = new JPanel();
      panel.setLayout(new FlowLayout());
      panel.setBorder(BorderFactory.createTitledBorder("Font"));
      panel.add(policeBoxPanel);
      panel.add(sizeBoxPanel);
      panel.add(stylePanel);
      panel.add(positionPanel);
      panel.add(fontColorButton);

      return panel;
   } //buildFontPanel()

   /**
    * Applies the size selected or typed in the combo box; an invalid entry
    * is reported and replaced by the current size.
    */
   private void validateFontSize(JComboBox cb) {
      // The current size is the fallback. The selected item is cast to String, which holds for the
      // listed entries and for typed text. Example: "14" gives 14f; "abc" shows a warning, puts
      // the current size (say "12") back in the box and derives the font at 12 again.
      float fontSize = textPreview.getFont().getSize();

      try {
         fontSize = Integer.parseInt((String)cb.getSelectedItem());
      }
      catch (Exception ex) {
         JOptionPane.showMessageDialog(null, "This is not a valid number.",
            "iControl Website Creator", JOptionPane.WARNING_MESSAGE);
         cb.setSelectedItem(Integer.toString((int)fontSize));
      }
      // deriveFont(float) changes only the size; family and style stay as they were.
      Font font = textPreview.getFont().deriveFont(fontSize);
      textPreview.setFont(font);
      macroModel.getTextFigureModel().setFont(font);
   } //validateFontSize(JComboBox)

   /** Builds text panel - invoked from buildTextTab() */
   protected JComponent buildTextPanel() {
      // Preview area where the button text is edited, word-wrapped and drawn with the model's font
      // and color.
      textPreview = new JTextArea(textFigure.getTextValue());

      textPreview.setBorder(BorderFactory.createEtchedBorder());
      textPreview.setLineWrap(true);
      textPreview.setWrapStyleWord(true);
      textPreview.setFont(textFigure.getFont());
      textPreview.setForeground(textFigure.getForegroundColor());

      // Each key release copies the full text into the model's text value.
      textPreview.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent e) {
            textFigure.setTextValue(textPreview.getText());
         }
      });

      JPanel textPanel=new JPanel(new BorderLayout());
      textPanel.setBorder(BorderFactory.createTitledBorder("Text"));

      JScrollPane textPreviewSP=new JScrollPane(textPreview);
      textPreviewSP.setVerticalScrollBarPolicy(
         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      textPreviewSP.setHorizontalScrollBarPolicy(
         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

      textPanel.add(textPreviewSP, BorderLayout.CENTER);

      // Check HTML button below the text, validating this text area's content.
      textPanel.add(buildCheckHTML(textPreview), BorderLayout.SOUTH);

      // Selection colors are set here, before the first background choice below and before the
      // font color dialog can use them.
      darkSelectionBG = new ColorUIResource(Color.BLUE);
      lightSelectionBG = (ColorUIResource)UIManager.get(
         "TextArea.selectionBackground");

      // Example: a white foreground has grayscale 1.0, so black background, white caret and blue
      // selection; a black foreground has 0, so white background and the default selection color.
      if(getGrayscale(textPreview.getForeground()) > GRAYSCALE_THRESHOLD) {
         textPreview.setBackground(Color.BLACK);
         textPreview.setCaretColor(Color.WHITE);
         textPreview.setSelectionColor(darkSelectionBG);
      }
      else {
         textPreview.setBackground(Color.WHITE);
         textPreview.setCaretColor(Color.BLACK);
         textPreview.setSelectionColor(lightSelectionBG);
      }
      return textPanel;
   } //buildTextPanel()

   /**
    * Builds GUI to enable content to be checked:
    * (a) tool tip, (b) text panel
    * @param text - the actual content that will be checked
    */ 
   private JPanel buildCheckHTML(final JTextComponent text) {
      // Each panel gets its own button and its own message area, which is reused on every click,
      // so the tool tip and the text have separate reports.
      JButton checkText = new JButton("Check HTML");
      final JTextArea message = new JTextArea("Unknown");
      message.setRows(20);
      message.setEditable(false);
      final JScrollPane messageSP = new JScrollPane(message);
      messageSP.setHorizontalScrollBarPolicy(
         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      messageSP.setVerticalScrollBarPolicy(
         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

      checkText.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The parser returns a fresh copy of its error list. Entries are joined one per line
            // and the caret moves to 0 so the report opens at its first line; an empty list shows
            // "Valid HTML".
            Vector err =
               SimpleHTMLParser.getInstance().startParser(text.getText());
            if (err.size()>0) {
               StringBuffer mess = new StringBuffer();
               for (int i=0; i<err.size(); i++)
                  mess.append(err.elementAt(i).toString()).append("\n");
               message.setText(mess.toString());
               message.setCaretPosition(0);
            }
            else
               message.setText("Valid HTML");
            // The scroll pane, not the bare text area, goes into the dialog, so the 20-row report
            // can scroll.
            JOptionPane.showMessageDialog(MacroButtonPropertiesFrame.this,
               messageSP, "HTML errors", JOptionPane.INFORMATION_MESSAGE);
         } //actionPerformed(ActionEvent)
      }); //checkText.addActionListener()
      JPanel checkHTMLPanel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx=0;gc.gridy=0;
      checkHTMLPanel.add(checkText,gc);

      return checkHTMLPanel;
   } //buildCheckHTML(JTextComponent)

   /**
    * Weighted luma of the RGB channels, scaled to 0..1; alpha is ignored. Example: (128,128,128)
    * gives 128/255 ≈ 0.50; pure blue gives 0.114.
    */
   static public double getGrayscale(Color color) {
      return (0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 *
         color.getBlue()) / 255;
   } //getGrayscale(Color)

   /**
    * Largest width or height, in pixels, allowed for images shown in the color panel.
    */
   private static int iconSize = 32;

   /** Scales the image down to fit in iconSize, keeping its aspect ratio */
   protected ImageCache.SmartImage checkColorPanelImage(
      ImageCache.SmartImage iconImage) {
      // Returns null for null, returns images up to 32x32 as they are, and scales larger ones so
      // the longer side becomes 32. Example: 64x48 has factor (64-32)/64 = 0.5, so height 48-24 =
      // 24 and width 32, giving 32x24. Example: 40x100 has factor 0.68, so width 40-27 = 13 and
      // height 32.
      int
         width,
         height;

      ImageCache.SmartImage image = iconImage;

      if(image == null)
         return null;
      width = image.getIconWidth();
      height = image.getIconHeight();

      if(width > iconSize || height > iconSize) {
         if(width > height) {
            double factor = (double)(width - iconSize)/ width;
            height = height - (int)(height * factor);
            width = iconSize;
         }
         else {
            double factor = (double)(height - iconSize) / height;
            width = width - (int)(width * factor);
            height = iconSize;
         }
         // The scaled copy is drawn into a new ABGR BufferedImage, with this dialog as image
         // observer, and wrapped as a SimpleSmartImage; the original image is left alone.
         Image img = image.getImage().getScaledInstance(
            width, height, Image.SCALE_FAST);

         BufferedImage bimg = new BufferedImage(img.getWidth(null), img.getHeight(null),
            BufferedImage.TYPE_4BYTE_ABGR);
         bimg.getGraphics().drawImage(img, 0, 0, this);
         image = new ImageCache.SimpleSmartImage(bimg);
      }

      return image;
   } //checkColorPanelImage(SmartImage)

  /**
    * Returns the script tab
    */
   public MacroTab getMacroTab() {
      return mt;
   } //getMacroTab()

   /**
    * Allows previewing of the object before to apply.
    */
   protected JPanel buildPreviewPanel(){
      // The preview asks for 225x225 and is given the size of the view's display box as the figure
      // size to render. It is registered for model property changes, and dispose() removes that
      // registration.
      previewPanel = new PreviewPanel(macroUI, new Dimension(225, 225),
         view.displayBox().getSize());
      previewPanel.setToolTipText( textFigure.getToolTipValue());
      previewPanel.setBorder(BorderFactory.createTitledBorder("Preview"));
      macroUI.getModel().addPropertyChangeListener(previewPanel);
      return previewPanel;
   } //buildPreviewPanel

   /**
    * OK and Cancel both end here. The preview listener is removed before the dialog is disposed,
    * so model changes made later do not reach this panel.
    */
   public void dispose() {
      macroUI.getModel().removePropertyChangeListener(previewPanel);
      super.dispose();
   }

   /**
    * Subclass hook that commits the dialog state, called by both Apply and OK.
    */
   protected abstract void doApply();

   /**
    * Subclass hook run first in the constructor; it must set macroModel and macroUI.
    */
   protected abstract void init();


   /**
    * Preview panel used to display the generated icon.
    * Receives property change notifications and repaints the preview.
    */
   class PreviewPanel extends JPanel implements PropertyChangeListener {
      /**
       * Component rendered off-screen; it is added to this panel only while the image is being
       * painted.
       */
      private MacroButtonUI macroUI;
      /**
       * Off-screen rendering at the full figure size; null until the first createVirtualImage()
       * run finishes.
       */
      private BufferedImage bi;
      private Dimension figSize; //the preferred size of the macroUI figure
      /**
       * Size at which bi is drawn: figSize, shrunk when needed to fit the panel.
       */
      private Dimension size = new Dimension();
      /**
       * Starts as 225x225 for the preferred size, then is replaced by the panel's actual size
       * minus the top and bottom insets on each render.
       */
      private Dimension maxPreviewSize;
      private double scaleFactor; //transformation scale factor
      private int width, height; //transformed size

      PreviewPanel(MacroButtonUI macroUI, Dimension maxPreviewSize,
         Dimension figSize) {
         this.macroUI = macroUI;
         this.maxPreviewSize = maxPreviewSize;
         this.figSize = figSize;

         // The preferred size is the only use of the maximum passed in; scaling later uses the
         // size the layout actually gave the panel.
         setPreferredSize(maxPreviewSize);
      }

      /**
       * Deferred with invokeLater, so it runs after the current event or paint. size is reset to
       * figSize on each run, so earlier scaling does not add up.
       */
      private void createVirtualImage() {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               // macroUI is added here only for the duration of the render, laid out at full
               // figure size and painted into bi, then removed below.
               add(macroUI);
               size.setSize(figSize);

               bi = new BufferedImage(size.width, size.height,
                  BufferedImage.TYPE_INT_ARGB);
               macroUI.setBounds(0, 0, size.width, size.height);
               macroUI.getLayout().layoutContainer(macroUI);
               macroUI.paintComponents(bi.createGraphics());

               // Only the height has the insets subtracted; the width is the full panel width.
               maxPreviewSize = getSize();
               Insets i = getInsets();
               maxPreviewSize.height =
                  maxPreviewSize.height - i.top - i.bottom;

               //check if scaling is needed
               if (size.width > maxPreviewSize.width ||
                  size.height > maxPreviewSize.height) {

                  // Shrinks in steps of 0.01 until both sides fit. Example: figure 300x150 in a
                  // 225x200 area stops near 0.75, once the width first drops to 225 or less,
                  // giving about 225x112. bi itself stays full size, and the reduction happens
                  // when it is drawn.
                  scaleFactor = 1.0;
                  width = size.width;
                  height = size.height;
                  while (width > maxPreviewSize.width ||
                     height > maxPreviewSize.height ) {
                     scaleFactor = scaleFactor - 0.01;
                     width = (int)(size.width * scaleFactor);
                     height = (int)(size.height * scaleFactor);
                  }
                  size.width = width;
                  size.height = height;
               }

               // The component is removed after rendering and repaint() schedules paintComponent,
               // which now finds bi set.
               remove(macroUI);
               repaint();
            } //run()
         }); //SwingUtilities.invokeLater(new Runnable())
      }

      protected void paintComponent(Graphics g) {
         super.paintComponent(g);

         if(bi != null) {
            Insets i = getInsets();
            Rectangle r = getBounds();
            // Centers the image inside the insets: the left inset plus half the free width.
            // Example: width 240, insets 5 and 5, image 225 gives (240+5-5-225)/2 = 7.
            r.x = (r.width + i.left - i.right - size.width) / 2;
            r.y = (r.height + i.top - i.bottom - size.height) / 2;

            g.drawImage(bi, r.x, r.y, size.width, size.height, null);
         }
         else {
            // While no image exists, each paint schedules a render; that render ends in repaint(),
            // which then draws the result.
            createVirtualImage();
         }
      } //paintComponent(Graphics)

      /**
       * Any model property change re-renders the preview, whatever its name.
       */
      public void propertyChange(PropertyChangeEvent evt) {
         createVirtualImage();
      } //propertyChange(PropertyChangeEvent)
   } //class PreviewPanel


   /** Color panel GUI - status colors and translucency */
   public class ColorPanel
      extends JPanel
      implements ImageCache.ImageListener {

      /**
       * Created later in the constructor than the spinner listeners that refer to them. They are
       * fields so those listeners can reach them once they exist.
       */
      private JButton
         minorButtonReset,
         majorButtonReset,
         unknownButtonReset,
         normalButtonReset,
         nonExistentButtonReset,
         criticalButtonReset,
         disabledButtonReset,
         pendingButtonReset,
         restoreButton;

      //update GUI when image changes
      public void imageChanged(ImageCache.SmartImage image) {
         // Registered as the ImageCache listener when a new composite image is loaded, so a later
         // image update repaints the panel.
         repaint();
      } //imageChanged(SmartImage)

      //icon id's
      private final static int
         normalIdx = 0,
         minorIdx = 1,
         majorIdx = 2,
         criticalIdx = 3,
         nonExistentIdx = 4,
         unknownIdx = 5,
         disabledIdx = 6,
         pendingIdx = 7;
      /**
       * Highest icon index; a customIcon array must have more entries than this, that is at least
       * 8.
       */
      public final static int lastIdx = pendingIdx;

      /**
       * One component per status, indexed by the constants above: either the caller's custom icons
       * or the StatusIcon labels built here. updateIconColor() writes colors into it.
       */
      JComponent[] m_Icon;

      // status levels: -4 pending, -3 non existent, -1 disabled, 10 normal,
      // 20 minor, 25 major, 30 critical, 40 unknown
      public ColorPanel(ImageCache.SmartImage compositeImage,
         JComponent[] customIcon) {

         // Column 0 holds custom icons when present, then labels, Change buttons, Default buttons
         // and translucency spinners. Rows 1 to 8 run normal, minor, major, critical, non
         // existent, unknown, disabled, pending.
         JLabel
            minorLabel,
            majorLabel,
            unknownLabel,
            normalLabel,
            nonExistentLabel,
            criticalLabel,
            disabledLabel,
            pendingLabel;

         ImageCache.SmartImage image = compositeImage;

         MacroButtonModel buttonModel = (MacroButtonModel)macroUI.getModel();

         // With no composite image a 15x15 white placeholder is used; the 20x20 3D rectangle is
         // clipped to the image bounds.
         if(image == null) {
           BufferedImage bi = new BufferedImage(15, 15,BufferedImage.TYPE_INT_RGB );
           Graphics2D g2d = bi.createGraphics();
           g2d.setColor(Color.WHITE);
           g2d.fill3DRect(0,0,20,20,false);

           image = new ImageCache.SimpleSmartImage(bi);
         }
         // Custom mode: the labels carry text only, and colors are pushed into the caller's
         // components. m_Icon is assigned before the updateIconColor() calls, which index into it.
         if (customIcon != null) {
            assert(customIcon.length > lastIdx);
            m_Icon = customIcon;

            minorLabel = getLabel("Minor");
            majorLabel = getLabel("Major");
            unknownLabel = getLabel("Unknown");
            normalLabel = getLabel("Normal");
            nonExistentLabel = getLabel("Non existent");
            criticalLabel = getLabel("Critical");
            disabledLabel = getLabel("Disabled");
            pendingLabel = getLabel("Pending");

            updateIconColor(minorIdx, (byte) 20);
            updateIconColor(majorIdx, (byte) 25);
            updateIconColor(unknownIdx, (byte) 40);
            updateIconColor(normalIdx, (byte) 10);
            updateIconColor(nonExistentIdx, (byte) -3);
            updateIconColor(criticalIdx, (byte) 30);
            updateIconColor(disabledIdx, (byte) -1);
            updateIconColor(pendingIdx, (byte) -4);


         }
         else {
            // Label mode: each label carries a StatusIcon with the composite image tinted by the
            // model color or the status default.
            minorLabel =
               getLabel("Minor",
                  image, buttonModel.getMinorColor(),
                  (byte) 20
               );
            majorLabel =
               getLabel(
                  "Major"
                  , image
                  , buttonModel.getMajorColor()
                  , (byte) 25
               );
            unknownLabel =
               getLabel("Unknown",
                  image, buttonModel.getUnknownColor(),
                  (byte) 40
               );
            normalLabel =
               getLabel(
                  "Normal"
                  , image
                  , buttonModel.getNormalColor()
                  , (byte) 10
               );
            nonExistentLabel =
               getLabel("Non existent",
                  image, buttonModel.getNonExistentColor(),
                  (byte) -3
               );
            criticalLabel =
               getLabel(
                  "Critical"
                  , image
                  , buttonModel.getCriticalColor()
                  , (byte) 30
               );
            disabledLabel =
               getLabel("Disabled",
                  image, buttonModel.getDisabledColor(),
                  (byte) -1
               );
            pendingLabel =
               getLabel("Pending",
                  image, buttonModel.getPendingColor(),
                  (byte) -4
               );

            // The array order must match the index constants: normal 0, minor 1, major 2, critical
            // 3, non existent 4, unknown 5, disabled 6, pending 7.
            m_Icon = new JLabel[] {
               normalLabel,
               minorLabel,
               majorLabel,
               criticalLabel,
               nonExistentLabel,
               unknownLabel,
               disabledLabel,
               pendingLabel
            };
         }

         // Each spinner starts from the alpha of the model color, or 255 when no color is set.
         // createSpinner sets that value before any listener is attached, so no change fires
         // during construction.
         final JSpinner spinMinorTrans = createSpinner(buttonModel.getMinorColor());
         spinMinorTrans.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
               onSpinChange(spinMinorTrans, minorIdx, minorButtonReset,
                  (byte) 20
               );

            }
         });
         final JSpinner spinMajorTrans = createSpinner(buttonModel.getMajorColor());
         spinMajorTrans.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
               onSpinChange(spinMajorTrans, majorIdx, majorButtonReset,
                  (byte) 25
               );
            }
         });
         final JSpinner spinNonExistentTrans = createSpinner(buttonModel.getNonExistentColor());
         spinNonExistentTrans.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
               onSpinChange(spinNonExistentTrans, nonExistentIdx, nonExistentButtonReset,
                  (byte) -3
                  );
            }
         });
         final JSpinner spinUnknownTrans = createSpinner(buttonModel.getUnknownColor());
         spinUnknownTrans.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
               onSpinChange(spinUnknownTrans, unknownIdx, unknownButtonReset,
                  (byte) 40
               );
            }
         });
         final JSpinner spinNormalTrans = createSpinner(buttonModel.getNormalColor());
         spinNormalTrans.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
               onSpinChange(spinNormalTrans, normalIdx, normalButtonReset,
                  (byte) 10
               );
            }
         });
         final JSpinner spinErrorTrans = createSpinner(buttonModel.getCriticalColor());
         spinErrorTrans.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
               onSpinChange(spinErrorTrans, criticalIdx, criticalButtonReset,
                  (byte) 30
               );
            }
         });
         final JSpinner spinDisabledTrans = createSpinner(buttonModel.getDisabledColor());
         spinDisabledTrans.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
               onSpinChange(spinDisabledTrans, disabledIdx, disabledButtonReset,
                  (byte) -1
               );
            }
         });
         final JSpinner spinPendingTrans = createSpinner(buttonModel.getPendingColor());
         spinPendingTrans.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
               onSpinChange(spinPendingTrans, pendingIdx, pendingButtonReset,
                  (byte) -4
               );
            }
         });

         // Default buttons clear the model color for their status and reset the spinner to 255.
         minorButtonReset = new JButton(new AbstractAction("Default") {
            public void actionPerformed(ActionEvent e) {
            resetColor(minorIdx, minorButtonReset, spinMinorTrans,
                  (byte) 20
               );
            }
         });
         majorButtonReset = new JButton(new AbstractAction("Default") {
            public void actionPerformed(ActionEvent e) {
               resetColor(majorIdx, majorButtonReset, spinMajorTrans,
                  (byte) 25
               );
            }
         });
         unknownButtonReset = new JButton(new AbstractAction("Default") {
            public void actionPerformed(ActionEvent e) {
               resetColor(unknownIdx, unknownButtonReset, spinUnknownTrans,
                  (byte) 40
               );
            }
         });
         normalButtonReset = new JButton(new AbstractAction("Default") {
            public void actionPerformed(ActionEvent e) {
               resetColor(normalIdx, normalButtonReset, spinNormalTrans,
                  (byte) 10
               );
            }
         });
         nonExistentButtonReset = new JButton(new AbstractAction("Default") {
            public void actionPerformed(ActionEvent e) {
               resetColor(nonExistentIdx, nonExistentButtonReset, spinNonExistentTrans,
                  (byte) -3
               );
            }
         });
         criticalButtonReset = new JButton(new AbstractAction("Default") {
            public void actionPerformed(ActionEvent e) {
               resetColor(criticalIdx, criticalButtonReset, spinErrorTrans,
                  (byte) 30
               );
            }
         });
         disabledButtonReset = new JButton(new AbstractAction("Default") {
            public void actionPerformed(ActionEvent e) {
               resetColor(disabledIdx, disabledButtonReset, spinDisabledTrans,
                  (byte) -1
               );
            }
         });
         pendingButtonReset = new JButton(new AbstractAction("Default") {
            public void actionPerformed(ActionEvent e) {
               resetColor(pendingIdx, pendingButtonReset, spinPendingTrans,
                  (byte) -4
                );
            }
         });

         // Change buttons open a color chooser for their status; defaultButton is the one for
         // pending.
         final JButton normalButton = new JButton(new AbstractAction("Change") {
            public void actionPerformed(ActionEvent e) {
               onBtnChange(normalIdx, normalButtonReset, spinNormalTrans,
                  (byte) 10
                  , "normal");
            }
         });
         final JButton minorButton = new JButton(new AbstractAction("Change") {
            public void actionPerformed(ActionEvent e) {
               onBtnChange(minorIdx, minorButtonReset, spinMinorTrans,
                  (byte) 20
                  , "minor");
            }
         });
         final JButton majorButton = new JButton(new AbstractAction("Change") {
            public void actionPerformed(ActionEvent e) {
               onBtnChange(majorIdx, majorButtonReset, spinMajorTrans,
                  (byte) 25
                  , "major");
            }
         });
         final JButton criticalButton = new JButton(new AbstractAction("Change") {
            public void actionPerformed(ActionEvent e) {
               onBtnChange(criticalIdx, criticalButtonReset, spinErrorTrans,
                  (byte) 30
                  , "critical");
            }
         });
         final JButton nonExistentButton = new JButton(new AbstractAction("Change") {
            public void actionPerformed(ActionEvent e) {
               onBtnChange(nonExistentIdx, nonExistentButtonReset, spinNonExistentTrans,
                  (byte) -3
                  , "non existent");
            }
         });
         final JButton unknownButton = new JButton(new AbstractAction("Change") {
            public void actionPerformed(ActionEvent e) {
               onBtnChange(unknownIdx, unknownButtonReset, spinUnknownTrans,
                  (byte) 40
                  , "unknown");
            }
         });
         final JButton disabledButton = new JButton(new AbstractAction("Change") {
            public void actionPerformed(ActionEvent e) {
               onBtnChange(disabledIdx, disabledButtonReset, spinDisabledTrans,
                  (byte) -1
                  , "disabled");
            }
         });
         final JButton defaultButton = new JButton(new AbstractAction("Change") {
            public void actionPerformed(ActionEvent e) {
               onBtnChange(pendingIdx, pendingButtonReset, spinPendingTrans,
                  (byte) -4
                  , "pending");
            }
         });

         // Resets all eight statuses, then recomputes its own state; after all resets every
         // Default button is disabled, so this button disables itself too.
         restoreButton = new JButton(new AbstractAction("Restore default colors") {
            public void actionPerformed(ActionEvent e) {
               resetColor(normalIdx, normalButtonReset, spinNormalTrans,
                  (byte) 10
                  );
               resetColor(minorIdx, minorButtonReset, spinMinorTrans,
                  (byte) 20
               );
               resetColor(majorIdx, majorButtonReset, spinMajorTrans,
                  (byte) 25
               );
               resetColor(criticalIdx, criticalButtonReset, spinErrorTrans,
                  (byte) 30
                  );
               resetColor(nonExistentIdx, nonExistentButtonReset, spinNonExistentTrans,
                  (byte) -3
               );
               resetColor(unknownIdx, unknownButtonReset, spinUnknownTrans,
                  (byte) 40
               );
               resetColor(disabledIdx, disabledButtonReset, spinDisabledTrans,
                  (byte) -1
               );
               resetColor(pendingIdx, pendingButtonReset, spinPendingTrans,
                  (byte) -4
               );

               restoreButtonCheck();
            }
         });

         // A Default button starts enabled only when the model has a color for that status that
         // differs from the default. Color.equals includes alpha, so the default RGB with alpha
         // 200 still counts as custom.
         normalButtonReset.setEnabled(
            !colorCheck(
               buttonModel.getNormalColor(),
               (byte) 10
            )
         );
         minorButtonReset.setEnabled(
            !colorCheck(
               buttonModel.getMinorColor(),
               (byte) 20
            )
         );
         majorButtonReset.setEnabled(
            !colorCheck(
               buttonModel.getMajorColor(),
               (byte) 25
            )
         );
         criticalButtonReset.setEnabled(!colorCheck(
               buttonModel.getCriticalColor(),
               (byte) 30
            )
         );
         nonExistentButtonReset.setEnabled(!colorCheck(
               buttonModel.getNonExistentColor(),
               (byte) -3
            )
         );
         unknownButtonReset.setEnabled(!colorCheck(
               buttonModel.getUnknownColor(),
               (byte) 40
            )
         );
         disabledButtonReset.setEnabled(!colorCheck(
               buttonModel.getDisabledColor(),
               (byte) -1
            )
         );
         pendingButtonReset.setEnabled(!colorCheck(
               buttonModel.getPendingColor(),
               (byte) -4
            )
         );
         // The restore button starts enabled when at least one Default button is enabled.
         restoreButtonCheck();

         setLayout(new GridBagLayout());
         GridBagConstraints constraints = new GridBagConstraints();

         //icon buttons
         constraints.gridx = 2;
         // Change buttons in column 2, rows 1 to 8.
         constraints.gridy = 1;
         add(normalButton,  constraints);
         constraints.gridy++;
         add(minorButton, constraints);
         constraints.gridy++;
         add(majorButton,  constraints);
         constraints.gridy++;
         add(criticalButton, constraints);
         constraints.gridy++;
         add(nonExistentButton, constraints);
         constraints.gridy++;
         add(unknownButton, constraints);
         constraints.gridy++;
         add(disabledButton, constraints);
         constraints.gridy++;
         add(defaultButton, constraints);

         //labels
         constraints = new GridBagConstraints();
         // Status labels in column 1, stretched and anchored west.
         constraints.fill = GridBagConstraints.BOTH;
         constraints.anchor = GridBagConstraints.WEST;
         constraints.gridx = 1;
         constraints.gridy = 1;
         add(normalLabel, constraints);
         constraints.gridy++;
         add(minorLabel, constraints);
         constraints.gridy++;
         add(majorLabel, constraints);
         constraints.gridy++;
         add(criticalLabel, constraints);
         constraints.gridy++;
         add(nonExistentLabel, constraints);
         constraints.gridy++;
         add(unknownLabel, constraints);
         constraints.gridy++;
         add(disabledLabel, constraints);
         constraints.gridy++;
         add(pendingLabel, constraints);

         if (customIcon != null) {
// Only the normal entry gets a preferred size. All custom icons share column 0 and fill BOTH, so
// its 75x22 makes that column at least 75 pixels wide and its row at least 22 pixels high.
customIcon[normalIdx].setPreferredSize(new Dimension(75,22));

            constraints = new GridBagConstraints();
            constraints.fill = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridx = 0;
            constraints.gridy = 1;
constraints.insets = new Insets(1,2,1,2);

            add(customIcon[normalIdx], constraints);
            constraints.gridy++;
            add(customIcon[minorIdx], constraints);
            constraints.gridy++;
            add(customIcon[majorIdx], constraints);
            constraints.gridy++;
            add(customIcon[criticalIdx], constraints);
            constraints.gridy++;
            add(customIcon[nonExistentIdx], constraints);
            constraints.gridy++;
            add(customIcon[unknownIdx], constraints);
            constraints.gridy++;
            add(customIcon[disabledIdx], constraints);
            constraints.gridy++;
            add(customIcon[pendingIdx], constraints);
         }

         //reset buttons
         constraints = new GridBagConstraints();
         // Default buttons in column 3, rows 1 to 8.
         constraints.gridx = 3;
         constraints.gridy = 1;
         add(normalButtonReset, constraints);
         constraints.gridy++;
         add(minorButtonReset, constraints);
         constraints.gridy++;
         add(majorButtonReset, constraints);
         constraints.gridy++;
         add(criticalButtonReset, constraints);
         constraints.gridy++;
         add( nonExistentButtonReset,  constraints);
         constraints.gridy++;
         add( unknownButtonReset,  constraints);
         constraints.gridy++;
         add(disabledButtonReset, constraints);
         constraints.gridy++;
         add(pendingButtonReset, constraints);

         //spinner translucency
         constraints = new GridBagConstraints();
         // Header in row 0, then the spinners in column 4, rows 1 to 8.
         constraints.gridx = 4;
         constraints.gridy = 0;
         final JLabel transLabel = new JLabel("Translucency");
         transLabel.setToolTipText("0=transparent, 255=opaque");
         add(transLabel, constraints);

         constraints.gridy++;
         add(spinNormalTrans, constraints);
         constraints.gridy++;
         add(spinMinorTrans, constraints);
         constraints.gridy++;
         add(spinMajorTrans, constraints);
         constraints.gridy++;
         add(spinErrorTrans, constraints);
         constraints.gridy++;
         add(spinNonExistentTrans, constraints);
         constraints.gridy++;
         add(spinUnknownTrans, constraints);
         constraints.gridy++;
         add(spinDisabledTrans, constraints);
         constraints.gridy++;
         add(spinPendingTrans, constraints);

         //'restore default colors' button
         constraints.gridx = 2;
         // Row 9: the restore button across columns 2 and 3.
         constraints.gridy++;
         constraints.gridwidth = 2;
         add(restoreButton, constraints);

         //information on value range of translucency
         constraints.gridy++;
         // Row 10: the range note spanning four columns from column 2.
         constraints.gridwidth = 4;
         add(new JLabel(
            "<html><i>Translucency = 0 (transparent) to 255 (opaque)</i></html>"),
            constraints);

         // Reacts only to "compositeImage", whose new value must be a URL. The work is deferred to
         // the event thread: the image is loaded with this panel as cache listener, scaled to at
         // most 32 pixels, and set on all eight StatusIcons. Failures in loading and in assignment
         // are logged separately, so a bad URL still reaches the icons as a null image.
         macroModel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(final PropertyChangeEvent evt) {
               final String propertyName = evt.getPropertyName();

               SwingUtilities.invokeLater(new Runnable() {

               public void run() {
                  if(propertyName.equals("compositeImage") == true) {
                     ImageCache.SmartImage compositeImage = null;

                     URL url = (URL)evt.getNewValue();

                     try {
                        compositeImage = ImageCache.getImage(
                           url
                           , ColorPanel.this
                        );
                        compositeImage = checkColorPanelImage(compositeImage);
                     }
                     catch(Exception xcpt) {
                        log.error("propertyChange - error creating composited " +
                           "image, possibly invalid URL: " + url, xcpt);

                     }

                     try {
                        StatusIcon icon = (StatusIcon)minorLabel.getIcon();
                        icon.setCompositedImage(compositeImage);

                        icon = (StatusIcon)majorLabel.getIcon();
                        icon.setCompositedImage(compositeImage);

                        icon = (StatusIcon)normalLabel.getIcon();
                        icon.setCompositedImage(compositeImage);

                        icon = (StatusIcon)criticalLabel.getIcon();
                        icon.setCompositedImage(compositeImage);

                        icon = (StatusIcon)nonExistentLabel.getIcon();
                        icon.setCompositedImage(compositeImage);

                        icon = (StatusIcon)unknownLabel.getIcon();
                        icon.setCompositedImage(compositeImage);

                        icon = (StatusIcon)disabledLabel.getIcon();
                        icon.setCompositedImage(compositeImage);

                        icon = (StatusIcon)pendingLabel.getIcon();
                        icon.setCompositedImage(compositeImage);
                     }
                     catch(Exception xcpt) {
                        log.error("buildColorTab.<PropertyChangeListener>." +
                           "propertyChange.<Runnable>.run - invalid icon " +
                           "specified: " + url, xcpt);
                     }
                  } //if(propertyName.equals("compositeImage") == true)
                  } //run()
               }); //SwingUtilities.invokeLater(new Runnable
            } //propertyChange
         }); //macroModel.addPropertyChangeListener(
      } //ColorPanel(ImageCache.SmartImage, JComponent[])


      //@INVOKED BY 'CHANGE' COLOR LISTENERS (JButton)
      private void onBtnChange(
         int iconIdx
         , JButton btn
         , JSpinner spin
         , byte alarmStatus
         , String msg
      ) {
         // The chooser opens on the model color, or on the status default when none is set.
         Color modelClr = statusToModelColor(alarmStatus);
         Color color = JColorChooser.showDialog(MacroButtonPropertiesFrame.this,
            "Change " + msg + " color",
            modelClr == null ? AlarmColor.getColorForStatus(alarmStatus) : modelClr);

         // dialog cancelled
         if (color == null)
            return;

         // The chooser's RGB is combined with the spinner's alpha. Example: a chosen (255,0,0)
         // with spinner 128 gives (255,0,0,128).
         int
            red = color.getRed(),
            green = color.getGreen(),
            blue = color.getBlue(),
            trans = ((Integer)spin.getValue()).intValue();

         color = new Color(red, green, blue, trans);
         setModelColor(iconIdx, alarmStatus, color);
         // Default stays disabled when the result equals the status default, alpha included; the
         // restore button then follows the Default buttons.
         btn.setEnabled(!colorCheck(color, alarmStatus));
         restoreButtonCheck();
      } //onBtnChange(int, JButton, JSpinner, byte, String)


      //Invoked within 'ColorPanel' (section), built above
      private JSpinner createSpinner(Color clr) {
         // Range 0 (transparent) to 255 (opaque); a missing color or a fully opaque one both start
         // at 255.
         JSpinner spin = new JSpinner(new SpinnerNumberModel());
         spin.setPreferredSize(new Dimension(50, 20));
         ((SpinnerNumberModel)spin.getModel()).setMaximum(new Integer(255));
         ((SpinnerNumberModel)spin.getModel()).setMinimum(new Integer(0));

         if (null != clr && clr.getAlpha() != 255) {
            spin.getModel().setValue(new Integer(clr.getAlpha()));
         }
         else {
            spin.getModel().setValue(new Integer(255));
         }

         return spin;
      } //createSpinner(Color)

      //@INVOKED by JSpinner changed/mouse click or press ENTER key
      //@param JSpinner spin - the actual 'spin button'
      //@param int iconIdx - icon for the given color
      //@param JButton btn - 'default' button for ...
      //@param byte alarmStatus - status level
      private void onSpinChange(
         JSpinner spin
         , int iconIdx
         , JButton btn
         , byte alarmStatus
      ) {
         // Keeps the model's RGB, or the status default RGB when no color is set, and applies the
         // spinner's alpha. Example: no minor color and spinner 100 store the default minor RGB
         // with alpha 100.
         int
            red = 0,
            green = 0,
            blue = 0,
            trans = 0;

         Color clr = statusToModelColor(alarmStatus);

         if (null != clr) {     //get current color
            red = clr.getRed();
            green = clr.getGreen();
            blue = clr.getBlue();

            trans = ((Integer)spin.getModel().getValue()).intValue();
         } //if (null != clr)
         else {                  //get default color
            red = AlarmColor.getColorForStatus(alarmStatus).getRed();
            green = AlarmColor.getColorForStatus(alarmStatus).getGreen();
            blue = AlarmColor.getColorForStatus(alarmStatus).getBlue();

            trans = ((Integer)spin.getModel().getValue()).intValue();
         } //else //get default color

         clr = new Color(red, green, blue, trans);
         setModelColor(iconIdx, alarmStatus, clr);
         // Both buttons are enabled without comparing to the default, unlike onBtnChange(); even
         // spinning back to 255 on a default color leaves Default enabled.
         btn.setEnabled(true);
         restoreButton.setEnabled(true);
      } //onSpinChange(JSpinner, int, JButton, byte)


      // model color for the given status level, null when not set
      private Color statusToModelColor(byte alarmStatus) {
         // Maps a status code to the model's color for it, or null when unset. An unlisted code
         // fails the assert when assertions are enabled and otherwise falls through to
         // Color.BLACK, as does a model that is not a MacroButtonModel.
         GenericModel genericModel = macroUI.getModel();

         if(genericModel instanceof MacroButtonModel) {
            MacroButtonModel model = (MacroButtonModel) genericModel;

            switch (alarmStatus) {
               case 20:
                  return model.getMinorColor();
               case 25:
                  return model.getMajorColor();
               case 40:
                  return model.getUnknownColor();
               case 10:
                  return model.getNormalColor();
               case -3:
                  return model.getNonExistentColor();
               case 30:
                  return model.getCriticalColor();
               case -1:
                  return model.getDisabledColor();
               case -4:
                  return model.getPendingColor();
               default :
                  assert false;
            }

         }

         return Color.BLACK;
      } //statusToModelColor()

      //INVOKED BY (A) 'restore default colors' button, or (b) reset button
      //@param byte alarmStatus - status level
      private void resetColor(
         int iconIdx
         , JButton rstBtn
         , JSpinner spin
         , byte alarmStatus
      ) {
         // Order matters: when the value changes, setValue fires onSpinChange(), which writes an
         // opaque color and enables the buttons. The lines after it then clear the color to null
         // and disable this button, overriding that side effect.
         spin.setValue(new Integer(255));
         setModelColor(iconIdx, alarmStatus, null);
         rstBtn.setEnabled(false);
         restoreButtonCheck();
      } //resetColor(int, JButton, JSpinner, byte)

      /** @called (1) resetColor(), (2) onBtnChange/Spin()
       *  @param Color clr - color being set..
       *  @param byte alarmStatus - status level */
      private void setModelColor(int iconIdx, byte alarmStatus, Color clr) {
         // A null color clears the model's color for the status, which later reads treat as the
         // default. Example: alarmStatus 25 calls setMajorColor. The icon is refreshed afterwards.
         MacroButtonModel model =
            (MacroButtonModel)macroUI.getModel();
         switch (alarmStatus) {
            case 20:
                   model.setMinorColor(clr);
                   break;
            case 25:
                   model.setMajorColor(clr);
                   break;
            case 40:
                   model.setUnknownColor(clr);
                   break;
            case 10:
                   model.setNormalColor(clr);
                   break;
            case -3:
                   model.setNonExistentColor(clr);
                   break;
            case 30:
                   model.setCriticalColor(clr);
                   break;
            case -1:
                   model.setDisabledColor(clr);
                   break;
             case -4:
                   model.setPendingColor(clr);
                   break;
            default:
               assert false;
         }
         updateIconColor(iconIdx, alarmStatus);
      } //setModelColor(int, byte, Color)

      /**
       * @param int iconIdx - int ranging from 0 - 7
       * @param byte alarmStatus - status level
       */
      private void updateIconColor(int iconIdx, byte alarmStatus) {
         // Uses the model color, or the default when it is null. Custom icons get it through
         // ColorPanelCustomIcon, and labels through their StatusIcon highlight.
         Color statusColor = statusToModelColor(alarmStatus);

         if (statusColor == null)
            statusColor = AlarmColor.getColorForStatus(alarmStatus);

         //assign icon the given color
         if(m_Icon[iconIdx] instanceof ColorPanelCustomIcon)
            ((ColorPanelCustomIcon)m_Icon[iconIdx]).setCustomColor(statusColor);
         else if(m_Icon[iconIdx] instanceof JLabel) {
            StatusIcon statusIcon =
               (StatusIcon)((JLabel)m_Icon[iconIdx]).getIcon();
            statusIcon.setHighlight(statusColor);
         }
         else
            assert(false);
      } //updateIconColor(int, byte)

      /** True when the color is not set or equals the default for the level */
      private boolean colorCheck(Color newColor, byte level) {
         // Returns true for null, or when the color equals the default for the level. Color.equals
         // compares alpha too: default RGB with alpha 255 is true, with alpha 128 it is false.
         if (null == newColor)
            return true;

         Color defaultColor = AlarmColor.getColorForStatus(level);

         return defaultColor.equals(newColor);
      } //colorCheck(Color, byte)

      /**
       * Enabled when at least one of the eight Default buttons is enabled.
       */
      private void restoreButtonCheck() {
         restoreButton.setEnabled(
            minorButtonReset.isEnabled() ||
            majorButtonReset.isEnabled() ||
            unknownButtonReset.isEnabled() ||
            normalButtonReset.isEnabled() ||
            nonExistentButtonReset.isEnabled() ||
            criticalButtonReset.isEnabled() ||
            disabledButtonReset.isEnabled() ||
            pendingButtonReset.isEnabled());
      } //restoreButtonCheck()
   } //class ColorPanel

   /** used for custom icons */
   public interface ColorPanelCustomIcon  {
      /**
       * Receives the effective color for its status whenever it changes.
       */
      void setCustomColor(Color color);
   } //ColorPanelCustomIcon




   
   /**
    * Collects HTML 3.2 parse problems for the Check HTML buttons as readable lines. Parser errors
    * go through handleError; implied start tags and fictional end tags are caught in the tag
    * callbacks.
    */
   public static class SimpleHTMLParser extends HTMLEditorKit.ParserCallback {
      /**
       * Single shared instance, created on first use by getInstance().
       */
      private static SimpleHTMLParser instance=null;
      /**
       * Line of the most recent parser error; it is also what the tag callbacks report, because
       * only error() updates it.
       */
      private int currentLine;
      private javax.swing.text.html.parser.ParserDelegator pd;
      /**
       * Messages from the current run; cleared at the start of each startParser call.
       */
      private Vector errors=new Vector();
      /**
       * Last end tag seen by the document parser, so handleEndTag can ask whether it was
       * fictional.
       */
      private javax.swing.text.html.parser.TagElement closingTag;

      private SimpleHTMLParser() {}
      public static SimpleHTMLParser getInstance() {
         if (instance==null)
            instance = new SimpleHTMLParser();
         return instance;
      }
      /**
       * Synchronized, because the shared errors list and closingTag are overwritten on each run.
       * The delegator is built once and reused. Exceptions from parsing are dropped, and whatever
       * was collected so far is returned as a clone, which the next run cannot alter.
       */
      public synchronized Vector startParser(String text) {
         Reader reader = new StringReader(text);
         try {
            if (pd==null) {
               pd=new ParserDelegator() {
                  public void parse(Reader r, HTMLEditorKit.ParserCallback cb, boolean ignoreCharSet) throws java.io.IOException {
                     // Each parse uses a new DocumentParser over the HTML 3.2 DTD, so the grammar
                     // for "Valid HTML" is HTML 3.2.
                     DocumentParser dp=new javax.swing.text.html.parser.DocumentParser(createDTD(DTD.getDTD("html32"), "html32")) {
                        // Joins the error key and its three arguments with ";" so the callback can
                        // split them. The inherited handleError(int, String) then passes the text
                        // to this callback's handleError(String, int).
                        protected void error(String err, String arg1, String arg2, String arg3) {
                          currentLine = getCurrentLine();
                          handleError(currentLine, err+";"+arg1+";"+arg2+";"+arg3);
                        }
                        // Records the tag before normal handling, which then calls this callback's
                        // handleEndTag.
                        protected void handleEndTag(javax.swing.text.html.parser.TagElement tag) {
                          closingTag = tag;
                          super.handleEndTag(tag);
                        }
                     };
                     dp.parse(r,cb,ignoreCharSet);
                  }
               };
            }

            // Cleared before parsing, so each result holds only the current text's problems.
            errors.clear();
            pd.parse(reader, this, false);
         }
         catch (Exception ex) {}
         return (Vector)errors.clone();
      }

      public void handleError(String errorMsg, int pos) {
         String[] errs=errorMsg.split(";");
         if (!errs[1].equals("body")) {
            StringBuffer sb = new StringBuffer("Error on line: ").append(currentLine);

            for(int i=1; i<errs.length; i++) {
               if (!errs[i].equals("?")) {
                  if (i==1)
                     sb.append(", at: ").append(errs[i]);
                  else if (i==2)
                     sb.append(", for: ").append(errs[i]);
               }                              
            }
            if (errs[0].equals("end.missing"))
               sb.append(", error type: missing closing tag");
            else
               sb.append(", error type: ").append(errs[0]);
            
            errors.add(sb.toString());
         }
      }
      public void handleStartTag(HTML.Tag tag,
                                 MutableAttributeSet attributes,
                                 int pos) {
          // The parser marks tags it inserted itself with the "_implied_" attribute, so such a
          // tag, except body, head and title, is reported as missing from the source.
          if (!tag.equals(HTML.Tag.BODY) && !tag.equals(HTML.Tag.HEAD) && !tag.equals(HTML.Tag.TITLE))
            if (attributes.getAttribute("_implied_")!=null)
               errors.add("On line: "+Integer.toString(currentLine)+", tag missing: "+tag);
        }
         public void handleEndTag(HTML.Tag tag, int pos) {
           // A fictional end tag, one the parser supplied, means the source had no closing tag;
           // body, head and title are not reported.
           if (!tag.equals(HTML.Tag.BODY) && !tag.equals(HTML.Tag.HEAD) && !tag.equals(HTML.Tag.TITLE))
             if (closingTag.getHTMLTag().equals(tag) && closingTag.fictional())
               errors.add("On line: "+Integer.toString(currentLine)+", end tag missing: "+tag);
        }
   }

}
