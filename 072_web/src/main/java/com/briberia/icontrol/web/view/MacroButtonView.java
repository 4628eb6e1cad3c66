/*
 * Abstract drawing figure that pairs a MacroButtonModel with a Swing MacroButtonUI component
 * placed on the page panel returned by MirandaPageMaker.getView(). draw does not paint; the first
 * time a model and a non-empty box exist, it adds the UI to the panel, and after that it keeps the
 * component's bounds in step with fDisplayBox. remove detaches the UI and clears the added flag so
 * a later draw adds a UI again. read and write persist the box, the model fields, the text figure
 * and eight status colors in one fixed order, so the two must change together. Scripting exposes a
 * sorted static alias list plus the names of any scriptable properties set on the instance.
 */
package com.briberia.icontrol.web.view;

import CH.ifa.draw.figures.AttributeFigure;
import CH.ifa.draw.standard.BoxHandleKit;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.mvcFigures.view.MacroButtonUI;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.ScriptableProperty;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Abstract class defining the macro buttons in the application as well as in the site
 */
public abstract class MacroButtonView extends AttributeFigure implements SiteVariables, Properties, Serializable, GenericView {

    private static final Logger log = Logger.getLogger(MacroButtonView.class);

    /**
     * The x/y position and height/width of this macro button are also stored
     * inside of MacroButtonUI.bounds
     */
    protected transient MacroButtonUI macroRenderer;

    /**
     * The model that describes this MacroButtonView
     */
    protected MacroButtonModel model;

    /**
     * Indicates whether or not the UI of this view has been added to the page view
     */
    protected boolean added = false;

    /**
     * Bounding box of the button in drawing coordinates; draw, sendToBack and bringToFront copy it
     * onto the UI component, which does not track moves by itself.
     */
    protected Rectangle fDisplayBox = null;

    // cache all value aliases (model & view & presenter based)
    private static ArrayList aliasStrings = new ArrayList();

    // scriptable properties defined at application level (using setScriptableProperties)
    private Vector scriptableProperties = new Vector();

    static {
        // The aliases are shared by every instance and sorted once at class load, so
        // scriptProperties lists them in case-sensitive order: "alarms.status", "alarms.text",
        // "blinking", "group", "image", "name", "selected", "status", "textColor", "toolTip",
        // "value", "visible".
        aliasStrings.add("alarms.status");
        aliasStrings.add("alarms.text");
        aliasStrings.add("status");
        aliasStrings.add("blinking");
        aliasStrings.add("image");
        aliasStrings.add("name");
        aliasStrings.add("value");
        aliasStrings.add("group");
        aliasStrings.add("selected");
        aliasStrings.add("toolTip");
        aliasStrings.add("textColor");
        aliasStrings.add("visible");
        // sort this here once and for all so we don't have to
        Collections.sort(aliasStrings);
    }

    /**
     * Constructor
     */
    public MacroButtonView() {
        // Starts as an empty 0x0 box at the origin, so draw adds no UI until basicDisplayBox or
        // read gives the box a width and height.
        fDisplayBox = new Rectangle();
    }

    // always return a MacroButtonView if clone() is invoked as there are derived classes
    public Object clone() {
        try {

            // The model is then replaced by its own clone so the copy and the source do not share
            // one model; any failure, including a null model, is logged and clone returns null.
            Object o = super.clone();

            MacroButtonView figure = (MacroButtonView) o;

            figure.setModel((MacroButtonModel) model.clone());

            return figure;
        } catch (Exception e) {
            log.error("clone", e);
            return null;
        }
    }

    public MacroButtonUI getUI() {
        return macroRenderer;
    }

    public void setUI(MacroButtonUI ui) {
        this.macroRenderer = ui;
    }

    public MacroButtonModel getModel() {
        return model;
    }

    public void setModel(MacroButtonModel model) {
        this.model = model;
    }

    /**
     * This creates the UI for the figure that configures the properties
     */
    public abstract javax.swing.JDialog getPropertiesFrame(MirandaPageMaker editor);

    /**
     * Removes the UI of this figure from the view it has been added to
     * and detaches it from this figure.
     */
    public void remove() {
        // removeAll clears the UI's child components before the UI itself is taken off its parent;
        // resetting added lets the next draw add a UI again.
        if (macroRenderer != null) {
            macroRenderer.removeAll();

            if(macroRenderer.getParent() != null){
                macroRenderer.getParent().remove(getUI());
            }
        }
        added = false;
        setUI(null);
    }

