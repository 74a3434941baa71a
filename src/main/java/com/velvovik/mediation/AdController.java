package com.velvovik.mediation;

/**
 * Anything of the ad library that names itself in log lines.
 */
public interface AdController {
    String getLogTag();
}
