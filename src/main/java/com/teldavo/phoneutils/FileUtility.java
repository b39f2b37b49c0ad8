package com.teldavo.phoneutils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtility {

    /**
     * Get the file extension as String.
     *
     * @param filePath path of the file
     * @return the extension including the dot, or an empty string
     */
    public static String
    getFileExtension(String filePath) {
        if (!TextUtils.isEmpty(filePath) && filePath.lastIndexOf(".") >= 0) {
            // Returns text from the last dot, so "a/b.txt" yields ".txt"; a dot in a folder name
            // yields that folder's suffix.
            return filePath.substring(filePath.lastIndexOf("."), filePath.trim().length());
        }
        return "";
    }

    /**
     * Check f file exist or not
     *
     * @param fileName path of the file
     * @return true if the file exists
     */
    public static boolean isFileExist(String fileName) {
        // A null file name throws a NullPointerException from the File constructor.
        File file = new File(fileName);
        if (file.exists()) {
            return true;
        }
        return false;
    }


    /**
     * Checks and Returns if sdcard is available or not
     *
     * @returns true if sdcard is available, else false
     */
    public static boolean isSdCardAvailabe() {
        // True only when external storage is mounted read-write.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

	/*
    Methode to access the File.
	 */

    public String readDataFromFile(String sDFileName) {
        String content = "";
        try {
            File file = new File(sDFileName);
            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = null;
            br = new BufferedReader(new InputStreamReader(fis));
            String strLine = null;
            StringBuffer stringBuffer = new StringBuffer();
            String lineSeparator = "";
            while ((strLine = br.readLine()) != null) {
                stringBuffer.append(lineSeparator).append(strLine);
                lineSeparator = "\n";
            }
            content = stringBuffer.toString();
            br.close();
        } catch (Exception ex) {
            content = "";
            ex.printStackTrace();
        }

        return content;
    }

    /**
     * Returns true only when the file is written; blank content, a blank name or the text "null"
     * write nothing.
     */
    public boolean writeDataToFile(String sDFileName, String lsContent) {
        boolean lbSaveFile = false;
        if (!TextUtils.isEmpty(lsContent) && !TextUtils.isEmpty(sDFileName)) {
            sDFileName = sDFileName.trim();
            // Content is trimmed before writing, so leading and trailing whitespace are never
            // saved.
            lsContent = lsContent.trim();
            if (!TextUtils.isEmpty(lsContent) && !TextUtils.isEmpty(sDFileName) && !lsContent
                    .equalsIgnoreCase("null")) {
                try {
                    FileOutputStream fileOutput = new FileOutputStream(sDFileName);
                    OutputStreamWriter outputStreamWritar = new OutputStreamWriter(fileOutput);
                    outputStreamWritar.write(lsContent);
                    outputStreamWritar.close();
                    fileOutput.flush();
                    fileOutput.close();
                    lbSaveFile = true;
                } catch (Exception e) {
                    lbSaveFile = false;
                    e.printStackTrace();
                }
            }
        }
        return lbSaveFile;
    }

}
