package com.google.firebase.perf.session;

/** Stand-in for the Firebase Performance SDK's session manager (not served by the registry): the type only. */
public class SessionManager {
}
