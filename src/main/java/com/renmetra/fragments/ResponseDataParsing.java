package com.renmetra.fragments;

import java.io.Serializable;

/**
 * Parsed response rows passed to a screen in its arguments under "my_response_data"
 * (HBGalleryPageAdapter reads them as ArrayList&lt;LinkedHashMap&lt;String, Object&gt;&gt;).
 */
public class ResponseDataParsing implements Serializable {

    /**
     * Serialized with this object, so obj must itself be Serializable, as ArrayList and
     * LinkedHashMap are, for the arguments to be saved.
     */
    private final Object obj;

    public ResponseDataParsing(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }
}
