package com.google.android.gms.common;

/** Stand-in for Play services' ConnectionResult: the status code GooglePlayServicesUtil answers with. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