    /**
     * Sets the name of this macro button
     */
    public void setName(String name) {
        // Sets the displayed text of the text figure model, not model.setName, which holds the
        // script ID used by getScriptID.
        model.getTextFigureModel().setTextValue(name);
    }

    /**
     * Only draw this button if all parameters have been set (i.e. it is on the page,
     * and not during the composition process )
     */
    public void draw(Graphics g) {
        // The Graphics argument is unused; drawing here means placing the Swing component on the
        // shared page panel.
        JPanel panel = MirandaPageMaker.getView();


        try {
            // the UI has not been added to the view yet
            if (model != null && !added) {

                // A box with zero height or width is skipped and added stays false, so the add is
                // retried on each later draw until the box has a size.
                if(displayBox().height == 0 || fDisplayBox.width == 0){
                    // nothing to display
                }
                else{
                    // Index 0 puts the component at the top of the panel's z-order, since Swing
                    // paints lower-index children over higher ones.
                    panel.add(getUI(), 0);
                    macroRenderer.setBounds(fDisplayBox);

                    added = true;
                }
            }

            else if(model != null && added)
            {
                // Once added, every draw re-applies the current box so that moves and resizes made
                // through basicMoveBy or basicDisplayBox reach the component.
                macroRenderer.setBounds(fDisplayBox);
                macroRenderer.validate();
            }

        } catch (Exception e) {
            // Any exception is logged and swallowed so that one failing button does not stop the
            // rest of the drawing.
            log.error("draw - Could not draw macro", e);
        }
    }

    public synchronized void sendToBack(){
        // Adding without an index appends the component to the end of the list, the bottom of the
        // z-order; Swing first removes a component from its current parent when it is added again.
        MirandaPageMaker.getView().add(getUI());
        macroRenderer.setBounds(fDisplayBox);
    }

    public synchronized void bringToFront(){
        if(macroRenderer != null){
            // Same placement as the first add in draw: index 0 is the top of the z-order.
            MirandaPageMaker.getView().add(getUI(), 0);
            macroRenderer.setBounds(fDisplayBox);
        }
    }

    public void basicDisplayBox(Point origin, Point corner) {
        // The rectangle starts at zero size at origin and add grows it to include corner, so the
        // two points may come in any order; origin (10,20) and corner (5,30) give x=5, y=20, width
        // 5, height 10.
        fDisplayBox = new Rectangle(origin);
        fDisplayBox.add(corner);
    }

    public Rectangle displayBox() {
        // Returns a copy, so callers cannot change fDisplayBox without going through
        // basicDisplayBox or basicMoveBy.
        return new Rectangle(fDisplayBox.x, fDisplayBox.y, fDisplayBox.width, fDisplayBox.height);
    }

    protected void basicMoveBy(int x, int y) {
        // Only the stored box moves; the component follows on the next draw.
        fDisplayBox.translate(x, y);
    }

    public Vector handles() {
        Vector handles = new Vector();
        BoxHandleKit.addHandles(this, handles);
        return handles;
    }

