/*
 * A modal dialog that edits the page-level settings of the drawing in the current frame: three
 * JavaScript event handlers (init, load, unload), the background colour and the externally exposed
 * properties. The constructor builds three syntax-highlighting editors and seeds them from the
 * drawing. The inner ContentPanel then arranges them as tabs, together with a background tab, a
 * properties tab and a script wizard panel. doApply copies the edited values back onto the drawing
 * of the current frame and repaints it. OK applies and closes, Apply only applies, and Cancel
 * closes without writing.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.HelpLink;
import com.briberia.icontrol.common.gui.syntax.CheckJavaScriptSyntax;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.common.gui.syntax.SyntaxDocument;
import com.briberia.icontrol.common.gui.syntax.TextAreaDefaults;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.model.MyWidgetDrawing;
import com.briberia.icontrol.web.ui.scriptWizards.WizardsForDocuments;
import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class PagePropertiesFrame extends JDialog implements Properties {
  private static final Logger log = Logger.getLogger(PagePropertiesFrame.class);

  private JEditTextArea initScript;
  private JEditTextArea loadScript;
  private JEditTextArea unloadScript;

  /**
   * Holds a WidgetExternalPropertiesTab for a widget drawing and a plain ScriptablePropertiesTab
   * otherwise; doApply tests which one it is before it writes the widget names.
   */
  private ScriptablePropertiesTab wep;

  private MirandaPageMaker mpm;
  /**
   * Assigned in ContentPanel; the tab listener points it at the selected script editor and hides
   * it on the other tabs.
   */
  private WizardsForDocuments wz;

  /**
   * Supplies the colour that doApply writes back to the drawing.
   */
  private BitmapTabBackground backGround;

  /**
   * Passing true makes the dialog modal, with mpm as its owner; buildPanel runs here, so the
   * dialog is fully built before anyone can show it.
   */
  public PagePropertiesFrame(MirandaPageMaker mpm) {
    super(mpm, "Page properties", true);
    this.mpm = mpm;
    buildPanel();
  }

  /**
   * Any exception raised while building is logged and shown in an error dialog rather than passed
   * on to the caller.
   */
  public void buildPanel() {
    try {
      MyStandardDrawing drawing = (MyStandardDrawing) MirandaPageMaker.getCurrentFrame().getDrawing();

      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());

      // A fresh SyntaxDocument is put into the shared TextAreaDefaults before each editor is
      // created, so each editor is built from its own document and not from the one left by the
      // previous editor.
      TextAreaDefaults.getDefaults().document = new SyntaxDocument();
      initScript = new JEditTextArea();
      initScript.setTokenMarker(new JavaScriptTokenMarker());

      TextAreaDefaults.getDefaults().document = new SyntaxDocument();
      loadScript = new JEditTextArea();
      loadScript.setTokenMarker(new JavaScriptTokenMarker());

      TextAreaDefaults.getDefaults().document = new SyntaxDocument();
      unloadScript = new JEditTextArea();
      unloadScript.setTokenMarker(new JavaScriptTokenMarker());

      // setFirstLine(0) after each setText scrolls the editor back to the first line of the loaded
      // script.
      loadScript.setText(drawing.getOnLoadEventHandler());
      loadScript.setFirstLine(0);

      unloadScript.setText(drawing.getOnUnloadEventHandler());
      unloadScript.setFirstLine(0);

      initScript.setText(drawing.getOnInitEventHandler());
      initScript.setFirstLine(0);

      // ContentPanel reads the three editors, so it must be created after them; it also assigns
      // wep, wz and backGround, which doApply relies on.
      ContentPanel scriptPanel = new ContentPanel(this);
      contentPane.add(scriptPanel, BorderLayout.CENTER);

      JPanel buttonPanel = new JPanel();

      final JButton okButton = new JButton("OK");
      okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
      doApply();
      dispose();
    }
        });
        buttonPanel.add(okButton);
final JButton applyButton = new JButton("Apply");
    applyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
