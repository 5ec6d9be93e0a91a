package tr.beldeza.com.Objects;

import java.sql.Timestamp;

/**
 * Holds the fields of one Newsfeed row: user, user2, event, operation and server_time. For
 * "friends" entries, acceptRequest writes the two new friends as user and user2.
 */
public class NewsfeedItem {
    private UserImplementation user;
    private UserImplementation user2;
    private EventImplementation event;
    private String operation;
    private Timestamp server_time;

    /**
     * This public construcotr creates a container
     * of the given parameters.
     * @param user The NewsFeedItem's user
     * @param user2 Second user
     * @param event Event object
     * @param operation The NEwsfeedItem's action
     * @param time The time of action
     */
    public NewsfeedItem(UserImplementation user, UserImplementation user2, EventImplementation event, String operation,
                        Timestamp time) {
        // The setters are plain assignments, so any of these parts may be null.
        setUser(user);
        setUser2(user2);
        setEvent(event);
        this.operation = operation;
        this.server_time = time;
    }
    /**
     * @return This function returns the NewsfeedItem action
     */
    public String getOperation() {
        return operation;
    }
    /**
     * This function sets the newsfeed item action.
     * @param operation Action
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }
    /**
     * @return Returns the time of action done
     */
    public Timestamp getServer_time() {
        return server_time;
    }
    /**
     * Sets the time of action
     * @param server_time
     */
    public void setServer_time(Timestamp server_time) {
        this.server_time = server_time;
    }
    /**
     * @return The user
     */
    public UserImplementation getUser() {
        return user;
    }
    /**
     * This  sets the user
     * @param user NEw user
     */
    public void setUser(UserImplementation user) {
        this.user = user;
    }
    /**
     * @return Returns the second user
     */
    public UserImplementation getUser2() {
        return user2;
    }
    /**
     * @param user2 Second user
     */
    public void setUser2(UserImplementation user2) {
        this.user2 = user2;
    }
    /**
     * @return Returns the event
     */
    public EventImplementation getEvent() {
        return event;
    }
    /**
     * @param event New event
     */
    public void setEvent(EventImplementation event) {
        this.event = event;
    }
}
