/*
 * Looks up a value in nested maps by a dotted path such as "feed.id.author". getValue splits the
 * path into parsed_id and len, then hands the first list element to parsemap. parsemap matches one
 * segment per map level and recurses into the matched entry's map or list. The segment cursor var
 * and its saved copy var_holder are instance state that getValue resets after each lookup;
 * final_stage and len are static, so every instance shares them.
 */
package com.renmetra.lib.utils.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * ArrayMapFetchData class helps in searching object from arraymap with simple artipath
 * Ex: "feed.id.author"
 */

public class ArrayMapFetchData
{
    /**
     * Set when the last path segment matches, and cleared just before that value is returned.
     */
    public static boolean final_stage;
    public String parsed_id[];
    public static int len;
    public ArrayList<Object> arrayList;
    /**
     * Index into parsed_id of the segment being matched at the current map level.
     */
    public byte var = 0;
    public byte var_holder = 0;

    /**
     * getValue method looks at the first element of the array list and tries to match the simple artipath
     *
     * @param id        id of HashMap.
     * @param arrayList list of objects
     * @return valueof HashMap
     * @throws java.lang.Exception will throws RunTime Exception
     */

    public Object getValue(String id, ArrayList<Object> arrayList) throws Exception
    {
        Object obj = null;
        if (TextUtils.isEmpty(id) || id == null)
        {
            throw new RuntimeException("Please Note : id cannot be Empty or Null");
        }

        // For example, "feed.id" gives parsed_id {"feed","id"} and len 2.
        parsed_id = id.split("\\.");
        len = parsed_id.length;

        Object objectt = null;

        if (arrayList == null || arrayList.isEmpty())
        {
            throw new RuntimeException("Please Note : ArrayList cannot be Empty or Null");
        }
        else
        {
            this.arrayList = arrayList;
            objectt = arrayList.get(0);
            // Only the first list element is searched; any later elements are ignored.
            if (objectt instanceof LinkedHashMap)
            {
                obj = parsemap((LinkedHashMap<String, Object>) objectt);
                var_holder = 0;
                var = 0;

                if (obj != null)
                {
                    return obj;
                }
                else
                {
                    return "###KEY_NOTFOUND###";
                }

            }
            else if (objectt instanceof JSONObject)
            {
                JSONObject jsonObject = (JSONObject) objectt;
                // JSON input is looked up with the whole unsplit id as a single key, and a missing
                // key gives "" rather than the map path's marker.
                if (jsonObject.has(id))
                {
                    return (jsonObject.opt(id));
                }
                else
                {
                    return "";
                }
            }
        }
        return null;
    }

    /**
     * parsemap is an internal method which parse the Simple Artipath
     *
     * @param map is the Linked Hashmap
     * @return the Object which is matching the Simple Artipath
     * @throws Exception will throws RuntimeException
     */

    public Object parsemap(LinkedHashMap<String, Object> map) throws Exception
    {
        // Remembers the cursor on entry so that a level with no matching key can be detected after
        // the loop.
        var_holder = var;
        Object value = null;
        Map.Entry<String, Object> item = null;
        for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext(); )
        {
            item = it.next();
            if (item.getKey().equals(parsed_id[var]))
            {
                // For "feed.id", a match on "feed" is not the last segment, so the cursor moves to
                // "id" and the search descends into the value of "feed".
                if ((var + 1) != len)
                {
                    var++;
                    break;
                }
                else
                {
                    final_stage = true;
                }
            }

            value = item.getValue();

            if (final_stage)
            {
                final_stage = false;
                return value;
            }
        }

        // The cursor did not move, so no key at this level matched the current segment.
        if (var == var_holder)
        {
            return null;
        }

        // item is still the matched entry, because the loop broke on it.
        if (map.containsKey(item.getKey()))
            value = map.get(item.getKey());
        else
            value = null;

        if (LinkedHashMap.class.isInstance(value))
        {
            LinkedHashMap<String, Object> _value = (LinkedHashMap<String, Object>) value;
            value = parsemap(_value);
            if (value != null)
            {
                return value;
            }
        }
        else if (ArrayList.class.isInstance(value))
        {
            ArrayList<Object> arraylist = (ArrayList<Object>) value;
            value = null;
            // Each list element is tried from the same segment, so the cursor is restored after
            // every element that misses.
            byte depth = var;
            for (int k = 0; k < arraylist.size(); k++)
            {
                Object arrayobj_value = arraylist.get(k);
                if (arrayobj_value instanceof LinkedHashMap)
                {
                    value = parsemap((LinkedHashMap<String, Object>) arrayobj_value);
                    if (value != null)
                    {
                        return value;
                    }
                    var = depth;
                }
            }
        }
        else
        {
            // A non-final segment must lead to a map or a list; any other value ends the lookup
            // with this exception.
            throw new RuntimeException(
		    "Please Note: The object is not an instance of ArrayList or HashMap");
        }

        return value;
    }
}
