/*
 * Reads and writes device contacts through the Android contacts provider. New or edited contacts
 * either go to the system contacts editor as intent extras, or are written directly as one batch
 * of ContentProviderOperation inserts or updates. Reading starts in executeGetContacts, which
 * stores the request in instance fields and runs ContactInBackGround on the thread pool. That task
 * takes a cached result or calls getContacts, which builds one JSON object per contact row through
 * getContactJSON and its per-contact lookups, and then hands the result to an IHBContactsListener.
 * The task reads the fields executeGetContacts sets, so those fields must be assigned before the
 * task starts. Photo decoding is bounded by the device size measured in the constructor.
 */
package com.teldavo.phoneutils;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResponseHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.CachingHandler;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.DialogHelper;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one resolver and one set of request fields, and a later executeGetContacts
 * call overwrites fields that an earlier task still reads in onPostExecute.
 */
public class ContactUtility {

	/**
	 * Target of the first update in updateContactSilently, which clears the account columns of
	 * every raw contact that belongs to the matched contact.
	 */
	private static final Uri CONTACT_RAW_URI = ContactsContract.RawContacts.CONTENT_URI;
	private static final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
	private static final String LOG = ContactUtility.class.getName();
	private ContentResolver contentResolver;
	/**
	 * Handed back unchanged as the last argument of onPhoneContactLoadedCallback.
	 */
	public ArrayList<Object> inputParams;
	private CITControl clsControlWidget;
	/**
	 * Echoed back to the listener as strActionId, so the caller can match a result to the request
	 * that produced it.
	 */
	public String requestId;
	private Activity context;
	private IApiConstants.ProgressBarType progressBarType;
	/**
	 * When true, doInBackground reads the cached result first and builds a fresh list only if the
	 * cache returns null.
	 */
	public boolean isCacheEnable = false;
	public boolean isGetImage = false;
	public boolean isGetOriginalImage = false;
	private IHBContactsListener callbackListener;
	private LinkedHashMap<String, Object> mapControlData;
	private String progressMessage;
	public boolean isSaveImageInLocal = false;
	/**
	 * When true, getContactJSON adds a Base64 JPEG of each contact's photo, which costs one image
	 * decode per contact.
	 */
	public boolean isImageBase64 = false;
	/**
	 * Device width and height in pixels, passed to CommonUtils.decodeFile as the requested bounds
	 * whenever a CONTACT_IMAGE path is decoded.
	 */
	private int reqWidth;
	private int reqHeight;

	/**
	 * Uses the activity both as the content resolver source and as the context for the progress
	 * dialog, and measures the screen once here. The progress type and message are used only by
	 * showProgressBar.
	 */
	public ContactUtility(Activity context, IApiConstants.ProgressBarType type, @Nullable String progressMsg) {
		this.contentResolver = context.getContentResolver();
		this.context = context;
		CommonUtils cutils = new CommonUtils();
		this.reqWidth = cutils.getDeviceWidthInPixels(this.context);
		this.reqHeight = cutils.getDeviceHeightInPixels(this.context);
		progressBarType = type;
		progressMessage = progressMsg;
	}

	/**
	 * Returns null for a null bitmap or if compression throws. PNG is lossless, so the quality
	 * argument of 100 has no effect on the output.
	 */
	private byte[] convertBitmapToByteArray(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}

