/*
 * Empty interface that only adds Serializable to whatever implements it.
 */
package app.rating.dialog;

import java.io.Serializable;

public interface TextMarker extends Serializable {

}
