// Stand-in for ksoap2-android's SoapEnvelope (no registry serves that library), so the app
// builds and runs under Robolectric here. Only what webservice.java uses.
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1. */
	public static final int VER11 = 110;

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
