/*
 * Lays out a horizontal trail of crumbs after a leading arrow button, each crumb showing one
 * string either as a label or as an editable combo box filled from a shared list of choices. The
 * component is its own container: child 0 is the start button and every later child is a Crumb, so
 * the trail is read by walking the children from index 1. Callers first give the choices with
 * setTrailChoices, then build the trail with setTrail or addCrumb, and each add or remove fires a
 * "trail" property change carrying the current values. When the field is writable, each arrow
 * inserts an empty crumb after its own position. In recursive collapse mode, clearing a crumb
 * deactivates every crumb after it, so packTrail then drops them.
 */
package com.briberia.icontrol.common.gui.breadcrumb;

import com.briberia.icontrol.common.gui.ArrowIcon;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * BreadcrumbField is a LAF looking object that displays a path like
 * a Windows file manager path as: c:\directory1\directory2...
 * In this case we choose a different pattern but a similar effect,
 * and call the object "Breadcrumbs".
 * 
 * Once the breadcrumbs has taken its configuration, it is possible to invoke:
 *     String[] trail = bread.getTrail();
 * 
 * And the component holding the breadcrumbs can listen to update
 * events as follows:
 *     component.addPropertyChangeListener( BreadcrumbField.TRAIL_PROPERTY, ... ) 
 */
public class BreadcrumbField extends JComponent
{
    private static final long serialVersionUID = 420L;
    /** Name of the property fired when the trail changes */
    public static final String TRAIL_PROPERTY = "trail";
    /**
     * Index of the first Crumb among this component's children; index 0 holds the start button
     * added first in the constructor.
     */
    private static final int CRUMB_START = 1;
    /**
     * Placeholder meaning "no selection": it heads every choice set, blank combo entries turn into
     * it, selecting it marks a crumb inactive, and setTrail skips it.
     */
    private static final String NONE_ITEM = "[NONE]";

    private final LinkButton firstButton;
    private final JComponent trailPanel;
    private final SelectionHandler selector;
    private final Renderer renderer;

    /**
     * Each new crumb's combo model is filled from this set when the crumb is built, so a crumb
     * created earlier keeps the list it started with.
     */
    private LinkedHashSet<String> trailChoices;
    /**
     * When true, a crumb's active state is pushed to every crumb after it (see updateTrailState).
     */
    private boolean recursiveCollapseMode;
    /**
     * Starts false, so until setWritable(true) crumbs show labels and the insert buttons are
     * disabled.
     */
    private boolean writable;


    public BreadcrumbField()
    {
        // before usage the object must be trained to accept choices,
        // these choices will fill some combo boxes in the breadcrumb,
        // and the result in the trail will be canibalised from the
        // the combobox.  The implementing component will listen to
        // changes to the trail by  installing a property listener on this key.
        this.selector = new SelectionHandler();
        this.trailChoices = new LinkedHashSet<String>();
        this.renderer = new Renderer();
        // Created while writable is still false, so this button gets no painted border and starts
        // disabled; setWritable later changes only its enabled state.
        this.firstButton = createInsertButton(null); // position == null means first

        // trailPanel is this component itself, so its children are the start button followed by
        // the crumbs.
        this.trailPanel = this;
        trailPanel.setLayout(new GridBagLayout());// spread the items
        // The start button gets no extra width; crumbs are added with weightx 1.0 and share the
        // spare space.
        GridBagConstraints g = getLayoutConstraints(false);
        trailPanel.add(firstButton, g);
    }


    public boolean isRecursiveCollapseMode()
    {
        return this.recursiveCollapseMode;
    }


    public boolean isWritable()
    {
        return this.writable;
    }


    public void setWritable( final boolean writable )
    {
        // Crumbs added later pick the mode up in addCrumb; existing ones are switched between
        // label and combo box in the loop below.
        this.writable = writable;

        firstButton.setClickable( writable );

        final List<Crumb> crumbList = getCrumbList();
        for (final Crumb c : crumbList)
        {
            c.setWritable( writable );
        }
    }


