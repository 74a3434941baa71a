/*
 * Single-method interface for objects that can express themselves as a JSONObject.
 */
package app.template;

import org.json.JSONObject;

public interface JsonSource {
    JSONObject toJson();
}
