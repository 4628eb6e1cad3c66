package com.briberia.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Copies a file to and from the web server of a host over HTTP: GET reads host/path, PUT writes
 * host/folder/name.
 */
public class RemoteFileTransfer {

    /** Sends the file to the host, as remoteDir/NAME. */
    public void uploadFile(File file, String remoteDir, String host) throws IOException, URISyntaxException {
        String dir = remoteDir.endsWith("/") ? remoteDir : remoteDir + "/";
        URL url = new URI("http", host, dir + file.getName(), null).toURL();
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setDoOutput(true);
        con.setRequestMethod("PUT");
        con.setFixedLengthStreamingMode(file.length());
        OutputStream out = con.getOutputStream();
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            FileUtilities.copy(in, out);
        } finally {
            in.close();
            out.close();
        }
        int code = con.getResponseCode();
        con.disconnect();
        if (code / 100 != 2) {
            throw new IOException("upload of " + file + " to " + url + " refused: HTTP " + code);
        }
    }

    /**
     * Copies the host's remotePath into the local file.
     * @throws FileNotFoundException if the host has no such file
     */
    public void downloadRemoteFiles(File file, String remotePath, String host) throws IOException, URISyntaxException {
        URL url = new URI("http", host, remotePath, null).toURL();
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        int code = con.getResponseCode();
        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
            con.disconnect();
            throw new FileNotFoundException(url.toString());
        }
        if (code / 100 != 2) {
            con.disconnect();
            throw new IOException("download of " + url + " refused: HTTP " + code);
        }
        InputStream in = con.getInputStream();
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            FileUtilities.copy(in, out);
        } finally {
            out.close();
            in.close();
        }
    }
}
