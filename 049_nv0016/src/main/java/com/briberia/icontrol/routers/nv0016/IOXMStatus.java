package com.briberia.icontrol.routers.nv0016;

/**
 * Translates status flags for I/O and Crosspoints to ASCII messages.
 */
public class IOXMStatus {

    /*
     * These are the flags for a STANDARD I/O or Crosspoint card.
     * 
     *  STANDARD I/O CARD.
     *  --------       -------       -------       -------       -------       -------       -------       --------
     *  |  7  |        |  6  |       |  5  |       |  4  |       |  3  |       |  2  |       |  1  |       |  0   |
     *  -------       -------       -------       ------        -------       -------       -------       --------
     *  | Health |     | Backpnl     | GoodCom     | x   |        | Valid Mode  | x   |       | x   |        | x   |
     *  -------       -------       -------       ------        -------       -------       -------       --------
     * 
     * PROBABLE IOX CARD BIT MASK = 0xE8
     */

    static final int GENERAL_HEALTH = 0x80;
    static final int BACKPLANE_MATCHES = 0x40;
    static final int GOOD_COM = 0x20;
    static final int VALID_MODE = 0x08;

    /**
     * The next 3 bits are interpreted differently, depending on whether the card
     * is a hybrid, and an output card or crosspoint. We define the "Hybrid Mask"
     * to check this.
     */
    static final int HYBRID_MASK = 0x07;
    
    // Particular bit definitions for HYBRID Output (slotNumber > 63 and < 96)
    static final int HYB_OUT_LOC_VID_REF = 0x04;
    static final int HYB_OUT_LOC_AUD_REF = 0x02;
    static final int HYB_OUT_UNDEFINED = 0x01;

    // Particular bit definitions for HYBRID 288x288 xpt (slotNumber >= 128 <= 137)
    static final int HYB_288_XPT_LOC_AUD_REF = 0x04;
    static final int HYB_288_XPT_UNDEF1 = 0x02;
    static final int HYB_288_XPT_UNDEF2 = 0x01;

    static final int STD_IOM_MASK = 0xE8;
    /**
     * The crosspoint mask leaves out BACKPLANE_MATCHES (0x40), so crosspoint cards never report a
     * backplane mismatch.
     */
    static final int STD_XPT_MASK = 0xA8;
    static final int HYBRID_IOM_MASK = 0xEF;
    /**
     * Each hybrid mask is its standard mask plus HYBRID_MASK, so 0xE8 | 0x07 = 0xEF and 0xA8 |
     * 0x07 = 0xAF.
     */
    static final int HYBRID_XPT_MASK = 0xAF;

    static final String CARD_IS_HEALTHY = "Card is healthy";


    /**
     * Determine if the status indicates a healthy card. A slot containing a value
     * of zero is assumed to be healthy.
     *
     * @param iSlot the slot number the card is in
     * @param iEmNumber the card Em number
     * @param iCardState the Xilinx status for the card in the slot
     * @return true if healthy, false if any errors
     */
    public static boolean isCardHealthy(int iSlot, int iEmNumber, int iCardState) {
        if (iCardState == 0) {
            return true;
        }
        else {
            int iMask = getIoxmStatusMask(iSlot, iEmNumber);

            // if any of the bits that should be set based on the mask
            // are zero, then the board is not healthy
            int iHealth = (iCardState & iMask) ^ iMask;
            // A status of 0 never reaches this point, so a card reporting no bits at all still
            // counts as healthy.
            return (iHealth == 0);
        }
    }