    /**
     * Forwards the color to both views of each existing crumb, since they are separate child
     * components; crumbs added afterwards are not recolored here.
     */
    public void setForeground(final Color fg)
    {
        final List<Crumb> crumbList = getCrumbList();
        for (final Crumb c : crumbList)
        {
            c.readField.setForeground( fg );
            c.writeField.setForeground( fg );
        }

        super.setForeground( fg );
    }


    /**
     * Same pattern as setForeground, applied to the background of existing crumbs.
     */
    public void setBackground(final Color bg)
    {
        final List<Crumb> crumbList = getCrumbList();
        for (final Crumb c : crumbList)
        {
            c.readField.setBackground( bg );
            c.writeField.setBackground( bg );
        }

        super.setBackground( bg );
    }


    /**
     * Same pattern for the font; crumbs created later keep their views' default font.
     */
    public void setFont(final Font font)
    {
        final List<Crumb> crumbList = getCrumbList();
        for (final Crumb c : crumbList)
        {
            c.readField.setFont( font );
            c.writeField.setFont( font );
        }

        super.setFont( font );
    }


    public void setRecursiveCollapseMode( final boolean value )
    {
        this.recursiveCollapseMode = value;
    }


    public String[] getTrailChoices()
    {
        // Once choices have been set, the array starts with NONE_ITEM; before that it is empty.
        return this.trailChoices.toArray( new String[this.trailChoices.size()] );
    }


    public void setTrailChoices( final String[] choices )
    {
        // Replaces the set rather than adding to it; NONE_ITEM goes in first and the LinkedHashSet
        // drops repeats while keeping order, e.g. {"A","B","A"} becomes [NONE], A, B. A null array
        // throws NullPointerException from Arrays.asList.
        this.trailChoices = new LinkedHashSet<String>();
        this.trailChoices.add( NONE_ITEM );
        this.trailChoices.addAll( Arrays.asList( choices ) );
    }


    protected void fireTrailChange()
    {
        // With a null old value the event is never suppressed as unchanged, so listeners get the
        // whole trail on every call.
        super.firePropertyChange( TRAIL_PROPERTY, null, getTrail() );
    }


    /**
     * Values come from the label or the combo box depending on writable mode, in on-screen order,
     * and include inactive crumbs and NONE_ITEM values.
     */
    public String[] getTrail()
    {
        final List<Crumb> crumbList = getCrumbList();
        final ArrayList<String> list = new ArrayList<String>();
        for (final Crumb c : crumbList)
        {
            list.add( c.getCurrentValue() );
        }

        return list.toArray( new String[list.size()] );
    }


    public void setTrail( final String[] trail )
    {
        // Rebuilds the trail from scratch; each removal and each addition fires its own trail
        // event, so listeners see the intermediate states. A null array just clears the trail.
        final List<Crumb> list = getCrumbList();
        for (final Crumb c : list)
        {
            removeCrumb( c );
        }

        if (trail != null)
        {
            for (final String value : trail)
            {
                // Placeholders are dropped, e.g. {"A","[NONE]","B"} yields crumbs A and B only.
                if (NONE_ITEM.equals( value ) == false)
                {
                    addCrumb( value );
                }
            }
        }
    }


    /**
     * Keeps only active crumbs' values, rebuilds the trail from them and returns it; e.g. A active
     * with B and C inactive gives ["A"].
     */
    public String[] packTrail()
    {
        final List<String> itemList = new ArrayList<String>();
        final List<Crumb> crumbList = getCrumbList();
        for (final Crumb c : crumbList)
        {
            if (c.isActive())
            {
                itemList.add( c.getCurrentValue() );
            }
        }

        setTrail( itemList.toArray( new String[itemList.size()] ) );

        return getTrail();
    }


    //
    // GRAPHICS:
    //

