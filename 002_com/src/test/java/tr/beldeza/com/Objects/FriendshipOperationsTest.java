/*
 * Checks friend requests and user search in the friendship data layer. addRequest takes the
 * requesting user first and the requested user second, and accept and reject take the requested
 * user first; a request is listed only for the user it was sent to.
 */
package tr.beldeza.com.Objects;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import tr.beldeza.com.DatabaseTestCase;

public class FriendshipOperationsTest extends DatabaseTestCase {

	@Test
	public void requestAcceptAndReject() throws Exception {
		int ada = user("Ada", "King");
		int bob = user("Bob", "Stone");
		int cem = user("Cem", "Stone");

		assertTrue(FriendshipOperations.addRequest(bob, ada));
		assertTrue(FriendshipOperations.addRequest(cem, ada));
		assertEquals(2, FriendshipOperations.getFriendRequestsOfUser(ada).size());
		assertTrue(FriendshipOperations.getFriendRequestsOfUser(bob).isEmpty());

		// Accepting makes the friendship show up from both sides, while the rejected requester
		// ends with no friends.
		assertTrue(FriendshipOperations.acceptRequest(ada, bob));
		assertTrue(FriendshipOperations.rejectRequest(ada, cem));
		assertTrue(FriendshipOperations.getFriendRequestsOfUser(ada).isEmpty());
		assertEquals(bob, FriendshipOperations.getFriendsOfUser(ada).get(0).getUserid());
		assertEquals(ada, FriendshipOperations.getFriendsOfUser(bob).get(0).getUserid());
		assertTrue(FriendshipOperations.getFriendsOfUser(cem).isEmpty());
	}

	@Test
	public void searchUserListsFriendsFirst() throws Exception {
		int ada = user("Ada", "Stone");
		int bob = user("Bob", "Stone");
		int cem = user("Cem", "Stone");
		user("Dan", "Brown");
		befriend(ada, cem);

		// The result holds two lists: the searcher's matching friends first, then the other
		// matching users; the searcher and the user with a different surname are in neither.
		ArrayList<ArrayList<UserImplementation>> found = FriendshipOperations.searchUser("Stone", ada);
		assertEquals(1, found.get(0).size());
		assertEquals(cem, found.get(0).get(0).getUserid());
		assertEquals(1, found.get(1).size());
		assertEquals(bob, found.get(1).get(0).getUserid());
		// both name orders match
		assertEquals(bob, FriendshipOperations.searchUser("Stone Bob", ada).get(1).get(0).getUserid());
	}
}
