package tr.beldeza.com.Controller;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

import tr.beldeza.com.DatabaseTestCase;
import tr.beldeza.com.RestServer;
import tr.beldeza.com.Objects.EventImplementation;
import tr.beldeza.com.Objects.UserImplementation;

/**
 * Tests LoginController against the test database and a recording RestServer. It checks which
 * events count as the user's, that email and Facebook logins succeed with no password or Facebook
 * id in any request address, and that a non-JSON answer from the login service sends both logins
 * back to index.
 */
public class LoginControllerTest extends DatabaseTestCase {

	@Rule
	public RestServer rest = new RestServer();

	private static EventImplementation event(int id, int owner) {
		// Builds an event whose owner list holds only the given user id and whose name is e
		// followed by the id.
		return new EventImplementation(new ArrayList<>(Arrays.asList(owner)), new ArrayList<>(), id, "e" + id,
				"party", "", null, null, 1, "", "", "", 39.9, 32.8, 0);
	}

	private static LoginController controller(String email, String password) {
		LoginController controller = new LoginController();
		controller.setMapBean(new MapBean());
		controller.setEmail(email);
		controller.setPassword(password);
		return controller;
	}

	@Test
	public void isMineMarksTheEventsOfTheUser() {
		MapBean mapBean = new MapBean();
		mapBean.setUsersEvents(Arrays.asList(event(1, 7)));
		mapBean.setEvents(Arrays.asList(event(2, 8)));
		LoginController controller = new LoginController();
		controller.setMapBean(mapBean);
		// With no user set, even an event in the user's own list is not marked as theirs.
		assertFalse(controller.isMine(1));

		controller.setTheUser(new UserImplementation(7, "Ada", "King", "ada@mail.example", null, "female", null, "Ankara"));
		assertTrue(controller.isMine(1));
		// Event 2 belongs to user 8 and sits only in the general list.
		assertFalse(controller.isMine(2));
	}

	@Test
	public void passwordsTravelInTheBodyAndNotInTheAddress() throws Exception {
		user("Ada", "King");
		assertEquals("welcome", controller("Ada.King@mail.example", "pw").loginUser());

		LoginController facebook = controller(null, null);
		facebook.setFbemail("fay@mail.example");
		facebook.setFbid("fb-secret");
		facebook.setFbfname("Fay");
		facebook.setFblname("Bee");
		facebook.setGender("female");
		facebook.setFbbdate("01-02-2000");
		facebook.setFbcity("Izmir");
		assertEquals("welcome", facebook.loginFB());
		assertEquals("Izmir", facebook.getTheUser().getCity());

		for (String call : rest.calls) {
			// Each recorded call is the method and the address joined by a space, so index 1 is
			// the address.
			String address = call.split(" ")[1];
			assertFalse(call, address.contains("pw") || address.contains("fb-secret"));
		}
	}

	@Test
	public void anAnswerThatIsNoJsonFailsTheLogin() throws Exception {
		user("Ada", "King");
		LoginController controller = controller("Ada.King@mail.example", "pw");
		assertEquals("welcome", controller.loginUser());

		// From here the login path answers plain text, so reading the answer as JSON fails.
		rest.answers.put("/BeldeZa/rest/login", "Service Unavailable");
		assertEquals("index", controller.loginUser());
		assertEquals("An error occured while logging in", controller.getMessage());
		assertEquals("index", controller(null, null).loginFB());
	}
}