    /**
     * Read the viewable parts of this MacroButtonView
     *
     * @param dr StorableInput to read from
     * @throws java.io.IOException
     */
    public void read(StorableInput dr) throws IOException {
        // Every field is read in exactly the order write emits it; inserting or reordering a field
        // in one method without the other desynchronises the rest of the stream.
        super.read(dr);

        // Java evaluates the arguments left to right, so the four ints come back as x, y, width
        // and height, the same order in which write stores them.
        fDisplayBox = new Rectangle(dr.readInt(), dr.readInt(), dr.readInt(), dr.readInt());
        displayBox(fDisplayBox);

        // Stored as an int by write and narrowed back to a byte here.
        model.setContributionToPageStatus((byte) dr.readInt());
        try {
            // A descriptor string that is not a valid URI is logged and the model keeps its
            // previous descriptor; the string has already been consumed, so reading stays aligned.
            model.setAlarmDescriptor(new AlarmDescriptorImpl(dr.readString()));
        } catch (URISyntaxException e) {
            log.error("read", e);
        }
        try {
            model.setTextAlarmDescriptor(new AlarmDescriptorImpl(dr.readString()));
        } catch (URISyntaxException e) {
            log.error("read", e);
        }
        model.setHorizontalTextPosition(dr.readInt());
        model.setVerticalTextPosition(dr.readInt());
        model.setAlignment(dr.readInt());
        model.setLatched(dr.readInt());
        model.setGroup(dr.readString());
        model.setName(dr.readString());

        model.setOnClick(dr.readString());
        model.setOnStatusChange(dr.readString());

        model.setMouseOver(dr.readString());
        model.setMouseOut(dr.readString());

        // A fresh text figure model replaces the existing one rather than updating it in place.
        TextFigureModel textFigureModel = new TextFigureModel();

        String stringRead = dr.readString();
        textFigureModel.setTextValue(stringRead);

        int intRead = dr.readInt();
        // write stores the full getRGB value, but Color(int) ignores the alpha byte, so the
        // foreground color always reads back as opaque.
        textFigureModel.setForegroundColor(new Color(intRead));

        stringRead = dr.readString(); // read font name
        intRead = dr.readInt(); // read font style
        // The name, the style and then the size, which is read inside the constructor call after
        // the style.
        textFigureModel.setFont(new Font(stringRead, intRead, dr.readInt())); // read font size
        stringRead = dr.readString(); // read tooltip
        textFigureModel.setToolTipValue(stringRead);

        this.model.setTextFigureModel(textFigureModel);

        int n;
        n = dr.readInt();
        // -1 marks a missing color. write masks colors to 0..0xFFFFFF, so a stored color can never
        // equal -1: opaque white, getRGB -1, is stored as 16777215. The eight colors run pending,
        // disabled, critical, non-existent, normal, unknown, minor, major.
        model.setPendingColor( n == -1 ? null :new Color(n));
        n = dr.readInt();
        model.setDisabledColor( n == -1 ? null :new Color(n));
        n = dr.readInt();
        model.setCriticalColor( n == -1 ? null :new Color(n));
        n = dr.readInt();
        model.setNonExistentColor( n == -1 ? null :new Color(n));
        n = dr.readInt();
        model.setNormalColor( n == -1 ? null :new Color(n));
        n = dr.readInt();
        model.setUnknownColor( n == -1 ? null :new Color(n));
        n = dr.readInt();
        model.setMinorColor( n == -1 ? null :new Color(n));
        n = dr.readInt();
        model.setMajorColor( n == -1 ? null :new Color(n));
    }

