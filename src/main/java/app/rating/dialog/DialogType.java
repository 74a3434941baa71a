package app.rating.dialog;

/** What the rating dialog asks: the stars, or the written feedback after a low rating. */
public enum DialogType {
    RATING_OVERVIEW,
    FEEDBACK_CUSTOM
}
