/*
 * Checks that a user's newsfeed lists both their own actions and their friends' actions, newest
 * first, and leaves out the actions of users they are not friends with. The friend's event is
 * created before the friendship and the comment comes last, which fixes the order of the three
 * items.
 */
package tr.beldeza.com.Objects;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import tr.beldeza.com.DatabaseTestCase;

public class NewsfeedOperationsTest extends DatabaseTestCase {

	@Test
	public void actionsOfUserAndFriendsNewestFirst() throws Exception {
		int ada = user("Ada", "King");
		int bob = user("Bob", "Stone");
		int cem = user("Cem", "Yilmaz");
		int picnic = event(bob, "Picnic", 39.9, 32.8, 0);
		event(cem, "Hidden", 39.9, 32.8, 0);
		befriend(ada, bob);
		EventOperations.commentOnEvent(picnic, ada, "see you");

		ArrayList<NewsfeedItem> feed = NewsfeedOperations.getNewsfeed(ada);
		// The three items are the user's comment, the friendship and the friend's event; the
		// non-friend's event is absent.
		assertEquals(3, feed.size());
		assertEquals("comment", feed.get(0).getOperation());
		assertEquals(ada, feed.get(0).getUser().getUserid());
		assertEquals(picnic, feed.get(0).getEvent().getEventID());
		// A comment item has no second user, and a friendship item has no event.
		assertNull(feed.get(0).getUser2());

		assertEquals("friends", feed.get(1).getOperation());
		assertEquals(bob, feed.get(1).getUser2().getUserid());
		assertNull(feed.get(1).getEvent());

		assertEquals("create", feed.get(2).getOperation());
		assertEquals(bob, feed.get(2).getUser().getUserid());
		// The event in a feed item carries its location, named "<event> place" by the helper.
		assertEquals("Picnic place", feed.get(2).getEvent().getLocation().getName());
		assertNotNull(feed.get(2).getServer_time());
	}
}
