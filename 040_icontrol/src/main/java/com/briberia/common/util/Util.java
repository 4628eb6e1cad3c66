package com.briberia.common.util;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Helpers of the viewers and services: object texts, elapsed time criteria, file choosing.
 */
public class Util {

    /**
     * The units an elapsed time criterion may name: { regular expression of the unit's name,
     * Integer Calendar field }.
     */
    public static final Object[][] TIME_UNITS = {
        { "s|secs?|seconds?", new Integer(Calendar.SECOND) },
        { "m|mins?|minutes?", new Integer(Calendar.MINUTE) },
        { "h|hrs?|hours?", new Integer(Calendar.HOUR_OF_DAY) },
        { "d|days?", new Integer(Calendar.DAY_OF_MONTH) },
        { "w|weeks?", new Integer(Calendar.WEEK_OF_YEAR) },
        { "months?", new Integer(Calendar.MONTH) },
        { "y|years?", new Integer(Calendar.YEAR) },
    };

    private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private Util() {
    }

    /** The class's name without its package. */
    public static String getShortName(Class c) {
        String name = c.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** "[name=value, ...]" of the instance fields that the object's class declares. */
    public static String getFieldString(Object o) {
        return getFieldString(o, o.getClass().getDeclaredFields());
    }

    /** "[name=value, ...]" of the given instance fields of the object. */
    public static String getFieldString(Object o, Field[] fields) {
        StringBuilder buf = new StringBuilder("[");
        boolean first = true;
        for (int i = 0; i < fields.length; i++) {
            if (Modifier.isStatic(fields[i].getModifiers())) {
                continue;
            }
            if (!first) {
                buf.append(", ");
            }
            first = false;
            buf.append(fields[i].getName()).append('=');
            try {
                fields[i].setAccessible(true);
                buf.append(fields[i].get(o));
            } catch (Exception e) {
                buf.append('?');
            }
        }
        return buf.append(']').toString();
    }

    /** The object's short class name and its fields. */
    public static String toString(Object o) {
        return o == null ? "null" : getShortName(o.getClass()) + getFieldString(o);
    }

    /** The array's length, 0 for null. */
    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static String getLineSeparator() {
        return System.getProperty("line.separator");
    }

    /** The integer system property, def when absent or not a number. */
    public static int getSystemPropertyValue(String name, int def) {
        return Integer.getInteger(name, def).intValue();
    }

    /** The text with the characters HTML reserves written as entities; null as "". */
    public static String escapeHTML(String text) {
        return XmlUtil.encodeXMLAttribute(text);
    }

    /** The parts of the text between "||" separators, each trimmed. */
    public static String[] stringToStringArrays(String text) {
        String[] parts = text.split("\\|\\|");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * The statements of an SQL script: the text is cut after each ';' that ends a line, and the
     * blank pieces are dropped.
     */
    public static String[] decodeBatchSQL(String sql) {
        List<String> statements = new ArrayList<String>();
        String[] parts = sql.split(";[ \\t]*(\\r?\\n|$)");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].trim().length() > 0) {
                statements.add(parts[i].trim());
            }
        }
        return statements.toArray(new String[statements.size()]);
    }

    /** Milliseconds in the days, hours, minutes and seconds. */
    public static long computeTimeTotal(int days, int hours, int minutes, int seconds) {
        return (((days * 24L + hours) * 60L + minutes) * 60L + seconds) * 1000L;
    }

    public static DateFormat getDefaultDateFormat() {
        return new SimpleDateFormat(DEFAULT_DATE_PATTERN);
    }

    /**
     * The time of a criterion: "N UNIT ago" (N UNIT before now, UNIT one of TIME_UNITS) or a
     * date in the given format. Null for a blank text.
     * @throws ParseException if the text is neither
     */
    public static Long parseElapsedTimeCriterion(String text, long now, DateFormat format) throws ParseException {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String t = text.trim().toLowerCase();
        if (t.matches("^-?[0-9]+\\s+[a-z]+\\s+ago$")) {
            String[] parts = t.split("\\s+");
            int amount = Integer.parseInt(parts[0]);
            Integer field = unitField(parts[1]);
            if (field == null) {
                throw new ParseException("unknown time unit: " + parts[1], t.indexOf(parts[1]));
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(now);
            cal.add(field.intValue(), -amount);
            return Long.valueOf(cal.getTimeInMillis());
        }
        return Long.valueOf(format.parse(text.trim()).getTime());
    }

    /** As parseElapsedTimeCriterion(text, now, getDefaultDateFormat()). */
    public static Long parseElapsedTimeCriterion(String text) throws ParseException {
        return parseElapsedTimeCriterion(text, System.currentTimeMillis(), getDefaultDateFormat());
    }

    /**
     * A criterion kept in a template, which must be relative to the time the template is used:
     * "N UNIT ago", returned as written (trimmed, lower case). Null for a blank text.
     * @throws ParseException for any other text
     */
    public static String parseTemplateElapsedTimeCriterion(String text) throws ParseException {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String t = text.trim().toLowerCase().replaceAll("\\s+", " ");
        if (!t.matches("^-?[0-9]+ [a-z]+ ago$") || unitField(t.split(" ")[1]) == null) {
            throw new ParseException("expected 'N unit ago': " + text, 0);
        }
        return t;
    }

    private static Integer unitField(String unit) {
        for (int i = 0; i < TIME_UNITS.length; i++) {
            if (unit.matches((String) TIME_UNITS[i][0])) {
                return (Integer) TIME_UNITS[i][1];
            }
        }
        return null;
    }

    public static Document parseXMLDocument(URL url) throws IOException, ParserConfigurationException, SAXException {
        InputStream in = url.openStream();
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    /**
     * Asks for a file to write, ending with extension (added when the user leaves it out);
     * null if the user cancels.
     */
    public static File chooseFile(Component parent, String extension, boolean save) {
        JFileChooser chooser = new JFileChooser();
        int answer = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        if (answer != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        if (save && !file.getName().endsWith(extension)) {
            file = new File(file.getPath() + extension);
        }
        return file;
    }

    /**
     * Asks for a file to write among those the filter shows, ending with extension; null if the
     * user cancels.
     */
    public static File chooseFile(Component parent, String extension, FileFilter filter) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(filter);
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        if (!file.getName().endsWith(extension)) {
            file = new File(file.getPath() + extension);
        }
        return file;
    }
}
