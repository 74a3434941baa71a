/*
 * Turns the edges array of a stories query answer into bucket objects, one per edge and in array
 * order. Each edge needs a node with an id and a story_bucket_owner object with an id. If any of
 * them is missing, a JSONException ends the whole parse, and no partial list is returned.
 */
package models

import org.json.JSONArray

/** One Facebook story bucket (a friend's stories) of data.me.unified_stories_buckets.edges. */
class FbStoriesBucket(
    val id: String,
    val ownerId: String,
    val ownerName: String,
    val ownerPicture: String?
) {
    companion object {
        /** Each edge's node: id and story_bucket_owner {id, name, profile_picture.uri}. */
        @JvmStatic
        fun fromJsonArray(edges: JSONArray): MutableList<FbStoriesBucket> {
            val buckets = ArrayList<FbStoriesBucket>()
            for (i in 0 until edges.length()) {
                val node = edges.getJSONObject(i).getJSONObject("node")
                val owner = node.getJSONObject("story_bucket_owner")
                // optString gives an empty owner name when there is none. A missing
                // profile_picture object leaves the picture null, while a picture without a uri
                // gives an empty string.
                buckets.add(
                    FbStoriesBucket(
                        node.getString("id"), owner.getString("id"), owner.optString("name"),
                        owner.optJSONObject("profile_picture")?.optString("uri")
                    )
                )
            }
            return buckets
        }
    }
}
