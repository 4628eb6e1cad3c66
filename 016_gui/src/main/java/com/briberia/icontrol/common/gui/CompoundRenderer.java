package com.briberia.icontrol.common.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer whose text and icon come from optional adapters. A separate peer label is
 * kept mirrored with the same text and icon for use outside the rendering pipeline.
 */
public class CompoundRenderer extends DefaultTableCellRenderer 
implements RendererDelegate {
	
	/** The peer component can be used whenever a label compatible with us
     *  is required without doing any costly icon/text manipulation.
     */
    private final JLabel peerComponent = new JLabel();

    private final IconAdapter iconAdapter;
    private final TextAdapter textAdapter;

    public CompoundRenderer() {
        this(null, null);
    }

    public CompoundRenderer(IconAdapter iconAdapter, TextAdapter textAdapter) {
        this.iconAdapter = iconAdapter;
        this.textAdapter = textAdapter;
        // adaptIcon(null) supplies the icon shown before any value; the peer copies it so both
        // start identical.
        super.setIcon(iconAdapter != null ? iconAdapter.adaptIcon(null) : null);
        super.setHorizontalAlignment(SwingConstants.LEFT);
        peerComponent.setIcon(getIcon());
        peerComponent.setText(getText());
    }

    public IconAdapter getIconAdapter() {
        return iconAdapter;
    }

    public TextAdapter getTextAdapter() {
        return textAdapter;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The superclass applies selection colors and default text first; doRendering then
        // overrides the text, font and foreground from the adapter label.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        return doRendering(value);		
    }

    /** The real work happens here, shared by the renderer API method
     *  <i>and</i> the RendererDelegate::applyValue method, called when
     *  a rendered component is needed somewhere outside the rendering
     *  pipeline to serve as a visual "peer" component of the table.
     */
    protected CompoundRenderer doRendering(Object value) {
    	TextAdapter ta = getTextAdapter();
    	if(ta != null) {
    	    JLabel label = ta.adaptText(value);
    	    copyTextProperties(label, this);
    	    copyTextProperties(label, peerComponent);
    	}
    	IconAdapter ia = getIconAdapter();
    	if(ia != null) {
    	    Icon icon = ia.adaptIcon(value);
    	    // Compared by reference; the icon is set only when a different instance is returned.
    	    if(getIcon() != icon) {
	    	    setIcon(icon);
	    	    peerComponent.setIcon(icon);
    	    }
    	}
    	return this;
    }

    /** A very simple (and far from complete) copying of text label
     *  properties, done on every rendering: the text when it has changed,
     *  the foreground and font each time.
     */
    protected void copyTextProperties(JLabel source, JLabel target) {
        if(source == null) {
            return;
        }
        String text = source.getText();
        // Foreground and font are copied even when the text is the same, as the superclass has
        // already set the cell's text and its own default style.
        if(text == null || !text.equals(target.getText())) {
            target.setText(source.getText());
        }
        target.setForeground(source.getForeground());
        target.setFont(source.getFont());
    }

    // RendererDelegate implementation

    public Component applyValue(Object value) {
        return doRendering(value);
    }

    public Icon getCurrentIcon() {
        return getIcon();
    }

    public String getCurrentText() {
        return getText();
    }

    /**
     * Returns the mirrored peer label, not this renderer.
     */
    public Component getComponent() {
        return peerComponent;
    }
}
