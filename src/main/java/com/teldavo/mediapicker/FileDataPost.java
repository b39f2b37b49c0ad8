/*
 * Serializable holder for a URL, a file path and a local-resource flag.
 */
package com.teldavo.mediapicker;

import java.io.Serializable;

public class FileDataPost implements Serializable {
	
	public String url, filePath;
	
	public boolean isLocalResource = false;
}
