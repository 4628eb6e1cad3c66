/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import CH.ifa.draw.framework.Drawing;

/** Stores a drawing with StorableOutput in a file of its own extension, and restores it. */
public class StandardStorageFormat {
    private String myFileExtension;

    public StandardStorageFormat() {
        setFileExtension(createFileExtension());
    }

    protected String createFileExtension() {
        return "draw";
    }

    public void setFileExtension(String newFileExtension) {
        myFileExtension = newFileExtension;
    }

    public String getFileExtension() {
        return myFileExtension;
    }

    public boolean hasCorrectFileExtension(String testFileName) {
        return testFileName != null && testFileName.endsWith("." + getFileExtension());
    }

    public String store(String fileName, Drawing saveDrawing) throws IOException {
        if (!hasCorrectFileExtension(fileName)) {
            fileName = fileName + "." + getFileExtension();
        }
        FileOutputStream stream = new FileOutputStream(fileName);
        StorableOutput output = new StorableOutput(stream);
        output.writeStorable(saveDrawing);
        output.close();
        return fileName;
    }

    public Drawing restore(String fileName) throws IOException {
        if (!hasCorrectFileExtension(fileName)) {
            return null;
        }
        InputStream stream = new FileInputStream(new File(fileName));
        try {
            return (Drawing) new StorableInput(stream).readStorable();
        }
        finally {
            stream.close();
        }
    }

    public Drawing restore(URL url) throws IOException {
        if (!hasCorrectFileExtension(url.getFile())) {
            return null;
        }
        InputStream stream = url.openStream();
        try {
            return (Drawing) new StorableInput(stream).readStorable();
        }
        finally {
            stream.close();
        }
    }
}
