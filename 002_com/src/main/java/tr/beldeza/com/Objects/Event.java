package tr.beldeza.com.Objects;

import java.util.List;

/**
 * Event interface contains methods that a user can do on event.
 */
public interface Event {
	/**
	 * The privacy setting of event
	 * Public: Visible to all users
	 * Private: Only friends or owners or attendees can see this event
	 * Custom: Based on the users choice only some of the selected friends can see this event
	 */
	public enum Privacy {
		/**
		 * There are three fixed privacy levels. EventImplementation keeps its own int isPrivate
		 * flag, which its constructors set, rather than a value of this enum. Code that reads
		 * privacy from an EventImplementation should use getIsPrivate.
		 */
		Public, Private, Custom
	};

	/**
	 * This function adds another user to event where that will be attendee.
	 */
	public boolean addAttendee(User userToBeAdded);

	/**
	 * This function shares this event with logged in user's friend
	 *
	 * @param friendToShare parameter user
	 */
	public boolean shareEvent(User friendToShare);

	/**
	 * This function adds different User to event with owner privilege.
	 *
	 * @param wantedUser parameter user
	 */
	public boolean addOwner(User wantedUser);

	/**
	 * @return Returns the owners of the event
	 */
	public List<User> getOwners();

	/**
	 * This function returns Location object of the event
	 * @return Returns Location object of the event
	 */
	public Location getLocation();

	/**
	 * This function sets the Location of the event
	 * @param location Gets the location object
	 * @return returns true if it is successful
	 */
	public boolean setLocation(Location location);

	/**
	 * This function returns event ID
	 *
	 * @return Returns ID
	 */
	public int getId();

	/**
	 * This function sets the event ID
	 *
	 * @param newId Getting new ID
	 * @return returns true if it is successful
	 */
	public boolean setId(int newId);

	/**
	 * This function returns the description of the event
	 *
	 * @return Returns the description of the event
	 */
	public String getDescription();

	/**
	 * @see getDescription
	 * @param newDescription New desc. of the event
	 * @return returns true if it is successful
	 */
	public boolean setDescription(String newDescription);

	/**
	 * @see setLocation
	 * @param l New location's LocationImplementation
	 * @return True if it is successful
	 */
	public boolean setLocation(LocationImplementation l);

	/**
	 * This function returns the privacy of the event
	 *
	 * @return Privacy of the event
	 */
	public Privacy getPrivacy();

	/**
	 * This function sets the privacy of the event
	 *
	 * @param newPrivacy New privacy of the event is coming
	 * @return True if it is successful
	 */
	public boolean setPrivacy(Privacy newPrivacy);
}
