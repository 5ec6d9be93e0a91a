package tr.beldeza.com;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Before;

import tr.beldeza.com.Objects.EventImplementation;
import tr.beldeza.com.Objects.EventOperations;
import tr.beldeza.com.Objects.FriendshipOperations;
import tr.beldeza.com.Objects.UserImplementation;
import tr.beldeza.com.Util.DatabaseHandler;

/** Empties the tables before each test; helpers to make users and events through the data layer. */
public abstract class DatabaseTestCase {

	protected static final Date START = Date.valueOf("2015-05-01");
	protected static final Date END = Date.valueOf("2015-05-02");

	@Before
	public void emptyTables() throws SQLException {
		try (Statement st = DatabaseHandler.getInstance().getConnection().createStatement()) {
			for (String table : new String[] { "User", "Location", "Event", "CreateEvent", "EventAccess",
					"JoinEvent", "ShareEvent", "CommentOnEvent", "RateEvent", "Friendship", "FriendRequest", "Newsfeed" })
				st.executeUpdate("truncate table " + table);
		}
	}

	/** Registers a user with the password "pw" and returns its id. */
	protected static int user(String first, String last) throws Exception {
		String email = first + "." + last + "@mail.example";
		UserImplementation.register(first, last, email, "pw", "female", Date.valueOf("1990-01-02"), "Ankara");
		return UserImplementation.login(email, "pw").getUserid();
	}

	/** Makes the two users friends, as a request of the second one that the first one accepts. */
	protected static void befriend(int userId, int friendId) {
		FriendshipOperations.addRequest(friendId, userId);
		FriendshipOperations.acceptRequest(userId, friendId);
	}

	/** Creates an event of the user at a new location and returns its id. */
	protected static int event(int userId, String name, double lat, double lng, int isPrivate) {
		EventOperations.createEvent(userId, "party", name, "about " + name, START, END, 0, lat, lng,
				name + " place", name + " street", name + "-id", isPrivate);
		for (EventImplementation e : EventOperations.getEventsOfUser(userId))
			if (e.getEvent_name().equals(name))
				return e.getEventID();
		throw new AssertionError("event not created: " + name);
	}
}