    /**
     * Translate the status to one or more error messages, separated by HTML line breaks.
     *
     * @param iSlot the slot number the card is in
     * @param iEmNumber the card Em number
     * @param iCardState the Xilinx status for the card in the slot
     * @return the status messages describing any errors (HTML format)
     */
    public static String getHealthString(int iSlot, int iEmNumber, int iCardState) {
        if (iCardState == 0) {
            return CARD_IS_HEALTHY;
        }
        else {
            int iMask = getIoxmStatusMask(iSlot, iEmNumber);

            // Determine which bits do NOT match our mask. We want to know what is unhealthy.
            // The bits in error are those set in the mask but clear in the card status.
            int iHealth = (iCardState & iMask) ^ iMask;
            // With STD_IOM_MASK 0xE8 and a status of 0xC8, this gives (0xC8 & 0xE8) ^ 0xE8 = 0x20,
            // so only the GOOD_COM message is produced.
            if (iHealth == 0) {
                return CARD_IS_HEALTHY;
            }

            StringBuilder sHealth = new StringBuilder("<html>");

            if ((iHealth & GENERAL_HEALTH) != 0) {
                appendHealth(sHealth, "Card is not healthy");
            }

            if ((iHealth & BACKPLANE_MATCHES) != 0) {
                appendHealth(sHealth, "Backplane does not match");
            }

            if ((iHealth & GOOD_COM) != 0) {
                appendHealth(sHealth, "Invalid COM");
            }

            if ((iHealth & VALID_MODE) != 0) {
                appendHealth(sHealth, "Card is in an invalid mode");
            }

            /*
             * checks for the possible HYBRID error statuses.
             */
            if ((iHealth & HYBRID_MASK) != 0) {
                // The low three bits can only be set here when the mask is a hybrid mask, since
                // only HYBRID_IOM_MASK and HYBRID_XPT_MASK include 0x07.
                if (isHybridOutputCard(iSlot, iEmNumber)) {
                    if ((iHealth & HYB_OUT_LOC_AUD_REF) != 0) {
                        appendHealth(sHealth, "Unable to lock local Audio reference");
                    }
                    if ((iHealth & HYB_OUT_LOC_VID_REF) != 0) {
                        appendHealth(sHealth, "Unable to lock local Video reference");
                    }
                    // Clearing the bits already reported leaves only HYB_OUT_UNDEFINED for the
                    // catch-all below. For hybrid bits 0x07 this gives the audio and video
                    // messages, then "Hybrid error status 0x01".
                    iHealth &= ~(HYB_OUT_LOC_VID_REF | HYB_OUT_LOC_AUD_REF);
                }
                else if (isHybrid288x288Xpt(iSlot, iEmNumber)) {
                    if ((iHealth & HYB_288_XPT_LOC_AUD_REF) != 0) {
                        appendHealth(sHealth, "Unable to lock local Audio reference");
                    }
                    // Only the audio reference bit is named for this card. Bits 0x02 and 0x01 stay
                    // set and are reported by the catch-all below.
                    iHealth &= ~(HYB_288_XPT_LOC_AUD_REF);
                }

                // This is also the only message for hybrid cards that match neither specific
                // check, for example hybrid output cards outside slots 0x40..0x5f.
                if ((iHealth & HYBRID_MASK) != 0) {
                    appendHealth(sHealth, "Hybrid error status 0x%02X", iHealth & HYBRID_MASK);
                }
            }

            return sHealth.toString();
        }
    }


    /**
     * Get the bit mask needed to check the card health. Base the mask
     * on the card type, and whether the card is a hybrid card.
     *
     * @param iSlot the Xilinx slot for the status
     * @param iEmNumber the card Em number
     * @return the status mask; all bits that should be set in a healthy status are set
     */
    static int getIoxmStatusMask(int iSlot, int iEmNumber) {

        // Different mask depending on whether the card is hybrid
        // and whether it is an input/output card or a crosspoint card.
        int iMask;
        // Whether a card is hybrid depends only on its Em number, not on its slot.
        boolean bIsHybridCard = isHybridCard(iEmNumber);

        // Every slot outside 0x80..0x89 gets an I/O mask, including monitor, control card and
        // power supply slots.
        if (isCrosspointCard(iSlot)) {  // Is it an Xpt?
            iMask = bIsHybridCard ? HYBRID_XPT_MASK : STD_XPT_MASK;
        }
        else {  // It must be an IOM
            iMask = bIsHybridCard ? HYBRID_IOM_MASK : STD_IOM_MASK;
        }

        return iMask;
    }


