package com.renmetra.lib.uicontrols;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a colour for a text from a fixed palette, always the same colour for the same text.
 */
public class ColorGenerator {

    /**
     * Seventeen colours. The same text always maps to the same entry.
     */
    public static final ColorGenerator DEFAULT = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae));

    private final List<Integer> colors;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(String key) {
        // The remainder lies between -16 and 16, so abs gives an index from 0 to 16. For example,
        // a hash of -20 gives -3, which becomes 3. Taking abs after the modulo keeps
        // Integer.MIN_VALUE in range. A null key throws.
        return colors.get(Math.abs(key.hashCode() % colors.size()));
    }
}
