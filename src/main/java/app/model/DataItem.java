/*
 * Contract for items that expose a string identifier and a JSON payload.
 */
package app.model;

import org.json.JSONObject;

public interface DataItem {
    JSONObject getData();

    String getId();
}