doApply();
}
  });
  buttonPanel.add(applyButton);
  final JButton cancelButton = new JButton("Cancel");
      // Closing skips doApply, so unapplied edits are dropped; anything written by an earlier
      // Apply stays on the drawing.
      cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
      dispose();
    }
        });

        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);
      }
    catch (Exception e) {
        log.error("execute - Could not show page properties",e);
      ErrorDialog.showErrorDialog(mpm, "iControlWeb",
              "Could not show page properties", e);
    }
  }

  /**
   * Fetches the drawing from the current frame again and overwrites its three handlers, background
   * colour and exposed properties. It then repaints the frame so the change shows at once.
   */
  private void doApply() {
    MyStandardDrawing drawing = (MyStandardDrawing) MirandaPageMaker.getCurrentFrame().getDrawing();
    drawing.setOnLoadEventHandler(loadScript.getText());

    drawing.setOnUnloadEventHandler(unloadScript.getText());
    drawing.setOnInitEventHandler(initScript.getText());
    drawing.setBackgroundColor(backGround.getColor());

    drawing.setScriptableProperties(wep.getExposedProperties());

    // The widget tab is created in ContentPanel only for a MyWidgetDrawing, which is what the
    // casts below assume.
    if (wep instanceof WidgetExternalPropertiesTab) {
      ( (MyWidgetDrawing) drawing).setReadableName( ( (WidgetExternalPropertiesTab)
                                                     wep).getReadableText());
      ( (MyWidgetDrawing) drawing).setScriptName( ( (WidgetExternalPropertiesTab)
                                                  wep).getScriptText());
    }
    MirandaPageMaker.getCurrentFrame().repaint();
  }
  /**
   * Tabs are added in the order init, load, unload, Background, External properties; the switch in
   * the listener below maps indices 0 to 2 to the editors, so it depends on this order.
   */
  private class ContentPanel extends JPanel {
    public ContentPanel(final JDialog dialog) {
      setLayout(new BorderLayout());
      final JTabbedPane tabPanel = new JTabbedPane();

      MyStandardDrawing drawing = (MyStandardDrawing) MirandaPageMaker.
                                  getCurrentFrame().getDrawing();
      BackgroundFigure bg = MyMDI_DrawApplication.getCurrentFrame().
                            getBackgroundFigure();

      tabPanel.add(new JEditTextAreaPanel(initScript),"Page init event handler");
      tabPanel.add(new JEditTextAreaPanel(loadScript),"Page load event handler");
      tabPanel.add(new JEditTextAreaPanel(unloadScript),"Page unload event handler");

      // Keeps the wizard aimed at the editor of the selected script tab and hides it on any other
      // tab; wz is null-checked because it is assigned only after this listener is registered.
      tabPanel.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
      switch (tabPanel.getSelectedIndex()) {
        case 0:
initScript.requestFocus();
if (wz != null) {
wz.setTextArea(initScript);
wz.setVisible(true);
}
break;
case 1:
loadScript.requestFocus();
if (wz != null) {
wz.setTextArea(loadScript);
wz.setVisible(true);
}
break;
case 2:
unloadScript.requestFocus();
if (wz != null) {
wz.setTextArea(unloadScript);
wz.setVisible(true);
}
break;
default:
if (wz != null) {
wz.setTextArea(null);
wz.setVisible(false);
}
break;
  }
}
    });

    Color color = ( (MyStandardDrawing) MyMDI_DrawApplication.
                   getCurrentFrame().getDrawing()).getBackgroundColor();
   // The background figure and colour of the current frame seed this tab, and its getColor is what
   // doApply stores.
   backGround = new
                        BitmapTabBackground(dialog, bg, mpm,
        color);
    tabPanel.add(backGround, "Background");

    if (drawing instanceof MyWidgetDrawing) {
      // Casting mpm to WebSiteCreator requires the owner passed to the constructor to be one.
      wep = new WidgetExternalPropertiesTab( (WebSiteCreator) mpm, (MyWidgetDrawing) drawing, PagePropertiesFrame.this);
    }else{
    // Any drawing that is not a widget gets the plain properties tab, seeded with its current
    // exposed properties.
    wep = new ScriptablePropertiesTab( (WebSiteCreator)
                      mpm, drawing.getScriptableProperties(),
                                      PagePropertiesFrame.this,
                                      true);
    }
    tabPanel.add(wep, "External properties");

    final JPanel main = new JPanel(new BorderLayout());
    main.add(tabPanel, BorderLayout.CENTER);

    wz = new WizardsForDocuments( (WebSiteCreator) mpm);
    wz.setParentScope(null);
    // The wizard starts on the init editor, which matches tab 0 being selected at the end.
    wz.setTextArea(initScript);

    main.add(wz, BorderLayout.SOUTH);

    add(main, BorderLayout.CENTER);

    JPanel buttonNamePanel = new JPanel();

    final HelpLink helpLink = new HelpLink(
        "<html><p><font color=\"#0000FF\"><u>JavaScript help</u></font></html>",
        dialog, (ImageIcon) null,
        this.getClass().getResource(
            "/com/briberia/icontrol/web/resources/iControlWebScriptingManual.html"),
        "Page Properties");
    buttonNamePanel.add(helpLink);

    final JButton butCheck =CheckJavaScriptSyntax.buildCheckJS();
    
    buttonNamePanel.add(butCheck);
    // Points the shared syntax checker at the editor inside the selected script tab, taking it as
    // child 0 of JEditTextAreaPanel; on other tabs the previous target is kept.
    tabPanel.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
          if (tabPanel.getSelectedComponent() instanceof JEditTextAreaPanel) {
            JEditTextAreaPanel selectedTab = (JEditTextAreaPanel) tabPanel.
                getSelectedComponent();
            JEditTextArea jEditTextArea = (JEditTextArea) selectedTab.
                                          getComponent(0);
            CheckJavaScriptSyntax.setTextArea(jEditTextArea);
          }
        }
      });
    
    add(buttonNamePanel, BorderLayout.NORTH);

    setPreferredSize(new Dimension(1024, 768));
    // Selecting tab 1 now and tab 0 later on the event queue makes a real change to index 0 after
    // layout, so both listeners fire and focus, wizard and syntax checker all land on the init
    // editor.
    tabPanel.setSelectedIndex(1);
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          tabPanel.setSelectedIndex(0);
        }
      });

  }
}
}
