package rating;

/**
 * Settings the performance module is configured with.
 */
public class RatingConfig {
}
