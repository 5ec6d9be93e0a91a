/*
 * Session-scoped JSF bean behind an event detail page. Selecting an event id looks the event up in
 * the injected map bean's cached lists, or else fetches it from the REST service. It then copies
 * the event's fields into editable properties, builds a one-marker map, works out edit rights, and
 * loads rating, joiners and comments. Address search results and the chosen marker index feed
 * saveChanges. The join, leave, comment, share and rating actions each post to the service through
 * WebServiceConnector, show the outcome as a FacesMessage and patch the local lists. Most actions
 * rely on setSelectedEventId having run first, since it sets theEventId and fills joiners and
 * comments.
 */
package tr.beldeza.com.Controller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.map.OverlaySelectEvent;
import org.primefaces.json.JSONArray;
import org.primefaces.json.JSONException;
import org.primefaces.json.JSONObject;
import org.primefaces.model.map.DefaultMapModel;
import org.primefaces.model.map.LatLng;
import org.primefaces.model.map.MapModel;
import org.primefaces.model.map.Marker;

import tr.beldeza.com.Objects.CommentViewModel;
import tr.beldeza.com.Objects.EventImplementation;
import tr.beldeza.com.Objects.GoogleLocation;
import tr.beldeza.com.Objects.LocationImplementation;
import tr.beldeza.com.Objects.UserImplementation;
import tr.beldeza.com.Util.WebServiceConnector;

/**
 * Session scope keeps the loaded event, its edit fields and the search results across requests
 * from the same user, which is why the class implements Serializable.
 */
