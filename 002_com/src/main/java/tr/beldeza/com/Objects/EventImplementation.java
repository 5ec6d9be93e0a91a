package tr.beldeza.com.Objects;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is the implementation of the interface named Event
 */
public class EventImplementation implements Event{

    /** Gets the owner ID's as int type */
    private ArrayList<Integer> ownerIDs = new ArrayList<>();
    /**
     * ownerNames runs parallel to ownerIDs. addOwner appends to both, so index i of one list
     * matches index i of the other.
     */
    private ArrayList<String> ownerNames = new ArrayList<>();
    /**
     * Starts empty. Only setAccessIDs replaces it.
     */
    private ArrayList<Integer> accessIDs = new ArrayList<>();
    /**
     * All fields keep their defaults: location and dates are null, rating and distance are 0.0,
     * isPrivate is 0.
     */
    public EventImplementation(){}

    /**
     * Builds an event from flat row values. The location columns are folded into a new
     * LocationImplementation. The owner lists are stored by reference, so later changes made by
     * the caller show up in this event. Rating always starts at 0.0 and distance at 0.0.
     */
    public EventImplementation(ArrayList<Integer> ownerIDs,
                               ArrayList<String> ownerNames, int event_id,
                               String event_name, String event_type, String event_description, Date start_date,
                               Date end_date, int location_id, String location_name,
                               String location_f_address, String location_s_id, double lat,
                               double lng, int isPrivate)
    {
        this.ownerIDs  = ownerIDs;
        this.ownerNames = ownerNames;
        this.event_id = event_id;
        this.event_name = event_name;
        this.event_type = event_type;
        this.event_description = event_description;
        this.start_date = start_date;
        this.end_date = end_date;
        // The coordinates go in through the constructor, so the range checks in setLatitude and
        // setLongitude are not applied here.
        this.location = new LocationImplementation(location_name,
                location_f_address, location_s_id, lat , lng,
                location_id );
        setIsPrivate(isPrivate);
        rating = 0.0;

    }
    /**
     * Same as the constructor above, but it also records distance.
     */
    public EventImplementation(ArrayList<Integer> ownerIDs,
                               ArrayList<String> ownerNames, int event_id,
                               String event_name, String event_type, String event_description, Date start_date,
                               Date end_date, int location_id, String location_name,
                               String location_f_address, String location_s_id, double lat,
                               double lng,double distance,int isPrivate)
    {
        this.ownerIDs  = ownerIDs;
        this.ownerNames = ownerNames;
        this.event_id = event_id;
        this.event_name = event_name;
        this.event_type = event_type;
        this.event_description = event_description;
        this.start_date = start_date;
        this.end_date = end_date;
        this.location = new LocationImplementation(location_name,
                location_f_address, location_s_id, lat , lng,
                location_id );
        this.distance = distance;
        setIsPrivate(isPrivate);
        rating = 0.0;

    }
    /** Adding an owner to the event */
    public void addOwner(int id,String name){
        // Both lists grow together, which keeps an ID and its name at the same index.
        ownerIDs.add(id);
        ownerNames.add(name);
    }
    /**
     * @return Returns the event id of this event
     * */
    public int getEventID() {
        return event_id;
    }

    /** Gets id of the event */
    private int event_id;
    /**
     * getIsPrivate treats 1 as private. The value is stored as given, with no range check.
     */
    private int isPrivate;
    private String event_name;
    private String event_type;
    private String event_description;
    private Date start_date;
    private Date end_date;
    /** This object has all the details of the location of the event*/
    private LocationImplementation location;
    /**
     * Only the constructor that takes a distance sets this. Otherwise it stays 0.0.
     */
    private double distance;
    /** The average rating of the event*/
    private double rating;
    @Override
    public boolean addAttendee(User userToBeAdded) {
        return false;
    }

    @Override
    public boolean shareEvent(User friendToShare) {
        return false;
    }

    @Override
    public boolean addOwner(User wantedUser) {
        return false;
    }

    @Override
    public List<User> getOwners() {
        return null;
    }

    @Override
    public LocationImplementation getLocation() {
        return this.location;
    }

    @Override
    public boolean setLocation(Location location) {
        return false;
    }

    @Override
    public boolean setLocation(LocationImplementation l)
    {
        this.location = l;
        return true;
    }
    @Override
    public int getId() {
        return 0;
    }

    @Override
    public boolean setId(int newId) {
        return false;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean setDescription(String newDescription) {
        return false;
    }

    @Override
    public Privacy getPrivacy() {
        return null;
    }

    @Override
    public boolean setPrivacy(Privacy newPrivacy) {
        return false;
    }
    /**
     * @return Returns event name
     */
    public String getEvent_name() {
        return event_name;
    }
    /**
     * @see getEvent_name
     * @param event_name New event name
     */
    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }
    /**
     * @return Returns the description of the event
     */
    public String getEvent_description() {
        return event_description;
    }
    /**
     * @see getEvent_description
     * @param event_description New desc.
     */
    public void setEvent_description(String event_description) {
        this.event_description = event_description;
    }
    /**
     * @return Event's type
     */
    public String getEvent_type() {
        return event_type;
    }
    /**
     * @see getEvent_type
     * @param event_type New type
     */
    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }
    /**
     * @return Start date of event
     */
    public Date getStart_date() {
        return start_date;
    }
    /**
     * @see getStart_date
     * @param start_date New start date
     */
    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }
    /**
     * @return End date of the event
     */
    public Date getEnd_date() {
        return end_date;
    }
    /**
     * @param end_date New end date
     */
    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
    }
    /**
     * @return Returns IDs of owner of the event
     */
    public ArrayList<Integer> getOwnerIDs() {
        // Returns the live list, so changes made by the caller affect this event.
        return ownerIDs;
    }
    /**
     * @see getOwnerIDs
     * @param ownerIDs Replaces the owner ID list
     */
    public void setOwnerIDs(ArrayList<Integer> ownerIDs) {
        this.ownerIDs = ownerIDs;
    }
    /**
     * @return Returns the attendee's ID
     */
    public ArrayList<Integer> getAccessIDs() {
        // Returns the live list, so changes made by the caller affect this event.
        return accessIDs;
    }
    /**
     * @see getAccessIDs
     * @param accessIDs Replaces the attendee ID list
     */
    public void setAccessIDs(ArrayList<Integer> accessIDs) {
        this.accessIDs = accessIDs;
    }
    /**
     * @return Return 1 if the event is private
     */
    public int getIsPrivate() {
        return isPrivate;
    }
    /**
     * @see getIsPrivate
     * @param isPrivate
     */
    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }
    /**
     * @return The rating of event
     */
    public double getRating() {
        return rating;
    }
    /**
     * @param rating New rating of the event
     */
    public void setRating(double rating) {
        // Clamps the rating to 0 through 10. For example, 12.5 is stored as 10 and -1 as 0. NaN
        // fails both comparisons and is stored unchanged.
        if(rating > 10)
             rating = 10;
        if(rating < 0)
            rating = 0;
        this.rating = rating;
    }
}