		byte[] bitmapData = null;
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(CompressFormat.PNG, 100, stream);
			bitmapData = stream.toByteArray();
		} catch (Exception e) {
		}
		return bitmapData;
	}

	/**
	 * Returns true only after applyBatch returns. It returns false for a null or empty map, and
	 * for any exception raised while decoding the image or applying the batch. Operation 0 inserts
	 * a raw contact with null account type and name, and every later operation uses a back
	 * reference to index 0 for its RAW_CONTACT_ID, so all rows attach to that new raw contact.
	 */
	private boolean createContact(LinkedHashMap<String, Object> map) {
		if (map != null && map.size() > 0) {

			// get all the keys;
			String fname = "";
			String lname = "";

			StringBuilder fullname = null;
			if (map.containsKey("FIRST_NAME")) {
				// String.valueOf turns a key mapped to null into the four-letter text "null", and
				// that text is then written as the name.
				fname = String.valueOf(map.get("FIRST_NAME"));
				fullname = new StringBuilder(fname);
			}

			if (map.containsKey("LAST_NAME")) {
				lname = String.valueOf(map.get("LAST_NAME"));
				if (fullname == null) {
					fullname = new StringBuilder();
				} else {
					fullname.append(" ");
				}
				fullname.append(lname);
			}

			String displayName;
			// Example: FIRST_NAME "Ann" and LAST_NAME "Lee" give "Ann Lee". LAST_NAME "Lee" alone
			// gives "Lee", and a FIRST_NAME of spaces alone trims to "".
			if (fullname != null) {
				displayName = fullname.toString().trim();
			} else {
				displayName = "";
			}

			String cmail = "";
			if (map.containsKey("CONTACT_EMAIL")) {
				cmail = String.valueOf(map.get("CONTACT_EMAIL"));
			}

			String cno = "";
			if (map.containsKey("MOBILE_NUMBER")) {
				cno = String.valueOf(map.get("MOBILE_NUMBER"));
			}

			// CONTACT_ADDRESS
			String caddress = null;
			if (map.containsKey("CONTACT_ADDRESS")) {
				caddress = String.valueOf(map.get("CONTACT_ADDRESS"));
			}

			byte[] photobyte = null;
			try {
				if (map.containsKey("CONTACT_IMAGE")) {
					Bitmap bmp = CommonUtils.decodeFile(String.valueOf(map
							.get("CONTACT_IMAGE")), reqWidth, reqHeight);
					if (bmp != null) {
						photobyte = convertBitmapToByteArray(bmp);
					}
				}

				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

				// This operation must stay first, because every data row below refers back to its
				// result at index 0.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.RawContacts.CONTENT_URI)
						.withValue(RawContacts.ACCOUNT_TYPE, null)
						.withValue(RawContacts.ACCOUNT_NAME, null).build());

				// When a non-empty display name exists, a single StructuredName row carries the
				// display, given and family names together.
				if (!TextUtils.isEmpty(displayName)) {
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
									displayName)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
									fname)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
									lname).build());

				}
				// The display name is the trimmed concatenation of the two parts, so this branch
				// fires only when a part is made of whitespace. Example: FIRST_NAME "  " with no
				// LAST_NAME gives displayName "" while fname is still non-empty.
				if (TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(fname)) {
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
									fname).build());
				}

				// Same as the given-name case. For example, LAST_NAME "   " alone writes a
				// StructuredName row that holds only that whitespace family name.
				if (TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(lname)) {
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
									lname).build());
				}

				// mobile number
				if (!TextUtils.isEmpty(cno)) {
					// The number is stored unvalidated here, unlike in updateContactSilently, and
					// is always typed as mobile.
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									cno)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.TYPE,
									ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
							.build());
				}

				// add email
				if (!TextUtils.isEmpty(cmail)) {
					// The email is stored without the format check used in updateContactSilently,
					// and is always typed as work.
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Email.DATA,
									cmail)
							.withValue(
									ContactsContract.CommonDataKinds.Email.TYPE,
									ContactsContract.CommonDataKinds.Email.TYPE_WORK)
							.build());
				}

				// add address
				if (!TextUtils.isEmpty(caddress)) {
					// The CONTACT_ADDRESS value is written into an Organization row as both
					// COMPANY and SYMBOL, not as a postal address, so getCompanyName reads it back
					// as the company.
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY,
									caddress)
							.withValue(
									ContactsContract.CommonDataKinds.Organization.SYMBOL,
									caddress)
							.withValue(
									ContactsContract.CommonDataKinds.Organization.TYPE,
									ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
							.build());
				}

				// add photo Image
				if (null != photobyte) {
					// Adds a photo row only when CONTACT_IMAGE decoded into a bitmap and
					// compressed successfully.
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO,
									photobyte).build());
				}

				// All operations are applied as one batch on the contacts authority. The log line
				// prints the array reference, not the individual results.
				ContentProviderResult[] res = contentResolver
						.applyBatch(ContactsContract.AUTHORITY, ops);
				LOGHB.i("Phone Contact Edit Result", ">>" + res);
				return true;
			} catch (Exception e) {

			}
		}
		return false;
	}

	/**
	 * Decodes the file at full size with no scaling, re-encodes it as JPEG at quality 100 and
	 * returns it as Base64 with Base64.DEFAULT, which wraps lines. Returns "" for an empty path,
	 * an undecodable file or any exception.
	 */
	public static String getBase64(String mPath) {
		try {
			if (!TextUtils.isEmpty(mPath)) {
				Bitmap bm = BitmapFactory.decodeFile(mPath);
				if (null != bm) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bm.compress(CompressFormat.JPEG, 100, baos);
					byte[] byteArrayImage = baos.toByteArray();
					return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Opens the photo through the content resolver, so content URIs from the contacts provider
	 * work. Returns "" for an empty URI, an undecodable stream or any error, and closes the stream
	 * in every case.
	 */
	private String getBase64FromUri(String photoUri) {
		if (TextUtils.isEmpty(photoUri)) {
			return "";
		}
		InputStream in = null;
		try {
			in = contentResolver.openInputStream(Uri.parse(photoUri));
			Bitmap bm = BitmapFactory.decodeStream(in);
			if (null != bm) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bm.compress(CompressFormat.JPEG, 100, baos);
				return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * Holder for one contact's fields. In this class only the four name fields are filled, by
	 * getContactNames, and the rest keep their "" defaults. Being an inner class, its private
	 * fields are read directly by the outer methods.
	 */
	public class ContactDetails {
		private String firstName = "";
		private String middleName = "";
		private String lastName = "";
		private String displayName = "";
		private String mobileNo = "";
		private String PhoneticFirstName = "";
		private String email = "";
		private String companyName = "";
		private String OriginalImage = "";
		private String address = "";
		private String PersonIndex = "";
		private String ThumbNailImage = "";
	}

	/**
	 * Returns COMPANY from the first Organization row of the contact. Returns "" when there is no
	 * row or on error, and null when that column is NULL.
	 */
	private String getCompanyName(String contactId) {
		String companyName = "";
		Cursor csrOrgInfo = null;
		try {
			String orgWhere = ContactsContract.Data.MIMETYPE + " = ? AND "
					+ ContactsContract.CommonDataKinds.Organization.CONTACT_ID
					+ " = ?";
			String[] orgWhereParams = new String[]{
					ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
					String.valueOf(contactId)};
			csrOrgInfo = contentResolver.query(
					ContactsContract.Data.CONTENT_URI, null, orgWhere,
					orgWhereParams, null);

			if (csrOrgInfo != null && csrOrgInfo.moveToFirst()) {
				companyName = csrOrgInfo
						.getString(csrOrgInfo
								.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (csrOrgInfo != null)
				csrOrgInfo.close();
		}
		return companyName;
	}

	/**
	 * Every postal row writes the same keys, so the last row the cursor returns wins. org.json's
	 * put with a null value removes the key, so a missing city leaves no "City" entry. The joined
	 * "Address" string, however, uses string concatenation and contains the text "null" for each
	 * missing part.
	 */
	public JSONObject getAddress(String _id) {
		String address;
		String city;
		String country;
		String state;
		String postal;
		JSONObject jsonAddress = new JSONObject();
		Uri Contacturi = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI;
		Cursor postals = contentResolver.query(Contacturi, null,
				ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
						+ " = ?", new String[]{String.valueOf(_id)}, null);
		if (postals != null) {
			if (postals.moveToFirst()) {
				do {
					// get address

					address = postals
							.getString(postals
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
					city = postals
							.getString(postals
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
					country = postals
							.getString(postals
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
					state = postals
							.getString(postals
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
					postal = postals
							.getString(postals
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));

					try {
						jsonAddress.put("City", city);
						jsonAddress.put("Country", country);
						jsonAddress.put("State", state);
						jsonAddress.put("Street", address);
						jsonAddress.put("ZIP", postal);
						// CountryCode takes the same city value that is stored under "City".
						jsonAddress.put("CountryCode", city);
						jsonAddress.put("Address", address + " " + city + " "
								+ state + " " + country + " " + postal);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				} while (postals.moveToNext());
			}

			postals.close();
		}

		return jsonAddress;
	}

	/**
	 * Fills the given object and returns that same object. Rows are ordered by given name and each
	 * row overwrites the four fields, so with several StructuredName rows the last one in that
	 * order wins. An empty or NULL column becomes "".
	 */
	private ContactDetails getContactNames(String contactId,
			ContactDetails contactdetails) {
		Cursor cursorInfo = null;
		try {
			String displayName = "";
			String firstName = "";
			String middleName = "";
			String lastName = "";

			String where = ContactsContract.Data.MIMETYPE + " = ? AND "
					+ ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID
					+ " = ?";
			String[] whereParameters = new String[]{
					ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
					contactId};
			cursorInfo = contentResolver.query(
					ContactsContract.Data.CONTENT_URI, null, where,
					whereParameters,
					ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
			// The query result is used without a null check, so a null cursor throws here. The
			// catch then logs the error and the names keep their previous values.
			while (cursorInfo.moveToNext()) {
				firstName = (TextUtils.isEmpty(cursorInfo
						.getString(cursorInfo
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))) ? ""
						: cursorInfo
								.getString(cursorInfo
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)));
				contactdetails.firstName = firstName;

				middleName = (TextUtils.isEmpty(cursorInfo
						.getString(cursorInfo
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME))) ? ""
						: cursorInfo
								.getString(cursorInfo
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME)));
				contactdetails.middleName = middleName;

				lastName = (TextUtils.isEmpty(cursorInfo
						.getString(cursorInfo
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))) ? ""
						: cursorInfo
								.getString(cursorInfo
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)));
				contactdetails.lastName = lastName;

				displayName = (TextUtils.isEmpty(cursorInfo
						.getString(cursorInfo
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))) ? ""
						: cursorInfo
								.getString(cursorInfo
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)));
				contactdetails.displayName = displayName;
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		} finally {
			if (cursorInfo != null)
				cursorInfo.close();
		}
		return contactdetails;

	}

	/**
	 * Returns the JSON text built by CITResponseHelper. The response is successful only when at
	 * least one contact object was collected. It returns "" when the query gives no cursor or
	 * anything throws before the response is built.
	 */
	private String getContacts() {

		String responce = "";
		Cursor cursor = null;
		JSONArray aryContactDetails = new JSONArray();
		CITResponseHelper responseObj = null;
		try {
			cursor = contentResolver.query(CONTACTS_URI, null, null, null,
					ContactsContract.Contacts.DISPLAY_NAME + " ASC");
			int CONTACTID = 0;
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {

						// "count" is the cursor's row count, read before the loop, so it reports
						// rows seen rather than the number of objects put in the array.
						CONTACTID = cursor.getCount();
						do {
							JSONObject ObjContactDetails = getContactJSON(cursor);

							if (ObjContactDetails != null)
								aryContactDetails.put(ObjContactDetails);
						} while (cursor.moveToNext());

					}
				} catch (Exception e) {
					e.printStackTrace();

				}
				// The cursor is closed here even if building a row failed, because the inner catch
				// absorbs that failure.
				cursor.close();
				if (aryContactDetails.length() > 0) {
					responseObj = CITResponseHelper.make(true);
					responseObj
							.setMessage("Contact found successfully!");
					responseObj
							.setSettingValue("count", CONTACTID + "");
					responseObj.setData(aryContactDetails);
				} else {
					responseObj = CITResponseHelper.make(false);
					responseObj.setMessage("No contacts found!");
					responseObj
							.setSettingValue("count", CONTACTID + "");
					responseObj.setData(aryContactDetails);

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		if (responseObj != null)
			responce = responseObj.buildResponse();
		return responce;

	}

	/**
	 * Returns the DATA column of the contact's first email row, or "" when there is none or on
	 * error.
	 */
	private String getEmailAddress(String contactId) {

		String mailId = "";
		Cursor cursor = null;
		try {
			String[] str = {String.valueOf(contactId)};
			cursor = contentResolver
					.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Email.CONTACT_ID
									+ " = ?", str, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					mailId = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				}
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return mailId;
	}

	/**
	 * Returns the contact's first phone row. DATA1 is the same column that Phone.NUMBER names, so
	 * the StructuredName constant still reads the number.
	 */
	private String getMobileNumber(String contactId) {

		String mobile = "";
		Cursor cursor = null;
		try {
			String[] str = {String.valueOf(contactId)};
			cursor = contentResolver
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", str, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {

					mobile = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DATA1));

				}
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mobile;
	}

	/**
	 * Copies map values into system editor extras. "data2" and "data3" sit beside Insert.NAME,
	 * which receives the trimmed full name. For an update it also adds an "id" extra, taken from
	 * CONTACT_NAME_OR_INDEX or looked up through getContactId. That id is "" when nothing matches,
	 * and doPhoneContactAction then fails to parse it.
	 */
	private Intent getIntentWithData(boolean isUpdate, Intent intent,
			LinkedHashMap<String, Object> map) {

		// get all the keys;
		String fname = "";

		StringBuilder fullname = null;
		if (map.containsKey("FIRST_NAME")) {
			fname = String.valueOf(map.get("FIRST_NAME"));
			fullname = new StringBuilder(fname);
			intent.putExtra("data2", fname);
		}

		String lname = "";
		if (map.containsKey("LAST_NAME")) {
			lname = String.valueOf(map.get("LAST_NAME"));
			if (fullname == null) {
				fullname = new StringBuilder();
			} else {
				fullname.append(" ");
			}
			fullname.append(lname);
			intent.putExtra("data3", lname);
		}

		if (fullname != null) {
			fname = fullname.toString().trim();
			intent.putExtra(ContactsContract.Intents.Insert.NAME, fname);
		} else {
			fname = "";
		}

		String cmail = "";
		if (map.containsKey("CONTACT_EMAIL")) {
			cmail = String.valueOf(map.get("CONTACT_EMAIL"));
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, cmail);
		}

		String cno = "";
		if (map.containsKey("MOBILE_NUMBER")) {
			cno = String.valueOf(map.get("MOBILE_NUMBER"));
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, cno);
		}

		// CONTACT_ADDRESS
		if (map.containsKey("CONTACT_ADDRESS")) {
			String address = String.valueOf(map.get("CONTACT_ADDRESS"));
			intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
		}

		if (isUpdate) {
			String cid = "";
			if (map.containsKey("CONTACT_NAME_OR_INDEX")) {
				cid = String.valueOf(map.get("CONTACT_NAME_OR_INDEX"));
			}
			if (TextUtils.isEmpty(cid)) {
				cid = getContactId(fname, cno, cmail);
			}

			intent.putExtra("id", cid);
		}

		return intent;

	}

	private boolean isEmailValid(String str) {
		try {
			String expression = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
					+ "\\@"
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
					+ "("
					+ "\\."
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+";
			CharSequence inputStr = str;
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);
			return matcher.matches();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Needs a final block of at least four characters that starts and ends with a digit,
	 * optionally preceded by "+digits" and "(digits)". Example: "+1 (555) 123-4567" matches, and
	 * "123" fails as too short.
	 */
	private boolean isPhoneNumberValid(String str) {
		try {
			String expression = "(\\+[0-9]+[\\- \\.]*)?"
					+ "(\\([0-9]+\\)[\\- \\.]*)?" + "([0-9][0-9\\- \\.][0-9\\- \\.]+[0-9])";
			CharSequence inputStr = str;
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);
			return matcher.matches();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The contact id comes from CONTACT_NAME_OR_INDEX or from getContactId. It must parse as an
	 * integer, otherwise parseInt throws before any batch runs and the caller's catch logs the
	 * error. The only call shown passes true, because with false the id stays "". Every update
	 * selects by contact id and MIME type, so it changes existing rows only and adds nothing when
	 * no row matches.
	 */
	private void updateContactSilently(boolean isUpdate,
			LinkedHashMap<String, Object> map) {

		// get all the keys;

		String fname = "";
		String lname = "";

		StringBuilder fullname = null;
		if (map.containsKey("FIRST_NAME")) {
			fname = String.valueOf(map.get("FIRST_NAME"));
			fullname = new StringBuilder(fname);
		}

		if (map.containsKey("LAST_NAME")) {
			lname = String.valueOf(map.get("LAST_NAME"));
			if (fullname == null) {
				fullname = new StringBuilder();
			} else {
				fullname.append(" ");
			}
			fullname.append(lname);
		}

		String displayName;
		if (fullname != null) {
			displayName = fullname.toString().trim();
		} else {
			displayName = "";
		}

		String cmail = "";
		if (map.containsKey("CONTACT_EMAIL")) {
			cmail = String.valueOf(map.get("CONTACT_EMAIL"));
		}

		String cno = "";
		if (map.containsKey("MOBILE_NUMBER")) {
			cno = String.valueOf(map.get("MOBILE_NUMBER"));
		}

		// CONTACT_ADDRESS
		String caddress = null;
		if (map.containsKey("CONTACT_ADDRESS")) {
			caddress = String.valueOf(map.get("CONTACT_ADDRESS"));
		}

		String cid = "";

		if (isUpdate) {
			if (map.containsKey("CONTACT_NAME_OR_INDEX")) {
				cid = String.valueOf(map.get("CONTACT_NAME_OR_INDEX"));
			}
			if (TextUtils.isEmpty(cid)) {
				cid = getContactId(displayName, cno, cmail);
			}
		}

		byte[] photobyte = null;
		if (map.containsKey("CONTACT_IMAGE")) {
			Bitmap bmp = CommonUtils.decodeFile(String.valueOf(map
					.get("CONTACT_IMAGE")), reqWidth, reqHeight);
			if (bmp != null) {
				photobyte = convertBitmapToByteArray(bmp);
			}
		}

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// This first update targets the raw contacts of the matched contact; its result sits at
		// position 0 of the batch.
		ops.add(ContentProviderOperation
				.newUpdate(CONTACT_RAW_URI).withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				.withSelection(RawContacts.CONTACT_ID + " = ?", new String[]{cid.trim()}).build());

		// Example: cid " 42 " trims to 42. An empty cid, meaning no match was found, throws
		// NumberFormatException here.
		int id = Integer.parseInt(cid.trim());

		if (!TextUtils.isEmpty(displayName)) {

			ops.add(ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
							new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
							displayName).build());

		}
		// Given and family names are separate updates on the same StructuredName rows, so each
		// update changes only its own column.
		if (!TextUtils.isEmpty(fname)) {
			ops.add(ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
							new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
							fname).build());
		}

		if (!TextUtils.isEmpty(lname)) {

			ops.add(ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
							new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
							lname).build());
		}

		// mobile number
		if (!TextUtils.isEmpty(cno) && isPhoneNumberValid(cno)) {

			ops.add(ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
							new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE})
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.Phone.NUMBER,
							cno)
					.withValue(
							ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
					.build());

		}

		// add email
		if (!TextUtils.isEmpty(cmail) && isEmailValid(cmail)) {

			ops.add(ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
							new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE})
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.Email.DATA,
							cmail)
					.withValue(
							ContactsContract.CommonDataKinds.Email.TYPE,
							ContactsContract.CommonDataKinds.Email.TYPE_WORK)
					.build());

		}

		// add address
		if (!TextUtils.isEmpty(caddress)) {

			ops.add(ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
							new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE})
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY,
							caddress)
					.withValue(
							ContactsContract.CommonDataKinds.Organization.SYMBOL,
							caddress)
					.withValue(
							ContactsContract.CommonDataKinds.Organization.TYPE,
							ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
					.build());

		}

		// add photo Image
		if (null != photobyte) {
			ops.add(ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
							new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE})
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO,
							photobyte).build());
		}

		// Batch failures are only printed. The method returns nothing, so callers cannot tell
		// whether the update was applied.
		try {
			ContentProviderResult[] res = contentResolver
					.applyBatch(ContactsContract.AUTHORITY, ops);
			LOGHB.i("Phone Contact Edit Result", ">>" + res);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * edit_with_default_UI defaults to true and selects the system editor path. False writes
	 * directly through createContact or updateContactSilently. The return value is that flag, not
	 * success. Example: an edit with no resolvable id makes Long.parseLong throw, the catch logs
	 * it, and the method still returns true without starting any activity.
	 */
	public boolean doPhoneContactAction(CITCoreActivity activity, LinkedHashMap<String, Object> map, boolean isNewContact) {

		boolean isAutoUpdate = true;
		try {
			if (map.containsKey("edit_with_default_UI")) {
				isAutoUpdate = CommonUtils.getBooleanValue(String.valueOf(map
						.get("edit_with_default_UI")));
			}

			if (isAutoUpdate) {
				Intent intent;
				if (isNewContact) {
					intent = new Intent(Intent.ACTION_INSERT,
							ContactsContract.Contacts.CONTENT_URI);
				} else {
					intent = new Intent(Intent.ACTION_EDIT);
				}
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				intent = getIntentWithData(!isNewContact, intent, map);

				String cid = intent.getStringExtra("id");

				byte[] photobyte = null;
				if (map.containsKey("CONTACT_IMAGE")) {
					Bitmap bmp = CommonUtils.decodeFile(String.valueOf(map
							.get("CONTACT_IMAGE")), reqWidth, reqHeight);
					if (bmp != null) {
						photobyte = convertBitmapToByteArray(bmp);
					}
				}

				// An edit needs the contact's URI as intent data, so the "id" extra must be a
				// numeric contact id at this point.
				if (!isNewContact) {
					intent.setData(ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, Long.parseLong(cid)));
				}
				intent.putExtra("finishActivityOnSaveCompleted", true);

				// The photo cannot travel as a simple extra, so it is sent as one ContentValues
				// data row under Insert.DATA.
				if (photobyte != null) {
					ArrayList<ContentValues> data = new ArrayList<ContentValues>();
					ContentValues row2 = new ContentValues();
					row2.put(ContactsContract.Contacts.Photo.MIMETYPE,
							ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
					row2.put(ContactsContract.CommonDataKinds.Photo.PHOTO,
							photobyte);
					data.add(row2);
					intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
				}

				// Request codes 200 and 201 tell insert results apart from edit results. The
				// listener is registered on the activity after the start call.
				if (isNewContact) {
					activity.startActivityForResult(intent, 200);
				} else {
					activity.startActivityForResult(intent, 201);
				}
				activity.setPhoneContactListener(activity.getCoreFragment().getEventHandler());
			} else {
				if (isNewContact) {
					createContact(map);
				} else {
					updateContactSilently(true, map);
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " PhoneContact ", e.getMessage());
		}

		return isAutoUpdate;
	}

	/**
	 * Stores every request value in instance fields, then starts the loader on
	 * THREAD_POOL_EXECUTOR, so overlapping calls can run in parallel and share those fields. Any
	 * failure to start is only logged.
	 */
	public void executeGetContacts(CITControl clsControlWidget,
								   String actionId, LinkedHashMap<String, Object> map, boolean iscache,
								   boolean isimage, boolean isoriginalimage, boolean isSaveImageInLocal, boolean isImageBase64, ArrayList<Object> params,
								   IHBContactsListener listner) {
		try {
			callbackListener = listner;
			this.clsControlWidget = clsControlWidget;
			requestId = actionId;
			mapControlData = map;
			isCacheEnable = iscache;
			isGetImage = isimage;
			isGetOriginalImage = isoriginalimage;
			this.isSaveImageInLocal = isSaveImageInLocal;
			this.isImageBase64 = isImageBase64;
			inputParams = params;
			ContactInBackGround contactInBack = new ContactInBackGround();
			contactInBack.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			LOGHB.e(LOG + " Init Get Contacts ", e.getMessage());
		}
	}

	/**
	 * Builds one contact object from the cursor's current row and always returns an object, which
	 * may be partial after an error or empty when the row has no _ID. Each contact costs several
	 * extra queries: email, phone, names and address, with company queried twice. A Base64 photo
	 * is added when isImageBase64 is set.
	 */
	private JSONObject getContactJSON(Cursor cursor) {
		JSONObject ObjContact = new JSONObject();
		String id = null;
		try {
			id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			String name = null;
			if (nameIndex != -1) {
				name = cursor.getString(nameIndex);
			}
			if (!TextUtils.isEmpty(id)) {

				ObjContact.put("PersonIndex", id);
				ObjContact.put("full_name", (name == null) ? "" : name);
				// Photo columns are looked up by name and skipped when absent, so cursors from
				// other URIs in getContactDetails still work.
				int originalImageIndex = cursor.getColumnIndex("photo_uri");
				String originalImage = null;
				if (originalImageIndex != -1) {
					originalImage = cursor.getString(originalImageIndex);
					ObjContact.put("OriginalImage", originalImage);
				}

				int thumbNailImageIndex = cursor
						.getColumnIndex("photo_thumb_uri");
				String thumbnail = null;
				if (thumbNailImageIndex != -1) {
					thumbnail = cursor.getString(thumbNailImageIndex);
					ObjContact.put("CONTACT_IMAGE", thumbnail);
				}
				// Prefers the full-size photo URI; an empty result from getBase64FromUri means no
				// photo or an image that cannot be decoded.
				if (isImageBase64) {
					if (originalImage != null) {
						ObjContact.put("base64EncodedImageString", getBase64FromUri(originalImage));
					} else {
						ObjContact.put("base64EncodedImageString", getBase64FromUri(thumbnail));
					}
				}
				ObjContact.put("Email", getEmailAddress(id));
				ObjContact.put("phone_first", getMobileNumber(id));
				ObjContact.put("Company", getCompanyName(id));

				ContactDetails contactdetails = new ContactDetails();
				contactdetails = getContactNames(id, contactdetails);
				ObjContact.put("first", contactdetails.firstName);
				ObjContact.put("last", contactdetails.lastName);
				ObjContact.put("Middle", contactdetails.middleName);

				JSONObject jsonGetAddress = getAddress(id);

				ObjContact.put("address_first", jsonGetAddress);
				// "Phone" is added only when the passed cursor has its own NUMBER column.
				if (cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER) != -1) {
					ObjContact
							.put("Phone",
									cursor.getString(cursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				}

				ObjContact.put("Company", getCompanyName(id));
				// opt returns null when the address object has no "Address" key, and putting null
				// removes the key, so the contact then has no "Address" entry.
				ObjContact.put("Address", jsonGetAddress.opt("Address"));

			}
		} catch (Exception e) {
			LOGHB.e("Phone Contact", "Error in getting phone contact detail "
					+ ObjContact);
		}

		return ObjContact;
	}

	/**
	 * Converts each row of any contacts URI into a LinkedHashMap through a JSON round trip with
	 * Jackson. An empty cursor is after its last row right after moveToFirst, which gives an empty
	 * list. Rows already added are kept if a later row throws.
	 */
	public ArrayList<Object> getContactDetails(Uri uri) {

		Cursor phones = null;
		ArrayList<Object> arrListContact = new ArrayList<>();
		try {
			phones = contentResolver.query(uri, null, null, null, null);
			if (phones != null) {
				phones.moveToFirst();
				while (!phones.isAfterLast()) {
					JSONObject ObjContactDetails = getContactJSON(phones);
					LinkedHashMap<String, Object> mapContact = new ObjectMapper().readValue(ObjContactDetails.toString(), LinkedHashMap.class);
					arrListContact.add(mapContact);
					phones.moveToNext();
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " getContactDetails ", e.getMessage());
		} finally {

			if (phones != null) {
				phones.close();
			}
		}
		return arrListContact;
	}

	// helpers
	public String getContactId(String name, String phone, String mailId) {
		String contactId = "";
		Cursor phones = null;
		try {
			Uri queryUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			StringBuilder selection = new StringBuilder();

			// selection values are joined with a separator, then split into the argument array
			String selectionValues = "";
			if (!TextUtils.isEmpty(name)) {
				selection.append(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " =? ");
				selectionValues = "/#$&/&*" + name;
			}

			if (!TextUtils.isEmpty(phone)) {
				selection.append("OR " + ContactsContract.CommonDataKinds.Phone.NUMBER + " =? ");
				selectionValues = selectionValues + "/#$&/&*" + phone;
			}

			if (!TextUtils.isEmpty(mailId)) {
				if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(name)) {
					queryUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
				}
				selection.append("OR " + ContactsContract.CommonDataKinds.Email.ADDRESS + " =? ");
				selectionValues = selectionValues + "/#$&/&*" + mailId;
			}

			if (!TextUtils.isEmpty(selection.toString())) {
				// When the name is empty, the clause starts with "OR ". Example: phone only gives
				// "OR <number> =? ", and substring(3, trimmed length) leaves "<number> =?".
				if (selection.toString().startsWith("OR")) {
					selection = new StringBuilder(selection.substring(3,
							selection.toString().trim().length()));
				}
			}

			// The split values must stay in the same order as the "?" placeholders appended above:
			// name, then phone, then email.
			String[] selections = StringUtils.split("/#$&/&*", selectionValues, true);

			phones = contentResolver.query(queryUri, null, selection.toString(),
					selections, null);

			if (phones != null && phones.moveToFirst()) {
				int contactIdColumnIndex = phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
				if (contactIdColumnIndex != -1) {
					contactId = phones.getString(contactIdColumnIndex);
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		} finally {
			if (phones != null)
				phones.close();
		}

		return contactId;
	}

	/**
	 * Callback contract for contact results. The loaded callback receives both the raw JSON text
	 * and its parsed list, together with the request values stored by executeGetContacts.
	 */
	public interface IHBContactsListener {

		void onPhoneContactLoadedCallback(CITControl somecontrol, String strActionId, String jsonString,
				ArrayList<Object> listDataCollection,
				LinkedHashMap<String, Object> mapControlData, ArrayList<Object> params);

		/**
		 * Its parameters mirror an activity result: request code, result code and the returned
		 * intent.
		 */
		void onPhoneContactCallback(int requestCode, int resultCode, Intent intent);

	}

	/**
	 * Opens the system phone-number picker with request code 203. Only callbackListener changes
	 * here, and the picked result goes to the handler registered on the activity.
	 */
	public void showPhoneContactList(CITCoreActivity activity, final IHBContactsListener listner) {

		try {
			clsControlWidget = clsControlWidget;
			callbackListener = listner;
			mapControlData = mapControlData;
			Intent phoneContactPickIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
			phoneContactPickIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			activity.startActivityForResult(phoneContactPickIntent, 203);
			activity.setPhoneContactListener(activity.getCoreFragment().getEventHandler());
		} catch (Exception e) {
			LOGHB.e(LOG, " showPhoneContactList " + e.getMessage());
		}

	}

	/**
	 * Reads the outer instance's request fields. Its constructor is private, so it is created only
	 * inside ContactUtility.
	 */
	public class ContactInBackGround extends AsyncTask<Void, Void, Object> {

		/**
		 * Created here and again in onPreExecute, so the instance in use is always built from the
		 * current context before doInBackground runs.
		 */
		private CachingHandler clsCachingHandler = new CachingHandler(context);
		private Object listCacheData = null;
		private ArrayList<Object> listData = new ArrayList<Object>();
		private boolean isFromCache;

		private ContactInBackGround() {
		}

		/**
		 * Runs on the UI thread. A freshly built result is stored under "contactcachekey" so the
		 * next cache-enabled request can reuse it. The progress dialog is dismissed in both
		 * branches, and the listener is called only for a non-null result.
		 */
		@Override
		public void onPostExecute(Object result) {
			if (result != null) {
				if (!isFromCache) {
					clsCachingHandler.saveToCache("contactcachekey",
							result);
				}
				DialogHelper.dismissProgress();
				if (callbackListener != null) {
					callbackListener.onPhoneContactLoadedCallback(clsControlWidget,
							requestId, result.toString(), listData,
							mapControlData, inputParams);
				}
			} else {
				DialogHelper.dismissProgress();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
			clsCachingHandler = new CachingHandler(context);
		}

		/**
		 * With caching enabled, the cached value is tried first, and getContacts runs only when
		 * the cache returns null. getContacts returns "" rather than null, so the returned value
		 * is never null once that call has run.
		 */
		@Override
		public Object doInBackground(Void... params) {
			if (isCacheEnable) {
				listCacheData = clsCachingHandler.getCacheData("contactcachekey");
				isFromCache = true;
			}
			if (listCacheData == null) {
				listCacheData = getContacts();
			}
			// String.valueOf is used because the cached value is typed as Object. The parsed list
			// is what reaches the listener as listDataCollection.
			if (!CITActivity.isEmpty(String.valueOf(listCacheData))) {
				HBJSONParser parser = new HBJSONParser();
				listData = parser.parseData(String.valueOf(listCacheData));
			}
			return listCacheData;
		}
	}

	/**
	 * Called from onPreExecute on the UI thread, using the type and message given to the
	 * constructor. onPostExecute dismisses the dialog.
	 */
	public void showProgressBar() {
		DialogHelper.showProgress(context, null, progressMessage,
				progressBarType);
	}
}
