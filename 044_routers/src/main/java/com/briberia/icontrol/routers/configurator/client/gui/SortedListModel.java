/*
 * Keeps list entries ordered by a supplied comparator: each added element goes before the first
 * entry it compares less than, so equal entries keep insertion order and larger ones go last.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import java.util.Comparator;

import javax.swing.DefaultListModel;

public class SortedListModel extends DefaultListModel {

	private final Comparator comparator;

	public SortedListModel(Comparator comparator) {
		this.comparator = comparator;
	}

	public void addElement(Object newElement) {
		boolean inserted = false;
		int element_index = 0;

		for (int x = 0; x < this.getSize() && inserted == false; x++) {
			Object element = this.get(x);

			if (comparator.compare(newElement, element) < 0) {
				super.add(element_index, newElement);
				inserted = true;
			}

			element_index++;
		}

		if (!inserted) {
			super.addElement(newElement);
		}
	}
}
