package app.data.json;

import com.google.gson.Gson;

/**
 * Writes an object as JSON text with Gson.
 */
public class JsonParser {

    public String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