    /** 
     * Insert cursor after first button
     */
    public void insertFirst()
    {
        // Index 1 places the new crumb right after the start button, before any existing crumbs.
        addCrumbTemporary( CRUMB_START );
    }


    /** 
     * Adds an empty ("[NONE]") crumb at the given component index
     */
    private Crumb addCrumbTemporary( final int index )
    {
        // The new crumb starts at NONE_ITEM; an index of -1 appends it at the end.
        return addCrumb( NONE_ITEM, index );
    }


    public Crumb addCrumb( final String item )
    {
        // -1 makes Container.add append after all current children.
        return addCrumb( item, -1 );
    }


    private Crumb addCrumb( final String item, final int index )
    {
        // Null is rejected before any component is built; the new crumb takes the field's current
        // writable mode before it is added.
        if (item == null)
        {
            throw new IllegalArgumentException( "null item" );
        }

        final Crumb c = new Crumb( item );
        c.setWritable( isWritable() );

        // Adds, removes and the child snapshot in getCrumbList all synchronize on this object.
        synchronized (this)
        {
            final GridBagConstraints g = getLayoutConstraints( true );
            trailPanel.add( c, g, index );
        }

        // Runs after the add so the new crumb is in the list and, in collapse mode, its active
        // state reaches the crumbs after it.
        updateTrailState( c );
        super.revalidate();
        super.repaint();
        // Fired after the add so listeners read a trail that already includes the new crumb.
        fireTrailChange();

        return c;
    }


    public void removeCrumb( final Crumb c )
    {
        // If c is not a child the removal does nothing, but the trail event is still fired.
        synchronized (this)
        {
            trailPanel.remove( c );
        }

        super.revalidate();
        super.repaint();
        fireTrailChange();
    }


    private void updateTrailState( final Crumb starter )
    {
        // if this feature is NOT set then each button can act alone
        if (isRecursiveCollapseMode() == false)
        {
            return;
        }

        final boolean active = starter.isActive();

        final List<Crumb> crumbList = getCrumbList();
        boolean found = false;
        for (final Crumb c : crumbList)
        {
            if (found)
            {
                c.setActive( active );
                c.setFieldEnabled( active );
            }
            else if (c.equals( starter ))
            {
                found = true;
            }
        }
    }


    /**
     * Copies the children under the lock and casts each one from index 1 on, so every child other
     * than the start button must be a Crumb.
     */
    private List<Crumb> getCrumbList()
    {
        final Component[] array;
        synchronized (this)
        {
            array = trailPanel.getComponents();
        }
        
        final ArrayList<Crumb> list = new ArrayList<Crumb>();
        for (int i = CRUMB_START; i < array.length; i++) // do not include start button
        {
            list.add( (Crumb)array[i] );
        }

        return list;
    }


    private void doInsertAfter( final Crumb c )
    {
        // A null crumb means the start button was clicked.
        if (c == null)
        {
            insertFirst();
            return;
        }

        // With children [button, A, B], clicking A's arrow finds A at index 1 and inserts at 2,
        // between A and B; if c is no longer a child, index stays -1 and the crumb is appended.
        int index = -1;
        final Component[] comps = trailPanel.getComponents();
        for (int i = CRUMB_START; i < comps.length; i++) // do not include start button
        {
            if (comps[i].equals( c ))
            {
                index = i + 1;
                break;
            }
        }

        addCrumbTemporary( index );
    }


