// Stand-in for ksoap2-android's PropertyInfo (no registry serves that library), so the app
// builds and runs under Robolectric here. A named parameter of a SOAP call.
package org.ksoap2.serialization;

public class PropertyInfo {

	private String name;
	private Object value;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	/** Kept for the caller; every value is sent as text. */
	public void setType(Object type) {
	}
}
