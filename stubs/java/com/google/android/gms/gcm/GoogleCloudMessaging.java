// Stand-in for Play services' GoogleCloudMessaging (no registry serves it), so the app builds and
// runs under Robolectric here. The app only declares a field of this type.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
}
