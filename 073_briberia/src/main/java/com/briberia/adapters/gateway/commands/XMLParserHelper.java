/*
 * Checks a layout XML file from the command line. main reads the file named by its first argument,
 * round-trips it through Base64 and parses the decoded text with the layout converter. It reports
 * whether the decoded text matches, prints the size increase and writes the encoded text to a
 * sibling file.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;

/**
 * Encodes an XML layout file in base64, checks that the decoded text matches the original and parses as a layout,
 * then writes the encoded text next to the original file.
 */
public class XMLParserHelper {

    /**
     * @param args the program arguments
     * @throws IOException If an I/O error occurs
     */
    public static void main(final String[] args) throws IOException {
        // Requires one argument; with none, args[0] throws ArrayIndexOutOfBoundsException.
        String filePath = args[0];
        File file = new File(filePath);
        byte[] input = FileUtils.readFileToByteArray(file);

        String toConvert = new String(input, "UTF-8");

        // Re-encoding the decoded string means Base64 receives normalized UTF-8 rather than the
        // raw file bytes.
        byte[] message = toConvert.getBytes("UTF-8");
        byte[] encodedBytes = Base64.encodeBase64(message);
        byte[] decoded = Base64.decodeBase64(encodedBytes);

        String encoded = new String(encodedBytes,"UTF-8");
        String decodedString = new String(decoded,"UTF-8");

        BeanDAO<MultiHeadLayoutBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LAYOUT);
        try {
            // A parse failure is only printed, and the comparison and the file write still run.
            dao.getConverter().parse(decodedString);
        } catch (XmlParserException e) {
            System.out.println("Can't parse XML");
            e.printStackTrace();
        }

        System.out.println(decodedString.equals(toConvert) ? "Everything is fine" : "Oups, something went wrong, the original text does not match the unescaped version.");

        double l1 = encoded.length();
        double l2 = toConvert.length();
        // Compares character counts: a 300-character ASCII file encodes to 400 characters, giving
        // 33.33...%.
        double percent = (l1 / l2 * 100) - 100;
        System.out.println("Encoded text length of " + l1 + " characters.");
        System.out.println("Increase of " + percent + "% in encoded file length.");

        // Writes with the platform default charset, which is enough because Base64 output is
        // ASCII; the finally closes the writer even if write fails.
        Writer out = new OutputStreamWriter(new FileOutputStream(args[0] + "-Encoded.txt"));
        try {
            out.write(encoded);
        } finally {
            out.close();
        }
    }
}