    /**
     * Helper method to build a status message 
     *
     * @param sHealth the StringBuilder to use for the messages
     * @param sMessage the message to be added,
     * @param args optional arguments to insert into the message
     */
    private static void appendHealth(StringBuilder sHealth, String sMessage, Object... args) {
        // Always add line breaks *before* new health messages.
        if (sHealth.length() > 6) {
            // "<html>" is 6 characters long, so a break is added only once at least one message
            // follows the prefix.
            sHealth.append("<br>");
        }

        // Without args the message is appended as is, so a literal '%' in it is never treated as a
        // format specifier.
        if (args.length == 0) {
            sHealth.append(sMessage);
        }
        else {
            sHealth.append(String.format(sMessage, args));
        }
    }


    /**
     * Indicates whether a card in a give slot is a hybrid
     * Output card.  NOTE: Right now, there are 3 known output
     * hybrid cards.  This code determines if the card is an input
     * or output card by using the slot number, and the model
     * by using the Em #.
     *
     * @param iSlot the Xilinx slot that holds the card
     * @param iEmNumber the card Em number
     * @return true if a hybrid card in a given slot, false otherwise
     */
    static boolean isHybridOutputCard(int iSlot, int iEmNumber) {
        if (iSlot >= 0x40 && iSlot <= 0x5f)  // if the slot number is 64..95
        {
            return (iEmNumber == 0x32f ||   // EM.US.815
                    iEmNumber == 0x330 ||   // EM.US.816
                    iEmNumber == 0x36e      // EM.US.878
            );
        }

        return false;
    }


    /**
     * Indicates whether a card in a give slot is a crosspoint
     * card.
     *
     * @param iSlot the Xilinx slot that holds the card
     * @return true if a crosspoint card in a given slot, false otherwise
     */
    static boolean isCrosspointCard(int iSlot) {
        // This range also covers the redundant crosspoint slots (0x81 or 0x84..0x85).
        return (iSlot >= 0x80 && iSlot <= 0x89);
    }

    /**
     * Indicates whether a card in a given slot is the redundant
     * crosspoint card.
     *
     * @param devTypeId the device type ID
     * @param iSlot the Xilinx slot that holds the card
     * @return true if a redundant crosspoint card in a given slot, false otherwise
     */
    static boolean isSlotRedundantXpt(int devTypeId, int iSlot) {
        // redundant crosspoint is at slot 0x81 for 32LSDI frame
        if (devTypeId == 0x4f) {
            // Only frames with device type 0x4f use slot 0x81. Every other device type uses
            // 0x84..0x85.
            return iSlot == 0x81;
        }
        // slots 0x84-0x85 is reserved for redundant crosspoints
        return (iSlot >= 0x84 && iSlot <= 0x85);
    }


    /**
     * Indicates whether a card in a given slot is a hybrid
     * xpt card.  NOTE: Right now, there is only one known
     * xpt hybrid card.
     *
     * @param iSlot the Xilinx slot that holds the card
     * @param iEmNumber the card Em number
     * @return true if a hybrid card in a given slot, false otherwise
     */
    static boolean isHybrid288x288Xpt(int iSlot, int iEmNumber) {
        if (isCrosspointCard(iSlot)) {
            return (iEmNumber == 0x331);    // EM.US.817
        }
        return false;
    }


    /**
     * Indicates whether a card is a hybrid card. There are
     * only a few cards, this is easy to figure out.
     *
     * @param iEmNumber the card Em number
     * @return  true if a hybrid; false if not
     */
    static boolean isHybridCard(int iEmNumber) {
        boolean ret = true;
        // 800 is decimal (0x320). The hybrid Em numbers checked elsewhere, such as 0x32f = 815,
        // lie above it. Above 800 every number is hybrid except the ones listed below.
        if (iEmNumber <= 800) {
            ret = false;
        }
        else
            switch (iEmNumber) {
                case 0x0377: {
                    ret = false;
                    break;
                }

                case 0x037C: {
                    ret = false;
                    break;
                }

                case 0x037D: {
                    ret = false;
                    break;
                }

                case 0x037E: {
                    ret = false;
                    break;
                }

                case 0x037F: {
                    ret = false;
                    break;
                }

                case 0x0380: {
                    ret = false;
                    break;
                }

                case 0x0386: {
                    ret = false;
                    break;
                }

                default:
                    ret = true;
                    break;
            }

        return ret;
    }


