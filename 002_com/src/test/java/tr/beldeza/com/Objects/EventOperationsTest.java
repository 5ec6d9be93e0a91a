/*
 * Exercises the event data layer against tables emptied before each test: create, read, update and
 * delete, who may see private events, the friends' and closest radius searches, name search,
 * comments, shares, joins, ratings and the distance formula. Each test builds its users and events
 * through the base-class helpers, so every event is dated within START and END in 2015 and has a
 * location named after it.
 */
package tr.beldeza.com.Objects;

import static org.junit.Assert.*;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import tr.beldeza.com.DatabaseTestCase;

public class EventOperationsTest extends DatabaseTestCase {

	/**
	 * The window spans the 2015 dates of every helper event, so only the position and the other
	 * arguments decide what the radius searches return.
	 */
	private static final Date FROM = Date.valueOf("2010-01-01");
	private static final Date TO = Date.valueOf("2020-01-01");

	@Test
	public void createReadUpdateDelete() throws Exception {
		int owner = user("Ada", "King");
		int id = event(owner, "Picnic", 39.9, 32.8, 0);

		EventImplementation read = EventOperations.getEvent(owner, id);
		assertEquals("Picnic", read.getEvent_name());
		assertEquals("about Picnic", read.getEvent_description());
		assertEquals("Picnic street", read.getLocation().getFormatted_address());
		assertEquals(START, read.getStart_date());

		// an empty description keeps the stored one
		assertTrue(EventOperations.updateEvent(id, "", "Big picnic", "", START, END, 0, 0));
		read = EventOperations.getEvent(owner, id);
		assertEquals("Big picnic", read.getEvent_name());
		assertEquals("party", read.getEvent_type());
		assertEquals("about Picnic", read.getEvent_description());

		assertTrue(EventOperations.deleteEvent(id));
		// A deleted event reads back as null, not as an exception.
		assertNull(EventOperations.getEvent(owner, id));
		assertTrue(EventOperations.getEventsOfUser(owner).isEmpty());
	}

	@Test
	public void privateEventIsShownOnlyToThoseWithAccess() throws Exception {
		int owner = user("Ada", "King");
		int other = user("Bob", "Stone");
		int id = event(owner, "Secret", 39.9, 32.8, 1);

		// The access list of a private event holds only its creator.
		assertEquals(Arrays.asList(owner), EventOperations.getEvent(owner, id).getAccessIDs());
		assertNull(EventOperations.getEvent(other, id));
		assertEquals(Arrays.asList(owner), EventOperations.getEventsOfUser(owner).get(0).getAccessIDs());
	}

	@Test
	public void eventsInRadius() throws Exception {
		int me = user("Ada", "King");
		int friend = user("Bob", "Stone");
		int stranger = user("Cem", "Yilmaz");
		befriend(me, friend);
		int near = event(friend, "Near", 39.90, 32.80, 0);
		event(friend, "Far", 41.0, 29.0, 0);
		// This event lies about 15 m from the query point, while "Near" lies about 250 m from it
		// and "Far" hundreds of kilometres away; that sets the order checked below.
		int strangers = event(stranger, "Closest", 39.898, 32.799, 0);

		ArrayList<EventImplementation> friends =
				EventOperations.getFriendsEventsInRadius(me, 39.897917, 32.798861, 100, 15, FROM, TO);
		// The stranger's event is left out because the searcher is not their friend, and "Far" is
		// left out by distance.
		assertEquals(1, friends.size());
		assertEquals(near, friends.get(0).getEventID());
		assertEquals(Arrays.asList(friend), friends.get(0).getOwnerIDs());

		ArrayList<EventImplementation> closest =
				EventOperations.getClosestEventsInRadius(me, 39.897917, 32.798861, 100, 15, FROM, TO);
		// The closest search also takes events of non-friends, nearest first: the one about 15 m
		// away comes before the one about 250 m away.
		assertEquals(2, closest.size());
		assertEquals(strangers, closest.get(0).getEventID());
		assertEquals(near, closest.get(1).getEventID());
		// Changing the fourth argument from 100 to 1 leaves a single event.
		assertEquals(1, EventOperations.getClosestEventsInRadius(me, 39.897917, 32.798861, 1, 15, FROM, TO).size());
		assertTrue(EventOperations.getClosestEventsInRadius(me, 39.897917, 32.798861, 100, 15,
				Date.valueOf("2016-01-01"), TO).isEmpty());
	}

