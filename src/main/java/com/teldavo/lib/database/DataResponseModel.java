package com.teldavo.lib.database;

import java.util.ArrayList;

/**
 * <p>Result of a DBManager operation: success flag ("1" or "0"), message, the id it returns and
 * the selected rows.</p>
 */
public class DataResponseModel {

    /**
     * The success flag is a string, so callers compare it with "1" rather than reading a boolean.
     */
    private String success;
    private String message;
    /**
     * Only a setter is shown for returnId, so nothing here reads it back.
     */
    private String returnId;
    private ArrayList<Object> data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public ArrayList<Object> getData() {
        return data;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
    }
}
