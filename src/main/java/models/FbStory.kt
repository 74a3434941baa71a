package models

import org.json.JSONObject

/** One story of a Facebook bucket: a photo or a video, with the image shown for it. */
class FbStory(val id: String, val isVideo: Boolean, val mediaUrl: String, val thumbnail: String?) {
    companion object {
        /**
         * Reads the bucket query's answer, one JSON object per line:
         * data.bucket.unified_stories.edges[].node {id, attachments[].media}; a media is a Photo
         * (image.uri) or a Video (playable_url_quality_hd or playable_url, image.uri as preview).
         */
        @JvmStatic
        fun parseBulk(response: String): ArrayList<FbStory> {
            val stories = ArrayList<FbStory>()
            for (line in response.lines().filter { it.isNotBlank() }) {
                val bucket = JSONObject(line).getJSONObject("data").getJSONObject("bucket")
                val edges = bucket.getJSONObject("unified_stories").getJSONArray("edges")
                for (i in 0 until edges.length()) {
                    val node = edges.getJSONObject(i).getJSONObject("node")
                    val attachments = node.getJSONArray("attachments")
                    for (j in 0 until attachments.length()) {
                        val media = attachments.getJSONObject(j).getJSONObject("media")
                        val image = media.optJSONObject("image")?.optString("uri")
                        val video = media.optString("__typename") == "Video"
                        val url = if (video) media.optString("playable_url_quality_hd").ifEmpty { media.getString("playable_url") }
                        else image ?: continue
                        stories.add(FbStory(node.getString("id") + if (j > 0) "_$j" else "", video, url, image))
                    }
                }
            }
            return stories
        }
    }
}
