/*
 * Runs FriendshipController against the test database and the RestServer rule. Ada logs in and
 * searches for a last name that two other users share. She sends one friend request from the
 * results and one from a viewed profile, and each request is checked among the receiver's pending
 * requests.
 */
package tr.beldeza.com.Controller;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;

import tr.beldeza.com.DatabaseTestCase;
import tr.beldeza.com.RestServer;
import tr.beldeza.com.Objects.FriendshipOperations;
import tr.beldeza.com.Objects.UserImplementation;

public class FriendshipControllerTest extends DatabaseTestCase {

	@Rule
	public RestServer rest = new RestServer();

	@Test
	public void friendRequestsFromTheSearchAndFromAProfile() throws Exception {
		int ada = user("Ada", "King");
		int bob = user("Bob", "Stone");
		int cem = user("Cem", "Stone");
		LoginController login = new LoginController();
		// The login depends on user() having given Ada this email and the password pw.
		login.setTheUser(UserImplementation.login("Ada.King@mail.example", "pw"));
		FriendshipController controller = new FriendshipController();
		controller.setLoginController(login);
		controller.setSearchQuery("Stone");
		assertEquals("search", controller.executeQuery());
		// Neither Stone is Ada's friend, so both are in others, with Bob before Cem.
		assertEquals(2, controller.getOthers().size());
		UserImplementation bobFound = controller.getOthers().get(0);
		UserImplementation cemFound = controller.getOthers().get(1);

		controller.processUserRequest(bobFound);
		assertEquals(ada, FriendshipOperations.getFriendRequestsOfUser(bob).get(0).getUserid());
		// the request waits for an answer: bob is no friend yet
		assertEquals("Add friend", controller.getButtonValue(bobFound));

		// the button on a profile hands no user: the viewed one is meant
		controller.setViewUser(cemFound);
		controller.processUserRequest(null);
		assertEquals(ada, FriendshipOperations.getFriendRequestsOfUser(cem).get(0).getUserid());
	}
}
