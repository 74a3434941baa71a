/*
 * Empty interface; NativeSessionController implements it and stores delegates of this type.
 */
package app.nativecrash;

public interface NativeSessionHandler {
}
