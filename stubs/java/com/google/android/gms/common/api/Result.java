// Stand-in for Google Play services' Result (host service not available here): what a PendingResult carries.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