@ManagedBean(name = "viewEventController")
@SessionScoped
public class ViewEventController implements Serializable {
	/**
	 * Supplies the getEvents and getUsersEvents lists, which are searched before any remote fetch
	 * of the selected event.
	 */
	@ManagedProperty(value = "#{mapBean}")
    private MapBean mapBean;
    /**
     * Hits from the last findLocation call, in the same order as the markers in map, so a marker's
     * position is also its index here.
     */
    private List<GoogleLocation> results;
    /**
     * Map of address search hits, kept apart from mapModel, which shows only the event's own
     * location.
     */
    private MapModel map;
    public boolean getCanEdit() {
		return canEdit;
	}
	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}
	/**
	 * Reset to false on each new selection, then set true when the user's id is in the event's
	 * owner IDs or access IDs.
	 */
	private boolean canEdit=false; 
    private double eventLat,eventLon;
    private int resultIndex=-1,eventIndex=-1;
    private Marker marker;
    /**
     * Its getTheUser returns null for an anonymous visitor, and the methods below then keep uid at
     * -1.
     */
    @ManagedProperty("#{loginController}")
	private LoginController loginController;
    private double firstLat, firstLng;
    private int selectedEventId;
    private EventImplementation theEvent;
    public MapModel getMap() {
        return map;
    }

    public void setMap(MapModel map) {
        this.map = map;
    }
    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
		this.marker = marker;
	}
	public MapBean getMapBean() {
		return mapBean;
	}

	public void setMapBean(MapBean mapBean) {
		this.mapBean = mapBean;
	}
	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
	}
	private MapModel mapModel = new DefaultMapModel();
    /**
     * Flipped by changeState and again at the end of every saveChanges call, whether or not the
     * update succeeded.
     */
    private boolean state=false;
    private int location_id;
	 private String eventName;
	    private String eventDescription;
	    private String eventAddress;
	    private String eventType;
	    private int isPrivate;
	    private Date start_date;
	    private Date end_date;
	    private List<UserImplementation> joiners;
	    private List<CommentViewModel> comments;
	    private String newComment;
	    /**
	     * Position in comments of the current user's comment, or -1 when there is none;
	     * addOrEditComment uses it to choose between update and create.
	     */
	    private int commentIndex=-1;
	    private Integer rating;
	    /**
	     * Both take the same "rate" value when an event is selected, so the user's rating starts
	     * at the average; submitRating later replaces averageRating with the server's figure.
	     */
	    private int userRating, averageRating;
	    private String message;
	    public int getAverageRating() {
			return averageRating;
		}
		public void setAverageRating(int averageRating) {
			this.averageRating = averageRating;
		}
		public int getUserRating() {
			return userRating;
		}
		public void setUserRating(int userRating) {
			this.userRating = userRating;
		}
		public Integer getRating() {
			return rating;
		}
		public void setRating(Integer rating) {
			this.rating = rating;
		}
		public String getNewComment() {
			return newComment;
		}
		public void setNewComment(String newComment) {
			this.newComment = newComment;
		}
		public List<CommentViewModel> getComments() {
			return comments;
		}
		public void setComments(List<CommentViewModel> comments) {
			this.comments = comments;
		}
		public List<UserImplementation> getJoiners() {
			return joiners;
		}
		public void setJoiners(List<UserImplementation> joiners) {
			this.joiners = joiners;
		}
		public Date getStart_date() {
			return start_date;
		}
	    public String getEventDescription() {
			return eventDescription;
		}
		public void setEventDescription(String eventDescription) {
			this.eventDescription = eventDescription;
		}
		public String getEventAddress() {
			return eventAddress;
		}
		public void setEventAddress(String eventAddress) {
			this.eventAddress = eventAddress;
		}
		public String getEventType() {
			return eventType;
		}
		public void setEventType(String eventType) {
			this.eventType = eventType;
		}
		public int getIsPrivate() {
			return isPrivate;
		}
		public void setIsPrivate(int isPrivate) {
			this.isPrivate = isPrivate;
		}
		public String getEventName() {
			return eventName;
		}
		public void setEventName(String eventName) {
			this.eventName = eventName;
		}
		public void setStart_date(Date start_date) {
			this.start_date = start_date;
		}
		public Date getEnd_date() {
			return end_date;
		}
		public void setEnd_date(Date end_date) {
			this.end_date = end_date;
		}
		public boolean isState() {
			return state;
		}
		public void setState(boolean state) {
			this.state = state;
		}
		public MapModel getMapModel() {
			return mapModel;
		}
		public void setMapModel(MapModel mapModel) {
			this.mapModel = mapModel;
		}
		public EventImplementation getTheEvent() {
			return theEvent;
		}
		public void setTheEvent(EventImplementation theEvent) {
			this.theEvent = theEvent;
		}
	public int getSelectedEventId() {
		return selectedEventId;
	}
	/**
	 * Does nothing more when the same event is already loaded, so pending edits are kept.
	 * Otherwise it searches mapBean.getEvents, then getUsersEvents, then asks the service with
	 * getEvent/{uid}/{id}, where uid is -1 for anonymous users. After that it loads the rating,
	 * the joiners and the comments.
	 */
	public void setSelectedEventId(int selectedEventId) {
		this.selectedEventId = selectedEventId;
		// Cleared before the early return, so re-selecting the same event still empties the
		// comment box.
		newComment="";
		// On this path the rating, joiners and comments are not fetched again.
		if(theEvent!=null && theEvent.getEventID()==selectedEventId){
			return;
		}
		theEvent=null;
		resultIndex=-1;
		// Set before the lookup so the rating, joiner and comment requests further down use the
		// new id.
		theEventId=selectedEventId;
        List<EventImplementation> list = mapBean.getEvents();
        EventImplementation event;
        // -1 marks an anonymous user; every later edit check requires uid > -1.
        int uid=-1;
        canEdit=false;
        if(loginController != null){
        	UserImplementation user = loginController.getTheUser();
        	if (user!=null){
        		uid=user.getUserid();
        	}
        }
        if(list != null && list.size() > 0) {
                    for (Iterator<EventImplementation> iterator = list.iterator(); iterator.hasNext();) {
                        event = iterator.next();
                        if (event.getEventID() == selectedEventId) {
                            theEvent=event;
                            // A fresh model each time, so the page shows only this event's marker
                            // and none from an earlier selection.
                            mapModel = new DefaultMapModel();
                            LatLng coor = new LatLng(event.getLocation().getLatitude(),event.getLocation().getLongitude());
                            Marker marker = new Marker(coor);
                            marker.setIcon(WebServiceConnector.baseUri+"marker.png");
                            mapModel.addOverlay(marker);
                            // Copies the event into the separate edit fields, so a form can change
                            // them without touching theEvent until saveChanges succeeds.
                            location_id=theEvent.getLocation().getLocation_id();
                            eventName=theEvent.getEvent_name();
                            eventDescription=theEvent.getEvent_description();
                            eventAddress = theEvent.getLocation().getFormatted_address();
                            eventType = theEvent.getEvent_type();
                            isPrivate = theEvent.getIsPrivate();
                            start_date = theEvent.getStart_date();
                            end_date = theEvent.getEnd_date();
                            eventLat = theEvent.getLocation().getLatitude();
                            eventLon = theEvent.getLocation().getLongitude();
                            if(uid > -1 ){
                            	if(theEvent.getOwnerIDs().contains(uid) ){
                            		canEdit=true;
                            	} 
                            }
                            break;
                        }
                    }
    		}
        // Consulted only when the first list gave no match, because theEvent is still null in that
        // case.
        List<EventImplementation> userList = mapBean.getUsersEvents();
        if(userList != null && theEvent == null) {
            for (Iterator<EventImplementation> iterator = userList.iterator(); iterator.hasNext();) {
                event = iterator.next();
                if (event.getEventID() == selectedEventId) {
                    theEvent=event;
                    mapModel = new DefaultMapModel();
                    LatLng coor = new LatLng(event.getLocation().getLatitude(),event.getLocation().getLongitude());
                    Marker marker = new Marker(coor);
                    marker.setIcon(WebServiceConnector.baseUri+"marker.png");
                    mapModel.addOverlay(marker);
                    location_id=theEvent.getLocation().getLocation_id();
                    eventName=theEvent.getEvent_name();
                    eventDescription=theEvent.getEvent_description();
                    eventAddress = theEvent.getLocation().getFormatted_address();
                    eventType = theEvent.getEvent_type();
                    isPrivate = theEvent.getIsPrivate();
                    start_date = theEvent.getStart_date();
                    end_date = theEvent.getEnd_date();
                    eventLat = theEvent.getLocation().getLatitude();
                    eventLon = theEvent.getLocation().getLongitude();
                    if(uid > -1 ){
                    	if(theEvent.getOwnerIDs().contains(uid) ){
                    		canEdit=true;
                    	} 
                    }
                    break;
                }
               
            }
        }
        if(theEvent==null){
        	// Passes the user id so the service can decide whether this user may see the event;
        	// anonymous requests send -1.
        	String json = WebServiceConnector.getInstance().connectGet("/rest/event/getEvent/"+uid+"/"+selectedEventId);
        	try {
        		JSONObject js = new JSONObject(json);
        		// A reply with a "message" key counts as a refusal. The flash keeps the message
        		// across the redirect to welcome.xhtml, and theEvent stays null, so the rating and
        		// comment loading below is skipped.
        		if(js.has("message")){
        			try {
        				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage("You are not authorized to view this event"));
        				FacesContext.getCurrentInstance().getExternalContext().getFlash().setKeepMessages(true);
        		        FacesContext.getCurrentInstance().getExternalContext().getFlash().setRedirect(true);
        				FacesContext.getCurrentInstance().getExternalContext().redirect("welcome.xhtml");
        			} catch (IOException e) {
        			}
        		}
        		else{
        			// Same pattern as the formatter in saveChanges, so dates read from the service
        			// and dates sent back use one format.
        			Gson gson = new GsonBuilder().setDateFormat("dd-MM-yyyy HH:mm:ss").create();
        			theEvent=gson.fromJson(json, new TypeToken<EventImplementation>(){}.getType());
	                mapModel = new DefaultMapModel();
	                LatLng coor = new LatLng(theEvent.getLocation().getLatitude(),theEvent.getLocation().getLongitude());
	                Marker marker = new Marker(coor);
	                marker.setIcon(WebServiceConnector.baseUri+"marker.png");
	                mapModel.addOverlay(marker);
	                location_id=theEvent.getLocation().getLocation_id();
	                eventName=theEvent.getEvent_name();
	                eventDescription=theEvent.getEvent_description();
	                eventAddress = theEvent.getLocation().getFormatted_address();
	                eventType = theEvent.getEvent_type();
	                isPrivate = theEvent.getIsPrivate();
	                start_date = theEvent.getStart_date();
	                end_date = theEvent.getEnd_date();
	                eventLat = theEvent.getLocation().getLatitude();
	                eventLon = theEvent.getLocation().getLongitude();
                    if(uid > -1 ){
                    	if(theEvent.getOwnerIDs().contains(uid) ){
                    		canEdit=true;
                    	} 
                    }
	                
        		}
			} catch (JSONException e) {
				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage("An error occured that we couldn't figure out why"));
			}
        }
        // Access IDs grant editing as well as owner IDs, so canEdit ends up true if the user is in
        // either list.
        if(theEvent!=null){
        	if(uid > -1 ){
            	if(theEvent.getAccessIDs().contains(uid) ){
            		canEdit=true;
            	} 
            }
        	start_date = theEvent.getStart_date();
            end_date = theEvent.getEnd_date();
            /*Rating here*/
            String response = WebServiceConnector.getInstance().connectGet("/rest/event/getRating/"+theEventId);
            JSONObject rateJson = null;
			try {
				rateJson = new JSONObject(response);
				// userRating falls back to 0 when the reply has no event_id. averageRating is
				// assigned only when the reply has one.
				userRating=0;
				if(rateJson.has("event_id")){
					// The cast truncates toward zero, so a rate of 3.7 shows as 3.
					averageRating=(int)rateJson.getDouble("rate");
					userRating=(int)rateJson.getDouble("rate");
				}
			} catch (JSONException e) {}
        	response = WebServiceConnector.getInstance().connectGet("/rest/event/getJoiners/"+theEventId);
			Gson gson = new GsonBuilder().setDateFormat("dd-MM-yyyy HH:mm:ss").create();
			// The list is replaced on each new selection. The loop below switches the label to
			// "Leave" when the current uid is among the joiners; an anonymous uid of -1 matches no
			// real user.
			joiners= gson.fromJson(response, new TypeToken<List<UserImplementation>>(){}.getType());
			//offer "Leave" if the user has already joined
			joinButton="Join";
			for(UserImplementation user: joiners){
				if(user.getUserid()==uid){
					joinButton="Leave";
					break;
				}
			}
			// Runs last, after theEventId has been set for the new event.
			initComments();
        }
	}
	public int getTheEventId() {
		return theEventId;
	}
	public void setTheEventId(int theEventId) {
		this.theEventId = theEventId;
	}
	private int theEventId;
	/**
	 * Navigation outcome carrying the id as a query parameter; for example, theEventId 42 gives
	 * "viewEvent.xhtml?id=42".
	 */
	public String gotoevent(){
		return "viewEvent.xhtml?id="+theEventId;
	}
	public void changeState(){
		state=!state;
	}
	/**
	 * Builds the update from the edit fields and posts it to updateEvent. Only the exact reply
	 * message "Event Updated" counts as success. When theEvent came from one of mapBean's lists it
	 * is the same object, so the setters on success also change what those cached lists show.
	 */
	public void saveChanges(){
		String message = "";
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_id",theEvent.getEventID());
			jsonObject.put("event_type",eventType);
			jsonObject.put("event_name", eventName);
			jsonObject.put("event_description", eventDescription); 
			// A search result was picked in onMarkerSelect. The location is posted first because
			// the event update refers to it by the location_id the service returns.
			if(resultIndex>-1){
				// save the new location
				JSONObject jsonObjectLoc = new JSONObject();
				GoogleLocation gol=results.get(resultIndex);
				jsonObjectLoc.put("latitude",gol.getLat());
				jsonObjectLoc.put("longitude",gol.getLon());
				jsonObjectLoc.put("name", gol.getName());
				jsonObjectLoc.put("formatted_address", gol.getFormattedAddress());
				jsonObjectLoc.put("secondary_id", gol.getGoogleId());
				String response = WebServiceConnector.getInstance().connectPost("/rest/location/addLocation/", jsonObjectLoc);
				JSONObject resJson = new JSONObject(response);
				location_id=resJson.getInt("id");		
			}
			jsonObject.put("location_id",location_id);
			// start_date and end_date must be non-null here, since SimpleDateFormat.format throws
			// on null, and the JSONException catch below would not handle that.
			jsonObject.put("start_time",formatter.format(start_date));
			jsonObject.put("end_time",formatter.format(end_date));
			jsonObject.put("isPrivate",isPrivate);
			String response = WebServiceConnector.getInstance().connectPost("/rest/event/updateEvent/", jsonObject);
			JSONObject json = new JSONObject(response);
			response = json.getString("message");
			if (response.equals("Event Updated")) {
				theEvent.setEvent_type(eventType);
				theEvent.setEvent_name(eventName);
				theEvent.setIsPrivate(isPrivate);
				theEvent.setEvent_description(eventDescription);
				// Stored as java.sql.Date values built from the edited dates' millisecond times.
				theEvent.setEnd_date(new java.sql.Date(end_date.getTime()));
				theEvent.setStart_date(new java.sql.Date(start_date.getTime()));
				if(resultIndex>-1){
					GoogleLocation gol=results.get(resultIndex);
					theEvent.setLocation(new LocationImplementation(gol.getName(), gol.getFormattedAddress(), gol.getGoogleId(), gol.getLat(), gol.getLon(), location_id));
					// Reset so a later save does not post the same location again.
					resultIndex=-1;
				}
				// Rebuilds the one-marker map so it shows the event at its possibly new location.
				mapModel = new DefaultMapModel();
                LatLng coor = new LatLng(theEvent.getLocation().getLatitude(),theEvent.getLocation().getLongitude());
                Marker marker = new Marker(coor);
                marker.setIcon("/marker.png");
                mapModel.addOverlay(marker);
                message = "Event updated succesfully";
			} else {
				message = "Event update failed";
			}
		} catch (JSONException e) {
			message = "Event update failed";
		}
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(message));
		// Flipped on success and on every failure path, including a JSONException.
		state = ! state;
	}
	/**
	 * Searches for eventAddress, encoded as one path segment. A hit with "geometry" comes from the
	 * external geocoder and gets id 0; any other hit is a stored location with its own location_id
	 * and coordinate fields. Each hit gets a marker in map in the same order it is added to
	 * results, and the first hit's coordinates are kept in firstLat and firstLng.
	 */
	public void findLocation(){
		String result = WebServiceConnector.getInstance().connectGet("rest/location/searchLocation/" +WebServiceConnector.pathSegment(eventAddress));
		try {
			JSONObject jsonAddress = new JSONObject(result);
			// Any status other than "OK" leaves the previous results and map untouched and only
			// shows a message.
			if (jsonAddress.getString("status").equals("OK")) {
				map = new DefaultMapModel();
				results = new ArrayList<GoogleLocation>();
				JSONArray jarray = jsonAddress.getJSONArray("results");
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject details = jarray.getJSONObject(i);
					String addr = details.getString("formatted_address");
					String name = details.getString("name");
					String googleId="";
					double lat=0,lng=0;
					int id=0;
					// Geocoder hits carry their identifier in "id", while stored locations carry
					// it in "secondary_id".
					if(details.has("geometry")){
						JSONObject location =details.getJSONObject("geometry").getJSONObject("location");
						lat=location.getDouble("lat");
						lng=location.getDouble("lng");
						googleId = details.getString("id");
					}else{
						googleId = details.getString("secondary_id");
						id= details.getInt("location_id");
						lat=details.getDouble("latitude");
						lng=details.getDouble("longitude");
					}
					GoogleLocation loca =new GoogleLocation(id,name, addr, lat, lng,googleId);
					results.add(loca);
					Marker newMarker = new Marker(new LatLng(lat, lng), addr);
					newMarker.setIcon("/marker.png");
					map.addOverlay(newMarker);
					if(i==0){
						setFirstLat(lat);
						setFirstLng(lng);
					}
				}
			} else {
				message = "Cannot find the address: "+eventAddress;
				FacesContext context = FacesContext.getCurrentInstance();
				context.addMessage(null, new FacesMessage(message));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			FacesContext context = FacesContext.getCurrentInstance();
			context.addMessage(null, new FacesMessage("An error occured that we couldn't figure out why"));
		}
	}
	public double getFirstLat() {
		return firstLat;
	}
	public void setFirstLat(double firstLat) {
		this.firstLat = firstLat;
	}
	public double getFirstLng() {
		return firstLng;
	}
	public void setFirstLng(double firstLng) {
		this.firstLng = firstLng;
	}
	/**
	 * Counts the markers before the clicked one to get its index, which matches results because
	 * findLocation fills both in one loop. For example, clicking the third marker gives
	 * resultIndex 2, so the address is taken from results.get(2), and saveChanges will post that
	 * location.
	 */
	public void onMarkerSelect(OverlaySelectEvent event) {
		marker = (Marker) event.getOverlay();
        String markerId = marker.getId();
        resultIndex=0;
        for(Marker m: map.getMarkers()){
        	if(m.getId().equals(markerId)){
        		break;
        	}else{
        		resultIndex++;
        	}
        }
        // Guards the lookup when no marker id matched and the count ran past the end of results.
        if(results.size()>resultIndex){
        	eventAddress = results.get(resultIndex).getFormattedAddress();
        	FacesContext.getCurrentInstance().addMessage(null, new FacesMessage("Address selected: " + marker.getTitle()));
        }
    }
	public double getEventLat() {
		return eventLat;
	}
	public void setEventLat(double eventLat) {
		this.eventLat = eventLat;
	}
	public double getEventLon() {
		return eventLon;
	}
	public void setEventLon(double eventLon) {
		this.eventLon = eventLon;
	}
	private String joinButton="Join";
	public String getJoinButton() {
		return joinButton;
	}
	public void setJoinButton(String joinButton) {
		this.joinButton = joinButton;
	}
	/**
	 * Dispatches on the button label, which setSelectedEventId, joinEvent and leaveEvent keep in
	 * step with whether the user has joined.
	 */
	public void joinOrLeave(){
		if(joinButton.equals("Join")){
			joinEvent();
		}else{
			leaveEvent();
		}
	}
	/**
	 * Any reply with a "message" key counts as success. The server's text is shown, the label
	 * becomes "Leave" and the user is added to joiners locally. loginController must be non-null
	 * here, unlike in setSelectedEventId, which checks for it.
	 */
	public void joinEvent(){
		int uid=-1;
		if(loginController.getTheUser()!=null){
			uid = loginController.getTheUser().getUserid();
		}
		if(uid == -1){
			message="You need to login to join this event.";
		}else{
			JSONObject json = new JSONObject();
			try {
				json.put("user_id", uid);
				json.put("event_id", theEventId);
				String response = WebServiceConnector.getInstance().connectPost("/rest/event/joinEvent", json);
				JSONObject jsonResponse = new JSONObject(response);
				if(jsonResponse.has("message")){
					message = jsonResponse.getString("message");
					joinButton="Leave";
					joiners.add(loginController.getTheUser());
				}else{
					message="Join operation is unsuccessful";
				}
			} catch (JSONException e) {
				// After a JSONException, message keeps whatever text it held before and that text
				// is shown again.
				e.printStackTrace();
			}
		}
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(message));
	}
	/**
	 * Any reply with a "message" key counts as success. The first joiner with the user's id is
	 * then removed from the local list.
	 */
	public void leaveEvent(){
		int uid=-1;
		if(loginController.getTheUser()!=null){
			uid = loginController.getTheUser().getUserid();
		}
		if(uid == -1){
			message="You need to login to leave this event.";
		}else{
			JSONObject json = new JSONObject();
			try {
				json.put("user_id", uid);
				json.put("event_id", theEventId);
				String response = WebServiceConnector.getInstance().connectPost("/rest/event/deleteJoin", json);
				JSONObject jsonResponse = new JSONObject(response);
				if(jsonResponse.has("message")){
					message = "Leave operation is successful";
					joinButton="Join";
					for(UserImplementation user:joiners){
						if(user.getUserid()==uid){
							joiners.remove(user);
							// The break matters: continuing a for-each loop after removing from
							// the list would throw ConcurrentModificationException.
							break;
						}
					}
				}else{
					message="Leave operation is unsuccessful";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(message));
	}
	/**
	 * The service returns a flat array that alternates a user object and that user's comment text,
	 * so the loop steps by two and comment number i/2 pairs element i with i+1. For example, i=4
	 * builds the third comment, index 2. If the user has several comments, commentIndex points to
	 * the last one.
	 */
	public void initComments(){
		commentIndex=-1;
		String response = WebServiceConnector.getInstance().connectGet("/rest/event/getComments/"+theEventId);
		try {
			JSONArray jsonArray = new JSONArray(response);
			int size = jsonArray.length();
			// Replaced before parsing. If the array has an odd length, get(i+1) throws and the
			// list keeps only the pairs built so far.
			comments= new ArrayList<CommentViewModel>();
			Gson gson = new GsonBuilder().setDateFormat("dd-MM-yyyy HH:mm:ss").create();
			int uid=-1;
			if(loginController!=null && loginController.getTheUser()!=null){
				uid=loginController.getTheUser().getUserid();
			}
			for(int i=0;i<size;i+=2){
				CommentViewModel comment = new CommentViewModel();
				UserImplementation user = gson.fromJson(jsonArray.getJSONObject(i).toString(), UserImplementation.class);
				comment.setUser(user);
				comment.setComment(jsonArray.get(i+1).toString());
				comments.add(comment);
				if(user.getUserid()==uid){
					comment.setAbleToEdit(true);
					commentIndex=i/2;	// this user's comment index
				}
				else{
					comment.setAbleToEdit(false);
				};
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * When the user already has a comment (commentIndex > -1), it posts the old and new text to
	 * updateComment. Otherwise it creates a new comment, which needs a logged-in user; anonymous
	 * users get a message and nothing is posted.
	 */
	public void addOrEditComment(){
		if(commentIndex>-1){
			// update comment
			CommentViewModel theComment = comments.get(commentIndex);
			JSONObject json = new JSONObject();
			try {
				json.put("event_id", theEventId);
				json.put("user_id", theComment.getUser().getUserid());
				json.put("oldcomment", theComment.getComment());
				json.put("newcomment", newComment);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String response = WebServiceConnector.getInstance().connectPost("/rest/event/updateComment/", json);
			try {
				JSONObject jsonResponse = new JSONObject(response);
				if(jsonResponse.has("message")){
					message = jsonResponse.getString("message");
					// The local text changes only after the service replies with a message.
					theComment.setComment(newComment);
				}else{
					message="Comment couldn't be updated";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Create new Comment
			JSONObject json = new JSONObject();
			int uid=-1;
			if(loginController.getTheUser()==null){
				message="You need to login before commenting on Event";
			}else{
				uid=loginController.getTheUser().getUserid();
			}
			try {
				json.put("event_id", theEventId);
				json.put("user_id", uid);
				json.put("comment", newComment);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(uid>-1){
				String response = WebServiceConnector.getInstance().connectPost("/rest/event/commentOnEvent/", json);
				try {
					JSONObject jsonResponse = new JSONObject(response);
					if(jsonResponse.has("message")){
						message = jsonResponse.getString("message");
						CommentViewModel theComment = new CommentViewModel();
						theComment.setUser(loginController.getTheUser());
						theComment.setAbleToEdit(true);
						theComment.setComment(newComment);
						// Points at the new entry so the next submission edits this comment
						// instead of adding another.
						commentIndex=comments.size();
						comments.add(theComment);
					}else{
						message="Comment couldn't be deleted";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(message));
	}
	/**
	 * Identifies the comment by event id, the author's user id and its text. On success it is
	 * removed locally and commentIndex goes back to -1, so the next submission creates a new
	 * comment.
	 */
	public void deleteComment(CommentViewModel theComment){
		JSONObject json = new JSONObject();
		try {
			json.put("event_id", theEventId);
			json.put("user_id", theComment.getUser().getUserid());
			json.put("comment", theComment.getComment());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = WebServiceConnector.getInstance().connectPost("/rest/event/deleteComment/", json);
		try {
			JSONObject jsonResponse = new JSONObject(response);
			if(jsonResponse.has("message")){
				message = jsonResponse.getString("message");
				comments.remove(theComment);
				commentIndex=-1;
			}else{
				message="Comment couldn't be deleted";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(message));
	}
	/**
	 * Needs a user id greater than 0; with no logged-in user, the login message is shown and
	 * nothing is posted.
	 */
	public void shareEvent(){
		int uid=-1;
		if(loginController.getTheUser() != null){
			uid = loginController.getTheUser().getUserid();
		}
		if(uid>0){
			JSONObject json = new JSONObject();
			try {
				json.put("event_id", theEventId);
				json.put("user_id", uid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String response = WebServiceConnector.getInstance().connectPost("/rest/event/shareEvent/", json);
			try {
				JSONObject jsonResponse = new JSONObject(response);
				if(jsonResponse.has("message")){
					message = jsonResponse.getString("message");
				}else{
					message="Error saving this operation.";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			message="You need to login to share this event.";
		}
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(message));
	}
	/**
	 * Posts the current userRating for a logged-in user. The reply's value under the literal key
	 * "currentRate:" is rounded, so 3.5 becomes 4, whereas setSelectedEventId truncates the rate.
	 * Nothing is shown when the reply has no "message" key.
	 */
	public void submitRating() {
		// webservice call here
		int uid=-1;
		if(loginController.getTheUser()!=null){
			uid = loginController.getTheUser().getUserid();
		}
		if(uid<0){
			FacesContext.getCurrentInstance().addMessage(null, new FacesMessage("You need to login first!"));
			return;
		}
		JSONObject json = new JSONObject();
		JSONObject jsonResponse;
		try {
			json.put("event_id", theEventId);
			json.put("user_id", uid);
			json.put("rating", userRating);
		} catch (JSONException e) {
		}
		String response = WebServiceConnector.getInstance().connectPost("/rest/event/rateEvent/", json);
		
		try {
			jsonResponse = new JSONObject(response);
			if(jsonResponse.has("message")){
				averageRating=(int)Math.round(jsonResponse.getDouble("currentRate:"));
				FacesContext.getCurrentInstance().addMessage(null, new FacesMessage("You've rated:"+userRating));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
			
	}
}
