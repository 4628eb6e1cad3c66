/*
 * Drives a group of panels from a single read-only text field. Each title registered with addItem
 * gets a check-box item in a popup menu and a panel. Clicking the field opens that popup. Picking
 * an item, or calling setItemSelected, hides the active panel and its direct children, shows the
 * chosen ones and puts the title in the field. The registered panels are never added to this
 * component; only their visibility is switched here. Two UI delegates do the painting: MIUI draws
 * a coloured square marking the selected item, and TXTUI draws a rounded frame and up/down arrows
 * on the field.
 */
package com.briberia.icontrol.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

public class MTMenuList extends JPanel {
    public MTMenuList() {
        initComponents();
    }

    /**
     * Registers a title with its panel. It builds a check-box menu item painted by its own MIUI,
     * stores the item, the UI delegate and the panel under the title, and appends the item to the
     * popup. The first call makes its panel the visible one and shows its title in the field; each
     * later panel is hidden at once.
     */
    public void addItem(final String title, final JPanel pnl) {
        // Records each title's position in call order, starting at 0.
        indexes.put(title, new Integer(indexCounter));
        indexCounter++;

        ButtonGroup grp = new ButtonGroup();
        final String tit = title;
        JCheckBoxMenuItem item;

        item = new JCheckBoxMenuItem();
        item.setFont(MTBeanConstants.fnt12);
        item.setBackground(Color.white);
        menus.put(title,item);

        grp.add(item);
        item.setText(title);
        final MIUI gui = new MIUI();

        final MIUI guiClone1 = gui;

        item.setUI(gui);
        guis.put(title,gui);
        if (firstPanel == null) {
            guiClone1.setSelected(true);
            firstPanel = pnl;
            firstTitle = title;
            activeTitle = title;
            txt.setText(activeTitle);
        } else {
            pnl.setVisible(false);
        }

        final JCheckBoxMenuItem clone = item;

        // Clicking an item puts its text in the field and makes it the active title.
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ie) {
                txt.setText(clone.getText());
                activeTitle = clone.getText();
            }
        });
        // This fires whenever the item's checked state flips either way, so clicking the already
        // active item lands here too. Because the active panel is hidden before the chosen one is
        // shown, that case ends with the panel visible.
        item.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent me) {
                // Resets the marker colour of every other item's MIUI before this one is marked.
                for(int j=0;j<guis.size();j++) {
                    for(Iterator it = guis.keySet().iterator();it.hasNext();) {
                        final String key = (String)it.next();
                        if(!key.equals(tit)) {
                            MIUI g = (MIUI)guis.get(key);
                            g.setSelected(false);
                        }
                    }
                }
                gui.setSelected(true);
                deselectItem(activeTitle);
                selectItem(tit);
                activeTitle = tit; 
            }
        });
        popup.add(item);
        items.put(title, pnl);
    }

    /**
     * The field is made grey and non-editable, so a mouse click on it only opens the item popup.
     */
    private void initComponents() {
        setLayout(new MTGridLayout(1, 5));

        txt.setFont(MTBeanConstants.fnt12);
        txt.setHorizontalAlignment(JTextField.CENTER);
        add(txt,new MTGridLayoutConstraint(0,1,1,3));
        txt.setUI(new TXTUI());
        txt.setBackground(new Color(0xcc,0xcc,0xcc));
        txt.setEditable(false); 
        txt.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                showPopup(evt);
            }
        });
    }

    /**
     * Needs at least one added item: with none, activeTitle is null and Hashtable.get throws
     * NullPointerException. Each item is sized to the text field before showing, and the popup
     * opens at the field's x offset and this panel's top edge, over the field.
     */
    private void showPopup(MouseEvent evt) {
        for(Iterator it=menus.values().iterator();it.hasNext();) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem)it.next();
            item.setPreferredSize(txt.getSize());
        }
        ((JCheckBoxMenuItem)menus.get(activeTitle)).setArmed(true);
        popup.show(this, txt.getLocation().x, 0);
        if(!activeTitle.equals(firstTitle)) {
            ((JCheckBoxMenuItem)menus.get(firstTitle)).setArmed(false);
        }
    }

    /**
     * Shows the panel and each of its direct children; deeper nested components keep their own
     * visibility.
     */
    private void selectItem(String title) {
        JPanel pnl = (JPanel)items.get(title);
        pnl.setVisible(true);
        Component[] comps = pnl.getComponents();
        for(int i=0;i<comps.length;i++) {
            comps[i].setVisible(true);
        }
        txt.setText(title);
    }

    /**
     * Mirror of selectItem: hides the panel and its direct children but leaves the field text
     * alone.
     */
    private void deselectItem(String title) {
        JPanel pnl = (JPanel)items.get(title);
        pnl.setVisible(false);
        Component[] comps = pnl.getComponents();
        for(int i=0;i<comps.length;i++) {
            comps[i].setVisible(false);
        }
    }

    /**
     * Selects a title from code the same way the item listener does, updating marker colours,
     * panel visibility and the field text. It does not change the menu item's checked state. An
     * unknown title yields a null UI from the table and a NullPointerException.
     */
    public void setItemSelected(String title) {
        MIUI g=null;
        for(int j=0;j<guis.size();j++) {
            for(Iterator it = guis.keySet().iterator();it.hasNext();) {
                final String key = (String)it.next();
                if(!key.equals(title)) {
                    g = (MIUI)guis.get(key);
                    g.setSelected(false);
                }
            }
        }
        g = (MIUI)guis.get(title);
        g.setSelected(true);
        deselectItem(activeTitle);
        selectItem(title);
        activeTitle = title; 
    }

    private JPopupMenu popup = new JPopupMenu();
    /**
     * These map title to panel, title to UI delegate and title to menu item; all three share the
     * keys set in addItem.
     */
    private Hashtable items = new Hashtable();
    private Hashtable guis = new Hashtable();
    private Hashtable menus = new Hashtable();

    private Hashtable indexes = new Hashtable();
    private int indexCounter = 0;

    private JTextField txt = new JTextField();
    /**
     * Arrow images are loaded from the classpath when the panel is built and are drawn by TXTUI at
     * the field's right edge.
     */
    private Image backUP = new ImageIcon( getClass().getResource("/com/briberia/icontrol/images/up.gif")).getImage();
    private Image backDown = new ImageIcon( getClass().getResource("/com/briberia/icontrol/images/down.gif")).getImage();

    private JPanel firstPanel;
    private String activeTitle,firstTitle;
    /**
     * Marker colours for the selected item and for every other item.
     */
    private Color colorSelection = new Color(0,153,204),colorDefault = new Color(153,0,153);

    class TXTUI extends BasicTextFieldUI {
        private BufferedImage back;
        Color cb1 = new Color(100,100,255);
        TXTUI() {
            back = new BufferedImage(100,100,BufferedImage.TYPE_INT_RGB);
            for(int i=0;i<100;i+=3) {
                for(int j=0;j<100;j+=5) {
                    back.setRGB(i,j,Color.red.getRGB());
                }
            }  
        }

        /**
         * After the default fill, this draws the up and down arrows 20 pixels in from the right
         * edge, a frame inset by 2, thin edge strips, and ten concentric quarter arcs of diameter
         * 17 to 26 in each corner to round them. With a width of 100, the top-right arcs start at
         * x 83 down to 74.
         */
        protected void paintBackground(Graphics g) {
            super.paintBackground(g);
            JComponent comp = getComponent();
            int w = comp.getSize().width;
            int h = comp.getSize().height;
            g.drawImage(backUP,w-20,5,10,7,null,null);
            g.drawImage(backDown,w-20,15,10,7,null,null);
            g.setColor(cb1);
            g.drawRect(2,2,w-5,h-5);
            g.drawRect(8,0,w-12,1);
            g.drawRect(6,h-3,w-12,1);
            g.drawRect(0,8,1,h-16);
            g.drawRect(w-3,6,1,h-13);
            for(int i=0;i<10;i++) {
                g.drawArc(0,0,(i+17),(i+17),90,90);
                g.drawArc(0,h-(i+17),(i+17),(i+17),180,90);
                g.drawArc(w-(i+17),0,(i+17),(i+17),0,90);
                g.drawArc(w-(i+17),h-(i+17),(i+17),(i+17),270,90);
            } 
        }
    }

    /**
     * Menu item look that adds a raised 3D square marker whose colour shows selection.
     */
    class MIUI extends BasicCheckBoxMenuItemUI {
        Color c = colorDefault;

        public void paint(Graphics g,JComponent comp) {
            super.paint(g,comp);
            // Centres the 10-pixel square vertically; a 20-pixel item gives top 5.
            int top = (comp.getSize().height-10)/2;
            g.setColor(c);
            g.fill3DRect(6,top,10,10,true);
        }

        private void setSelected(boolean b) {
            if(b) {
                c = colorSelection;
            } else {
                c = colorDefault;
            }
            // The UI delegate class has no repaint of its own, so this call repaints the enclosing
            // MTMenuList.
            repaint();
        }
    }
}
