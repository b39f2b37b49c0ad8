/*
 * Serializes objects to files in the app's internal cache dir and reads them back. Each file is
 * named by the lowercase hex MD5 of its key. saveToCache and getCacheData both resolve the folder
 * through getCacheFilePath and the name through md5. A string saved under a key is therefore read
 * back from the same file when that key is used again. Read errors are printed and give null; save
 * errors are logged and give false.
 */
package com.renmetra.lib.parsing;

import android.content.Context;
import android.os.Environment;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CachingHandler implements Serializable {

	private static final long serialVersionUID = 10L;
	private static final String LOG = CachingHandler.class.getName();
	
	public Context context;
	public File storeFile;
	private File cacheFolder;
	
	private FileOutputStream fOutput = null;
	private ObjectOutputStream objectOutPut = null;
	private boolean keep = true;
	
	public CachingHandler(Context actx) {
		context=actx;
	}

	/*This method reads the cached object stored for the given key, or returns null*/
	public Object getCacheData(String url) {
		File cachedfile = null;
		Object obj = null;
		try {
			// Hashes the key exactly as saveToCache does, so every key maps to a fixed
			// 32-character name.
			cachedfile = new File(getCacheFilePath().getAbsolutePath(), md5(url));
			FileInputStream inputStream = new FileInputStream(cachedfile);
			try {
				ObjectInputStream objectInputStream = new ObjectInputStream(
						inputStream);
				// Returns the object as written; the caller casts it to the stored type.
				obj = objectInputStream.readObject();
			} finally {
				inputStream.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Stays null when the file is missing or corrupt, or holds a class that is not on the
		// classpath.
		return obj;
	}

	public File getCacheFilePath() {
		try {
			// Re-read on every call and stored in cacheFolder. If getCacheDir throws, the value
			// from the previous call is returned, which is null on the first call.
			cacheFolder = context.getCacheDir();
			if (!cacheFolder.exists()){
				cacheFolder.mkdirs();
			}
		}catch(Exception e){
			LOGHB.e(LOG,e.getMessage());
		}
		return cacheFolder;
	}

	public String md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			// Uses the platform default charset, so the hash depends on that encoding of the key.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Each of the 16 digest bytes becomes two hex digits, so the capacity is the length
			// shifted left by one, which is 32.
			StringBuilder hexString = new StringBuilder(messageDigest.length << 1);
	        for (int i = 0; i < messageDigest.length; i++) {
	            // The high nibble is written first; masking stops sign extension, so byte 0xAB
	            // (-85) yields 'a' and then 'b'.
	            hexString.append(Character.forDigit((messageDigest[i] & 0xf0) >> 4, 16));
	            hexString.append(Character.forDigit(messageDigest[i] & 0x0f, 16));
	        }
	        
	        return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when the MD5 algorithm is unavailable.
		return null;
	}
	
	/**
	 * This method is used to cached parsed data in mobile
	 *
	 * @param key
	 * @param data
	 * @return boolean
	 */
	public boolean saveToCache(String key, Object data) {
		keep = true;
		try {
			File savedfile = new File(getCacheFilePath().getAbsolutePath(),md5(key));
			fOutput = new FileOutputStream(savedfile);
			objectOutPut = new ObjectOutputStream(fOutput);
			objectOutPut.writeObject(data);
		} catch (Exception e) {
			// Once set to false, keep stays false until the next call resets it.
			keep = false;
			LOGHB.e(LOG,e.getMessage());
		} finally {
			try {
				if (fOutput != null)
					fOutput.close();

				if (objectOutPut != null)
					objectOutPut.close();

				if (!keep && storeFile != null)
					storeFile.delete();

			} catch (Exception ex) {
				LOGHB.e(LOG,ex.getMessage());
			}
		}
		// True only when writeObject finished without throwing.
		return keep;
	}
}
