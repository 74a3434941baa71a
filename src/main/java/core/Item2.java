package core;

/**
 * An item handed out by an ItemProvider.
 */
public class Item2 {
}
