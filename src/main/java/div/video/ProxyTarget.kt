package div.video

/**
 * The resolution of a video source, when the source states one.
 */
class ProxyTarget
