package com.renmetra.lib.parsing;

import android.text.TextUtils;

import com.renmetra.lib.config.exception.LOGHB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Most of the times JSON data contain key as
 * 
 * success,status etc.
 * 
 * some time it also contains data either array list or string
 * 
 * such format is handled in this class
 * 
 */

@SuppressWarnings({ "rawtypes", "unchecked" })
public class HBJSONParser {
	// The results collect here; each keyed parseData call replaces the list, so one instance must
	// not serve overlapping calls.
	private ArrayList<Object> filteredList;
	
	/**
	 * this method is used to filter list
	 * 
	 * it makes a single list from nested list and hash
	 * 
	 * @param list
	 * @param key
	 * @return
	 */
	private ArrayList<Object> filterListByKey(ArrayList<Object> list,
			String key) {
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			Object object = iterator.next();

			if (object instanceof LinkedHashMap) {
				// Only LinkedHashMap and ArrayList are walked; other values at the top level are
				// ignored.
				updateFilter((LinkedHashMap<String, Object>) object, key);

			} else if (object instanceof ArrayList) {
				updateFilter((ArrayList<Object>) object, key);
			}
		}
		return filteredList;
	}

	private void updateFilter(LinkedHashMap<String, Object> map, String key) {
		if (map != null && !map.isEmpty()) {
			// A matched value is added and its map is still searched, so nested matches are also
			// collected in document order.
			if (map.containsKey(key)) {
				Object object = map.get(key);
				filteredList.add(object);
			}
			Set<String> keySeet = map.keySet();
			Iterator iterator = keySeet.iterator();
			while (iterator.hasNext()) {
				String next = (String) iterator.next();

				Object object = map.get(next);
				if (object instanceof LinkedHashMap) {
					updateFilter((LinkedHashMap<String, Object>) object, key);
				} else if (object instanceof ArrayList) {
					updateFilter((ArrayList<Object>) object, key);
				}
			}
		}

	}

	/**
	 * get parsed JSON data
	 * 
	 * @param data
	 * @return
	 */
	public ArrayList<Object> parseData(String data, String key) {
		// The list is reset before parsing so results from an earlier call are not mixed in.
		filteredList = new ArrayList<Object>();
		ArrayList<Object> list = parseData(data);
		
		// list.toString() runs on every call and logs the whole parsed structure.
		LOGHB.e("data", list.toString());
		
		// With an empty key the parsed list is returned unfiltered; otherwise every value found
		// under the key at any depth is returned.
		if (!TextUtils.isEmpty(key)) {
			list = filterListByKey(list, key);
		} 
		return list;
	}

	/**
	 * get parsed JSON data
	 * 
	 * @param data
	 * @return
	 */
	public ArrayList<Object> parseData(String data) {
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			HBJSONTokener tokener = new HBJSONTokener(data);

			Object object = tokener.getParsedObject();

			// A top-level object is wrapped into a one-element list, while a top-level array is
			// returned as it is.
			if (object instanceof LinkedHashMap) {
				list.add(object);
			} else if (object instanceof ArrayList) {
				list = (ArrayList<Object>) object;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		return list;
	}

	/**
	 * @param list
	 * 
	 *            this method goes one by one in complete linked hash list and
	 *            get key if key found it put vlaue in a filtered list
	 * 
	 */
	private void updateFilter(ArrayList<Object> list, String key) {
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			Object object = iterator.next();
			if (object instanceof LinkedHashMap) {
				updateFilter((LinkedHashMap<String, Object>) object, key);
			} else if (object instanceof ArrayList) {
				updateFilter((ArrayList<Object>) object, key);
			}
		}
	}
}
