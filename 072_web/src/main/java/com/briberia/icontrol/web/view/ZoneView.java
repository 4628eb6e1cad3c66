/*
 * Represents one zone on the page editor's canvas as a red-framed rectangle figure plus a bold
 * text label kept OFF_SET pixels inside its top-left corner. Geometry, bounds and handles all come
 * from the rectangle; moves and resizes are applied to the label too. Drawing rewrites the label
 * with the zone's size and position, then keeps a transparent Swing panel on the editor's shared
 * view in step with the box, and that panel does the real painting. write and read store the
 * model's three strings and then both figures, in one fixed order, and scriptProperties lists the
 * names a script may use for this zone.
 */
package com.briberia.icontrol.web.view;

import CH.ifa.draw.figures.AttributeFigure;
import CH.ifa.draw.figures.RectangleFigure;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.figures.FormattedTextFigure;
import com.briberia.icontrol.web.figures.MyRectangleFigure;
import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.ZonePropertiesFrame;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.ScriptableProperty;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * ZoneView  object.
 * This is the VIEW of zone
 */
public class ZoneView extends AttributeFigure
implements CreatorVariables, Properties, SiteVariables, Serializable,GenericView
{

    private static  final Logger log=org.apache.log4j.Logger.getLogger(ZoneView.class);
    /**
     * Gap in pixels between the zone's corner and its label, e.g. a box at (100,50) puts the label
     * at (110,60).
     */
    private static int OFF_SET = 10;


    /**
     * The Model Zone
     */
    private ZoneModel model;
    /**
     * Zone figure representation
     */
    private MyRectangleFigure rect;
    /**
     * Text figure representation(Label)
     */
    private FormattedTextFigure textFigure;
    /**
     * Cache for position of the zone view (box)
     */
    private Rectangle     oldfDisplayBox;
    /**
     * Used to display the zone view.
     */
    private transient ZoneRenderer       zoneRenderer;

    /**
     * Script property names of a web browser zone.
     */
    private static ArrayList browserAliasStrings = new   ArrayList();
    /**
     * Script property names of any other zone.
     */
    private static ArrayList zoneAliasStrings=new   ArrayList();
    /**
     * Scriptable properties for this zone.
     */
    private Vector scriptableProperties = new Vector();

    /**
     * Browser zones expose only "url"; all other zones expose eight names, sorted into border,
     * height, screenX, screenY, visible, width, x, y.
     */
    static
    {
        browserAliasStrings.add("url");

        zoneAliasStrings.add("x");
        zoneAliasStrings.add("y");
        zoneAliasStrings.add("screenX");
        zoneAliasStrings.add("screenY");
        zoneAliasStrings.add("width");
        zoneAliasStrings.add("height");
        zoneAliasStrings.add("border");
        zoneAliasStrings.add("visible");
        Collections.sort(zoneAliasStrings);
    }

    public ZoneView()
    {
        rect = new MyRectangleFigure();
        rect.setAttribute("FrameColor", Color.RED);
        textFigure = new FormattedTextFigure();
        textFigure.setAlignment(2);
        textFigure.setPolice("Tahoma");
        textFigure.setStyle(Font.BOLD);
        textFigure.setSize(12);

    }

    public Object clone()
    {
        try
        {
            // super.clone copies fields shallowly, so the model, label and rectangle are replaced
            // by copies below to keep the clone from sharing them. Any exception, including a null
            // model, is logged and null is returned.
            Object o=super.clone();
            ZoneView zone=(ZoneView)o;
            zone.setModel((ZoneModel)getModel().clone());
            zone.textFigure =(FormattedTextFigure)textFigure.clone();
            zone.rect =(MyRectangleFigure)rect.clone();
            return zone;
        }
        catch(Exception e)
        {
            log.error( "clone",e);
        }

        return null;
    }

    public String toString()
    {
        return "rect="+rect.displayBox()+
               "\ntextFigure="+textFigure.displayBox()+"\n="+displayBox();
    }

    /**
     *Set the model of this view
     */
    public void setModel(ZoneModel model)
    {
        this.model = model;
        // The model must be non-null, since its zone ID becomes the label text at once.
        textFigure.setText(model.getZoneID());
    }

    /**
     *Get the zone model.
     */
    public ZoneModel getModel()
    {
        return model;
    }

    /**
     *Return the default zone size.
     */
    public Dimension getDefaultSize()
    {
        return new Dimension(640, 480);
    }

    protected AttributeFigure getFigure()
    {
        // Builds a fresh plain RectangleFigure on each call; it is not the rect field.
        return new RectangleFigure();
    }

    /**
     *Return the minimum zone size.
     */
    public Dimension getMinimumSize()
    {
        return new Dimension(320, 240);
    }

    /**
     *Get the zone properties panel.
     */

    public JDialog getPropertiesFrame(MirandaPageMaker editor)
    {
        return new ZonePropertiesFrame(this, (WebSiteCreator) editor);
    }

    /**
     *Paint the entity in the user space coordinate.
     */
    public void draw(Graphics g)
    {
        // The Graphics argument is not used. For a box (100,50,640,480) the label reads the zone
        // ID, then "Width 640", "Height 480", "X 100", "Y 50" under Size and Position headings.
        Rectangle box=displayBox();
        textFigure.setText(model.getZoneID() +
                           "\n\nSize\nWidth " + box.width +
                           "\nHeight " + box.height +
                           "\n\nPosition\nX " + box.x +
                           "\nY " + box.y);

        // Moves the label to the box corner plus OFF_SET while keeping its current width and
        // height.
        textFigure.displayBox(
            new Rectangle(box.x + OFF_SET, box.y + OFF_SET,
                          textFigure.displayBox().width,
                          textFigure.displayBox().height));

        drawZone();
    }

    /**
     *Draw the zone
     */
    private void drawZone()
    {
        // A renderer is built when none exists or remove() has cleared the cached box; otherwise
        // the panel is only moved when the box has changed since the last draw.
        if (oldfDisplayBox == null || zoneRenderer == null)
        {
            // add new zoneRenderer
            JPanel panel             = MirandaPageMaker.getView();

            // Drops a renderer left over with no cached box, so the view never holds two panels
            // for one zone.
            if (zoneRenderer != null)
                panel.remove(zoneRenderer);
            zoneRenderer  = new ZoneRenderer();
            // Transparent, so parts of the view outside the figures still show through.
            zoneRenderer.setOpaque(false); //optimise repaint
            // Index 0 is the topmost position in a Swing container, so a new zone appears in
            // front.
            panel.add(zoneRenderer,0);
            zoneRenderer.setBounds(displayBox());
            zoneRenderer.repaint();

            //save the bounds
            oldfDisplayBox = (Rectangle)displayBox().clone();
        }
        else
        if (!oldfDisplayBox.equals(displayBox()))
        {
            // update the zone view
            zoneRenderer.setBounds(displayBox());
            zoneRenderer.repaint();
            oldfDisplayBox = (Rectangle)displayBox().clone();
        }
    }

    //////////////////////
    // geometry
    //////////////////////

    public void displayBox(Rectangle box)
    {
        // Sets the rectangle to the box and puts the label at the box corner plus OFF_SET, keeping
        // the label's size.
        textFigure.displayBox(
            new Rectangle(box.x + OFF_SET, box.y + OFF_SET,
                          textFigure.displayBox().width,
                          textFigure.displayBox().height));
        rect.displayBox(box);

    }

    protected void basicMoveBy(int dx, int dy)
    {
        // Both figures move by the same amount, so the label keeps its offset inside the zone.
        rect.moveBy(dx, dy);
        textFigure.moveBy(dx, dy);
    }

    public void basicDisplayBox(Point origin, Point corner)
    {
        // Unlike displayBox(Rectangle), this passes the whole span to the label as well, not an
        // offset position.
        rect.basicDisplayBox(origin, corner);
        textFigure.basicDisplayBox(origin, corner);
    }

    /*
     * Get the bounds of this figure.
     */
    public Rectangle displayBox()
    {
        // Bounds come from the rectangle alone; the label is not counted.
        return rect.displayBox();
    }

    public Vector handles()
    {
        return rect.handles();
    }

    public void remove()
    {
         if (zoneRenderer != null)
         {
             // Detaches the renderer and clears the cached box, so the next drawZone builds a new
             // panel.
             zoneRenderer.removeAll();

            if (zoneRenderer.getParent() != null)
                zoneRenderer.getParent().remove(zoneRenderer);
        }
        zoneRenderer  = null;
        oldfDisplayBox  = null;
    }


        /**
         * Writes itself to a StorableOutput.
         */
    public void write(StorableOutput dw)
    {
        // After the superclass data, writes zone ID, action and action ID, using the literal
        // "null" for missing values, then the rectangle and label. read expects this exact order;
        // a real value of "null" reads back as null.
        super.write(dw);
        ZoneModel m = getModel();

        if (m == null)
        {
            // write null object
            dw.writeString("null");
            dw.writeString("null");
            dw.writeString("null");

        }
        else
        {

            if (m.getZoneID() == null)
                dw.writeString("null");
            else
                dw.writeString(m.getZoneID());

            if (m.getAction() == null)
                dw.writeString("null");
            else
                dw.writeString(m.getAction());

            if(m.getActionID() == null)
                dw.writeString("null");
            else
                dw.writeString(m.getActionID());
        }
        dw.writeStorable(rect);
        dw.writeStorable(textFigure);

    }
    /**
     * Reads itself from a StorableInput.
     */

    public void read(StorableInput dr) throws IOException
    {
        super.read(dr);
        // Mirrors write: three strings, then the rectangle and the label.
        ZoneModel m    = new ZoneModel();

        String s = dr.readString();
        if(s.equals("null"))
            m.setZoneID(null);
        else
            m.setZoneID(s);
        s = dr.readString();
        if(s.equals("null"))
            m.setAction(null);
        else
             m.setAction(s);
        s = dr.readString();
        if(s.equals("null"))
            m.setActionID(null);
        else
             m.setActionID(s);

        // setModel puts the zone ID on the current label, which the stored label then replaces.
        setModel(m);

        rect = (MyRectangleFigure)dr.readStorable();
        textFigure = (FormattedTextFigure)dr.readStorable();
    }


    //////////////////////////////////
    ///properties stuff
    /////////////////////////////////

    /**
     * Get the zone's name.
     * This is the exposed Name.
     */
    public String getScriptID()
    {
        // The script name is the model's zone ID, so a model must be set first.
        return model.getZoneID();
    }
    /**
     * Set the zone's name.
     * This is the exposed Name.
     */
    public void setScriptID(String s)
    {
        model.setZoneID(s);
    }

    /**
     * Set the z-order of this figure at front.
     */
    public void bringToFront()
    {
        // Swing's add moves a child already in the container, so this reorders rather than
        // duplicates; index 0 puts it in front.
        if(zoneRenderer!=null)
        MirandaPageMaker.getView().add(zoneRenderer,0);
    }
    /**
     * Set the z-order of this figure at back.
     */
    public void sendToBack()
    {
         // Adding without an index moves the renderer to the last position, which paints behind
         // the others.
         if(zoneRenderer!=null)
        MirandaPageMaker.getView().add(zoneRenderer);
    }


        /**
         * Return an Object array containing the names of all scriptable
         * properties of this zone: the built-in ones for its kind of zone,
         * followed by the configured scriptable properties.
         *
         * @return array containing the exposed properties of this zone.
         */
    public Object[] scriptProperties()
    {
       // With configured properties, copies the built-in list and appends their names, e.g. a
       // non-browser zone with one property "speed" gives the eight sorted names then "speed".
       // Copying keeps the shared static lists unchanged.
       if((getScriptableProperties()!=null)&& (getScriptableProperties().size()>0))
       {
          ArrayList arr=null;

          // Only the exact action string "Web Browser" selects the browser list.
          if((getModel().getAction()!=null)&&(getModel().getAction().equals("Web Browser")))
            arr=new ArrayList(ZoneView.browserAliasStrings);
          else
            arr=new ArrayList(ZoneView.zoneAliasStrings);

           Enumeration en=getScriptableProperties().elements();
           while(en.hasMoreElements())
           {
            ScriptableProperty sp=(ScriptableProperty)en.nextElement();
             arr.add(sp.getName());
           }

            return arr.toArray();
       }

       if((getModel().getAction()!=null)&&(getModel().getAction().equals("Web Browser")))
         return browserAliasStrings.toArray();

       return zoneAliasStrings.toArray();
    }

    /**
     * Method to return an array of configured scriptable properties.
     *
     * @return scriptableProperties
     *
     */
    public Vector getScriptableProperties()
    {
        // Returns the live vector, so callers who change it change this zone's properties.
        return scriptableProperties;
    }

    /**
     * Method to assign the Scriptable Properties Vector.
     *
     * @param scriptableProperties the vector to assign
     */
     public void setScriptableProperties(Vector scriptableProperties)
    {
        // A null vector is allowed; scriptProperties then falls back to the built-in names only.
        this.scriptableProperties = scriptableProperties;
    }


     /**
       * The zone content.
       */
    private class ZoneRenderer
    extends JPanel
    {
        /**
         * Reused for each paint to hold the panel-relative boxes.
         */
        private Rectangle   basic = new Rectangle();


            public void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                //MyRect
                Rectangle ir  = rect.displayBox();
                basic.x       = 0;
                basic.y       = 0;
                basic.width   = ir.width;
                basic.height  = ir.height;
                rect.displayBox(basic);
                rect.draw(g);
                // The figure's real box must be restored, because geometry, handles and write all
                // read it.
                rect.displayBox(ir);

                ////Text
                Rectangle tr = textFigure.displayBox();
                basic.x = tr.x-ir.x;
                basic.y = tr.y-ir.y;
                basic.width = tr.width;
                basic.height = tr.height;
                textFigure.displayBox(basic);
                textFigure.draw(g);
                textFigure.displayBox(tr);

            }
    }
}
