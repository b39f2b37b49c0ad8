/*
 * Copies a file or a whole directory tree with plain java.io streams, recursing into each child
 * entry and copying file bytes in 2048-byte chunks.
 */
package com.torririo.livepreviw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    // Copies a single file, or a directory recursively, creating target directories as needed.
    public static void copyDirOneToAnotherLocation(File sourceLocation, File targetLocation)
            throws IOException {
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                // mkdir creates only the last level, so the target's parent must already exist;
                // its result is not checked.
                targetLocation.mkdir();
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < sourceLocation.listFiles().length; i++) {
                // Each child name is joined to both the source and the target, so the copy mirrors
                // the source tree.
                copyDirOneToAnotherLocation(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {
            InputStream in = new FileInputStream(sourceLocation);
            // Opening the output stream creates the target file or empties an existing one.
            OutputStream out = new FileOutputStream(targetLocation);

            byte[] buf = new byte[2048];
            int len;
            // read returns -1 at end of stream, which ends the loop; a short read writes just the
            // bytes received.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }
}