    /**
     * Write the viewable parts of this MacroButtonView
     */
    public void write(StorableOutput dw) {
        // Inherited attributes go first, matching super.read at the start of read.
        super.write(dw);

        // write the macro button's dimension coordinates
        dw.writeInt(fDisplayBox.x);
        dw.writeInt(fDisplayBox.y);

        // writing the width and the height of this macro button
        dw.writeInt(fDisplayBox.width);
        dw.writeInt(fDisplayBox.height);

        // Read back with a cast to byte, so only the low eight bits survive the round trip.
        dw.writeInt(model.getContributionToPageStatus());

        // write the main alarm descriptor
        if (model.getAlarmDescriptor() != null) {
            // A missing descriptor is written as an empty string so the stream keeps its field
            // count.
            dw.writeString(model.getAlarmDescriptor().getURI().toString());
        } else {
            dw.writeString("");
        }

        // write the text alarm descriptor
        if (model.getTextAlarmDescriptor() != null) {
            dw.writeString(model.getTextAlarmDescriptor().getURI().toString());
        } else {
            dw.writeString("");
        }

        dw.writeInt(model.getHorizontalTextPosition());
        dw.writeInt(model.getVerticalTextPosition());
        dw.writeInt(model.getAlignment());

        // latched
        dw.writeInt(model.getLatched());

        // group
        if (model.getGroup() != null) {
            // Null strings are written as empty strings, so after read the group, name and script
            // fields are empty rather than null.
            dw.writeString(model.getGroup());
        } else {
            dw.writeString("");
        }

        // name
        if (model.getName() != null) {
            dw.writeString(model.getName());
        } else {
            dw.writeString("");
        }

         // OnClick
        if (model.getOnClick() != null) {
            dw.writeString(model.getOnClick());
        } else {
            dw.writeString("");
        }

         // OnStatusChange
        if (model.getOnStatusChange() != null) {
            dw.writeString(model.getOnStatusChange());
        } else {
            dw.writeString("");
        }

         // mouseOver
        if (model.getMouseOver() != null) {
            dw.writeString(model.getMouseOver());
        } else {
            dw.writeString("");
        }

        // mouseOut
        if (model.getMouseOut() != null) {
            dw.writeString(model.getMouseOut());
        } else {
            dw.writeString("");
        }

        // The text figure model, its foreground color and its font must be non-null here, since
        // they are dereferenced without checks.
        TextFigureModel textFigureModel = model.getTextFigureModel();

        dw.writeString(textFigureModel.getTextValue() != null ? textFigureModel.getTextValue() : "");
        dw.writeInt(textFigureModel.getForegroundColor().getRGB());
        dw.writeString(textFigureModel.getFont().getName());
        dw.writeInt(textFigureModel.getFont().getStyle());
        dw.writeInt(textFigureModel.getFont().getSize());
        dw.writeString(textFigureModel.getToolTipValue() != null ? textFigureModel.getToolTipValue() : "");

        Color color = null;
        color = model.getPendingColor();
        if(color != null){
            // Masking drops alpha and keeps the value non-negative, leaving -1 free to mean no
            // color.
            dw.writeInt(color.getRGB() & 0xFFFFFF);
        }
        else{
            dw.writeInt(-1);
        }
        color = model.getDisabledColor();
        if(color != null){
            dw.writeInt(color.getRGB() & 0xFFFFFF);
        }
        else{
            dw.writeInt(-1);
        }
        color = model.getCriticalColor();
        if(color != null){
            dw.writeInt(color.getRGB() & 0xFFFFFF);
        }
        else{
            dw.writeInt(-1);
        }
        color = model.getNonExistentColor();
        if(color != null){
            dw.writeInt(color.getRGB() & 0xFFFFFF);
        }
        else{
            dw.writeInt(-1);
        }
        color = model.getNormalColor();
        if(color != null){
            dw.writeInt(color.getRGB() & 0xFFFFFF);
        }
        else{
            dw.writeInt(-1);
        }
        color = model.getUnknownColor();
        if(color != null){
            dw.writeInt(color.getRGB() & 0xFFFFFF);
        }
        else{
            dw.writeInt(-1);
        }
        color = model.getMinorColor();
        if(color != null){
            dw.writeInt(color.getRGB() & 0xFFFFFF);
        }
        else{
            dw.writeInt(-1);
        }
        color = model.getMajorColor();
        if(color != null){
            dw.writeInt(color.getRGB() & 0xFFFFFF);
        }
        else{
            dw.writeInt(-1);
        }

    }

    /**
     * Read this view from an object input stream
     */
    public void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        // defaultReadObject restores only non-transient fields, so macroRenderer is not restored
        // and a UI must be attached through setUI.
        s.defaultReadObject();
    }

    /**
     * Write this view to an object output stream
     */
    public void writeObject(ObjectOutputStream s) throws ClassNotFoundException, IOException {
        // defaultWriteObject leaves out the transient macroRenderer, so the Swing component is
        // never written with the view.
        s.defaultWriteObject();
    }

    // scripting support

    public String getScriptID() {
        // The script ID is the model name, which is separate from the text value that setName
        // changes.
        return getModel().getName();
    }

    public void setScriptID(String aID) {
        getModel().setName(aID);
    }

    public Object[] scriptProperties() {
        // A new list is built so the shared static aliases are not altered; extra names are
        // appended after the sorted aliases, unsorted and with duplicates kept.
        if (getScriptableProperties() != null && getScriptableProperties().size() > 0) {
            ArrayList arr = new ArrayList(aliasStrings);
            for (Enumeration en = getScriptableProperties().elements(); en.hasMoreElements();) {
                arr.add(((ScriptableProperty) en.nextElement()).getName());
            }
            return arr.toArray();
        }
        // With a null or empty property vector only the static aliases are returned.
        return aliasStrings.toArray();
    }

    public Vector getScriptableProperties() {
        return scriptableProperties;
    }

    public void setScriptableProperties(Vector exposedProperties) {
        // Stores the caller's vector itself, so later changes to that vector show up in
        // scriptProperties.
        this.scriptableProperties = exposedProperties;
    }
}
