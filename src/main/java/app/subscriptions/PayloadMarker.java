/*
 * Empty interface with no methods, serving purely as a type tag.
 */
package app.subscriptions;

public interface PayloadMarker {

}