    private LinkButton createInsertButton( final Crumb position )
    {
        // The listener captures position, so each button always inserts after the crumb that
        // created it; border and enabled state follow writable at creation time.
        final LinkButton button = new LinkButton();
        button.setMargin( new Insets( 0, 0, 0, 0 ) );
        button.setBorderPainted( isWritable() );
        button.setClickable( isWritable() );

        button.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                doInsertAfter( position );
            }
        } );

        return button;
    }


    private GridBagConstraints getLayoutConstraints( final boolean expand )
    {
        final GridBagConstraints g = new GridBagConstraints();
        g.anchor = GridBagConstraints.WEST;

        // Crumbs fill both ways and take spare width; the start button keeps only the west anchor.
        if (expand)
        {
            g.fill = GridBagConstraints.BOTH;
            g.weightx = 1.0;
        }

        return g;
    }


    /**
     * Simple object with a choice of two labels, read-only and 
     * writable combo box is shown depending on 'writable' of the owning breadcrumb.
     */
    private class Crumb extends JComponent
    {
        private static final long serialVersionUID = 420L;
        /**
         * Values equal to this are drawn red by Renderer.
         */
        private final String initialValue;
        private final JPanel fieldPanel;
        private final JLabel readField;
        private final JComboBox writeField;
        public final LinkButton button;

        // inactive crumbs are left out by packTrail()
        private boolean active;


        /**
         * Until setWritable runs (addCrumb calls it right after construction), the CardLayout
         * shows its first card, the label.
         */
        Crumb( final String initialValue )
        {
            this.active = true; // will be active when created
            this.initialValue = initialValue;

            this.readField = new JLabel();
            // An initial value not among the choices is appended to this crumb's list by
            // CrumbModel.setSelectedItem.
            this.writeField = new JComboBox( new CrumbModel( this, getTrailChoices() ) );
            // All crumbs share one SelectionHandler, which finds the crumb through the combo's
            // CrumbModel owner.
            this.writeField.addActionListener( selector );
            this.writeField.setRenderer( renderer );
            // Typed text becomes the selected item, and CrumbModel adds it to this crumb's list if
            // it is new.
            this.writeField.setEditable( true ); // user can input with keyboard

            this.fieldPanel = new JPanel( new CardLayout() );
            fieldPanel.add( readField, "read" );
            fieldPanel.add( writeField, "write" );
            button = createInsertButton( this );

            //
            // LAYOUT:
            //
            super.setLayout( new BorderLayout( 0, 0 ) );
            super.add( fieldPanel, BorderLayout.CENTER );
            super.add( button, BorderLayout.EAST );
            setCurrentValue( initialValue );
        }


        public String getInitialValue()
        {
            return this.initialValue;
        }


        public void setWritable( final boolean writable )
        {
            final CardLayout layout = (CardLayout)fieldPanel.getLayout();
            // The card shown follows the field's writable flag, read through BreadcrumbField.this;
            // the argument only drives the button.
            layout.show( fieldPanel, BreadcrumbField.this.isWritable() ? "write" : "read" );

            button.setClickable( writable );

            super.revalidate();
        }


        public boolean isActive()
        {
            return this.active;
        }


        public void setActive( final boolean active )
        {
            this.active = active;
        }


        public String getCurrentValue()
        {
            // SelectionHandler copies each combo selection into the label, so both views hold the
            // same value when the mode switches.
            if (BreadcrumbField.this.isWritable())
            {
                return (String)writeField.getSelectedItem();
            }
            else
            {
                return readField.getText();
            }
        }


        public void setCurrentValue( final String item )
        {
            // The model maps null or blank to NONE_ITEM, while the label gets the string as given.
            writeField.setSelectedItem( item );
            readField.setText( item );

            // sometimes read only label shrinks, but the crumb does not,
            // so need to set crumb size bigger than actual pref size (rectify)
            Dimension dim = getPreferredSize();
            // Keeps the current preferred width but takes the label's preferred height.
            dim.height = (int)readField.getPreferredSize().getHeight();
            setPreferredSize( dim );
        }


        /**
         * True when the current view shows the placeholder, which SelectionHandler treats as
         * inactive.
         */
        public boolean isSelectionNil()
        {
            final String item = getCurrentValue();
            return NONE_ITEM.equals( item );
        }


        public void setFieldEnabled( final boolean enabled )
        {
            // Greys out both views; updateTrailState uses this to mirror the active flag.
            readField.setEnabled( enabled );
            writeField.setEnabled( enabled );
        }
    }

    //
    // SUPPORT CLASSES:
    //

    /** This model will include the initial value in its content */
    private static class CrumbModel extends DefaultComboBoxModel
    {
        private static final long serialVersionUID = 420L;
        /**
         * Lets Renderer and SelectionHandler get from a combo back to its crumb.
         */
        private final Crumb owner;


        public CrumbModel( final Crumb owner, final String[] allValues )
        {
            super( allValues );
            this.owner = owner;
        }


        public Crumb getOwner()
        {
            return this.owner;
        }


        /**
         * Null, empty or whitespace-only items become NONE_ITEM, and any value not yet listed is
         * appended before being selected, so the selection is always in the list; typing "Device9"
         * adds it to this crumb's list only.
         */
        public void setSelectedItem( Object item )
        {
            if (item == null || ((String)item).trim().length() < 1)
            {
                item = NONE_ITEM;
            }

            if (getIndexOf( item ) < 0)
            {
                addElement( item );
            }

            super.setSelectedItem( item );
        }
    }


    /** 
     * Reuses DefaultListCellRenderer.
     * Displays the crumb's initial value in RED
     */
    private static class Renderer extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 420L;
        /**
         * Captured at construction and restored for every cell that is not the initial value.
         */
        private final Color defaultForeground;


        public Renderer()
        {
            super();
            this.defaultForeground = super.getForeground();
        }


        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
                                                       boolean cellHasFocus )
        {
            super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

            // the foreground is reset explicitly since this renderer is reused for every cell
            final CrumbModel model = (CrumbModel)list.getModel();
            final Crumb c = model.getOwner();
            if (value != null && value.equals( c.getInitialValue() ))
            {
                this.setForeground( Color.RED );
            }
            else
            {
                this.setForeground( defaultForeground );
            }

            return this;
        }
    }


    private class SelectionHandler implements ActionListener
    {
        public void actionPerformed( final ActionEvent e )
        {
            handleSelectionChange( e );
        }


        /**
         * On every combo action, copies the selection to the crumb's label, marks the crumb
         * inactive exactly when it holds NONE_ITEM, then cascades through updateTrailState; no
         * trail event is fired here.
         */
        public void handleSelectionChange( final ActionEvent e )
        {
            final JComboBox combo = (JComboBox)e.getSource();
            final CrumbModel model = (CrumbModel)combo.getModel();
            final Crumb c = model.getOwner();
            c.readField.setText( (String)model.getSelectedItem() );

            final boolean active = !c.isSelectionNil();
            c.setActive( active );

            updateTrailState( c );
        }
    }


    private static class LinkButton extends JButton
    {
        private static final long serialVersionUID = 420L;

        public LinkButton()
        {
            super( new LinkIcon() );
        }


        public void setClickable( boolean value )
        {
            // This crude method disables the button conditionally, icon just stays for show:
            setEnabled( value );
        }
    }


    private static class LinkIcon extends ArrowIcon
    {
        public LinkIcon()
        {
            super( 3 );
            // Darkens the inherited disabled color used while the button is disabled.
            final Color color = super.getDisabledColor().darker();
            this.setDisabledColor( color );
        }
    }

    /** Entry point for a basic test of the widget */
    public static void main( String[] args )
    {
        final String[] choices = new String[] { "Device1", "Device2", "Device3", "Device4" };

        final BreadcrumbField bread = new BreadcrumbField();
        bread.setTrailChoices( choices );
        // One crumb per choice; the field stays read-only, so labels are shown and the arrows are
        // disabled.
        bread.setTrail( choices );

        final JComponent panel = new JPanel( new BorderLayout( 5, 5 ) );
        panel.setLayout( new BorderLayout() );
        panel.add( bread, BorderLayout.CENTER );

        final JFrame frame = new JFrame( "BreadcrumbField Test" );
        frame.setContentPane( panel );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.pack();
        frame.setVisible( true );
    }
}
