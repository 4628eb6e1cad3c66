/*
 * Shows each entry of a subtitling descriptor as a numbered branch holding three leaves: language,
 * composition page ID and ancillary page ID. Any descriptor of another type gets only what the
 * base node adds.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.Descriptor;
import com.briberia.icontrol.asi.mpegts.SubtitlingDescriptor;

import javax.swing.tree.DefaultMutableTreeNode;

public class SubtitlingDescriptorTreeNode extends DescriptorTreeNode {

	private static final long serialVersionUID = 1L;

	public SubtitlingDescriptorTreeNode(Descriptor desc) {
		super(desc);
      if (!(desc instanceof SubtitlingDescriptor)) {
          return;
      }
      SubtitlingDescriptor sdDesc = (SubtitlingDescriptor)desc;
      
      // Counter for the branch labels, so the first entry shows as "Subtitling 0".
      int i = 0;
      for (SubtitlingDescriptor.Subtitling subtitling : sdDesc.getSubtitlings()) {
    	  // true lets this branch hold the three leaves added below.
    	  DefaultMutableTreeNode node = new DefaultMutableTreeNode("Subtitling " + (i++), true);
    	  node.add(new DefaultMutableTreeNode("Language: " + subtitling.getLanguageCode(), false));
    	  node.add(new DefaultMutableTreeNode("Composition Page ID: " + subtitling.getPageId(), false));
          node.add(new DefaultMutableTreeNode("Ancillary Page ID: " + subtitling.getAncillaryPageId(), false));
    	  add(node);
      }
	}
}
