package tr.beldeza.com.Util;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.ws.rs.core.MediaType;

import org.primefaces.json.JSONObject;

/**
 * Calls the REST service of the served application under baseUri.
 */
public class WebServiceConnector {

	/** The served application; the REST service is under rest/ and the marker icons beside it. */
	public static String baseUri = "http://localhost:8080/BeldeZa/";

	private static WebServiceConnector instance;

	private final Client client = Client.create();

	public static synchronized WebServiceConnector getInstance() {
		if (instance == null)
			instance = new WebServiceConnector();
		return instance;
	}

	/** The path may start with a / or not: both are taken under baseUri. */
	private WebResource resource(String path) {
		return client.resource(baseUri).path(path);
	}

	/** The text as one segment of a path: a / or . in it stays part of the text. */
	public static String pathSegment(String value) {
		try {
			String encoded = URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
			if (encoded.equals(".") || encoded.equals(".."))
				encoded = encoded.replace(".", "%2E");
			return encoded;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String connectGet(String path) {
		return resource(path).accept(MediaType.APPLICATION_JSON).get(String.class);
	}

	public String connectPost(String path, JSONObject json) {
		return resource(path).type(MediaType.APPLICATION_JSON)
				.accept(MediaType.APPLICATION_JSON).post(String.class, json.toString());
	}

	public String connectPost(String path, Form form) {
		return resource(path).type(MediaType.APPLICATION_FORM_URLENCODED)
				.accept(MediaType.APPLICATION_JSON).post(String.class, form);
	}
}
