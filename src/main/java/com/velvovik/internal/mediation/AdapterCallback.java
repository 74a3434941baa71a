/*
 * Callback that receives a MainAdAdapter through onAdapterReady.
 */
package com.velvovik.internal.mediation;

public interface AdapterCallback {

    void onAdapterReady(MainAdAdapter instance);
}
