/*
 * Maps a mood name and a theme name to a drawable resource id. A static initializer fills the map
 * with five keys per mood, looking up each id by reflection on R.drawable. Lookups for unknown
 * keys fall back to R.drawable.happy.
 */
package com.torvalin.diarywithlock;

import java.util.HashMap;
import java.util.Map;

public class MoodThemeUtils {

    private static final Map<String, Integer> moodThemeMap = new HashMap<>();

    static {
        addMoodVariations("angel");
        addMoodVariations("angry");
        addMoodVariations("cool");
        addMoodVariations("crazy");
        addMoodVariations("crying");
        addMoodVariations("evil");
        addMoodVariations("sick");
        addMoodVariations("sad");
        addMoodVariations("love");
        addMoodVariations("party");
        addMoodVariations("happy");
        addMoodVariations("smiling");
    }

    private static void addMoodVariations(String mood) {
        // The plain theme uses an empty theme name, so getMoodDrawableResource("sad", "") builds
        // the key "sad_". Drawable names drop the underscore, so the key "sad_cat" maps to the
        // field sadcat.
        moodThemeMap.put(mood + "_", getDrawableResource(mood));
        moodThemeMap.put(mood + "_cat", getDrawableResource(mood + "cat"));
        moodThemeMap.put(mood + "_kawaii", getDrawableResource(mood + "kawaii"));
        moodThemeMap.put(mood + "_square", getDrawableResource(mood + "square"));
        moodThemeMap.put(mood + "_unicorn", getDrawableResource(mood + "unicorn"));
    }

    private static int getDrawableResource(String resourceName) {
        try {
            // Reads the static int field with this name. A missing field yields the happy
            // drawable, so absent images resolve to it when the class loads.
            return R.drawable.class.getField(resourceName).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return R.drawable.happy;
        }
    }

    public static int getMoodDrawableResource(String mood, String theme) {
        String key = mood + "_" + theme;
        Integer resourceId = moodThemeMap.get(key);
        // Any unmapped pair also returns happy. For example, mood "sad" with theme "x" builds the
        // key "sad_x", which is not in the map.
        return resourceId != null ? resourceId : R.drawable.happy;
    }
}
