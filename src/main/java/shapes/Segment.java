package shapes;

/**
 * One segment a CanvasRenderer draws.
 */
public class Segment {
}
