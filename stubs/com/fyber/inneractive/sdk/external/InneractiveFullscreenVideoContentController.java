package com.fyber.inneractive.sdk.external;

/** Stand-in for the DT Exchange SDK: lets a full-screen spot play video. */
public class InneractiveFullscreenVideoContentController {
}
