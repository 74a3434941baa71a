package models

/** The friends' story buckets of the logged-in Facebook user. */
class FbUserStories {
    var buckets: MutableList<FbStoriesBucket> = ArrayList()
}
