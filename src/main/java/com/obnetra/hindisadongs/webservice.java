/*
 * Calls a .NET-style SOAP 1.1 web method, chosen by name, with one string parameter through
 * ksoap2, and returns the reply as text. The endpoint comes from the system property
 * "musicapp.url", or from URL when that property is unset. Errors are not thrown: they come back
 * as "Error occured" plus the exception message, so callers can tell them apart only by that
 * prefix.
 */
package com.obnetra.hindisadongs;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class webservice {

	private static String NAMESPACE = "http://webservice.example/";
	private static String URL = "http://musicapp.example/MCMS2/PhaseIService/MusicAppService.asmx";
	private static String SOAP_ACTION = "http://webservice.example/";

	public static String invokeHelloWorldWS(String paramval, String webMethName, String paramname) {

		String resTxt = null;
		try {
			SoapObject request = new SoapObject(NAMESPACE, webMethName);

			PropertyInfo celsiusPI = new PropertyInfo();

			celsiusPI.setName(paramname);
			celsiusPI.setValue(paramval);

			celsiusPI.setType(String.class);
			request.addProperty(celsiusPI);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// This makes ksoap2 encode the parameters the way ASP.NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);



			HttpTransportSE androidHttpTransport = new HttpTransportSE(System.getProperty("musicapp.url", URL));
			try {

				androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);

				// A reply that is not a single primitive fails this cast and is returned as an
				// error string.
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				resTxt = response.toString();


			} catch (Exception e) {
				e.printStackTrace();
				resTxt = "Error occured"+e.getMessage();
			}

		} catch (Exception e) {
			e.printStackTrace();

			resTxt = "Error occured"+e.getMessage();
		}
		return resTxt;

	}

}
