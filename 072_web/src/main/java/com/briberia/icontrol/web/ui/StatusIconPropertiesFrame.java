/*
 * Builds the properties dialog for a status icon figure on top of the macro button dialog, adding
 * tabs for bitmaps, status icon layout (anchor, offset, scaling, text position) and colors.
 * Editing happens on a serialized copy of the view's model held in macroModel, so the controls can
 * change it freely until the user applies. Apply first checks that the new ID is unused on the
 * page, then doApply copies names, scripts, alarms, text, colors and image settings onto the
 * view's own model. The two update methods enable or disable controls depending on which images
 * and alarms are currently set.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.mvcFigures.view.StatusIconUI;
import com.briberia.icontrol.web.view.StatusIconView;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Also receives image cache notifications, so the dialog repaints once an image it asked for has
 * loaded.
 */
public class StatusIconPropertiesFrame extends MacroButtonPropertiesFrame implements ImageCache.ImageListener {
    private static final Logger log = Logger.getLogger(StatusIconPropertiesFrame.class);

    /**
     * Status icon tab built by buildTabbedPanel; updateImageRelatedProperties reaches into its
     * combo boxes, so it must exist before that method runs with a non-null tabbedPane.
     */
    private StatusIconTab sit;

    public BitmapTabMacroButton bitmapTab;
    /**
     * Holds the anchor and offset panels side by side; it is assigned inside the StatusIconTab
     * constructor.
     */
    private JPanel positioningPanel;
    public StatusIconPropertiesFrame(StatusIconView view, WebSiteCreator owner, Dimension viewSize) {

        super(view, owner, viewSize);
        setTitle("Status icon properties");
    }
    /**
     * Runs the round trip through a byte array: writing the view's model with ObjectOutputStream
     * and reading it back yields a separate object graph that the dialog can edit without touching
     * the figure on the page.
     */
    protected void init() {
        // work on a deep copy of the view's model, made by serialization
        ObjectInputStream ois = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(view.getModel());
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ois = new ObjectInputStream(bais);
        } catch (Exception e) {
            log.error("init", e);
        }
        MacroButtonModel model;
        try {
            model = (MacroButtonModel) ois.readObject();
        } catch (IOException e) {
            log.error("init", e);
            model = null;
        } catch (ClassNotFoundException e) {
            log.error("init", e);
            model = null;
        }
        // From here on macroModel is the working copy that every tab edits, and doApply later
        // reads it back to copy values onto the view's model.
        macroModel = model;
        macroModel.initialize();
        // The working copy is given a fixed status value before it is shown in the dialog.
        macroModel.setStatus(-4);
        macroUI = new StatusIconUI();
    }
    /**
     * Extends the superclass tabs in a fixed order: Bitmaps, Status icon, Colors. The "Colors"
     * title must match the lookup in updateImageRelatedProperties, which finds the tab by name.
     */
    protected JTabbedPane buildTabbedPanel() {
        JTabbedPane pane = super.buildTabbedPanel();
        bitmapTab = new BitmapTabMacroButton(this);
        pane.addTab("Bitmaps", bitmapTab);
        sit = new StatusIconTab();
        pane.addTab("Status icon", sit);
        pane.addTab("Colors", buildColorPanel());
        return pane;
    }

    /**
     * Called by ImageCache when an image registered with this listener changes, for example the
     * composite image requested in buildColorPanel.
     */
    public void imageChanged(ImageCache.SmartImage image) {
        repaint();
    }
    /**
     * Loads the composite image named by the UI's model and passes it through
     * checkColorPanelImage. Any failure is logged with the URL, and the color panel is still built
     * with whatever image was obtained so far, which may be null.
     */
    private JPanel buildColorPanel() {
        ImageCache.SmartImage compositeImage = null;
        URL url = null;
        try {
            url = ((StatusIconModel) macroUI.getModel()).getCompositeImage();
            compositeImage = ImageCache.getImage(url, this);
            compositeImage = checkColorPanelImage(compositeImage);
        } catch (Exception e) {
            log.error("buildColorTab - error creating composited image, possibly invalid URL: " + url, e);
        }
        return new MacroButtonPropertiesFrame.ColorPanel(compositeImage, null);
    }

    /**
     * Returns early while tabbedPane is null, which is the case until the tabs exist. The Colors
     * tab and the composite scaling box are enabled only when the composite image URL has a
     * non-empty path. The base scaling box is enabled when either the base or the selected image
     * has a non-empty path, so a figure with only a selected image still allows base scaling.
     * Position controls are then re-checked against the composite scaling mode.
     */
    public void updateImageRelatedProperties() {
        if (tabbedPane == null) return;
        URL base = ((StatusIconModel) macroModel).getBaseImage();
        URL comp = ((StatusIconModel) macroModel).getCompositeImage();
        URL selected = ((StatusIconModel) macroModel).getSelectedImage();
        boolean enabled = !(comp == null || comp.getPath().equals(""));
        tabbedPane.setEnabledAt(tabbedPane.indexOfTab("Colors"), enabled);
        sit.compositeComboBox.setEnabled(enabled);
        sit.baseComboBox.setEnabled((base != null && !base.getPath().equals("")) || (selected != null && !selected.getPath().equals("")));
        sit.checkPositionsControl();
    }
    /**
     * Only the first status alarm counts. The contribution and latched controls are enabled when
     * it exists and its URI is non-null and not empty. A null array, an empty array or a blank
     * first URI disables both.
     */
    public void updateAlarmRelatedProperties() {
        AlarmDescriptor[] sAlarms = mat.getStatusAlarms();
        if ((sAlarms == null) || (sAlarms.length <= 0) || (sAlarms[0].getURI() == null) || (sAlarms[0].getURI().toString().equals(""))) {
            contributionBox.setEnabled(false);
            latchedStatus.setEnabled(false);
        } else {
            contributionBox.setEnabled(true);
            latchedStatus.setEnabled(true);
        }

        AlarmDescriptor[] tAlarms = mat.getTextAlarms();
        boolean condition = ((sAlarms != null) && (sAlarms.length > 0) && (sAlarms[0].getURI() != null) && !(sAlarms[0].getURI().toString().equals("")));
        condition = condition || ((tAlarms != null) && (tAlarms.length > 0) && (tAlarms[0].getURI() != null) && !(tAlarms[0].getURI().toString().equals("")));

        checkErrorInDialog();
    }

    /**
     * Refuses to apply when the trimmed ID belongs to another figure on the page. Keeping the
     * current ID is always allowed: with current "a" and new "a" the first test passes, even
     * though the drawing already holds "a".
     */
    public void applyPressed() {
        MyStandardDrawing drawing = (MyStandardDrawing) owner.view().drawing();
        String currentID = view.getModel().getName();
        String newID = buttonNameField.getText().trim();
        if (newID.equals(currentID) || !drawing.containsID(newID)) {
            super.applyPressed();
        } else
            JOptionPane.showMessageDialog(getOwner(), "The specified ID already exists within this page.  Please specify another ID.");
    }
    // apply changes onto the macroModel
    protected void doApply() {
        MacroButtonModel oldMacroModel = view.getModel();
        MyStandardDrawing drawing = (MyStandardDrawing) owner.view().drawing();
        view.setScriptableProperties(getMacroTab().getScriptableProperties());
        String currentID = oldMacroModel.getName();
        String newID = buttonNameField.getText().trim();
        if (!newID.equals(currentID) && drawing.containsID(newID)) {
            JOptionPane.showMessageDialog(getOwner(), "The specified ID already exists within this page." +
                    "  Please specify another ID. Remaining information will be saved.");
        } else {
            // The view is unregistered before renaming and re-registered only when the new name is
            // non-empty, so the drawing's ID set always follows the model's current name and
            // unnamed figures are not registered.
            drawing.removeID(view);
            oldMacroModel.setName(buttonNameField.getText().trim());
            if (!oldMacroModel.getName().equals("")) {
                drawing.addID(view);
            }
        }
        oldMacroModel.setOnClick(onClickMacro.getText());
        oldMacroModel.setOnStatusChange(onStatusChangeMacro.getText());
        oldMacroModel.setMouseOver(mouseOverMacro.getText());
        oldMacroModel.setMouseOut(mouseOutMacro.getText());

        oldMacroModel.setGroup(groupName.getText());
        // When latchedStatus is disabled (see updateAlarmRelatedProperties), contribution is
        // stored as -1 whatever the box shows. Otherwise the selected Integer is narrowed to a
        // byte, so a choice of 3 is stored as 3.
        oldMacroModel.setContributionToPageStatus(latchedStatus.isEnabled() ? ((Integer) contributionBox.getSelectedItem()).byteValue() : (byte) -1);
        oldMacroModel.setLatched(latchedStatus.getSelectedIndex());

        // Each alarm picker is optional. When one exists, its first descriptor becomes the model's
        // alarm, and an empty or null list clears the alarm to null. When the picker itself is
        // null, the model's alarm is left unchanged.
        AlarmDescriptorPicker gsmUI = editor().getMultiGSMUI();
        if (gsmUI != null) {
            AlarmDescriptor[] alarms = null;
            try {
                alarms = gsmUI.getAlarmDescriptors();
            } catch (NullPointerException npe) {
            }
            if (alarms != null && alarms.length > 0) {
                oldMacroModel.setAlarmDescriptor(alarms[0]);
            } else {
                oldMacroModel.setAlarmDescriptor(null);
            }
        }
        gsmUI = editor().getMultiGSMTextUI();
        if (gsmUI != null) {
            AlarmDescriptor[] alarms = null;
            try {
                alarms = gsmUI.getAlarmDescriptors();
            } catch (NullPointerException npe) {
            }
            if (alarms != null && alarms.length > 0) {
                oldMacroModel.setTextAlarmDescriptor(alarms[0]);
            } else {
                oldMacroModel.setTextAlarmDescriptor(null);
            }
        }
        // Font, color and text are taken from the preview label, so whatever the preview last
        // showed is what gets stored.
        TextFigureModel textFigureModel = oldMacroModel.getTextFigureModel();
        textFigureModel.setFont(textPreview.getFont());
        textFigureModel.setForegroundColor(textPreview.getForeground());
        textFigureModel.setTextValue(textPreview.getText());
        // Status colors are read from the UI's model, the one the Colors tab edits, and not from
        // the view's model.
        MacroButtonModel newMacroModel = (MacroButtonModel) macroUI.getModel();
        oldMacroModel.setPendingColor(newMacroModel.getPendingColor());
        oldMacroModel.setDisabledColor(newMacroModel.getDisabledColor());
        oldMacroModel.setCriticalColor(newMacroModel.getCriticalColor());
        oldMacroModel.setNonExistentColor(newMacroModel.getNonExistentColor());
        oldMacroModel.setNormalColor(newMacroModel.getNormalColor());
        oldMacroModel.setUnknownColor(newMacroModel.getUnknownColor());
        oldMacroModel.setMinorColor(newMacroModel.getMinorColor());
        oldMacroModel.setMajorColor(newMacroModel.getMajorColor());
        textFigureModel.setToolTipValue(toolTipTextArea.getText());
        // Image URLs, anchor, scaling modes, text positions and alignment are taken from the
        // working model. The offset is wrapped in a new Point, so the view's model never shares
        // that mutable object with the dialog's copy.
        StatusIconModel newModel = (StatusIconModel) macroUI.getModel();
        StatusIconModel statusIconModel = (StatusIconModel) oldMacroModel;
        statusIconModel.setBaseImage(newModel.getBaseImage());
        statusIconModel.setCompositeImage(newModel.getCompositeImage());
        statusIconModel.setSelectedImage(newModel.getSelectedImage());
        statusIconModel.setAnchorPoint(newModel.getAnchorPoint());
        statusIconModel.setBaseImageScalingMode(newModel.getBaseImageScalingMode());
        statusIconModel.setCompositedImageScalingMode(newModel.getCompositedImageScalingMode());
        statusIconModel.setOffset(new Point(newModel.getOffset()));
        statusIconModel.setHorizontalTextPosition(newModel.getHorizontalTextPosition());
        statusIconModel.setVerticalTextPosition(newModel.getVerticalTextPosition());
        statusIconModel.setAlignment(newModel.getAlignment());

        // Sets the view's current display box back onto it after all model fields have been
        // copied.
        Rectangle macroDB = view.displayBox();
        view.displayBox(macroDB);
    }
    /**
     * Tab with the anchor grid, the offset grid and spinners, the scaling mode boxes and the text
     * position grid. Every control writes straight into macroModel, and a property listener on
     * that model keeps the spinners in step.
     */
    private class StatusIconTab extends JPanel {
        private JSpinner spinTop;
        private JSpinner spinLeft;
        private JComboBox baseComboBox = new JComboBox();
        private JComboBox compositeComboBox = new JComboBox();
        private JPanel anchorPanel;
        private JPanel offsetPanel;
        protected StatusIconTab() {
            // Fetched once and captured by all the listeners below, so they all edit the same
            // working model.
            final StatusIconModel statusIconModel = (StatusIconModel) macroModel;
            macroUI.validate();
            // A default SpinnerNumberModel starts at 0 with no bounds and a step of 1, so offsets
            // can go negative and have no limit. The spinners are then loaded from the model's
            // offset.
            spinTop = new JSpinner(new SpinnerNumberModel());
            spinLeft = new JSpinner(new SpinnerNumberModel());
            spinTop.getModel().setValue(new Integer(statusIconModel.getOffset().y));
            spinLeft.getModel().setValue(new Integer(statusIconModel.getOffset().x));
            spinTop.setPreferredSize(new Dimension(50, 10));
            spinLeft.setPreferredSize(new Dimension(50, 10));
            // Writes only when the value really differs from the model. Together with the matching
            // check in the property listener below, this stops the spinner and the model from
            // updating each other in an endless loop.
            spinTop.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent event) {
                    JSpinner spinner = (JSpinner) event.getSource();
                    Integer offSetY = (Integer) spinner.getModel().getValue();
                    if (offSetY.intValue() != statusIconModel.getOffset().y) {
                        statusIconModel.setOffset(new Point(statusIconModel.getOffset().x, offSetY.intValue()));
                    }
                }

            });
            spinLeft.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent event) {
                    JSpinner spinner = (JSpinner) event.getSource();
                    Integer offSetX = (Integer) spinner.getModel().getValue();
                    if (offSetX.intValue() != statusIconModel.getOffset().x) {
                        statusIconModel.setOffset(new Point(offSetX.intValue(), statusIconModel.getOffset().y));
                    }
                }
            });
            JLabel leftOffsetLabel = new JLabel("Horizontal offset");
            JLabel topOffsetLabel = new JLabel("Vertical offset");
            // Three-by-three grid whose cells move the offset by one unit. Up is y -1, so y grows
            // downward. Unlabeled cells are the diagonals, and the middle cell resets the offset
            // to (0, 0).
            JPanel offsetSubPanel = new JPanel(new GridLayout(3, 3));
            offsetPanel = new JPanel();
            offsetPanel.setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            offsetSubPanel.add(new JButton(new OffsetAction("", -1, -1)));
            offsetSubPanel.add(new JButton(new OffsetAction("Up", 0, -1)));
            offsetSubPanel.add(new JButton(new OffsetAction("", 1, -1)));
            offsetSubPanel.add(new JButton(new OffsetAction("Left", -1, 0)));
            offsetSubPanel.add(new JButton(new AbstractAction("Center") {
                public void actionPerformed(ActionEvent e) {
                    statusIconModel.setOffset(new Point(0, 0));
                }
            }));
            offsetSubPanel.add(new JButton(new OffsetAction("Right", 1, 0)));
            offsetSubPanel.add(new JButton(new OffsetAction("", -1, 1)));
            offsetSubPanel.add(new JButton(new OffsetAction("Down", 0, 1)));
            offsetSubPanel.add(new JButton(new OffsetAction("", 1, 1)));
            offsetPanel.add(offsetSubPanel, c);
            JPanel topOffsetPanel = new JPanel();
            topOffsetPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            // This 50x20 size replaces the 50x10 set earlier, because only the last preferred size
            // counts.
            spinTop.setPreferredSize(new Dimension(50, 20));
            topOffsetPanel.add(topOffsetLabel);
            topOffsetPanel.add(spinTop);
            JPanel leftOffsetPanel = new JPanel();
            leftOffsetPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            spinLeft.setPreferredSize(new Dimension(50, 20));
            leftOffsetPanel.add(leftOffsetLabel);
            leftOffsetPanel.add(spinLeft);
            JPanel offSetValuesPanel = new JPanel();
            offSetValuesPanel.setLayout(new BoxLayout(offSetValuesPanel, BoxLayout.Y_AXIS));
            offSetValuesPanel.add(topOffsetPanel);
            offSetValuesPanel.add(leftOffsetPanel);
            // Places the spinner column to the right of the button grid, spanning four rows and
            // taking the extra height.
            c.gridx = 3;
            c.gridy = 0;
            c.fill = GridBagConstraints.BOTH;
            c.gridheight = 4;
            c.weighty = 3;
            offsetPanel.add(offSetValuesPanel, c);

            // Buttons fill the grid row by row, NW to SE. The codes they pass run clockwise from
            // N=1 to NW=8, with Center=0.
            JPanel anchorSubPanel = new JPanel(new GridLayout(3, 3));
            anchorSubPanel.add(new JButton(new AnchorPointAction("NW", 8)));
            anchorSubPanel.add(new JButton(new AnchorPointAction("N", 1)));
            anchorSubPanel.add(new JButton(new AnchorPointAction("NE", 2)));
            anchorSubPanel.add(new JButton(new AnchorPointAction("W", 7)));
            anchorSubPanel.add(new JButton(new AnchorPointAction("Center", 0)));
            anchorSubPanel.add(new JButton(new AnchorPointAction("E", 3)));
            anchorSubPanel.add(new JButton(new AnchorPointAction("SW", 6)));
            anchorSubPanel.add(new JButton(new AnchorPointAction("S", 5)));
            anchorSubPanel.add(new JButton(new AnchorPointAction("SE", 4)));
            anchorPanel = new JPanel(new FlowLayout());
            anchorPanel.add(anchorSubPanel);
            anchorPanel.setBorder(BorderFactory.createTitledBorder("Anchoring point"));
            offsetPanel.setBorder(BorderFactory.createTitledBorder("Offset from anchor"));
            positioningPanel = new JPanel(new GridLayout());
            JPanel aWorkingPanel = new JPanel(new GridLayout());
            aWorkingPanel.add(anchorPanel);
            aWorkingPanel.add(offsetPanel);
            positioningPanel.add(aWorkingPanel);

            // Each item's index is the scaling mode stored in the model, so item order must stay 0
            // Native, 1 Scaled, 2 Stretched. checkPositionsControl relies on 0 meaning native
            // size.
            baseComboBox.setMaximumRowCount(3);
            baseComboBox.addItem("Native size");
            baseComboBox.addItem("Scaled (preserving aspect ratio)");
            baseComboBox.addItem("Stretched (not preserving aspect ratio)");
            // The listener is added before setSelectedIndex, and JComboBox fires an action event
            // on that call. Loading the initial mode therefore writes it back and runs
            // checkPositionsControl. This works only because the anchor panel, offset panel and
            // spinners are already built at this point.
            baseComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    statusIconModel.setBaseImageScalingMode(baseComboBox.getSelectedIndex());
                    checkPositionsControl();
                }
            });
            baseComboBox.setSelectedIndex(statusIconModel.getBaseImageScalingMode());
            compositeComboBox.setMaximumRowCount(3);
            compositeComboBox.addItem("Native size");
            compositeComboBox.addItem("Scaled (preserving ratio)");
            compositeComboBox.addItem("Stretched (not preserving aspect ratio)");
            compositeComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    statusIconModel.setCompositedImageScalingMode(compositeComboBox.getSelectedIndex());
                    checkPositionsControl();
                }
            });
            // Same rule for the composite box: its initial selection also runs
            // checkPositionsControl, so position controls start enabled only in native mode.
            compositeComboBox.setSelectedIndex(((StatusIconModel) macroModel).getCompositedImageScalingMode());

            JPanel scalingPanel = new JPanel();
            JPanel basePanel = new JPanel();
            JPanel compositePanel = new JPanel();
            basePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            basePanel.add(new JLabel("Base image"));
            basePanel.add(baseComboBox);
            compositePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            compositePanel.add(new JLabel("Composite image"));
            compositePanel.add(compositeComboBox);
            scalingPanel.setLayout(new BoxLayout(scalingPanel, BoxLayout.Y_AXIS));
            scalingPanel.add(compositePanel);
            scalingPanel.add(basePanel);
            JPanel scalingWrapper = new JPanel();
            scalingWrapper.setBorder(BorderFactory.createTitledBorder("Scaling"));
            scalingWrapper.setLayout(new FlowLayout(FlowLayout.CENTER));
            scalingWrapper.add(scalingPanel);
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(positioningPanel);
            add(scalingWrapper);
            aWorkingPanel = new JPanel(new GridLayout());
            aWorkingPanel.add(buildPositionPanel());
            add(aWorkingPanel);
            // Offset changes can come from the spinners, the offset buttons or Center. They are
            // pushed back to the spinners on the event thread, and each spinner is set only when
            // it differs. For example, pressing Up at (2, 5) gives (2, 4), and only spinTop
            // changes.
            statusIconModel.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(final PropertyChangeEvent event) {
                    final String propertyName = event.getPropertyName();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (propertyName.equals("offset")) {
                                Point offset = (Point) event.getNewValue();
                                if (((Integer) spinTop.getValue()).intValue() != offset.y) spinTop.setValue(new Integer(offset.y));
                                if (((Integer) spinLeft.getValue()).intValue() != offset.x) spinLeft.setValue(new Integer(offset.x));
                            }
                        }
                    });
                }
            });
        }
        /**
         * Builds the buttons out of grid order (E before W) but adds them row by row. Each passes
         * a horizontal and vertical SwingConstants pair, for example NE is RIGHT with TOP.
         */
        private JPanel buildPositionPanel() {
            JButton nwButton = new JButton(new TextPositionAction("NW", SwingConstants.LEFT, SwingConstants.TOP));
            JButton nButton = new JButton(new TextPositionAction("N", SwingConstants.CENTER, SwingConstants.TOP));
            JButton neButton = new JButton(new TextPositionAction("NE", SwingConstants.RIGHT, SwingConstants.TOP));
            JButton eButton = new JButton(new TextPositionAction("E", SwingConstants.RIGHT, SwingConstants.CENTER));
            JButton cButton = new JButton(new TextPositionAction("Center", SwingConstants.CENTER, SwingConstants.CENTER));
            JButton wButton = new JButton(new TextPositionAction("W", SwingConstants.LEFT, SwingConstants.CENTER));
            JButton swButton = new JButton(new TextPositionAction("SW", SwingConstants.LEFT, SwingConstants.BOTTOM));
            JButton sButton = new JButton(new TextPositionAction("S", SwingConstants.CENTER, SwingConstants.BOTTOM));
            JButton seButton = new JButton(new TextPositionAction("SE", SwingConstants.RIGHT, SwingConstants.BOTTOM));
            JPanel panel = new JPanel();
            panel.setLayout(new GridLayout(3, 3));
            panel.add(nwButton);
            panel.add(nButton);
            panel.add(neButton);
            panel.add(wButton);
            panel.add(cButton);
            panel.add(eButton);
            panel.add(swButton);
            panel.add(sButton);
            panel.add(seButton);
            JPanel positionPanel = new JPanel(new FlowLayout());
            positionPanel.setBorder(BorderFactory.createTitledBorder("Text position"));
            positionPanel.add(panel);
            return positionPanel;
        }
        /**
         * Stores one horizontal and vertical text position pair and sets both on the working model
         * when pressed.
         */
        private class TextPositionAction extends AbstractAction {
            private int horizontalPosition;
            private int verticalPosition;
            public TextPositionAction(String label, int horizontalPosition, int verticalPosition) {
                super(label);
                this.horizontalPosition = horizontalPosition;
                this.verticalPosition = verticalPosition;
            }

            public void actionPerformed(ActionEvent e) {
                macroModel.setHorizontalTextPosition(horizontalPosition);
                macroModel.setVerticalTextPosition(verticalPosition);
            }
        }

        /**
         * Adds its fixed step to the current offset. For example, the lower-left button (-1, 1)
         * moves (3, -2) to (2, -1).
         */
        private class OffsetAction extends AbstractAction {
            int xAdjustment;
            int yAdjustment;
            public OffsetAction(String label, int xAdjustment, int yAdjustment) {
                super(label);
                this.xAdjustment = xAdjustment;
                this.yAdjustment = yAdjustment;
            }
            public void actionPerformed(ActionEvent e) {
                StatusIconModel statusIconModel = (StatusIconModel) macroModel;
                Point previousOffset = statusIconModel.getOffset();
                statusIconModel.setOffset(new Point(previousOffset.x + xAdjustment, previousOffset.y + yAdjustment));
            }
        }

        /**
         * Sets the anchor code chosen in the grid on the working model.
         */
        private class AnchorPointAction extends AbstractAction {
            int anchor;
            public AnchorPointAction(String label, int anchor) {
                super(label);
                this.anchor = anchor;
            }
            public void actionPerformed(ActionEvent e) {
                StatusIconModel statusIconModel = (StatusIconModel) macroModel;
                statusIconModel.setAnchorPoint(anchor);
            }
        }

        /**
         * Shared by both scaling listeners and updateImageRelatedProperties. It enables or
         * disables every child of the anchor and offset panels, and the two spinners as well.
         */
        private void checkPositionsControl() {
            StatusIconModel statusIconModel = (StatusIconModel) macroModel;
            // anchoring and offset only apply when the composite image is shown at native size
            boolean enabled = statusIconModel.getCompositedImageScalingMode() == 0;
            enableDisableChildren(anchorPanel, enabled);
            enableDisableChildren(offsetPanel, enabled);
            spinTop.setEnabled(enabled);
            spinLeft.setEnabled(enabled);
        }
    }
}
