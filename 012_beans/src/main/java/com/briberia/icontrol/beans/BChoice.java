/*
 * A Swing panel showing a grid of toggle buttons, radio buttons or check boxes depending on type,
 * built from labels, a row count and a column count. It exposes bean properties that fire vetoable
 * and bound change events. Every build goes through createRadios. That method discards all
 * children, wraps an inner GridLayout panel in a titled etched border and creates nbRadios
 * buttons, each tagged with its index through the nested Button interface. The size and label
 * setters rebuild the grid when the new sizes fit. The ItemListener passed in is attached to every
 * button and detached again by killIt, and selection is read back by position.
 */
package com.briberia.icontrol.beans;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

public class BChoice extends javax.swing.JPanel implements ValueGetSupported  {

    /**
     * No bounds check: i must be below the number of buttons made by the last build.
     */
    public boolean isSelected(int i) {
        return radios[i].isSelected();
    }

    /**
     * Scans in index order and returns the first selected button, so with check boxes only the
     * lowest selected index is reported; -1 means nothing is selected.
     */
    public int getIntValue() {
        for (int i = 0; i < radios.length; i++) {
            if (radios[i].isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public String getStringValue() {
        return null;
    }
    
    
    public void setBeanValueChangeListener(BeanValueChangeListener _l) {}

    /** Creates a new instance of BChoice */
    public BChoice (ItemListener itemListener) {
        // Field initializers at the end of the class run before this body, so the build uses their
        // defaults: one column, two rows and the labels "Radio 1" and "Radio 2".
        super();
        this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        this.itemListener = itemListener;
        initComponents();
    }

    /**
     * labels needs at least numCols * numRows entries, or the loop below throws. A null label
     * gives a disabled button, and in a single-column layout that button is left off the panel.
     */
    public BChoice(String[] labels, int numCols, int numRows, int type, ItemListener itemListener) {
        super();
        this.type = type;
        this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        nbCols = numCols;
        nbLines = numRows;
        // Example: 3 columns by 2 rows gives 6 buttons whether or not every label is set.
        nbRadios = nbCols*nbLines;
        this.labels = labels;
        this.itemListener  = itemListener;

        active = new boolean[nbRadios];
        for (int i = 0; i < nbRadios; i++) {
            active[i] = labels[i] != null;
        }

        initComponents();
    }

    /**
     * Uses the default labels and sizes with no ItemListener; only the border inset and the title
     * visibility differ.
     */
    public BChoice(boolean useInsets, boolean showTitle) {
        this.useInsets = useInsets;
        this.showTitle = showTitle;
        this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        initComponents();
    }

    private void initComponents() {
        createRadios();
    }

    public void useThread(boolean b) {

    }

    /**
     * border exists only after createRadios has run, which every constructor does.
     */
    public void setTitle(String title) {
        border.setTitle(title);
    }

    private void createRadios() {
        // Clears all children so a rebuild from a property setter replaces the previous grid
        // instead of adding to it.
        removeAll();

        if (this.useInsets) {
            insetPanel = new InsetPanel(15,10,5,10);
        }
        else {
            insetPanel = new InsetPanel(0,0,0,0);
        }

        insetPanel.setLayout(new BoxLayout(insetPanel,BoxLayout.X_AXIS));
        add(insetPanel);

        pnlBottom = new JPanel();
        insetPanel.add(pnlBottom);

        // The title gets one space of padding on each side, or is blank when showTitle is false;
        // setDescription builds it the same way.
        String desc = showTitle ? ' ' + description + ' ' : "";
        insetPanel.setBorder(border = BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),desc ,TitledBorder.LEADING, TitledBorder.TOP,
                 MTBeanConstants.fnt10, null));

        radios = new JToggleButton[nbRadios];

        pnlBottom.removeAll();

        pnlBottom.setLayout(new GridLayout(nbLines, nbCols));
        contents = new JPanel[nbRadios];
        jLabels = new JLabel[nbRadios];
        for (int i = 0; i < nbRadios; i++) {
            if (type == RADIO_TYPE) {
                radios[i] = new RadioButton(i);
            }
            else {
                radios[i] = new CheckBox(i);
            }

            radios[i].setFont(MTBeanConstants.fnt10);

            // Buttons beyond the end of active start disabled, which happens when nbRadios has
            // grown past the active array.
            radios[i].setEnabled(
            (i < active.length) ? active[i] : false);
            if (itemListener != null) {
                     radios[i].addItemListener(itemListener);
            }
        }

        // Single column: each labelled button sits in a row panel next to its own JLabel, limited
        // to 15 pixels high; slots with null labels are skipped.
        if (nbCols == 1) {
            for (int i = 0; i < nbRadios; i++) {
                if (labels[i] != null) {
                    contents[i] = new JPanel();
                    contents[i].setLayout(new BorderLayout());
                    contents[i].setMaximumSize(new Dimension(1000,15));

                    jLabels[i] = new JLabel(labels[i]);
                    jLabels[i].setFont(MTBeanConstants.fnt10);

                    contents[i].add(radios[i],BorderLayout.WEST);
                    contents[i].add(jLabels[i],BorderLayout.CENTER);
                    pnlBottom.add(contents[i]);
                }
            }
        }
        else {
            // radios fill the grid column by column; empty cells get a blank label
            int nbFullCols = nbRadios / nbLines;
            // Example: 5 buttons in 2 rows and 3 columns gives nbFullCols 2 and nbInLastCol 1, so
            // the last column holds button 4 in row 0 and a blank cell in row 1.
            int nbInLastCol = nbRadios - (nbFullCols * nbLines);
            int indexInLastCol = 0;
            int addedRadios = 0;
            for (int i = 0; i < nbLines; i++) {
                for (int j = 0; j < nbCols; j++) {
                    if (addedRadios < nbRadios) {
                        if (j==nbFullCols) {
                            // must stop at nbInLastCol...
                            if (indexInLastCol < nbInLastCol) {
                                // row + column * nbLines maps grid cells to buttons column by
                                // column, so with 2 rows button 3 sits at row 1, column 1.
                                int index=i+j*nbLines;
                                pnlBottom.add(radios[index]);
                                if (labels[index] != null) {
                                    // In the multi-column layout the label becomes the button's
                                    // own text, not a separate JLabel.
                                    radios[index].setText(labels[index]);
                                }
                                addedRadios++;
                                indexInLastCol++;
                            }
                            else {
                                pnlBottom.add(new JLabel());
                            }
                        }
                        else if (j > nbFullCols) {
                             pnlBottom.add(new JLabel());
                        }
                        else {
                            int index = i+j*nbLines;
                            pnlBottom.add(radios[index]);
                            if (labels[index] != null) {
                                radios[index].setText(labels[index]);
                            }
                            addedRadios++;
                        }
                    }
                    else {
                        pnlBottom.add(new JLabel());
                    }
                }
            }
        }
    }

    /**
     * Getter for property description.
     * @return Value of property description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Setter for property description.
     * @param description New value of property description.
     */
    public void setDescription(String description) throws PropertyVetoException {
        // If a vetoable listener throws, the description and border stay unchanged; otherwise a
        // new titled border replaces the old one on insetPanel.
        String old = this.description;
        fireVetoableChange("description", old , description);
        this.description = description;
        firePropertyChange("description",old,description);
        insetPanel.setBorder(border = BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),showTitle ? ' '+ description + ' ' : "" ,TitledBorder.LEADING, TitledBorder.TOP,
                 MTBeanConstants.fnt10, null));
    }

    /**
     * Getter for property paramID.
     * @return Value of property paramID.
     */
    public String getParamID() {
        return paramID;
    }

    /**
     * Setter for property paramID.
     * @param paramID New value of property paramID.
     */
    public void setParamID(String paramID) throws PropertyVetoException {
        // Only the stored name changes; nothing else in this class reads paramID.
        String old = this.paramID;
        fireVetoableChange("paramID",old , paramID);
        this.paramID = paramID;
        firePropertyChange("paramID",old,paramID);
    }

    /**
     * Getter for property paramIDChoiceInfo.
     * @return Value of property paramIDChoiceInfo.
     */
    public String getParamIDInfo() {
        return paramIDChoiceInfo;
    }

    /**
     * Setter for property paramIDChoiceInfo.
     * @param paramIDChoiceInfo New value of property paramIDChoiceInfo.
     */
    public void setParamIDInfo(String paramIDChoiceInfo) throws PropertyVetoException {
        String old = this.paramIDChoiceInfo;
        fireVetoableChange("paramIDChoiceInfo",old , paramIDChoiceInfo);
        this.paramIDChoiceInfo = paramIDChoiceInfo;
        firePropertyChange("paramIDChoiceInfo",old,paramIDChoiceInfo);
    }

    /**
     * Getter for property nbCols.
     * @return Value of property nbCols.
     */
    public int getNbCols() {
        return nbCols;
    }

    /**
     * Setter for property nbCols.
     * @param nbCols New value of property nbCols.
     */
    public void setNbCols(int nbCols) throws PropertyVetoException {
        // The grid is rebuilt only when the value changed, the new grid has room for nbRadios
        // buttons and labels has exactly nbRadios entries; otherwise the value is just stored for
        // the next rebuild.
        boolean recreate = false;
        int old = this.nbCols;
        fireVetoableChange("nbCols", new Integer(old), new Integer(nbCols));
        if (this.nbCols != nbCols) recreate = true;
        this.nbCols = nbCols;
        firePropertyChange("nbCols",new Integer(old), new Integer(nbCols));
        if (recreate && nbLines*nbCols >= nbRadios && labels.length == nbRadios)
            createRadios();
    }

    /**
     * Getter for property nbLines.
     * @return Value of property nbLines.
     */
    public int getNbLines() {
        return nbLines;
    }

    /**
     * Setter for property nbLines.
     * @param nbLines New value of property nbLines.
     */
    public void setNbLines(int nbLines) throws PropertyVetoException {
        boolean recreate = false;
        int old = this.nbLines;
        fireVetoableChange("nbLines",new Integer(old), new Integer(nbLines));
        if (this.nbLines != nbLines)  recreate = true;
        this.nbLines = nbLines;
         firePropertyChange("nbLines", new Integer(old), new Integer(nbLines));
        // Same rule as setNbCols. Example: going from 2 rows to 1 with 1 column and 2 buttons
        // stores the value but skips the rebuild, since 1 * 1 < 2.
        if (recreate && nbLines*nbCols >= nbRadios && labels.length == nbRadios)
            createRadios();
    }

    /**
     * Getter for property nbRadios.
     * @return Value of property nbRadios.
     */
    public int getNbRadios() {
        return nbRadios;
    }

    /**
     * Setter for property nbRadios.
     * @param nbRadios New value of property nbRadios.
     */
    public void setNbRadios(int nbRadios) throws PropertyVetoException {
        // The rebuild here needs labels.length to equal the new count; if it doesn't, a later
        // setLabels with enough entries triggers the rebuild instead.
        boolean recreate = false;
        int old = this.nbRadios;
        fireVetoableChange("nbRadios", new Integer(old), new Integer(nbRadios));
        if (this.nbRadios != nbRadios)  recreate = true;
        this.nbRadios = nbRadios;
         firePropertyChange("nbRadios", new Integer(old), new Integer(nbRadios));
        if (recreate && nbLines*nbCols >= nbRadios && labels.length == nbRadios)
            createRadios();
    }

    /**
     * Getter for property labels.
     * @return Value of property labels.
     */
    public String[] getLabels() {
        return labels;
    }

    /**
     * Setter for property labels.
     * @param labels New value of property labels.
     */
    public void setLabels(String[] labels) throws PropertyVetoException {
        String [] old = this.labels;
        fireVetoableChange("labels", old, labels);
        this.labels = labels;
        firePropertyChange("labels",old,labels);
        // Unlike the size setters, this accepts more labels than nbRadios and rebuilds even when
        // the array is unchanged.
        if (nbLines*nbCols >= nbRadios && labels.length >= nbRadios)
            createRadios();
    }

    /**
     * Getter for property active.
     * @return Value of property active.
     */
    public boolean[] getActive() {
        return active;
    }

    /**
     * Setter for property active.
     * @param active New value of property active.
     */
    public void setActive(boolean[] active) throws PropertyVetoException {
        // Stores the array without rebuilding, so the enabled states take effect only at the next
        // createRadios.
        boolean[] old = this.active;
        fireVetoableChange("active",old, active);
        this.active = active;
        firePropertyChange("active",old,active);
    }

    /**
     * Applies to every button and overrides the per-button active flags. Because enabled starts
     * true, setEnable(true) on a new panel leaves buttons that active disabled untouched.
     */
    public void setEnable(boolean b) {
        if (enabled != b) {
            enabled = b;
            for (int i = 0; i < radios.length; i++) {
                radios[i].setEnabled(enabled);
            }
        }
    }

    public void setEnabled(int i, boolean b) {
        radios[i].setEnabled(b);
    }

    public void setSelected(int i, boolean state) {
        radios[i].setSelected(state);
    }

    /**
     * manualChange blocks re-entry: selecting buttons fires item events, and a listener that calls
     * toggleOn again meanwhile returns at once. The previously toggled button is cleared first, so
     * check boxes act as a single choice. curSelected tracks only selections made here, not those
     * made through setSelected.
     */
    public void toggleOn(int i) {
        if (manualChange) {
            return;
        }
        manualChange = true;

        if (this.curSelected >= 0) {
            radios[curSelected].setSelected(false);
        }
        radios[i].setSelected(true);
        this.curSelected = i;

        manualChange = false;
    }

    public static final int RADIO_TYPE = 0;
    public static final int CHECKBOX_TYPE = 1;

    /**
     * Carries its grid position so an item event's source can be mapped back to an index through
     * Button.
     */
    public static class CheckBox extends JCheckBox implements Button {
        int index;
        CheckBox (int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public static class RadioButton extends JRadioButton implements Button {
        int index;
        RadioButton(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

    }

    /**
     * Lets code holding either button kind read its index without knowing its class.
     */
    public static interface Button {
        public int getIndex();
    }

    private String description = "Name";
    private String paramID = "CHOICEVAL";
    private String paramIDChoiceInfo = "CHOICEINFO";
    private int nbLines = 2;
    private int nbCols = 1;
    private int nbRadios = 2;
    private String[] labels = {"Radio 1", "Radio 2"};
    private boolean[] active = {true,true};

    private boolean manualChange = false;

    private InsetPanel insetPanel;
    private boolean enabled = true;
    private ItemListener itemListener;
    /**
     * -1 until toggleOn first runs.
     */
    private int curSelected = -1;
    private boolean beanEnabled = true;

    JPanel[] contents;
    private JLabel[] jLabels;
    private int type = RADIO_TYPE;


    public JPanel[] getContents() {
        return contents;
    }

    /**
     * Detaches the shared ItemListener from each button and marks the panel inactive; the buttons
     * stay on screen.
     */
    public void killIt() {
        for (int i = 0; i < nbRadios; i++) {
            if (itemListener != null) {
                radios[i].removeItemListener(itemListener);
            }
        }
        activated = false;
    }

    public boolean isActive() {
        return activated;
    }

    boolean activated = true;

    /**
     * Disabling turns off every button. Enabling only records the flag, so the buttons stay
     * disabled until setEnable(true) is called.
     */
    public void setBeanEnabled(boolean t) {
        this.beanEnabled = t;
        if (!this.beanEnabled) {
            this.setEnable(false);
        }
    }

    private boolean useInsets = true;
    private boolean showTitle = true;
    private JToggleButton[] radios;
    private TitledBorder border;
    private JPanel pnlBottom;
}
