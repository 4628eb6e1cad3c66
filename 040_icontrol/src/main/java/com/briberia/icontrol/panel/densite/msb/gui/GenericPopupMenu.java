/*
 * Builds a popup menu with a title item, a Source submenu and a Destination submenu, and reports
 * which entry was clicked to a MenuSelectionListener. Destination items are made in the
 * constructor from a static copy of MSBLabels.AES_STR. Source items are made once, by the first
 * setSources call, so setSource must not come before it. setSource and setDestination move a
 * highlight colour from the previous entry to the new one, and actionPerformed maps a clicked item
 * back to its index in its submenu.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.panel.densite.msb.MSBLabels;
import com.briberia.icontrol.panel.densite.msb.ui.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class GenericPopupMenu implements ActionListener
{
    // destinations, a static non-changing list
    private static final String[] destinations = new String[MSBLabels.AES_STR.length];
    private JMenuItem[] menuDestinations = new JMenuItem[destinations.length];
    // the sources, a menu generated when the sources are set.
    private String[] sources;

    /**
     * Indexes of the highlighted entries; both start at 0.
     */
    private int source, destination;

    private final static String SOURCE = "Source", DEST = "Destination", TOP = "Audio Selection";

    static
    {
        for( int i = 0; i < MSBLabels.AES_STR.length; i++ )
        {
            destinations[i] = MSBLabels.AES_STR[i];
        }
    }

    Font fnt10 = new Font("Default", Font.PLAIN, 11);

    JPopupMenu popup = new JPopupMenu();

    MenuSelectionListener listener;

    JMenuItem[] menuSources;

    JMenu[] menus = new JMenu[2];

    public GenericPopupMenu()
    {
        menus[0] = new JMenu( SOURCE );
        menus[1] = new JMenu( DEST );

        menus[0].setFont( fnt10 );
        menus[0].setBackground( UIConstants.defaultBgColor );
        menus[0].setForeground( Color.white );

        menus[1].setFont( fnt10 );
        menus[1].setBackground( UIConstants.defaultBgColor );
        menus[1].setForeground( Color.white );

        JMenuItem topMenu =  new JMenuItem( TOP );
        topMenu.setFont( fnt10 );
        topMenu.setBackground( UIConstants.defaultBgColor );
        topMenu.setForeground( Color.white );
        popup.add( topMenu );
        popup.addSeparator();

        popup.add( menus[0] );
        popup.addSeparator();

        popup.add( menus[1] );

        // Each destination item's position in menuDestinations is the index later passed to
        // destinationSelected.
        for( int i = 0; i < this.menuDestinations.length; i++ )
        {
            menuDestinations[i] = new JMenuItem( destinations[i] );
            menuDestinations[i].setFont( fnt10 );

            menuDestinations[i].setBackground( UIConstants.defaultBgColor );
            menuDestinations[i].setForeground( Color.white );

            menus[1].add( menuDestinations[i] );
            menuDestinations[i].addActionListener( this );
        }

    }

    /**
     * free all resources held as listener reference allowing GC on bean.
     */
    public void cleanup()
    {
        if( listener != null )
        {
            listener = null;
        }

        if( menuSources != null )
        {
            for( int i = 0; i < menuSources.length; i++ )
            {
                this.menuSources[ i ].removeActionListener( this );
            }
        }

        for( int i = 0; i < menuDestinations.length; i++ )
        {
            menuDestinations[ i ].removeActionListener( this );
        }

    }

    /**
     * sources is only setup once, it's size and channels do not change.
     */
    public void setSources( String[] srcs )
    {
        // Only the first call builds items; later calls return at once, even with a different
        // array, and the array is kept by reference.
        if( sources != null ) return;

        this.sources = srcs;
        menuSources = new JMenuItem[ sources.length ];

        for( int i = 0; i < menuSources.length; i++ )
        {
            menuSources[i] = new JMenuItem( sources[i] );
            menuSources[i].setFont( fnt10 );

            menuSources[i].setBackground( UIConstants.defaultBgColor );
            menuSources[i].setForeground( Color.white );

            menus[0].add( menuSources[i] );
            menuSources[i].addActionListener( this );
        }

    }

    /**
     * Resets the previously highlighted entry to white and highlights entry s. For example, after
     * setSource(2), a call to setSource(4) whitens item 2 and brightens item 4; an index at or
     * past the end is stored but highlights nothing.
     */
    public void setSource( int s )
    {
        if( this.source < menuSources.length )
            menuSources[ this.source ].setForeground( Color.white );
        this.source = s;

        if( s < menuSources.length )
        	menuSources[ this.source ].setForeground( UIConstants.COLOR_AUDIO_BUS.brighter() );
    }

    /**
     * Same highlighting as setSource, applied to the destination items, which exist from
     * construction.
     */
    public void setDestination( int dest )
    {
        if( this.destination < menuDestinations.length )
            menuDestinations[ this.destination ].setForeground( Color.white );
        this.destination = dest;
        
        if( dest < menuDestinations.length )
        	menuDestinations[ this.destination ].setForeground( UIConstants.COLOR_AUDIO_BUS.brighter() );
    }

    public void setMenuSelectionListener( MenuSelectionListener l )
    {
        listener = l;
    }

    public void showPopupMenu( JComponent c, int x, int y )
    {
        popup.show( c, x, y );
    }

    /**
     * Source items are searched first; a match goes to sourceSelected with the item's index and
     * ends the method, otherwise the destination items are searched the same way. With no listener
     * set, a click is ignored.
     */
    public void actionPerformed( ActionEvent e )
    {
        if( menuSources != null )
        {
            int idx = -1;

            for( int i = 0; i < menuSources.length; i++ )
            {
                if( e.getSource() == menuSources[i] )
                {
                    idx = i;
                }
            }

            if( idx != -1 && listener != null )
            {
                listener.sourceSelected( idx );
                return;
            }
        }

        if( menuDestinations != null )
        {
            int idx = -1;

            for( int i = 0; i < menuDestinations.length; i++ )
            {
                if( e.getSource() == menuDestinations[i] )
                {
                    idx = i;
                }
            }

            if( idx != -1 && listener != null )
            {
                listener.destinationSelected( idx );
                return;
            }
        }
    }

}
