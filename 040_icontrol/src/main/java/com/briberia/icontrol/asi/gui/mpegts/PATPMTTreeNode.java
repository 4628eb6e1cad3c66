/*
 * Builds a Swing tree for a program association section and the program map sections that go with
 * it. The PATPMTTreeNode constructor walks the PAT's program list and matches each entry against
 * the supplied PMT list by program number. A match becomes a PMTTreeNode, which in turn adds its
 * PCR PID, descriptors and one ESTreeNode per elementary stream. An entry without a match falls
 * back to a ProgramTreeNode that shows only the PID from the PAT.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.MPEGTSTypes;
import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.asi.mpegts.SectionData;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class PATPMTTreeNode
    extends SectionDataTreeNode {

    private DefaultMutableTreeNode m_Programs =
        new DefaultMutableTreeNode("Programs");

    public static class ProgramTreeNode
        extends DefaultMutableTreeNode {

        /**
         * Labels the node with the program number, and adds one leaf whose caption depends on that
         * number; for example, program 0 with PID 0x10 gives a "Network PMT PID: " leaf.
         */
        ProgramTreeNode(PATData.Program program) {
            super(Util.decAndHex(program.number));
            add(new DefaultMutableTreeNode( (program.number ==
                                             0 ? "Network PMT PID: " : "Program Map PID ") +
                                           Util.decAndHex(program.
                networkPMTPID), false));
        }
    }

    /**
     * pmtData is a raw List and each element is cast to PMTData, so any other element type makes
     * the cast throw.
     */
    public PATPMTTreeNode(PATData patData, List pmtData) {
        super(patData, "Transport stream " +
              Util.decAndHex(patData.id) + " Section " + patData.sectNum,
              "transport_stream_id");
        for (Iterator iterator = patData.programs.iterator(); iterator.hasNext(); )
        {
            PATData.Program program = (PATData.Program) iterator.next();

            // Show the program's PMT when one was received, otherwise just its PAT entry
            PMTTreeNode node = null;
            // Linear search for each program, so the cost grows with programs times PMTs; only the
            // first PMT whose id equals the program number is shown, and later duplicates are
            // ignored.
            for (Iterator iterator2 = pmtData.iterator(); iterator2.hasNext(); )
            {
                PMTData pmtD = (PMTData) iterator2.next();

                if (pmtD.id == program.number) {
                    node = new PMTTreeNode(pmtD);
                    add(node);
                    break;
                }
            }
            // No PMT matched, so only the PAT entry is shown.
            if (node == null) {
                ProgramTreeNode n = new ProgramTreeNode(program);
                add(n);
            }
        }
    }

    public static class PMTTreeNode
        extends SectionDataTreeNode {

        private DefaultMutableTreeNode m_Descriptors;
        private DefaultMutableTreeNode m_ES;

        /**
         * sd is cast to PMTData below, so callers must pass a PMTData; the children are added in a
         * fixed order: PCR PID, then descriptors, then the elementary streams branch.
         */
        public PMTTreeNode(SectionData sd) {
            super(sd, "PMT Program " +
                  Util.decAndHex(sd.id) + " Section " + sd.sectNum,
                  "program_number");
            PMTData pmtData = (PMTData) sd;
            add(new DefaultMutableTreeNode("PCR PID: " +
                Util.decAndHex(pmtData.pcrPid), false));
            // A null descriptor list still gets a "Descriptors" leaf, so the tree layout stays the
            // same for every PMT.
            if (pmtData.descriptors != null) {
                m_Descriptors = new DescriptorsTreeNode(pmtData.descriptors);
            }
            else {
                m_Descriptors = new DefaultMutableTreeNode("Descriptors", false);
            }
            this.add(m_Descriptors);
            m_ES = new DefaultMutableTreeNode("Elementary streams");
            this.add(m_ES);
            for (Iterator iterator = pmtData.elementaryStreams.iterator(); iterator.hasNext(); )
            {
                PMTData.ES es = (PMTData.ES) iterator.next();

                m_ES.add(new ESTreeNode(es));
            }
        }
    }

    public static class ESTreeNode
        extends DefaultMutableTreeNode {
        private DescriptorsTreeNode m_Descriptors;

        /**
         * Labels the node with the stream type name followed by its numeric value.
         */
        ESTreeNode(PMTData.ES es) {
            super(MPEGTSTypes.streamTypeToString(es.streamType) + " type=" +
                  Util.decAndHex(es.streamType));
            this.add(new DefaultMutableTreeNode("PID: " +
                Util.decAndHex(es.esPID), false));
            this.add(new DefaultMutableTreeNode("Info length: " +
                es.esInfoLength, false));
            // Descriptors are read only when the info length is positive, so es.descriptors is not
            // touched when the length is zero.
            if (es.esInfoLength > 0) {
                m_Descriptors = new DescriptorsTreeNode(es.descriptors);
                add(m_Descriptors);
            }
        }
    }


}
