/*
 * Builds the map shown to a logged-in user. getNearbyEvents fetches friends' events around the
 * current coordinates and the user's own events from the REST service, keeps both lists, and turns
 * every event into a marker on a fresh map model. The own-events list is also read by
 * LoginController.isMine, and onMarkerSelect records which marker the user clicked.
 */
package tr.beldeza.com.Controller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import org.primefaces.event.map.OverlaySelectEvent;
import org.primefaces.model.map.DefaultMapModel;
import org.primefaces.model.map.LatLng;
import org.primefaces.model.map.MapModel;
import org.primefaces.model.map.Marker;

import tr.beldeza.com.Objects.EventImplementation;
import tr.beldeza.com.Objects.Location;
import tr.beldeza.com.Util.WebServiceConnector;

@ManagedBean(name="mapBean")
@SessionScoped
public class MapBean implements Serializable {

    public List<EventImplementation> getUsersEvents() {
        return usersEvents;
    }

    public void setUsersEvents(List<EventImplementation> usersEvents) {
        this.usersEvents = usersEvents;
    }

    private MapModel mapModel = new DefaultMapModel();
    /**
     * Start coordinates used in the nearby-events query until the setters change them; they must
     * be set before getNearbyEvents to search elsewhere.
     */
    private double currentLat = 39.897917;
    private double currentLon = 32.798861;
    /**
     * Last marker the user selected; the markers built in getNearbyEvents are locals and do not
     * touch it.
     */
    private Marker marker;
    private List<EventImplementation> events;
    private List<EventImplementation> usersEvents;
    private String val;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
    public void getNearbyEvents(int userid) {
        String response =  WebServiceConnector.getInstance().connectGet("/rest/event/getFriendsEventsInRadius/" + userid + "/" + currentLat + "/" + currentLon + "/100/15/01-01-2010/31-12-9999");
        Gson gson = new GsonBuilder().setDateFormat("dd-MM-yyyy HH:mm:ss").create();
        // Gson reads each response as a list of events through the TypeToken; the same Gson
        // instance parses the user's events below.
        events = gson.fromJson(response, new TypeToken<List<EventImplementation>>(){}.getType());
        response =  WebServiceConnector.getInstance().connectGet("/rest/event/getEventsOfUser/" + userid);
        usersEvents = gson.fromJson(response, new TypeToken<List<EventImplementation>>(){}.getType());

        // A new model replaces the old one, so markers from a previous call do not pile up. Each
        // marker carries its event as data; friends' events use marker.png and the user's own use
        // marker2.png, so an event in both lists gets two markers.
        mapModel = new DefaultMapModel();
        for (EventImplementation event : events) {
            Location eventLocation = event.getLocation();
            LatLng coord = new LatLng(eventLocation.getLatitude(),eventLocation.getLongitude());
            Marker marker = new Marker(coord,event.getEvent_name(),event);
            marker.setIcon(WebServiceConnector.baseUri  +  "marker.png");
            mapModel.addOverlay(marker);
        }

        for (EventImplementation event : usersEvents) {
            Location eventLocation = event.getLocation();
            LatLng coord = new LatLng(eventLocation.getLatitude(),eventLocation.getLongitude());
            Marker marker = new Marker(coord,event.getEvent_name(),event);
            marker.setIcon(WebServiceConnector.baseUri  +  "marker2.png");
            mapModel.addOverlay(marker);
        }
    }
    /**
     * Stores the clicked overlay as the selected marker; the cast holds for models built here,
     * which contain only markers.
     */
    public void onMarkerSelect(OverlaySelectEvent event) {
        marker = (Marker) event.getOverlay();
    }
    public List<EventImplementation> getEvents() {
        return events;
    }

    public void setEvents(List<EventImplementation> events) {
        this.events = events;
    }

    public double getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
    }

    public double getCurrentLon() {
        return currentLon;
    }

    public void setCurrentLon(double currentLon) {
        this.currentLon = currentLon;
    }

    public MapModel getMapModel() {
        return mapModel;
    }

    public void setMapModel(MapModel mapModel) {
        this.mapModel = mapModel;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
