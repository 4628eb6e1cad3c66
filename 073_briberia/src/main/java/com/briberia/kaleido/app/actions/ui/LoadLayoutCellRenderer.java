/*
 * Renders each list entry, a DAOEntityInfo, as its friendly name in the list's selection or normal
 * colors. The entry whose UUID matches the model's current layout is italicized. The list model
 * must be a LoadLayoutModel, since it is cast to reach getCurrentLayout. setOpaque(true) lets the
 * background color show.
 */
package com.briberia.kaleido.app.actions.ui;

import com.briberia.monako.dao.DAOEntityInfo;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang.StringUtils;

public class LoadLayoutCellRenderer extends JLabel implements ListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		assert value instanceof DAOEntityInfo;
		String friendlyName = ((DAOEntityInfo) value).getFriendlyName();
		String uuid = ((DAOEntityInfo) value).getUuid();

		setText(friendlyName);
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		setEnabled(list.isEnabled());
		
		LoadLayoutModel model = (LoadLayoutModel) list.getModel();
		DAOEntityInfo currentLayout = model.getCurrentLayout();
		
		Font font = list.getFont();
		if (currentLayout != null && StringUtils.equals(currentLayout.getUuid(), uuid)) {
			font = font.deriveFont(Font.ITALIC);
		}
		setFont(font);
				
		setOpaque(true);
		return this;
	}

}
