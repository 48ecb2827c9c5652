// Stand-in for ksoap2-android's SoapPrimitive (no registry serves that library), so the app
// builds and runs under Robolectric here. A text result; toString() gives the text.
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String text;

	public SoapPrimitive(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