	@Test
	public void searchEventByName() throws Exception {
		int me = user("Ada", "King");
		int other = user("Bob", "Stone");
		int id = event(me, "Chess night", 39.9, 32.8, 0);
		event(me, "Picnic", 39.9, 32.8, 0);

		// "chess" matches "Chess night" although the case differs.
		ArrayList<EventImplementation> found = EventOperations.searchEvent(me, "chess", 0, 10);
		assertEquals(1, found.size());
		assertEquals(id, found.get(0).getEventID());
		// the creator owns the event, whoever searches
		assertEquals(Arrays.asList(me), EventOperations.searchEvent(other, "chess", 0, 10).get(0).getOwnerIDs());
		// A searcher id of 0 gives null rather than an empty list.
		assertNull(EventOperations.searchEvent(0, "chess", 0, 10));
	}

	/**
	 * Collects the event names in list order, so a result can be compared with a list of expected
	 * names.
	 */
	private static ArrayList<String> names(ArrayList<EventImplementation> events) {
		ArrayList<String> names = new ArrayList<>();
		for (EventImplementation e : events)
			names.add(e.getEvent_name());
		return names;
	}

	@Test
	public void privateEventsOnlyForThoseWithAccess() throws Exception {
		int me = user("Ada", "King");
		int friend = user("Bob", "Stone");
		befriend(me, friend);
		event(friend, "Open party", 39.90, 32.80, 0);
		event(friend, "Secret party", 39.90, 32.80, 1);

		List<String> open = Arrays.asList("Open party");
		// The friend's private event stays hidden from the searcher in all three lookups, while
		// its creator sees both events.
		assertEquals(open, names(EventOperations.getFriendsEventsInRadius(me, 39.897917, 32.798861, 100, 15, FROM, TO)));
		assertEquals(open, names(EventOperations.getClosestEventsInRadius(me, 39.897917, 32.798861, 100, 15, FROM, TO)));
		assertEquals(open, names(EventOperations.searchEvent(me, "party", 0, 10)));
		assertEquals(2, EventOperations.getClosestEventsInRadius(friend, 39.897917, 32.798861, 100, 15, FROM, TO).size());
		assertEquals(2, EventOperations.searchEvent(friend, "party", 0, 10).size());
	}

	@Test
	public void commentShareJoinAndRate() throws Exception {
		int owner = user("Ada", "King");
		int guest = user("Bob", "Stone");
		int id = event(owner, "Picnic", 39.9, 32.8, 0);

		assertTrue(EventOperations.commentOnEvent(id, guest, "nice"));
		// The comment to change is picked by its old text.
		assertTrue(EventOperations.updateComment(id, guest, "nice", "very nice"));
		// The comments come back as one flat list: the commenting user at index 0, the comment
		// text at index 1.
		ArrayList<Object> comments = EventOperations.getComments(id);
		assertEquals(2, comments.size());
		assertEquals(guest, ((UserImplementation) comments.get(0)).getUserid());
		assertEquals("very nice", comments.get(1));
		assertTrue(EventOperations.deleteComment(id, guest, "very nice"));
		assertTrue(EventOperations.getComments(id).isEmpty());

		assertTrue(EventOperations.shareEvent(id, guest));
		assertTrue(EventOperations.deleteShare(id, guest));

		assertTrue(EventOperations.joinEvent(id, guest));
		assertEquals("Bob", EventOperations.getJoiners(id).get(0).getFirst_name());
		assertTrue(EventOperations.deleteJoin(id, guest));
		assertTrue(EventOperations.getJoiners(id).isEmpty());

		assertTrue(EventOperations.rateEvent(id, owner, 8));
		assertTrue(EventOperations.rateEvent(id, guest, 4));
		// The average of 8 and 4 is 6.
		assertEquals(6.0, EventOperations.getRating(id), 0.001);
		// a second rating by the same user replaces the first
		assertTrue(EventOperations.rateEvent(id, guest, 2));
		// The guest's 4 is replaced by 2, so the average is (8 + 2) / 2 = 5.
		assertEquals(5.0, EventOperations.getRating(id), 0.001);
		assertTrue(EventOperations.updateRating(id, guest, 10));
		// With the guest's rating set to 10 the average is (8 + 10) / 2 = 9; once it is deleted,
		// only the owner's 8 remains.
		assertEquals(9.0, EventOperations.getRating(id), 0.001);
		assertTrue(EventOperations.deleteRating(id, guest));
		assertEquals(8.0, EventOperations.getRating(id), 0.001);
		// The event read back carries the same average as getRating.
		assertEquals(8.0, EventOperations.getEvent(owner, id).getRating(), 0.001);
	}

	@Test
	public void distanceInMeters() {
		// Points one degree apart along the equator are about 111.19 km apart; the 100 m tolerance
		// absorbs the choice of Earth radius.
		assertEquals(111_190, EventOperations.getDistance(0, 0, 0, 1), 100);
		assertEquals(0, EventOperations.getDistance(39.9, 32.8, 39.9, 32.8), 0.001);
	}
}