    /**
     * Translate a Xilinx slot number to an ASCII description of the slot.
     * The slot numbers differ greatly between crosspoint and I/O modes.
     *
     * @param devTypeId the device type ID
     * @param iSlot the Xilinx slot number to check
     * @return the slot description (e.g., "Crosspoint 01")
     */
    public static String slotToAscii(int devTypeId, int iSlot) {
        /*
         * First, check for the ranges of upper/lower Inputs/Outputs.
         */
        if (devTypeId == 0x49 || devTypeId == 0x4c) { 
            if (iSlot >= 0x00 && iSlot <= 0x1f) {
                return String.format("Upper Input %02d", 0 + 1 + (iSlot - 0));
            }
            if (iSlot >= 0x20 && iSlot <= 0x3f) {
                // The lower inputs carry on the upper numbering, so 0x20 gives "Lower Input 33"
                // and 0x3f gives "Lower Input 64".
                return String.format("Lower Input %02d", 32 + 1 + (iSlot - 32));
            }
            if (iSlot >= 0x40 && iSlot <= 0x5f) {
                // The upper outputs restart at 1, so 0x40 gives "Upper Output 01". The lower
                // outputs then continue from 33 (0x60 gives 33).
                return String.format("Upper Output %02d", 0 + 1 + (iSlot - 64));
            }
            if (iSlot >= 0x60 && iSlot <= 0x7f) {
                return String.format("Lower Output %02d", 32 + 1 + (iSlot - 96));
            }
            // Slots not matched here fall through to the shared crosspoint, control card and power
            // supply checks below.
            switch (iSlot) {
                case 0xC0:
                    return "Upper Output Monitor";

                case 0xC1:
                    return "Upper Input Monitor";

                case 0xC2:
                    return "Lower Output Monitor";

                case 0xC3:
                    return "Lower Input Monitor";

                default:
                    break;
            }
        }
        // DEFAULT
        else {
            if (iSlot >= 0x00 && iSlot <= 0x3f) {
                return String.format("Input %02d", 0 + 1 + (iSlot - 0x00));
            }
            if (iSlot >= 0x40 && iSlot <= 0x7f) {
                return String.format("Output %02d", 0 + 1 + (iSlot - 0x40));
            }
            // Device type 0x4f has no monitor names, so slots 0xC0 and 0xC1 end up as "UNKNOWN
            // SLOT".
            if (devTypeId != 0x4f) {
                switch (iSlot) {
                    case 0xC0:
                        if (devTypeId == 0x4b) {
                            return "Input/Output Monitor";
                        }
                        return "Output Monitor";

                    case 0xC1:
                        return "Input Monitor";

                    default:
                        break;
                }
            }
        }

        // This must come before the general crosspoint range, because the redundant slots lie
        // inside it. For example, 0x84 gives "Redundant Crosspoint 05".
        if (isSlotRedundantXpt(devTypeId, iSlot))    // iSlot ranges from 84-85 for 4LSDI/16LSDI frame
            return String.format("Redundant Crosspoint %02d", (0 + 1) + (iSlot - 0x80));
        if (iSlot >= 0x80 && iSlot <= 0x89) // iSlot ranges from 80-89 for 4lsdi frame
            return String.format("Crosspoint %02d", (0 + 1) + (iSlot - 0x80));
        if (iSlot == 0x100)
            return "Control Card - Primary";
        if (iSlot == 0x101)
            return "Control Card - Secondary";
        if (iSlot >= 0x110 && iSlot <= 0x117)
            return String.format("Power Supply %02d", (0 + 1) + (iSlot - 0x110));
        // %02d prints the slot in decimal, so 0xC5 gives "UNKNOWN SLOT 197".
        return String.format("UNKNOWN SLOT %02d", iSlot);
    }
}
