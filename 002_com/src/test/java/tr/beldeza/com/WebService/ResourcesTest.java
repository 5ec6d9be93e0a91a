/*
 * Calls each REST resource as a plain Java method, as Jersey would, and parses the returned
 * strings as JSON the way the clients read them. Users and events come from the base-class helpers
 * on tables emptied before each test. Failures come back as JSON objects with a "message" rather
 * than as exceptions, so the tests check for that key or its text.
 */
package tr.beldeza.com.WebService;

import static org.junit.Assert.*;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.primefaces.json.JSONArray;
import org.primefaces.json.JSONObject;

import tr.beldeza.com.DatabaseTestCase;
import tr.beldeza.com.Objects.NewsfeedItem;
import tr.beldeza.com.Objects.UserImplementation;
import tr.beldeza.com.Util.ObjectJSONConverter;

/** Each resource called as Jersey calls it, read back as its callers read it. */
public class ResourcesTest extends DatabaseTestCase {

	/**
	 * Builds a JSON object from alternating keys and values: body("a", 1, "b", 2) gives an object
	 * with a set to 1 and b set to 2. An odd number of arguments would index past the end of the
	 * array.
	 */
	private static String body(Object... pairs) throws Exception {
		JSONObject json = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2)
			json.put((String) pairs[i], pairs[i + 1]);
		return json.toString();
	}

	@Test
	public void registerThenLogin() throws Exception {
		// Dates go in as day-month-year text.
		String user = body("first_name", "Alex", "last_name", "Sample", "email", "alex@mail.example",
				"password", "1234", "city", "Ankara", "date_of_birth", "22-04-1991", "gender", "male");
		assertEquals("User registered", new JSONObject(new Register().register(user)).getString("message"));
		// Registering the same email a second time answers with a message instead of throwing.
		assertEquals("Email already exist", new JSONObject(new Register().register(user)).getString("message"));

		UserImplementation alex = (UserImplementation) ObjectJSONConverter.JsonToObject(
				new Login().login("alex@mail.example", "1234"), UserImplementation.class);
		assertEquals("Sample", alex.getLast_name());
		// getDate is the day of the month, so 22 shows that the birth date round-tripped.
		assertEquals(22, alex.getDate_of_birth().getDate());
		// A failed login names the exception class in its message.
		assertEquals("PasswordDoesNotMatch", new JSONObject(new Login().login("alex@mail.example", "x")).getString("message"));
		assertEquals("UserDoesNotExistException", new JSONObject(new Login().login("no@mail.example", "x")).getString("message"));
	}

	@Test
	public void facebookLoginRegistersAnUnknownEmail() throws Exception {
		String first = new Login().facebookLogin("fb@mail.example", "77", "Fay", "Bee", "female", "01-02-2000", "Izmir");
		String again = new Login().facebookLogin("fb@mail.example", "77", "Fay", "Bee", "female", "01-02-2000", "Izmir");
		// The first call registers the unknown email, the second logs in the same user, so the ids
		// match.
		assertEquals(new JSONObject(first).getInt("userid"), new JSONObject(again).getInt("userid"));
		assertEquals("Izmir", new JSONObject(again).getString("city"));
	}

	@Test
	public void friendship() throws Exception {
		int ada = user("Ada", "King");
		int bob = user("Bob", "Stone");
		int cem = user("Cem", "Stone");
		Friendship resource = new Friendship();
		// user_id is the requester and requested_user_id the one asked; success says "added".
		assertTrue(resource.addRequest(body("user_id", bob, "requested_user_id", ada)).contains("added"));
		assertTrue(resource.addRequest(body("user_id", cem, "requested_user_id", ada)).contains("added"));
		assertEquals(2, new JSONArray(resource.getFriendRequestsOfUser(ada)).length());

		assertTrue(resource.acceptRequest(body("user_id", ada, "friend_user_id", bob)).contains("added"));
		// Accepting a request a second time no longer says "added".
		assertFalse(resource.acceptRequest(body("user_id", ada, "friend_user_id", bob)).contains("added"));
		assertTrue(resource.rejectRequest(body("user_id", ada, "friend_user_id", cem)).contains("rejected"));
		assertEquals(0, new JSONArray(resource.getFriendRequestsOfUser(ada)).length());

		JSONArray found = new JSONArray(resource.searchUser("Stone", ada));
		// The first list holds the accepted friend, the second the rejected requester, who stays a
		// non-friend.
		assertEquals(bob, found.getJSONArray(0).getJSONObject(0).getInt("userid"));
		assertEquals(cem, found.getJSONArray(1).getJSONObject(0).getInt("userid"));
	}

	@Test
	public void eventActions() throws Exception {
		int owner = user("Ada", "King");
		int guest = user("Bob", "Stone");
		int id = event(owner, "Picnic", 39.9, 32.8, 0);
		int secret = event(owner, "Secret", 39.9, 32.8, 1);
		Event resource = new Event();

		assertEquals("Picnic", new JSONObject(resource.getEvent(guest, id)).getString("event_name"));
		// A guest without access gets a message instead of the private event.
		assertTrue(new JSONObject(resource.getEvent(guest, secret)).has("message"));
		// START, 2015-05-01, is written as "01-05-2015 00:00:00".
		assertEquals("01-05-2015 00:00:00", new JSONArray(resource.getEventsOfUser(owner)).getJSONObject(0).getString("start_date"));

		String join = body("user_id", guest, "event_id", id);
		assertTrue(new JSONObject(resource.joinEvent(join)).has("message"));
		// Joining a second time gives an object without a message.
		assertFalse(new JSONObject(resource.joinEvent(join)).has("message"));
		assertEquals(guest, new JSONArray(resource.getJoiners(id)).getJSONObject(0).getInt("userid"));
		assertTrue(new JSONObject(resource.deleteJoin(join)).has("message"));
		assertEquals(0, new JSONArray(resource.getJoiners(id)).length());

		assertTrue(new JSONObject(resource.commentOnEvent(body("event_id", id, "user_id", guest, "comment", "hi"))).has("message"));
		assertTrue(new JSONObject(resource.updateComment(body("event_id", id, "user_id", guest,
				"oldcomment", "hi", "newcomment", "hello"))).has("message"));
		JSONArray comments = new JSONArray(resource.getComments(id));
		assertEquals(guest, comments.getJSONObject(0).getInt("userid"));
		// As in the data layer, the comments alternate the user object and the comment text.
		assertEquals("hello", comments.get(1).toString());
		assertTrue(new JSONObject(resource.deleteComment(body("event_id", id, "user_id", guest, "comment", "hello"))).has("message"));
		assertTrue(new JSONObject(resource.shareEvent(join)).has("message"));

		resource.rateEvent(body("event_id", id, "user_id", owner, "rating", 9));
		// The owner's 9 and the guest's 3 average to 6, returned under the key "currentRate:",
		// colon included.
		assertEquals(6.0, new JSONObject(resource.rateEvent(body("event_id", id, "user_id", guest, "rating", 3)))
				.getDouble("currentRate:"), 0.001);
		assertEquals(6.0, new JSONObject(resource.getRating(id)).getDouble("rate"), 0.001);

		// Empty type and description keep the stored ones, as in the data layer.
		assertEquals("Event Updated", new JSONObject(resource.updateEvent(body("event_id", id, "event_type", "",
				"event_name", "Big picnic", "event_description", "", "location_id", 0,
				"start_time", "03-05-2015 10:00:00", "end_time", "04-05-2015 18:00:00", "isPrivate", 0))).getString("message"));
		JSONObject updated = new JSONObject(resource.getEvent(owner, id));
		assertEquals("Big picnic", updated.getString("event_name"));
		// The new start day is stored, but its 10:00 time of day reads back as midnight.
		assertEquals("03-05-2015 00:00:00", updated.getString("start_date"));

		// The guest has no friends, so the friends' search finds nothing despite the events being
		// near.
		JSONArray near = new JSONArray(resource.getFriendsEventsInRadius(guest, 39.897917, 32.798861, 100, 15, "01-01-2010", "01-01-2020"));
		assertEquals(0, near.length());
	}

	@Test
	public void addAndSearchLocation() throws Exception {
		Location resource = new Location();
		// The reply carries the id of the new location.
		int id = new JSONObject(resource.addLocation(body("latitude", 39.92, "longitude", 32.85,
				"name", "Kizilay Square", "formatted_address", "Kizilay, Ankara", "secondary_id", "k-1"))).getInt("id");

		// The reply holds a status and a results array; each result carries the stored location
		// fields.
		JSONObject found = new JSONObject(resource.searchLocation("zilay"));
		assertEquals("OK", found.getString("status"));
		JSONObject result = found.getJSONArray("results").getJSONObject(0);
		assertEquals(id, result.getInt("location_id"));
		assertEquals("k-1", result.getString("secondary_id"));
		assertEquals(32.85, result.getDouble("longitude"), 0);
		// No match gives the status "ZERO_RESULTS".
		assertEquals("ZERO_RESULTS", new JSONObject(resource.searchLocation("Istanbul")).getString("status"));
	}

	@Test
	public void newsfeedReadsBackAsTheBeanReadsIt() throws Exception {
		int ada = user("Ada", "King");
		event(ada, "Picnic", 39.9, 32.8, 0);
		// Gson needs the same date pattern the resource writes, or server_time could not be
		// parsed.
		List<NewsfeedItem> feed = new GsonBuilder().setDateFormat("dd-MM-yyyy HH:mm:ss").create()
				.fromJson(new Newsfeed().getNewsfeed(ada), new TypeToken<List<NewsfeedItem>>(){}.getType());
		// The only item is the event's creation.
		assertEquals(1, feed.size());
		assertEquals("Picnic", feed.get(0).getEvent().getEvent_name());
		assertNotNull(feed.get(0).getServer_time());
	}
}
