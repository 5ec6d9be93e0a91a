/*
 * JUnit rule that, before each test, starts an HTTP server on a free local port, hands requests
 * under /BeldeZa/rest/ to a Jersey container holding the six REST resources and points
 * WebServiceConnector.baseUri at it, then installs a deep-stub mock as the current FacesContext.
 * Every request is recorded in calls; where a key of answers is a prefix of the request path, that
 * text is returned instead of calling the resource. After the test, the FacesContext is cleared
 * and the server is stopped.
 */
package tr.beldeza.com;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.ClassNamesResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.junit.rules.ExternalResource;
import org.mockito.Mockito;

import tr.beldeza.com.Util.WebServiceConnector;
import tr.beldeza.com.WebService.Event;
import tr.beldeza.com.WebService.Friendship;
import tr.beldeza.com.WebService.Location;
import tr.beldeza.com.WebService.Login;
import tr.beldeza.com.WebService.Newsfeed;
import tr.beldeza.com.WebService.Register;

/**
 * Serves the REST resources as web.xml does, at WebServiceConnector.baseUri on a free port, for
 * the beans to call; records each call, and answers instead of the resource where an answer is set
 * for the start of its path. Also makes a mock the current FacesContext.
 */
public class RestServer extends ExternalResource {

	/** "METHOD /path?query body" of each call. */
	public final List<String> calls = new ArrayList<>();
	/**
	 * Maps a path prefix to a reply body; where several prefixes match, the first one in the
	 * HashMap's iteration order wins.
	 */
	public final Map<String, String> answers = new HashMap<>();
	/**
	 * Public, so tests can stub what the beans ask of the faces context.
	 */
	public FacesContext faces;
	private HttpServer server;

	@Override
	protected void before() throws IOException {
		ResourceConfig config = new ClassNamesResourceConfig(Login.class, Register.class, Newsfeed.class,
				Friendship.class, Event.class, Location.class);
		config.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true);
		HttpHandler jersey = ContainerFactory.createContainer(HttpHandler.class, config);
		// Port 0 lets the system pick a free port; the real one is read back below.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/BeldeZa/rest/", exchange -> {
			// The body is read here for the record, which consumes the stream.
			byte[] body = exchange.getRequestBody().readAllBytes();
			// Recorded as "METHOD uri body"; an empty body leaves a trailing space.
			calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(body, UTF_8));
			for (Map.Entry<String, String> answer : answers.entrySet())
				if (exchange.getRequestURI().getPath().startsWith(answer.getKey())) {
					byte[] out = answer.getValue().getBytes(UTF_8);
					// A 200 status with the exact byte length.
					exchange.sendResponseHeaders(200, out.length);
					try (OutputStream os = exchange.getResponseBody()) {
						os.write(out);
					}
					return;
				}
			// Jersey gets a fresh stream over the bytes already read, since the original stream is
			// used up.
			exchange.setStreams(new ByteArrayInputStream(body), null);
			jersey.handle(exchange);
		});
		server.start();
		// Uses the port the server actually bound, so each test talks to its own server.
		WebServiceConnector.baseUri = "http://localhost:" + server.getAddress().getPort() + "/BeldeZa/";
		faces = Mockito.mock(FacesContext.class, Mockito.RETURNS_DEEP_STUBS);
		Current.set(faces);
	}

	@Override
	protected void after() {
		// Clearing the instance keeps the mock from leaking into later tests.
		Current.set(null);
		server.stop(0);
	}

	/**
	 * setCurrentInstance is protected in FacesContext, so a nested subclass is the way to call it;
	 * the class is abstract because it is never built.
	 */
	private abstract static class Current extends FacesContext {
		static void set(FacesContext context) {
			setCurrentInstance(context);
		}
	}
}
