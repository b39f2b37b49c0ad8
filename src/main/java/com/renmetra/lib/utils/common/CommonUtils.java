/*
 * Provides static and instance helpers for device and tablet checks, regex validation, image
 * decoding and rotation, copying assets and drawables to storage, keyboard and share intents, and
 * reshaping parsed responses held as LinkedHashMap and ArrayList trees. The response helpers share
 * one layout: element 0 of a list is a top-level map that may hold "settings" and "data", and
 * settings keys get copied into the first data row. decodeFile calls calculateInSampleSize and
 * then rotateBitmap, and getFormattedResponse resolves each expression key through
 * getChildMapData. The one mutable shared value is the isTabletResourceExist flag, which
 * setIsTabletResourceExist writes and isTabletIfResourceExist reads. Many methods catch their
 * exceptions and return a fallback such as "", false, null or the input list unchanged.
 */
package com.renmetra.lib.utils.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.ICITResource;
import com.teldavo.utils.ExpressionHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

	/**
	 * Class name used as the prefix of LOGHB.e messages in the helpers below.
	 */
	private static final String LOG = CommonUtils.class.getName();
	/**
	 * Built once at class load from the external storage root and ends with a separator; it must
	 * stay above CAMERA_IMAGE_BUCKET_ID because static initializers run in textual order and the
	 * bucket id is derived from it.
	 */
	public static final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	public static final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);

	/**
	 * Matches any string whose first character is a digit; getFormatedImageName uses it to decide
	 * whether to prefix "a".
	 */
	public static Pattern PATTERN_EXTENSION = Pattern.compile("^\\d.*");

	public static String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

	/**
	 * Index i in each braced-operator array and list lines up with index i in the plain operator
	 * array, so the order of the five entries must stay the same in all four.
	 */
	private static String[] mathOperator = { "+", "-", "/", "*", "%" };

	private static String[] MATH_OPERATOR_PATTERN = { "{+}", "{-}", "{/}", "{*}", "{%}" };

	/**
	 * Arrays.asList gives fixed-size lists, so add or remove on these throws
	 * UnsupportedOperationException.
	 */
	private static final List<String> MATH_OPERATOR_LIST = Arrays.asList(new String[] { "+", "-", "/", "*", "%" });

	private static final List<String> MATH_OPERATOR_PATTERN_LIST = Arrays.asList(new String[] { "{+}", "{-}", "{/}",
			"{*}", "{%}" });

	/**
	 * The two-argument Resources.getDrawable resolves theme attributes against the context theme
	 * and needs API 21 or later.
	 */
	public static Drawable getDrawableFromResourceId(Context context, int resourceId){

		return context.getResources().getDrawable(resourceId, context.getTheme());
	}

	/**
	 * Inject an drawable to view's background
	 * 
	 * @param view
	 * @param background
	 */

	@TargetApi(16)
	public static void setBackgroundToView(View view, Drawable background) {
		// A null view is ignored rather than throwing.
		if (view != null) {
			// View.setBackground exists from API 16, which is why the method is marked with
			// TargetApi(16).
			view.setBackground(background);
		}
	}

	/**
	 * <p>
	 * Checks whether this is a multi native android tablet device.
	 * </p>
	 *
	 * @param context
	 *            Context object.
	 * @return Boolean indicating whether this is a multi native android tablet
	 *         device.
	 */
	public static boolean isRealTablet(Context context) {
		// Reports the device type alone and ignores the isTabletResourceExist flag that
		// isTabletIfResourceExist also checks.
		return DeviceInfo.isTabletDevice(context);
	}

	/**
	 * Whether tablet-specific resources exist. When false, tablet devices are
	 * treated as phones.
	 */
	private static boolean isTabletResourceExist = true;

	/**
	 * <p>
	 * Checks whether this is a tablet device and tablet resources exist.
	 * </p>
	 *
	 * @param activity
	 *            Activity object.
	 * @return Boolean indicating whether tablet resources should be used.
	 */
	public static boolean isTabletIfResourceExist(Activity activity) {
		// When the flag is false the && short-circuits and DeviceInfo is not consulted, so tablets
		// are handled as phones.
		return isTabletResourceExist && DeviceInfo.isTabletDevice(activity);
	}

	/**
	 * Writes a process-wide static, so every later isTabletIfResourceExist call sees the new
	 * value.
	 */
	public static void setIsTabletResourceExist(boolean isTabletResourceExist) {
		CommonUtils.isTabletResourceExist = isTabletResourceExist;
	}

	/**
	 * Pattern for a valid email address.
	 */
	public final static Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
					+ "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	/**
	 * Pattern for a valid phone number: optional '+' followed by 10 to 15
	 * digits.
	 */
	public final static Pattern PHONE_NUMBER_PATTERN = Pattern
			.compile("^[+]?[0-9]{10,15}$");

	/**
	 * To check for if IP is valid or not.
	 */
	private static final Pattern IPV4_PATTERN = Pattern
			.compile("^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}"
					+ "([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$");

	/**
	 * The two lookaheads require at least one digit and one letter somewhere, and the body allows
	 * only ASCII letters and digits; with matches(), "abc1" passes, while "abc" and "ab-1" fail.
	 */
	public final static Pattern ALPHA_NUMERIC_INC_PATTERN = Pattern
			.compile("(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]*");

	/**
	 * One or more ASCII letters or spaces; digits, accents and punctuation fail.
	 */
	public final static Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z ]+");

	/**
	 * Because the quantifier is *, the empty string also matches, so callers wanting a required
	 * number must check emptiness separately.
	 */
	public final static Pattern NUMBER_PATTERN = Pattern
			.compile("^[0-9]*$");

	/**
	 * Letters, digits and spaces only, at least one character.
	 */
	public final static Pattern ALPHA_NUMERIC_PATTERN = Pattern
			.compile("^[a-zA-Z0-9 ]+$");

	/**
	 * Result is the hex MD5 of the whole url followed by the url's extension, giving a file name
	 * for caching by url.
	 */
	public static String getMD5(String url) {
		try {
			StringBuilder stringBuilder = new StringBuilder(url);
			// reverse() reverses the builder in place, so indexOf finds the last dot of the
			// original; for "a/pic.png" the reversed text is "gnp.cip/a", indexOf gives 3 and the
			// substring is "gnp". With no dot, indexOf is -1, substring throws, and the catch
			// returns "".
			String imageExtension = stringBuilder.reverse().substring(0,stringBuilder.indexOf(".")); // Extract Extension
			// Reverses the extension back, "gnp" becoming "png".
			imageExtension = (new StringBuilder(imageExtension)).reverse().toString(); // Reverse Extension
			MessageDigest messagedidgest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII urls hash according to that
			// charset.
			messagedidgest.update(url.getBytes());
			byte[] resultbyte = messagedidgest.digest();
			StringBuffer stringbuffer = new StringBuffer();
			for (int i = 0; i < resultbyte.length; i++) {
				// Masking with 0xFF turns the signed byte into 0 to 255 before formatting;
				// Integer.toHexString adds no leading zero, so a byte below 0x10 contributes one
				// hex digit and the name length can vary.
				stringbuffer.append(Integer.toHexString(0xFF & resultbyte[i]));
			}

			return (stringbuffer.toString() + "." +imageExtension);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Reached only when an exception was caught, including the case of a url with no dot.
		return "";
	}

	/**
	 * Turns a config string into a boolean by normalizing it and looking it up in
	 * ConfigTags.BOOLEAN_VALUES; anything not found there gives false.
	 */
	public static boolean getBooleanValue(String value) {

		// Empty input, null, and the literal text "null" in any case give false without a lookup.
		if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null")) {

			// Values containing a 1 or 0 are normalized to an underscore-prefixed key before the
			// lookup, since an enum constant name cannot start with a digit.
			if(value.contains("1") || value.contains("0")){

				if(value.contains("_")){

					// Underscores are stripped so both "1" and "_1" end up as "_1" after the
					// prefix below; "1_0" becomes "10" and then "_10".
					value = value.replace("_","");
				}else{

					// Without an underscore, any multi-character value holding a 1 or 0, such as
					// "10" or "true1", returns false at once.
					if(value.trim().length() > 1){

						return false;
					}
				}

				// Prefixing here, after the strip, keeps exactly one leading underscore.
				value = "_".concat(value);
			}

			// The upper-cased value is checked first because Enum.valueOf throws
			// IllegalArgumentException for an unknown name.
			if (ConfigTags.BOOLEAN_VALUES.isContains(value.toUpperCase(Locale.US))) {
				boolean bVal = ConfigTags.BOOLEAN_VALUES.valueOf(value.toUpperCase(Locale.US)).getBoolValue();
				return bVal;
			}
		}
		return false;

	}

	/**
	 * Builds a filled rectangle with all four corners rounded by 20 pixels in the given ARGB
	 * color.
	 */
	public static GradientDrawable getRectangleDrawable(int background_color) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		// setCornerRadii takes eight values, an x and a y radius for each corner, in the order
		// top-left, top-right, bottom-right, bottom-left.
		float[] floats = { 20, 20, 20, 20, 20, 20, 20, 20 };
		gd.setCornerRadii(floats);
		gd.setColor(background_color);
		return gd;
	}

	/**
	 * Copies a file from Asset folder to Internal memory's Files folder.
	 * 
	 * @param context
	 * @param assetManager
	 * 
	 * @param fileName
	 *            The Asset File name.
	 * 
	 * @return The success or failure status of copy.
	 */
	public static boolean copyFile(Context context,
								   AssetManager assetManager, String fileName) {

		// Returns true only when the asset reported available bytes and the whole copy plus both
		// closes finished without an exception.
		OutputStream outputStream = null;
		InputStream inputStream = null;
		boolean status = false;
		try {
			// The private output file is opened before the asset, so when the asset is missing an
			// empty file named fileName already exists in the files directory.
			outputStream = context
					.openFileOutput(fileName, Context.MODE_PRIVATE);
			inputStream = assetManager.open(fileName);

			// Captured before reading, because available() is 0 once the stream has been drained;
			// an empty asset is copied but still reports false.
			boolean hasContent = inputStream != null && inputStream.available() > 0;

			byte[] buffer = new byte[1024];
			int length;

			// read returns -1 at end of stream, which ends the loop; each pass writes at most 1024
			// bytes.
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.close();
			inputStream.close();

			// Set only after both streams closed, so a failure at any earlier step leaves status
			// false.
			status = hasContent;

		} catch (Exception e) {
			// Exceptions are printed and the method falls through with status still false.
			System.out.println("Exception in copyFile:: " + e.getMessage());
		}

		System.out.println("copyFile Status:: " + status);
		return status;

	}

	/**
	 * @param directoryName
	 *            created under the external storage directory
	 * @param fileNameInRes
	 *            drawable resource name, with or without file extension
	 * @return path of resource
	 * */
	public static String copyResToSD(Context context, String directoryName, String fileNameInRes) {

		int resourceId;
		String basePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		Bitmap bitmap;
		// Names with no recognized suffix keep the PNG default.
		String type = ".png";

		// ".jpeg" is tested before ".jpg" and ".9.png" before ".png" because each longer suffix
		// also ends with the shorter one; "bg.9.png" becomes name "bg" with type ".9.png", and
		// "photo.jpeg" becomes "photo" saved as ".jpg".
		if(fileNameInRes.endsWith(".jpeg")) {

			fileNameInRes = fileNameInRes.substring(0, fileNameInRes.length() - 5);
			type = ".jpg";
		} else if (fileNameInRes.endsWith(".jpg")) {

			fileNameInRes = fileNameInRes.substring(0, fileNameInRes.length() - 4);
			type = ".jpg";
		} else if (fileNameInRes.endsWith(".gif")) {

			fileNameInRes = fileNameInRes.substring(0, fileNameInRes.length() - 4);
			type = ".gif";
		}else if (fileNameInRes.endsWith(".9.png")) {

			fileNameInRes = fileNameInRes.substring(0, fileNameInRes.length() - 6);
			type = ".9.png";
		}else if (fileNameInRes.endsWith(".png")) {

			fileNameInRes = fileNameInRes.substring(0, fileNameInRes.length() - 4);
		}

		// getIdentifier needs the bare resource name, which is why the suffix was stripped; it
		// returns 0 when no drawable has that name, and the method then returns "".
		resourceId = context.getResources().getIdentifier(fileNameInRes,
				"drawable", context.getPackageName());

		if (resourceId != 0) {

			// The target folder is directoryName under the external storage root.
			File file = new File(basePath + File.separator + directoryName
					+ File.separator);
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					resourceId);
			if (!file.exists()) {
				file.mkdirs();
			}

			// Rechecked after mkdirs so that a folder that could not be created makes the method
			// return "" instead of writing.
			if (file.exists()) {
				File imageFile = new File(file,fileNameInRes + type);
				// Picks a free name by counting up: with "icon.png" taken the file becomes
				// "icon(1).png", then "icon(2).png", and so on.
				int number = 1;
				while (imageFile.exists()) {
					String name = fileNameInRes + "(" + number + ")" + type;
					imageFile = new File(new File(file, name).getAbsolutePath());
					number++;
				}

				// again check file based on timestamp
				if(imageFile.exists())
				{
					imageFile = new File(file, fileNameInRes + "_" + System.currentTimeMillis()+ type);
				}
				
				OutputStream fOutputStream = null;

				try {
					fOutputStream = new FileOutputStream(imageFile);

					// Both ".png" and ".9.png" encode as PNG; ".jpg" and ".gif" types are written
					// with JPEG compression.
					Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
					if(type.contains(".png"))
						mCompressFormat = Bitmap.CompressFormat.PNG;

					Log.d("Compress Format", "" + mCompressFormat);
					// Quality 100 is the highest setting; PNG is lossless and ignores the quality
					// value.
					bitmap.compress(mCompressFormat, 100, fOutputStream);
					fOutputStream.flush();
					fOutputStream.close();

				} catch (FileNotFoundException e) {

					e.printStackTrace();

				} catch (IOException e) {

					e.printStackTrace();
				}

				// The path is returned after the try block, whether or not the write succeeded.
				return imageFile.getAbsolutePath();
			}
		}
		return "";
	}

	/**
	 * Returns, and creates when missing, an app folder "HB/<package with dots as underscores>" on
	 * external storage when it is mounted, else under the cache directory; "com.example.app" gives
	 * ".../HB/com_example_app".
	 */
	public static String getPath(Context context) {

		try {

			File dir = null;

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
				dir = Environment.getExternalStorageDirectory();
			else
				dir = context.getCacheDir();

			File rootDir = new File(dir, "HB"
					+ "/"
					+ context.getPackageName().replace(".", "_")
					);

			if (!rootDir.exists())
				rootDir.mkdirs();

			// The result of mkdirs is not checked, so the returned path may name a folder that
			// does not exist.
			return rootDir.getAbsolutePath();
		} catch (Exception exception) {

			exception.printStackTrace();

			// Any exception, such as a security failure on external storage, gives "".
			return "";
		}

	}
	
	/**
	 * This method is used to check internet connection is available or not.
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isUserOnline(Context activity) {
		// Answers from the active network only; any exception and a missing ConnectivityManager or
		// active network all give false.
		try {

			ConnectivityManager connectivityManager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();

				// getActiveNetworkInfo returns null when there is no default network, which lands
				// on the false below.
				if (networkInfo != null)
					return networkInfo.isConnected();
			}
		} catch (Exception ex) {
		}

		return false;
	}

	/**
	 * This method is used to show soft keyboard
	 *
	 * @param context
	 * @param view
	 */
	public static void showSoftKeyboard(Context context, View view)
	{
		// SHOW_IMPLICIT asks for the keyboard as a non-explicit request; a null view does nothing.
		if (view != null) {
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * This method is used to hide soft keyboard from form.
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideSoftKeyboard(Context context, View view) {

		if (view != null) {

			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The flag 0 hides the keyboard with no extra conditions, using the window of the
			// given view.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}else{

			// With no view, a new EditText created on this context supplies the window token
			// instead.
			EditText editText = new EditText(context);
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
		}

	}

	/**
	 * To get the database file name from the assets or the given directory
	 * 
	 * @param context
	 * @param dbPath
	 * @return file name of Db file
	 */
	public static String isDbFileExists(Context context, String dbPath) {
		// Returns only the bare file name of the first ".sqlite" match, never a full path, and ""
		// when nothing matches or an exception occurs.
		try {
			if (TextUtils.isEmpty(dbPath)) {
				// An empty dbPath searches only the top level of the assets folder, in the order
				// AssetManager.list returns names.
				String[] assetsFileList = context.getAssets().list("");
				for (String fileName : assetsFileList) {

					if (fileName.endsWith(".sqlite")) {
						return fileName;
					}
				}
			} else {
				File file = new File(dbPath);
				if (file.exists()) {
					// listFiles returns null when dbPath is not a directory; the loop then throws
					// and the catch gives "".
					for (File dbFile : file.listFiles()) {
						if (dbFile.isFile()) {
							if (dbFile.getName().endsWith(".sqlite")) {
								return dbFile.getName();
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Builds a share intent from whichever of text, file and url are present and shows it through
	 * a chooser.
	 */
	public static void shareActivity(Activity activity, String description,
			String filePath, String socialShareURL) {

		Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
		Uri uri = null;
		if (!TextUtils.isEmpty(filePath)) {
			// The file is exposed through FileProvider; getUriForFile throws
			// IllegalArgumentException for a file outside the provider's configured paths, and
			// that exception is not caught here.
			uri = getUri(activity, new File(filePath));
		}

		if (!TextUtils.isEmpty(description)) {

			// Converts HTML line breaks from the description into newlines before it becomes plain
			// share text.
			description = description.replaceAll("<br>", "\n");
			shareintent.setType("text/plain");
			if (!TextUtils.isEmpty(socialShareURL)) {
				shareintent.putExtra(Intent.EXTRA_TEXT, description + " "
						+ socialShareURL);
			} else {
				shareintent.putExtra(Intent.EXTRA_TEXT, description);
			}
			if (uri != null) {
				// With a file attached the type is replaced by "image/" while the text stays in
				// EXTRA_TEXT.
				shareintent.setType("image/");
				shareintent.putExtra(Intent.EXTRA_STREAM, uri);
			}

		} else if (TextUtils.isEmpty(description)
				&& !TextUtils.isEmpty(socialShareURL)) {

			if (uri != null) {
				shareintent.setType("image/");
				shareintent.putExtra(Intent.EXTRA_STREAM, uri);
				shareintent.putExtra(Intent.EXTRA_TEXT, socialShareURL);
			} else {
				// Url only: the send intent is replaced by an ACTION_VIEW intent on the url, so
				// the chooser offers apps that open it.
				shareintent = new Intent(Intent.ACTION_VIEW);
				shareintent.setData(Uri.parse(socialShareURL));
			}

		} else if (TextUtils.isEmpty(description)
				&& TextUtils.isEmpty(socialShareURL)
				&& !TextUtils.isEmpty(filePath)) {
			// File only: just the stream is attached.
			shareintent.setType("image/");
			shareintent.putExtra(Intent.EXTRA_STREAM, uri);
		} else {
			// Nothing given: the second setType replaces the first, so the chooser opens with type
			// "image/" and no extras.
			shareintent.setType("text/plain");
			shareintent.setType("image/");
		}

		activity.startActivity(Intent.createChooser(shareintent, "Share"));

	}

	/**
	 * The method used to calculate the image size for the required w and h
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		// Reads the dimensions left in options by an earlier bounds-only decode; decodeFile fills
		// them before calling here.
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Picks the smaller rounded ratio so the decoded image stays at least about the requested
		// size on one side; 4000x3000 with 1000x1000 gives ratios 4 and 3, so the result is 3.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);

			// use the smaller of the two ratios
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// A ratio can round to 0, e.g. height 400 with reqHeight 1000 gives round(0.4) = 0, so the
		// value is clamped to 1.
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		return inSampleSize;
	}
	
	public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		try {
			File imageFile = new File(path);
			// Wraps the File overload; any exception here gives null.
			return decodeFile(imageFile, reqWidth, reqHeight);
		} catch (Exception exception) {

		}
		return null;
	}

	/**
	 * Decodes in two passes, bounds first and then pixels at a reduced sample size, then scales
	 * the bitmap down when it is still too big and rotates it per the EXIF orientation.
	 */
	public static Bitmap decodeFile(File imageFile, int reqWidth, int reqHeight) {

		try {

			Bitmap bitmap = null;

			if (!imageFile.exists())
				return bitmap;

			BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
			// With inJustDecodeBounds only outWidth and outHeight are filled and no pixel memory
			// is allocated.
			mBitmapOptions.inJustDecodeBounds = true;
			InputStream mFileInputStream = null;

			mFileInputStream = new FileInputStream(imageFile);

			BitmapFactory.decodeStream(mFileInputStream, null, mBitmapOptions);

			try {
				mFileInputStream.close();
			} catch (Exception ex) {

			}

			// Non-positive bounds mean the file could not be read as an image, so null is
			// returned.
			if (mBitmapOptions.outWidth <= 0 || mBitmapOptions.outHeight <= 0)
				return bitmap;

			/* Decode bitmap with inSampleSize set */
			mBitmapOptions.inJustDecodeBounds = false;
			mBitmapOptions.inSampleSize = calculateInSampleSize(mBitmapOptions,
					reqWidth, reqHeight);

			// A new stream is opened because the first pass consumed the previous one.
			mFileInputStream = new FileInputStream(imageFile);

			bitmap = BitmapFactory.decodeStream(mFileInputStream, null,
					mBitmapOptions);

			try {
				mFileInputStream.close();
			} catch (Exception ex) {

			}

			try {
				int imageHeight = bitmap.getHeight();
				int imageWidth = bitmap.getWidth();
				// Explicit scaling happens only when sampling did nothing; 1200x800 against
				// 1000x1000 gives ratios round(1.2) = 1 and round(0.8) = 1, so the sample size is
				// 1 and the width still exceeds the limit.
				if (mBitmapOptions.inSampleSize == 1
						&& (imageWidth > reqWidth || imageHeight > reqHeight)) {
					// we have a bitmap, now resize it to fit the required size

					// only one side exceeds: keep the aspect ratio
					if (imageWidth <= reqWidth || imageHeight <= reqHeight) {
						int ratio;
						if (imageWidth > reqWidth) {
							ratio = (imageHeight * reqWidth) / imageWidth;
							if (ratio <= reqHeight)
								reqHeight = ratio;
						} else {
							ratio = (imageWidth * reqHeight) / imageHeight;
							if (ratio <= reqWidth)
								reqWidth = ratio;
						}
					}

					// The false filter flag selects nearest-neighbour sampling for the resize.
					Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap,
							reqWidth, reqHeight,false);
					bitmap = tmpBitmap;
				}

				// apply the EXIF orientation of the image
				ExifInterface mInterface = new ExifInterface(
						imageFile.getAbsolutePath());
				int mOrientation = mInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, 1);

				// Rotation runs after scaling, so for 90 and 270 the result's width and height are
				// swapped relative to the requested size.
				switch (mOrientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						bitmap = rotateBitmap(bitmap, 90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						bitmap = rotateBitmap(bitmap, 180);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						bitmap = rotateBitmap(bitmap, 270);
						break;
					default:
						break;
				}
			} catch (OutOfMemoryError ex) {

			} catch (Exception ex2) {

			}
			return bitmap;
		} catch (Exception ex) {
		}
		// Failures before the second decode, such as a missing file stream, end here with null.
		return null;
	}

	/**
	 * Rotates the bitmap by the given angle; returns the source bitmap if the
	 * rotation fails.
	 */
	public static Bitmap rotateBitmap(Bitmap source, int angle) {

		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// The new bitmap has rotated bounds, so rotating 1000x666 by 90 gives 666x1000; the
			// true flag applies filtering, and the source bitmap is left as it is.
			source = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
					source.getHeight(), matrix, true);
		} catch (Exception ex) {

		}
		return source;

	}

	/**
	 * This method is used to parse assets file and convert data into JSON.
	 * 
	 * @param activity
	 * @param fileName
	 * @param viewName
	 * @return
	 */
	public LinkedHashMap<String, Object> getConfigData(CITCoreActivity activity,
			String fileName, String viewName) {

		// Stays empty when parsing fails or yields no elements, so callers always get a non-null
		// map.
		LinkedHashMap<String, Object> mainMap = new LinkedHashMap<String, Object>();

		try {

			// Presence is checked through getAssetsCIT while the content is read through
			// getResourcesCIT().getAssets(); both must resolve the same file name.
			if (isAssetsFileValid(activity.getAssetsCIT(), fileName)) {

				String jsonString = convertStreamString(activity
						.getResourcesCIT().getAssets().open(fileName));

				if (!TextUtils.isEmpty(jsonString) && !TextUtils.isEmpty(viewName)) {

					// Each "MAIN_VIEW" occurrence is suffixed with the view name, e.g. viewName
					// "home" gives "MAIN_VIEW_home"; replaceAll treats viewName as a replacement
					// pattern, so a "$" or backslash in it is interpreted specially.
					jsonString = jsonString.replaceAll("MAIN_VIEW", "MAIN_VIEW_"+viewName);

				}

				ArrayList<Object> mainArray = new HBJSONParser()
						.parseData(jsonString);

				if (mainArray.size() > 0) {

					// Only the first parsed element is kept, cast to a map; a non-map first
					// element throws ClassCastException and the empty map is returned.
					mainMap = (LinkedHashMap<String, Object>) mainArray.get(0);
				}
			} else {

				// A missing or empty asset still yields a map with controls, data_sources,
				// ad_control_list and ios_attr_array keys, so callers can read those keys without
				// checking for the file.
				ArrayList<Object> mainArray = new HBJSONParser()
						.parseData("{"
								+ "\n"
								+ "  \"controls\": {},"
								+ "\n"
								+ "  \"data_sources\": [],"
								+ "\n"
								+ "  \"ad_control_list\": [],"
								+ "\n"
								+ "  \"ios_attr_array\": {}" + "\n" + "}");

				if (mainArray.size() > 0) {

					mainMap = (LinkedHashMap<String, Object>) mainArray.get(0);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mainMap;
	}

	/**
	 * the method reads the file and converts it to string
	 */
	public String convertStreamString(InputStream is) {

		StringBuilder text = new StringBuilder();
		try {

			// InputStreamReader uses the platform default charset here.
			BufferedReader r = new BufferedReader(new InputStreamReader(is));

			// readLine drops line terminators and lines are appended with nothing between them, so
			// "a\nb" becomes "ab".
			for (String line; (line = r.readLine()) != null;) {
				text.append(line);
			}

			// The stream is closed only on the success path; after an exception the text read so
			// far is returned.
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();

	}

	/**
	 * To check whether Asset is exists at specific file path or not.
	 * 
	 * @param assetManager
	 * @param fileName
	 * @return true or false
	 */
	public static boolean isAssetsFileValid(AssetManager assetManager,
			String fileName) {

		boolean assetsFile = false;

		try {
			// A zero-length asset also counts as invalid, because available() is 0.
			if (assetManager.open(fileName).available() > 0) {
				assetsFile = true;
			}

		} catch (IOException e) {

			// A missing file is logged by name through LOGHB instead of a full stack trace.
			if (FileNotFoundException.class.isInstance(e)) {

				LOGHB.e("FileNotFound ", "" + fileName);
			} else {

				e.printStackTrace();
			}

		}

		return assetsFile;
	}

	
	/**
	 * To check whether Asset is exists at specific file path or not.
	 * 
	 * @param context
	 * @param fileName
	 * @return true or false
	 */
	public static boolean isAssetsFileValid(Context context,
			String fileName) {

		boolean assetsFile = false;

		try {

			// openFd only works for assets stored uncompressed in the package; a compressed asset
			// throws here and is reported as not valid.
			AssetFileDescriptor fileDiescriptor = context.getAssets()
					.openFd(fileName);

			long size = fileDiescriptor.getLength();

			if (size > 0) {
				assetsFile = true;
			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return assetsFile;
	}
	
	/**
	 * This is used to merge the settings into the first item of the list data
	 * @param respMap
	 * @return
	 */
	public ArrayList<Object> mergeSettingsData(ArrayList<Object> respMap){

		try {

			// Moves the top-level "settings" entries into the first data row and returns the data
			// list in place of the response list; [{settings:{page:2}, data:[{id:1},{id:2}]}]
			// becomes [{id:1, page:2}, {id:2}].
			if(respMap == null || respMap.isEmpty() || respMap.size() <= 0){
				return respMap;
			}

			// A first element that is not a map skips the merge and falls through to return
			// respMap unchanged.
			if(!LinkedHashMap.class.isInstance(respMap.get(0))){

			}else{

				LinkedHashMap<String, Object> topLevelMap = (LinkedHashMap<String, Object>)respMap.get(0);

				if(topLevelMap.isEmpty()){
					return respMap;
				}

				LinkedHashMap<String, Object> settingData = new LinkedHashMap<String, Object>();

				ArrayList<Object> listDataDictArray = new ArrayList<Object>();

				if(topLevelMap.containsKey("settings")){

					// A "settings" value that is not a LinkedHashMap throws ClassCastException,
					// caught below, and respMap is returned.
					settingData = (LinkedHashMap<String, Object>)topLevelMap.get("settings");
				}

				if(! topLevelMap.containsKey("data")){

					// Ensures "data" exists so a response with settings only still yields a
					// one-row list holding those settings.
					topLevelMap.put("data",new ArrayList<Object>());
				}

				if(topLevelMap.containsKey("data")){

					if(topLevelMap.containsKey("data")){

						Object listData = topLevelMap.get("data");
						LinkedHashMap<String, Object> listDataDict = new LinkedHashMap<String, Object>();

						// "data" may be a list, whose first row is used, or a single map used as
						// the row.
						if(ArrayList.class.isInstance(listData)){

							listDataDictArray = (ArrayList<Object>)listData;

							if(!listDataDictArray.isEmpty()){

								listDataDict = (LinkedHashMap<String, Object>)listDataDictArray.get(0);
							}
						}else if(LinkedHashMap.class.isInstance(listData)){

							listDataDict = (LinkedHashMap<String, Object>)listData;
						}

						// Guards against a null first row or null data value by starting from an
						// empty row.
						if(listDataDict == null){

							listDataDict = new LinkedHashMap<String, Object>();
						}
						
						if(settingData != null){
							
							// putAll lets settings overwrite row keys with the same name.
							listDataDict.putAll(settingData);
						}
						
						if (listDataDictArray != null && !listDataDictArray.isEmpty()) {

							if (!listDataDictArray.isEmpty()) {
								// Replaces row 0 inside the list that topLevelMap also holds, so
								// the input response is changed as well.
								listDataDictArray.set(0, listDataDict);
							}

						}else{
							
							// When data was a map or an empty list, a new single-row list is built
							// instead.
							listDataDictArray = new ArrayList<Object>();
							listDataDictArray.add(listDataDict);
						}
					}
				} 

				return listDataDictArray;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return respMap;
	}

	/**
	 * This is the method to prefix 'a' to the image name when name starts with digit.
	 * 
	 * @param name
	 * @return
	 */
	public static String getFormatedImageName(String name) {

		// Normalizes a file name into a lowercase resource-style name; "1st Photo.JPG" becomes
		// "1st Photo", then "a1st Photo", then "a1st_Photo", and finally "a1st_photo".
		name = getFileNameWithoutExtension(name);

		if (PATTERN_EXTENSION.matcher(name).matches()) {

			name = "a" + name;
		}

		// Every character outside ASCII letters, digits and underscore becomes an underscore.
		name = name.replaceAll("[^a-zA-Z0-9_]", "_");

		// Lowercasing uses the default locale, so the result can differ between device locales.
		name = name.toLowerCase(Locale.getDefault());

		return name;
	}

	/**
	 * The method used to get name without extension in recursively
	 * 
	 * @param name
	 * @return
	 */
	public static String getFileNameWithoutExtension(String name) {

		// Cuts at the first dot, so "archive.tar.gz" gives "archive" and ".hidden" gives ""; after
		// one cut no dot is left, so the recursion is at most one level deep.
		if (!name.contains("."))
			return name;

		int indexOf = name.indexOf(".");
		
		String fileName = name.substring(0, indexOf);

		return getFileNameWithoutExtension(fileName);
	}

	/**
	 * This is used to get the value specified by tagKey from the data object
	 * @param dataObj
	 * @param tagKey
	 * @return
	 */
	public static Object getChildMapData(Object dataObj, String tagKey) {

		try {

			// A map argument is wrapped in a one-element list, a list is used as is, and any other
			// type searches an empty list.
			ArrayMapFetchData fetchData = new ArrayMapFetchData();

			ArrayList<Object> dataList = new ArrayList<Object>();
			if (LinkedHashMap.class.isInstance(dataObj)) {
				dataList.add(dataObj);
			} else if (ArrayList.class.isInstance(dataObj)) {
				dataList = (ArrayList<Object>) dataObj;
			}

			Object object = fetchData.getValue(tagKey, dataList);

			return object;

		} catch (Exception e) {
			LOGHB.e(LOG + " getChildMapData ", e.toString());
		}

		// Reached only when the lookup throws; the exception is logged and "" returned.
		return "";
	}

	/**
	 * This is used to get the '(xx)' length from content text
	 * Eg : content(10)
	 * Output: 10
	 * @param contentText
	 * @return
	 */
	public static String getBracketLength(String contentText) {
		// Returns the text between the first "(" and a trailing ")", e.g. "content(10)" becomes
		// "content(10" and then "10"; input with no "(" gives "0".
		if (!TextUtils.isEmpty(contentText)) {

			contentText = contentText.trim();

			// Only one trailing ")" is removed, and trimming first lets "abc(5) " work; without a
			// closing bracket "abc(5" still gives "5".
			if (contentText.endsWith(")")) {
				contentText = contentText.substring(0,
						contentText.lastIndexOf(")"));
			}
			if (contentText.contains("(")) {
				return contentText.substring(contentText.indexOf("(") + 1,
						contentText.length());

			}
		}
		return "0";
	}


	/**
	 * convert string to html content
	 * 
	 * @param message
	 * @return
	 */
	public static String getFromatedHtml(String message) {
		// Both real newlines and the two-character sequence backslash-n become "<br>"; null input
		// is returned as null.
		if (message != null && (message.contains("\n") || message.contains("\\n"))) {
			return message.replace("\n", "<br>").replace("\\n", "<br>");
		} else {
			return message;
		}
	}

	/**
	 * To get image height and width from image resolution string
	 * 
	 * @param imageResolution
	 * @return array [0] width, array [1] height
	 */
	public static int[] getImageHeightWidth(String imageResolution) {
		// Both entries stay 0 unless the input parses cleanly, so callers can test for 0 to detect
		// a bad string.
		int resolution[] = new int[2];

		if (!CITActivity.isEmpty(imageResolution)
				&& imageResolution.contains(",")) {

			// Braces are removed only when both are present, so "{320,480}" is handled like
			// "320,480".
			if (imageResolution.contains("{") && imageResolution.contains("}")) {

				imageResolution = imageResolution.replace("{", "");
				imageResolution = imageResolution.replace("}", "");
			}

			String[] parts = StringUtils.split(",",imageResolution);

			if (!CITActivity.isEmpty(parts[0]) && !CITActivity.isEmpty(parts[1])) {

				// isDigitsOnly rejects spaces and signs, so "320, 480" leaves the result at {0,
				// 0}.
				if (TextUtils.isDigitsOnly(parts[0])
						&& TextUtils.isDigitsOnly(parts[1])) {

					resolution[0] = Integer.parseInt(parts[0]);
					resolution[1] = Integer.parseInt(parts[1]);
				}
			}

		}

		return resolution;
	}

	/**
	 * Returns the string value for the key, or an empty string when it is
	 * missing or empty.
	 * 
	 * @param dataMap
	 * @param key
	 * @return
	 */
	
	public static String getValue(LinkedHashMap<String, Object> dataMap, String key) {

		// The value is converted with String.valueOf, so numbers or maps come back as their text
		// form.
		if (dataMap == null || !dataMap.containsKey(key)
				|| CITActivity.isEmpty(String.valueOf(dataMap.get(key))))
			return "";

		return String.valueOf(dataMap.get(key));
	}

	/**
	 * The method used to get the settings data
	 * 
	 * @param list
	 * @return
	 */
	public static LinkedHashMap<String, Object> getSettingsData(List list) {

		// Expects the list to hold the top-level map at index 0 and the first data row at index 1;
		// a shorter list throws IndexOutOfBoundsException.
		return getSettingsData( (LinkedHashMap<String, Object>) list.get(0), (LinkedHashMap<String, Object>) list.get(1));

	}
	
	public static LinkedHashMap<String, Object> getSettingsData(
			LinkedHashMap<String, Object> mapResponse,
			LinkedHashMap<String, Object> listData) {

		// Settings are the top-level keys the data row lacks, in the top-level map's order;
		// {page:1, total:5, id:9} against row {id:9} gives {page:1, total:5}.
		LinkedHashMap<String, Object> settingsData = new LinkedHashMap<String, Object>();

		for (String key : mapResponse.keySet()) {

			if (!listData.containsKey(key)) {

				settingsData.put(key, mapResponse.get(key));
			}
		}

		return settingsData;
	}
	
	
	/**
	 * The method used to get the settings data
	 * 
	 * @param mapResponse
	 * @param listDataArray
	 * @return
	 */
	public static LinkedHashMap<String, Object> getSettingsData(LinkedHashMap<String, Object> mapResponse,
			List listDataArray) {

		// An empty data list gives null, so callers must check before use.
		if (listDataArray.size()  > 0)
			return getSettingsData(mapResponse, (LinkedHashMap<String, Object>) listDataArray.get(0));
		else
			return null;
	}
	

	public static LinkedHashMap<String, Object> getSettingsDataForCase(
			LinkedHashMap<String, Object> mapResponse,
			LinkedHashMap<String, Object> listData) {

		// The opposite selection: keys of mapResponse that the row also has, with values taken
		// from the row; {a:1, b:2} against row {b:7, c:3} gives {b:7}.
		LinkedHashMap<String, Object> settingsData = new LinkedHashMap<String, Object>();

		for (String key : mapResponse.keySet()) {

			if (listData.containsKey(key)) {

				settingsData.put(key, listData.get(key));
			}
		}

		return settingsData;
	}
	
	public static LinkedHashMap<String, Object> getSettingsDataForCase(
			LinkedHashMap<String, Object> mapResponse,
			List listDataArray) {

		// Unlike the getSettingsData list overload, an empty list throws IndexOutOfBoundsException
		// here.
		return getSettingsDataForCase(mapResponse, (LinkedHashMap<String, Object>) listDataArray.get(0));
	}

	/**
	 * This is used to merge the map data with the list data
	 * 
	 * @param listDataArray
	 * @param mapResponse
	 * @return
	 */
	public static ArrayList<Object> mergeData(ArrayList<Object> listDataArray,
			LinkedHashMap<String, Object> mapResponse) {

		LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();

		if (listDataArray != null && !listDataArray.isEmpty()) {

			if (!LinkedHashMap.class.isInstance(listDataArray.get(0))) {

				// A String first element is turned into a map {type: thatString} plus all of
				// mapResponse, and that map is moved to the end of the list; ["grid", x] becomes
				// [x, {type:"grid", ...}].
				if (String.class.isInstance(listDataArray.get(0))) {

					dataMap.put("type", listDataArray.get(0));
					dataMap.putAll(mapResponse);
					listDataArray.remove(0);
					listDataArray.add(dataMap);
				}
			} else {

				// A map first element gets mapResponse merged into it in place, with mapResponse
				// values winning on shared keys.
				dataMap = (LinkedHashMap<String, Object>) listDataArray.get(0);
				dataMap.putAll(mapResponse);
				listDataArray.set(0, dataMap);
			}
		} else {

			// For a null or empty list a new list is built holding the mapResponse instance
			// itself.
			listDataArray = new ArrayList<Object>();

			listDataArray.add(mapResponse);
		}

		return listDataArray;

	}

	/***
	 * To set the controls data to the listdata
	 * 
	 * @param currentFragment
	 * @param dataMap
	 * @param controlId
	 * @param controlView
	 * @param controlDetails
	 */
	public static void checkAndSetValueToListData(CITCoreFragment currentFragment, String dataMap, String controlId,
	                                              View controlView, HBControlCommonDetails controlDetails) {

		// Follows two lookups, from the control id to its list view id and then to the list view
		// control, and assumes findControlByID finds both.
		CITControl listViewYesNoControl = currentFragment.findControlByID(controlDetails.getControlIDText());

		if (!CITActivity.isEmpty(listViewYesNoControl.getListViewId())) {

			CITControl listViewControl = currentFragment.findControlByID(listViewYesNoControl.getListViewId());

			if (listViewControl.getControlAsObject() instanceof IListCollectionControlWork) {

				IListCollectionControlWork controlWork = (IListCollectionControlWork) listViewControl.getControlAsObject();
				// The null and -1 arguments are passed on to setValueToListData together with the
				// control id, data and view.
				controlWork.setValueToListData(controlId, dataMap, null,
						-1, controlView);

			}

		}
	}

	/***
	 * To set the controls data to the listdata
	 * 
	 * @param currentFragment
	 * @param dataMap
	 * @param controlId
	 * @param controlView
	 * @param controlDetails
	 */
	public static void checkAndSetValueToListData(CITCoreFragment currentFragment, String dataMap, String controlId,
	                                              View controlView, CITControl controlDetails) {

		// Returns quietly when there is no control or it is not attached to a list view.
		if(controlDetails == null || CITActivity.isEmpty(controlDetails.getListViewId())){return;}

		CITControl listViewControl = currentFragment.findControlByID(controlDetails.getListViewId());

		// Only list controls that implement IListCollectionControlWork receive the value; other
		// control types are skipped.
		if (listViewControl.getControlAsObject() instanceof IListCollectionControlWork) {

			IListCollectionControlWork controlWork = (IListCollectionControlWork) listViewControl.getControlAsObject();
			controlWork.setValueToListData(controlId, dataMap, null, -1, controlView);

		}
	}
	/**
	 * The method used to convert the json array to object array
	 * 
	 * @param array
	 * @return
	 * @throws JSONException
	 */
	public static List<Object> toList(JSONArray array) throws JSONException {
		// Nested arrays and objects are converted recursively, while JSONObject.NULL and
		// primitives are added unchanged.
		List<Object> list = new ArrayList<Object>();

		for (int i = 0; i < array.length(); i++) {
			Object value = array.get(i);

			if (value instanceof JSONArray) {
				value = toList((JSONArray) value);
			}

			else if (value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			}
			list.add(value);
		}

		return list;
	}

	/**
	 * The method used to convert the json object to map 
	 * 
	 * @param object
	 * @return
	 * @throws JSONException
	 */
	public static LinkedHashMap<String, Object> toMap(JSONObject object)
			throws JSONException {
		// A LinkedHashMap keeps keys in the order keys() yields them; nested values are converted
		// with toList and toMap.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

		Iterator<String> keysItr = object.keys();

		while (keysItr.hasNext()) {

			String key = keysItr.next();

			Object value = object.get(key);

			if (value instanceof JSONArray) {
				value = toList((JSONArray) value);
			}

			else if (value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			}
			map.put(key, value);
		}
		return map;
	}

	/**
	 * The method used to merge the load more settings to the respone list data
	 * 
	 * @param respArray
	 * @param tempResArray
	 */
	public Object[] mergeLoadMoreSettingKey(ArrayList<Object> respArray,
			Object tempResArray) {

		// Moves settings keys from the previous page's first row back to the current top-level map
		// and returns the mutated previous data together with a map naming the moved keys.
		Object previousLoadMoreKeyObj = new LinkedHashMap<String, Object>();

		try {
			ArrayList<Object> tempListArray = new ArrayList<Object>();

			if (ArrayList.class.isInstance(tempResArray)) {
				tempListArray = (ArrayList<Object>) tempResArray;
			}

			LinkedHashMap<String, Object> mainLevelMap = new LinkedHashMap<String, Object>();
			ArrayList<String> commanKeys = new ArrayList<String>();

			// Settings keys are those of respArray[0] absent from the row respArray[1]; fewer than
			// two elements means no keys and nothing is moved.
			if (respArray != null && respArray.size() >= 2) {
				mainLevelMap = (LinkedHashMap<String, Object>) respArray.get(0);
				LinkedHashMap<String, Object> dataDict = (LinkedHashMap<String, Object>) respArray.get(1);
				for (String key : mainLevelMap.keySet()) {
					if (!dataDict.containsKey(key)) {
						commanKeys.add(key);
					}
				}

			}

			if (!tempListArray.isEmpty() && !commanKeys.isEmpty()) {
				LinkedHashMap<String, Object> previousDict = (LinkedHashMap<String, Object>) tempListArray.get(0);

				if (previousDict != null && !previousDict.isEmpty() && !mainLevelMap.isEmpty()) {
					// With main {page:2, id:5}, row {id:5} and previous row {page:1, name:"x"},
					// main's page becomes 1, the previous row becomes {name:"x"}, and the marker
					// map is {page:""}.
					for (String commnKey : commanKeys) {
						if (previousDict.containsKey(commnKey)) {

							((LinkedHashMap<String, Object>) previousLoadMoreKeyObj).put(commnKey, "");
							mainLevelMap.put(commnKey,previousDict.get(commnKey));
							previousDict.remove(commnKey);

						}
					}

				}
			}

		} catch (Exception e) {
			// A failure, for example a non-map element, is logged and the inputs are returned as
			// far as they were changed.
			LOGHB.e(LOG + "#mergeLoadMoreSetting", e.getMessage());
		}

		return new Object[] { tempResArray, previousLoadMoreKeyObj };
	}

	/**
	 * The Moethod used to get final corrected data array
	 * 
	 * @param responseArray
	 * @return
	 */
	public ArrayList<Object> getFilteredResponse(ArrayList<Object> responseArray) {

		// Like mergeSettingsData, but row 0 also gets a copy of itself, the full settings map and
		// the row count under special keys, which later code can read back.
		try {

			if (responseArray == null || responseArray.isEmpty() || responseArray.size() <= 0) {
				return responseArray;
			}

			// A first element that is not a map skips to the final return, leaving responseArray
			// unchanged.
			if (!LinkedHashMap.class.isInstance(responseArray.get(0))) {

			} else {

				LinkedHashMap<String, Object> respMap = (LinkedHashMap<String, Object>) responseArray.get(0);

				if (respMap == null || respMap.isEmpty()) {
					return  responseArray;
				}

				LinkedHashMap<String, Object> settingDict = null;

				if(respMap.containsKey("settings")){

					settingDict = (LinkedHashMap<String, Object>)respMap.get("settings");
				}

				if (respMap.containsKey("data")) {

					ArrayList<Object> dataArray =new ArrayList<Object>();
					Object object = respMap.get("data");
					LinkedHashMap<String, Object> dataDict = new LinkedHashMap<String, Object>();

					if (ArrayList.class.isInstance(object)) {

						dataArray = (ArrayList<Object>) object;

						if (dataArray != null && !dataArray.isEmpty() && dataArray.size() > 0) {

							dataDict = (LinkedHashMap<String, Object>) dataArray.get(0);
						}
					} else if (LinkedHashMap.class.isInstance(object)) {

						dataDict = (LinkedHashMap<String, Object>) object;
					}

					if (dataDict == null) {

						dataDict = new LinkedHashMap<String, Object>();
					}

					// The snapshot is a shallow copy taken before settings are merged, so it holds
					// only the row's own keys.
					dataDict.put("##CURRENT_PAGE_DICT##",(LinkedHashMap<String, Object>) dataDict.clone());

					if (settingDict != null) {

						for (String key : settingDict.keySet()) {

							dataDict.put(key, settingDict.get(key));
						}
					}

					//Set complete settings added
					dataDict.put("###$@@settings@@$###", settingDict);

					if (dataArray != null && !dataArray.isEmpty()) {
						// The count is the data list size; when data was a single map or an empty
						// list, 0 is stored even though one row is returned.
						dataDict.put("@@##listdataCount@@##", dataArray.size());
						dataArray.set(0, dataDict);

					} else {

						dataDict.put("@@##listdataCount@@##", 0);
						dataArray = new ArrayList<Object>();
						dataArray.add(dataDict);
					}

					// [{settings:{page:2}, data:[{id:1},{id:2}]}] returns a list whose first row
					// holds id, a page-dict copy {id:1}, page 2, the settings map and a count of
					// 2.
					return dataArray;
				}else{

					return responseArray;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return responseArray;
	}
	

	/**
	 * Returns only the first data row, with the same snapshot key as getFilteredResponse but
	 * without merging settings; an empty map stands for no data or a failure.
	 */
	public LinkedHashMap<String, Object> getFilteredDataResponse(ArrayList<Object> responseArray) {
		LinkedHashMap<String, Object> dataDict = new LinkedHashMap<String, Object>();
		try {

			if (responseArray == null || responseArray.isEmpty() || responseArray.size() <= 0) {
				return dataDict;
			}

			if (!LinkedHashMap.class.isInstance(responseArray.get(0))) {

			} else {

				LinkedHashMap<String, Object> respMap = (LinkedHashMap<String, Object>) responseArray.get(0);

				if (respMap == null || respMap.isEmpty()) {
					return  dataDict;
				}

				if (respMap.containsKey("data")) {

					ArrayList<Object> dataArray =new ArrayList<Object>();
					Object object = respMap.get("data");
					dataDict = new LinkedHashMap<String, Object>();

					if (ArrayList.class.isInstance(object)) {

						dataArray = (ArrayList<Object>) object;

						if (dataArray != null && !dataArray.isEmpty() && dataArray.size() > 0) {

							// The returned row is the instance inside the response, so the
							// snapshot key is also added to the caller's data.
							dataDict = (LinkedHashMap<String, Object>) dataArray.get(0);
						}
					} else if (LinkedHashMap.class.isInstance(object)) {

						dataDict = (LinkedHashMap<String, Object>) object;
					}

					if (dataDict == null) {

						dataDict = new LinkedHashMap<String, Object>();
					}

					dataDict.put("##CURRENT_PAGE_DICT##",(LinkedHashMap<String, Object>) dataDict.clone());
					return dataDict;
				}else{

					return  dataDict;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return  dataDict;
	}

	/**
	 * This is used to get the value specified by tagkey
	 * 
	 * @param dataObj
	 * @param tagKey
	 * @param defaultValue
	 * @return
	 */
	public <T> Object getChildMapData(Object dataObj, String tagKey,
			T defaultValue) {

		try {

			ArrayMapFetchData fetchData = new ArrayMapFetchData();

			ArrayList<Object> dataList = new ArrayList<Object>();
			if (LinkedHashMap.class.isInstance(dataObj)) {
				dataList.add(dataObj);
			} else if (ArrayList.class.isInstance(dataObj)) {
				dataList = (ArrayList<Object>) dataObj;
			}

			Object object = fetchData.getValue(tagKey, dataList);

			// The not-found marker is swapped for an empty value of the kind described by
			// defaultValue.
			if (String.class.isInstance(object)
					&& "###KEY_NOTFOUND###".equalsIgnoreCase(String
							.valueOf(object))) {

				// This test compares defaultValue itself with ArrayList.class, so callers pass the
				// class object; the next two compare defaultValue.getClass(), so callers pass an
				// instance such as a new map or "". A null defaultValue throws there and the catch
				// returns "".
				if (ArrayList.class.equals(defaultValue)) {

					return new ArrayList<Object>();

				} else if (LinkedHashMap.class.equals(defaultValue.getClass())) {

					return new LinkedHashMap<String, Object>();
				} else if (String.class.equals(defaultValue.getClass())) {

					return "";
				}

				// For any other defaultValue the marker string is returned as is.
				return object;
			}

			return object;

		} catch (Exception e) {
			LOGHB.e(LOG + " getChildMapData ", e.getMessage());
		}

		return "";
	}

	/**
	 * This is used to get the formated response
	 * 
	 * @param responseObj
	 * @param dataExpression
	 * @param isRemoveTexAction
	 * @param returnKeyNotFound
	 * @return
	 */
	public String getFormattedResponse(Object responseObj, String dataExpression, 
			boolean isRemoveTexAction, boolean returnKeyNotFound
			){

		try {

			// Resolves each dynamic key in dataExpression against the response through
			// ExpressionHandler and returns the built string, or "" for an empty expression or a
			// failure.
			if(CITActivity.isEmpty(dataExpression)){
				return "";
			}

			ArrayList<Object> listParams = new ArrayList<Object>();

			if (LinkedHashMap.class.isInstance(responseObj)) {
				listParams.add(responseObj);
			} else if (ArrayList.class.isInstance(responseObj)) {
				listParams = (ArrayList<Object>) responseObj;
			}

			// The copy is final so the anonymous callback can capture it; listParams itself is
			// reassigned above and cannot be captured.
			final ArrayList<Object> inputParams = new ArrayList<Object>(
					listParams);

			String resultValue = (String) ExpressionHandler.getExpressionValue(
					null, dataExpression, new ExpressionHandler.IExpressionValue() {

						@Override
						public Object getValueForKey(String dynamicKeyValue) {
							Object childMapdata = getChildMapData(inputParams,
									dynamicKeyValue);

							// Booleans are turned into "true" or "false" text so they fit into the
							// string result.
							if (childMapdata instanceof Boolean) {

								return String.valueOf(childMapdata);
							} else if (String.class.isInstance(childMapdata)) {

								String mResultValue = String
										.valueOf(childMapdata);

								// A missing key becomes "" unless returnKeyNotFound asks to keep
								// the marker text in the output.
								if ("###KEY_NOTFOUND###"
										.equalsIgnoreCase(mResultValue)
										&& !returnKeyNotFound) {

									return "";
								}

								return String.valueOf(childMapdata);

							} else {

								// Lists, maps and numbers are inserted through toString.
								return childMapdata.toString();
							}
						}
					});

			return resultValue;
		}catch(Exception ex){
			// A NumberFormatException gives "" without logging, while other failures are logged
			// before the "" below.
			if(ex instanceof NumberFormatException){
				return "";
			}
			LOGHB.e(LOG + " getFormattedResponse ", ex.getMessage());
		}

		return "";

	}

	/**
	 * This is used to convert text from asset to Json data
	 * 
	 * @param resObject
	 * @param textName
	 * @return
	 */
	public String getStringFromConfigFile(ICITResource resObject,
			String textName) {

		try {
			InputStream inputStream = resObject.getResourcesCIT().getAssets()
					.open(textName);

			// Lines are joined without separators by convertStreamString, so the text comes back
			// on one line.
			String text = convertStreamString(inputStream);
			return text;
		} catch (Exception ex) {

			LOGHB.e(LOG + " getStringFromConfigFile ", ex.getMessage());
		}

		return "";
	}

	@TargetApi(13)
	public int getDeviceWidthInPixels(Activity activity) {

		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// Display.getSize fills the Point with the size available to the app window, which can be
		// smaller than the physical screen.
		display.getSize(size);

		return size.x;
	}

	@TargetApi(13)
	public int getDeviceHeightInPixels(Activity activity) {

		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		return size.y;
	}

	public int convertPixelToDp(float dp, Context context) {

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		// Divides the value by the display density and truncates toward zero; 300 at density 2.0
		// gives 150.
		int px = (int) (dp / metrics.density);

		return px;
	}

	/**
	 * This method is used to print map.
	 * 
	 * @param tag
	 * @param map
	 */
	public static void printMap(String tag, Map<String, Object> map) {
		try {
			// Logging is skipped entirely when LOGHB.ENABLE_LOG is off or the map is null.
			if (map == null || !LOGHB.ENABLE_LOG)
				return;

			Set<Map.Entry<String, Object>> set = map.entrySet();
			Iterator<Map.Entry<String, Object>> iterator = set.iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, Object> entry = iterator.next();

				Log.i(tag, (String) entry.getKey() + " = " + entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is used to get the Uri from file path 
	 * 
	 * @param context
	 * @param photOFile
	 * @return Uri
	 */
	public static Uri getUri(Context context, File photOFile){
		// The authority is the package name plus ".fileprovider" and must match the authority of a
		// FileProvider declared for the app.
		return FileProvider.getUriForFile(context, context.getPackageName()+FILE_PROVIDER ,photOFile); 

	}

	/**
	 * Suffix appended to the package name to form the FileProvider authority in getUri.
	 */
	private static String FILE_PROVIDER = ".fileprovider";

	public String getDeviceUUID(Context context){
		// Delegates to DeviceInfo, so this instance method behaves like a static helper.
		return DeviceInfo.getDeviceUUID(context);
	}

	public static boolean isIPv4Address(final String input) {
		return IPV4_PATTERN.matcher(input).matches();
	}

	public static String getBucketId(String string) {
		// Lowercases with the default locale and returns the String hashCode as decimal text,
		// which may be negative.
		return String.valueOf(string.toLowerCase().hashCode());
	}

	public static SelectedMediaDetails getSelectedMediaDetails(ArrayList<String> selectedFilesPath, String requestId, String mediaPrefix, SelectedMediaDetails dataDict){
		// Fills the given details object, or a new one, with the files, a prefix-keyed FileDetail
		// map and a JSON array that getFileDetailsFromJson can read back.
		if(dataDict == null){
			dataDict = new SelectedMediaDetails();
		}
		try{
			ArrayList<File> listSelectedFiles = new ArrayList<File>();
			LinkedHashMap<String, FileDetail> mediaFilesListWithPrefix=new LinkedHashMap<>();
			JSONArray array=new JSONArray();
			if(selectedFilesPath != null && !selectedFilesPath.isEmpty()){
				int position = 0;
				for(String mediaPath : selectedFilesPath){
					JSONObject obj = new JSONObject();
					listSelectedFiles.add(new File(mediaPath));

					FileDetail fileDetail = new FileDetail();
					// Quality and target size are read from dataDict for each file, so they must
					// be set before this call.
					fileDetail.setQuality(dataDict.getImageQuality());
					fileDetail.setImageSizeForPost(dataDict.getImageRequiredWidth(),dataDict.getImageRequiredHeight());
					fileDetail.setFile(new File(mediaPath));

					// Keys are the prefix plus a 0-based position, e.g. prefix "img" gives "img0",
					// "img1", so keys never repeat within one call.
					mediaFilesListWithPrefix.put(String.valueOf(mediaPrefix+position),fileDetail);
					// Each JSON entry holds the key-to-path pair, the path under "IMAGE" and the
					// key under "inputParamsPrefix", the fields getFileDetailsFromJson reads back.
					obj.put(String.valueOf(mediaPrefix+position),mediaPath);
					obj.put("IMAGE",mediaPath);
					obj.put("inputParamsPrefix",String.valueOf(mediaPrefix+position));
					array.put(obj);
					position++;
				}
			}

			dataDict.setListSelectedFiles(listSelectedFiles);
			dataDict.setJsonFileArrayNames(array.toString());
			dataDict.setRequestId(requestId);
			dataDict.setSelectedMediaCount(listSelectedFiles.size());
			dataDict.setMediaFilePrefix(mediaPrefix);
			dataDict.setMapFilesWithPrefix(mediaFilesListWithPrefix);

			// The single-file shortcut is set only when exactly one file was selected.
			if(dataDict.getSelectedMediaCount() == 1){
				dataDict.setSelectedSingleFile(listSelectedFiles.get(0));
			}

		}catch(Exception ex){
			// Any failure is logged and dataDict is returned with the setters that ran before it.
			LOGHB.e(LOG+"#getSelectedMediaDetails",ex.getMessage());
		}

		return dataDict;
	}

	/**
	 * Joins the keys with commas in the map's iteration order; {a, b} becomes "a,b" and a null map
	 * gives "".
	 */
	public static String getKeyCommaSeparated(Map<String, Boolean> copyMapData){

		if(copyMapData == null)
			return "";

		Set<String> keySet = copyMapData.keySet();

		StringBuilder isEnabledValue = new StringBuilder();

		for(String key : keySet){

			isEnabledValue.append(key+",");

		}
		// Drops the trailing comma added by the loop.
		if(isEnabledValue.length() > 1)
			isEnabledValue.deleteCharAt(isEnabledValue.length()-1);

		return isEnabledValue.toString();
	}

	/**
	 * The method used to convert the json array to Map values of selected images
	 *
	 * @return
	 */
	public static SelectedMediaDetails getFileDetailsFromJson(String fileJson)  {
		// Stays null for empty input or when the JSON text cannot be parsed as an array.
		SelectedMediaDetails selectedMediaDetails=null;
		try {

			if(!CITActivity.isEmpty(fileJson)){
				JSONArray jsonArray=new JSONArray(fileJson);
				// A new details object is used, so quality and size come from its own defaults
				// rather than from the object that wrote the JSON, and request id and prefix are
				// not restored.
				selectedMediaDetails=new SelectedMediaDetails();
				int size=jsonArray.length();
				ArrayList<File> listSelectedFiles = new ArrayList<File>();
				LinkedHashMap<String, FileDetail> mediaFilesListWithPrefix = new LinkedHashMap<>();
				for(int counter=0;counter<size;counter++)
				{
					JSONObject object=jsonArray.getJSONObject(counter);
					// optString gives "" for a missing IMAGE field, which yields a File with an
					// empty path.
					listSelectedFiles.add(new File(object.optString("IMAGE")));

					FileDetail fileDetail = new FileDetail();
					fileDetail.setQuality(selectedMediaDetails.getImageQuality());
					fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(),
							selectedMediaDetails.getImageRequiredHeight());
					fileDetail.setFile(new File(object.optString("IMAGE")));
					mediaFilesListWithPrefix.put(String.valueOf(object.optString("inputParamsPrefix")), fileDetail);
				}
				selectedMediaDetails.setListSelectedFiles(listSelectedFiles);
				selectedMediaDetails.setJsonFileArrayNames(jsonArray.toString());
				selectedMediaDetails.setSelectedMediaCount(listSelectedFiles.size());
				selectedMediaDetails.setMapFilesWithPrefix(mediaFilesListWithPrefix);

				// Mirrors getSelectedMediaDetails: a single file is also exposed directly.
				if(selectedMediaDetails.getSelectedMediaCount() == 1){
					selectedMediaDetails.setSelectedSingleFile(listSelectedFiles.get(0));
				}
			}

		} catch (JSONException e) {
			// A parse failure inside the loop returns the created object with none of its lists
			// set.
			e.printStackTrace();
		}

		return selectedMediaDetails;
	}

	public static String getDuration(long millisecond) {

		// Zero and negative durations both give "00:00".
		if (millisecond <= 0)
			return "00:00";

		// 3,725,000 ms gives sec = 5, min = 2 and hour = 1, formatted as "1:02:05"; 65,000 ms
		// gives "01:05".
		long sec = (millisecond / 1000 % 60);
		long min = (millisecond / (1000 * 60) % 60);
		long hour = (millisecond / (1000 * 60 * 60));

		String strSec = (sec < 10) ? "0" + sec : "" + sec;
		String strMin = (min < 10) ? "0" + min : "" + min;
		// Hours are not zero-padded and do not wrap at 24.
		String strHour = "" + hour;

		if (hour > 0) {

			return strHour + ":" + strMin + ":" + strSec;

		} else {

			return strMin + ":" + strSec;
		}
	}

	/**
	 * Wraps an HTML fragment in a full page with a viewport meta tag and a body without padding or
	 * margin.
	 */
	public static String webViewHtmlData(String htmlBody, String htmlHeadData){

		StringBuilder htmlBuilder = new StringBuilder();
		htmlBuilder.append("<html><head>");
		htmlBuilder.append("<meta id='Viewport' name='viewport'"+ " width='initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no'>");

		// Extra head content such as styles or scripts is inserted before the head closes.
		if(!TextUtils.isEmpty(htmlHeadData))
			htmlBuilder.append(htmlHeadData);

		htmlBuilder.append("</head><body style=\"padding:0px;margin:0;\">");
		// The body text is inserted without escaping, and StringBuilder appends "null" for a null
		// body.
		htmlBuilder.append(htmlBody);
		htmlBuilder.append("</body></html>");

		return htmlBuilder.toString();
	}
}
