package com.briberia.icontrol.densite.upgrade.iap.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The suppression covers the raw Enumeration used to walk the property names.
 */
@SuppressWarnings("rawtypes")
public class MTClientIAP
implements MTUpdate, MIUInterface
{
    MTClientGUI gui;

    ZipFile zf;

    /**
     * This must be the file that zf was opened from, because the application version is taken from
     * its name.
     */
    File file;

    public CardsStatus cardsStatus;

    /**
     * This is replaced by a fresh Properties on each read that finds the infoext entry. It has no
     * defaults, so get and propertyNames see the same keys.
     */
    Properties pr;

    String targetCard_name = "";

    String targetCard_id = "";

    Infoext data_param = new Infoext();

    Infoext app_param = new Infoext();

    Infoext fpga_param = new Infoext();

    Infoext fpga2_param = new Infoext();

    Infoext fpga3_param = new Infoext();

    Infoext fpga4_param = new Infoext();

    Infoext fpga5_param = new Infoext();

    Infoext fpga6_param = new Infoext();

    Infoext fpga7_param = new Infoext();

    Infoext fpga8_param = new Infoext();

    Infoext fpga9_param = new Infoext();

    Infoext fpga10_param = new Infoext();

    /**
     * This reloads every Infoext table and the card name and id from the zip's infoext file, and
     * resets the GUI card selection. zf, file, gui and cardsStatus must be set before the call.
     */
    private boolean readZipFile() {
        ZipEntry ze;
        InputStream is=null;

        Enumeration propEnum;

        try{
            // Clear all infoext tables...
            app_param.clearAll();
            // Every table is cleared first so that a key missing from this infoext file does not
            // keep a value from a previously read zip.
            fpga_param.clearAll();
            fpga2_param.clearAll();
            fpga3_param.clearAll();
            fpga4_param.clearAll();
            fpga5_param.clearAll();
            fpga6_param.clearAll();
            fpga7_param.clearAll();
            fpga8_param.clearAll();
            fpga9_param.clearAll();
            fpga10_param.clearAll();
            data_param.clearAll();

            // The placeholders are reset before parsing so a failed or partial read does not leave
            // the previous card's name and version on screen.
            targetCard_name = "---";
            targetCard_id = "";
            gui.cardName.setText("---");
            gui.firmwareVersion.setText("---");

            // Uncheck all cards with status idle (2)
            for(int i=0;i<20;i++) {
                // The loop assumes cardState and the table both have at least 20 rows. Only idle
                // rows are unchecked, so rows in other states keep their column 3 value.
                if (cardsStatus.cardState[i]== 2)
                    gui.cardsTable.setValueAt( new Boolean(false) , i, 3);
            }

            // Cards are disabled after the idle rows are unchecked.
            disableAllCards();

            // Find text file "infoext.txt"
            String filename = findFileInZip("infoext.txt");

            // Find the infoext file inside the zip file
            ze = zf.getEntry(filename);
            // On a missing entry it returns false before pr is replaced. The finally block still
            // runs, and has nothing to close.
            if (ze != null) {
                is = zf.getInputStream(ze);

                // ...and wrap it in a Properties object
                pr = new Properties();
                // If a key appears twice, Properties keeps only the last value.
                pr.load(is);

                String zipname;
                int lastDash;
                int startExt;
                zipname=file.getName();
                // The version is the text between the last dash and the first dot of the zip file
                // name. "card-210.zip" gives "210", but "card-2.1.zip" gives "2" because the first
                // dot is used. "a.b-1.zip" gives "?" because the dot comes before the dash.
                lastDash=zipname.lastIndexOf("-");
                startExt=zipname.indexOf(".");
                if (lastDash!= -1 && startExt!=-1 && lastDash < startExt) {
                    // The application version comes only from the file name; APPLICATION_VERSION
                    // in the file is ignored.
                    app_param.version = zipname.substring(lastDash+1, startExt);
                } else {
                    app_param.version = "?";
                }
                // The guard skips building the message when debug output is off.
                if (log.isDebugEnabled()) {
                    log.debug("Upgrade cards zip filename: "+ zipname + " version: "+ app_param.version );
                }
                gui.firmwareVersion.setText(app_param.version);

                // And now process the loaded file (pr object)
                for(propEnum = pr.propertyNames(); propEnum.hasMoreElements(); ) {
                    // Keys loaded from a stream are always Strings, so this cast holds for keys
                    // that came from pr.load.
                    String strProp = (String)propEnum.nextElement();

                    // Keys match case-insensitively. Properties gives no fixed order, so no branch
                    // may rely on another key having been seen first.
                    if (strProp.compareToIgnoreCase("CARD_NAME")==0) {
                        targetCard_name = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("CARD_ID")==0) {
                        // CARD_ID is read as hex after dropping its first two characters and
                        // stored in decimal, so "0x1A" becomes "26". A value shorter than two
                        // characters or with non-hex digits throws, which the catch below only
                        // logs.
                        targetCard_id= String.valueOf(Integer.valueOf(((String)pr.get(strProp)).substring(2), 16).intValue());
                    }

                    else if (strProp.compareToIgnoreCase("APPLICATION_FILE")==0) {
                        // Only file names are trimmed. Properties.load already drops leading
                        // blanks, so trim here removes the trailing ones. Other values keep
                        // trailing blanks.
                        app_param.file_name = ((String)pr.get(strProp)).trim();
                        // Type and property are set only by the FILE key of a group. A group with
                        // RANGE or SIZE keys but no FILE key keeps the values left by clearAll.
                        app_param.type = "APPLICATION";
                        app_param.property = "STATUS_APPLICATION";
                    } else if (strProp.compareToIgnoreCase("APPLICATION_RANGE")==0) {
                        app_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("APPLICATION_VERSION")==0) {
                        // Ignored: the application version is taken from the zip file name
                    } else if (strProp.compareToIgnoreCase("APPLICATION_PROG_MODE_ID")==0) {
                        app_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("APPLICATION_PAGE_SIZE")==0) {
                        app_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("APPLICATION_MSG_SIZE")==0) {
                        app_param.msg_size = (String)pr.get(strProp);

                        // FPGA
                    } else if (strProp.compareToIgnoreCase("FPGA_FILE")==0) {
                        fpga_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga_param.type = "FPGA";
                        fpga_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA_RANGE")==0) {
                        fpga_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA_VERSION")==0) {
                        fpga_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA_PROG_MODE_ID")==0) {
                        fpga_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA_PAGE_SIZE")==0) {
                        fpga_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA_MSG_SIZE")==0) {
                        fpga_param.msg_size = (String)pr.get(strProp);

                        // FPGA2
                    } else if (strProp.compareToIgnoreCase("FPGA2_FILE")==0) {
                        fpga2_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga2_param.type = "FPGA2";
                        // Every FPGA group shares the STATUS_FPGA property, and only type tells
                        // FPGA2 to FPGA10 apart.
                        fpga2_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA2_RANGE")==0) {
                        fpga2_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA2_VERSION")==0) {
                        fpga2_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA2_PROG_MODE_ID")==0) {
                        fpga2_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA2_PAGE_SIZE")==0) {
                        fpga2_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA2_MSG_SIZE")==0) {
                        fpga2_param.msg_size = (String)pr.get(strProp);
                        // FPGA3
                    } else if (strProp.compareToIgnoreCase("FPGA3_FILE")==0) {
                        fpga3_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga3_param.type = "FPGA3";
                        fpga3_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA3_RANGE")==0) {
                        fpga3_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA3_VERSION")==0) {
                        fpga3_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA3_PROG_MODE_ID")==0) {
                        fpga3_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA3_PAGE_SIZE")==0) {
                        fpga3_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA3_MSG_SIZE")==0) {
                        fpga3_param.msg_size = (String)pr.get(strProp);
                        // FPGA4
                    } else if (strProp.compareToIgnoreCase("FPGA4_FILE")==0) {
                        fpga4_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga4_param.type = "FPGA4";
                        fpga4_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA4_RANGE")==0) {
                        fpga4_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA4_VERSION")==0) {
                        fpga4_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA4_PROG_MODE_ID")==0) {
                        fpga4_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA4_PAGE_SIZE")==0) {
                        fpga4_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA4_MSG_SIZE")==0) {
                        fpga4_param.msg_size = (String)pr.get(strProp);

                        // FPGA5
                    } else if (strProp.compareToIgnoreCase("FPGA5_FILE")==0) {
                        fpga5_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga5_param.type = "FPGA5";
                        fpga5_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA5_RANGE")==0) {
                        fpga5_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA5_VERSION")==0) {
                        fpga5_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA5_PROG_MODE_ID")==0) {
                        fpga5_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA5_PAGE_SIZE")==0) {
                        fpga5_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA5_MSG_SIZE")==0) {
                        fpga5_param.msg_size = (String)pr.get(strProp);

                        // FPGA6
                    } else if (strProp.compareToIgnoreCase("FPGA6_FILE")==0) {
                        fpga6_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga6_param.type = "FPGA6";
                        fpga6_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA6_RANGE")==0) {
                        fpga6_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA6_VERSION")==0) {
                        fpga6_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA6_PROG_MODE_ID")==0) {
                        fpga6_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA6_PAGE_SIZE")==0) {
                        fpga6_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA6_MSG_SIZE")==0) {
                        fpga6_param.msg_size = (String)pr.get(strProp);

                        // FPGA7
                    } else if (strProp.compareToIgnoreCase("FPGA7_FILE")==0) {
                        fpga7_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga7_param.type = "FPGA7";
                        fpga7_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA7_RANGE")==0) {
                        fpga7_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA7_VERSION")==0) {
                        fpga7_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA7_PROG_MODE_ID")==0) {
                        fpga7_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA7_PAGE_SIZE")==0) {
                        fpga7_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA7_MSG_SIZE")==0) {
                        fpga7_param.msg_size = (String)pr.get(strProp);

                        // FPGA8
                    } else if (strProp.compareToIgnoreCase("FPGA8_FILE")==0) {
                        fpga8_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga8_param.type = "FPGA8";
                        fpga8_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA8_RANGE")==0) {
                        fpga8_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA8_VERSION")==0) {
                        fpga8_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA8_PROG_MODE_ID")==0) {
                        fpga8_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA8_PAGE_SIZE")==0) {
                        fpga8_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA8_MSG_SIZE")==0) {
                        fpga8_param.msg_size = (String)pr.get(strProp);

                        // FPGA9
                    } else if (strProp.compareToIgnoreCase("FPGA9_FILE")==0) {
                        fpga9_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga9_param.type = "FPGA9";
                        fpga9_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA9_RANGE")==0) {
                        fpga9_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA9_VERSION")==0) {
                        fpga9_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA9_PROG_MODE_ID")==0) {
                        fpga9_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA9_PAGE_SIZE")==0) {
                        fpga9_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA9_MSG_SIZE")==0) {
                        fpga9_param.msg_size = (String)pr.get(strProp);

                        // FPGA10
                    } else if (strProp.compareToIgnoreCase("FPGA10_FILE")==0) {
                        fpga10_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga10_param.type = "FPGA10";
                        fpga10_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA10_RANGE")==0) {
                        fpga10_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA10_VERSION")==0) {
                        fpga10_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA10_PROG_MODE_ID")==0) {
                        fpga10_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA10_PAGE_SIZE")==0) {
                        fpga10_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA10_MSG_SIZE")==0) {
                        fpga10_param.msg_size = (String)pr.get(strProp);

                        // DATA
                    } else if (strProp.compareToIgnoreCase("DATA_FILE")==0) {
                        data_param.file_name = ((String)pr.get(strProp)).trim();
                        data_param.type = "DATA";
                        // The data image uses its own STATUS_FREE_DATA property instead of a
                        // STATUS_FPGA one.
                        data_param.property = "STATUS_FREE_DATA";
                    } else if (strProp.compareToIgnoreCase("DATA_RANGE")==0) {
                        data_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("DATA_VERSION")==0) {
                        data_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("DATA_PROG_MODE_ID")==0) {
                        data_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("DATA_PAGE_SIZE")==0) {
                        data_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("DATA_MSG_SIZE")==0) {
                        data_param.msg_size = (String)pr.get(strProp);
                    }
                }

                // This always overwrites the "---" set above. With neither CARD_NAME nor CARD_ID,
                // it shows "---_".
                gui.cardName.setText(targetCard_name+"_"+targetCard_id);

            } else {
                return false;
            }

        } catch(Exception e){
            log.error("readZipFile - ", e);
        } finally {
            // This runs on every exit path, including the early return and a caught exception.
            log.info(" readZipFile --- finally executed");
            try {
                if (is != null) {
                    // Only the entry stream is closed here. zf stays open for further reads.
                    is.close();
                    is = null;
                }
            } catch (IOException e) {
                log.error("readZipFile - ", e);
            }
        }
        // Only a missing infoext entry gives false. Any exception thrown while parsing is logged
        // and still ends here with true, leaving whatever fields were set before it.
        return true;
    }
}
