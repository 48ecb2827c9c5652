// Stand-in for ksoap2-android's SoapSerializationEnvelope (no registry serves that library), so
// the app builds and runs under Robolectric here. Writes a .NET-style SOAP 1.1 request and reads
// the text of the <METHODResult> element from the answer.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Requests are always written the way .NET ASMX services expect. */
	public boolean dotNet;

	private SoapObject bodyOut;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** The method's result as a SoapPrimitive, or null if the answer had no result element. */
	public Object getResponse() {
		return response;
	}

	/** The request document for the method set by setOutputSoapObject. */
	public String toRequestXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		sb.append('<').append(bodyOut.getName()).append(" xmlns=\"")
				.append(escape(bodyOut.getNamespace())).append("\">");
		for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
			PropertyInfo p = bodyOut.getPropertyInfo(i);
			sb.append('<').append(p.getName()).append('>');
			if (p.getValue() != null) {
				sb.append(escape(p.getValue().toString()));
			}
			sb.append("</").append(p.getName()).append('>');
		}
		sb.append("</").append(bodyOut.getName()).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** Reads an answer; a SOAP Fault becomes an IOException with its faultstring. */
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		String resultName = bodyOut.getName() + "Result";
		boolean fault = false;
		String faultString = null;
		response = null;
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Fault")) {
				fault = true;
			} else if (fault && name.equals("faultstring")) {
				faultString = parser.nextText();
			} else if (!fault && name.equals(resultName)) {
				response = new SoapPrimitive(parser.nextText());
			}
		}
		if (fault) {
			throw new IOException("SOAP Fault: " + faultString);
		}
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
