/*
 * Exposes event operations over REST under /event. Each GET method passes its path values to
 * EventOperations and writes the result with a Gson that puts dates in DATE_TIME. Each POST method
 * parses the body with JSONObject, reads named keys, calls the matching EventOperations method and
 * turns its true or false into an Answer. A missing key or bad date text is not caught here:
 * JSONException or ParseException leaves the method before any EventOperations call.
 */
package tr.beldeza.com.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.primefaces.json.JSONException;
import org.primefaces.json.JSONObject;

import tr.beldeza.com.Objects.EventImplementation;
import tr.beldeza.com.Objects.EventOperations;

/**
 * Events and what users do with them. Dates are dd-MM-yyyy in paths and dd-MM-yyyy HH:mm:ss in
 * JSON bodies and answers.
 */
@Path("/event")
public class Event {

    private static final String DATE_TIME = "dd-MM-yyyy HH:mm:ss";

    /**
     * Every Date that this Gson writes in an answer takes the DATE_TIME pattern: day, month,
     * four-digit year, then 24-hour time to the second.
     */
    private final Gson gson = new GsonBuilder().setDateFormat(DATE_TIME).create();

    /**
     * A new SimpleDateFormat is made on each call because that class is not thread-safe and
     * requests may run at once. The parsed instant is kept whole, so a DATE_TIME text keeps its
     * time of day. Parsing is lenient, so a day or month out of range rolls over instead of
     * failing.
     */
    private static Date date(String text, String format) throws ParseException {
        return new Date(new SimpleDateFormat(format).parse(text).getTime());
    }

    @GET
    @Path("/getFriendsEventsInRadius/{user_id}/{lat}/{lng}/{limit}/{radius}/{start}/{end}")
    @Produces("application/json;charset=utf-8")
    public String getFriendsEventsInRadius(@PathParam("user_id") int user_id, @PathParam("lat") double lat,
            @PathParam("lng") double lng, @PathParam("limit") int limit, @PathParam("radius") double radius,
            @PathParam("start") String start, @PathParam("end") String end) throws ParseException {
        // Both bounds are parsed with the date-only pattern, so each one is midnight of its day in
        // the JVM time zone.
        return gson.toJson(EventOperations.getFriendsEventsInRadius(user_id, lat, lng, limit, radius,
                date(start, "dd-MM-yyyy"), date(end, "dd-MM-yyyy")));
    }

    @GET
    @Path("/getEventsOfUser/{user_id}")
    @Produces("application/json;charset=utf-8")
    public String getEventsOfUser(@PathParam("user_id") int user_id) {
        return gson.toJson(EventOperations.getEventsOfUser(user_id));
    }

    /** The event, or a message where there is no such event or the user has no access to it. */
    @GET
    @Path("/getEvent/{user_id}/{event_id}")
    @Produces("application/json;charset=utf-8")
    public String getEvent(@PathParam("user_id") int user_id, @PathParam("event_id") int event_id) {
        EventImplementation event = EventOperations.getEvent(user_id, event_id);
        // A null from getEvent covers both cases. The answer is then a JSON object with only a
        // message key instead of event fields.
        if (event == null)
            return "{\"message\": \"Event not found\"}";
        return gson.toJson(event);
    }

    @GET
    @Path("/getRating/{event_id}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getRating(@PathParam("event_id") int event_id) {
        // The answer is built by string joining and the rating goes in through string conversion,
        // so for event 5 the text is {"event_id": 5, "rate": r} with r as getRating returns it.
        return "{\"event_id\": " + event_id + ", \"rate\": " + EventOperations.getRating(event_id) + "}";
    }

    @GET
    @Path("/getJoiners/{event_id}")
    @Produces("application/json;charset=utf-8")
    public String getJoiners(@PathParam("event_id") int event_id) {
        return gson.toJson(EventOperations.getJoiners(event_id));
    }

    /** The commenting user and the comment, one after the other for each comment. */
    @GET
    @Path("/getComments/{event_id}")
    @Produces("application/json;charset=utf-8")
    public String getComments(@PathParam("event_id") int event_id) {
        return gson.toJson(EventOperations.getComments(event_id));
    }

    @POST
    @Path("/updateEvent")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String updateEvent(String body) throws JSONException, ParseException {
        JSONObject json = new JSONObject(body);
        // start_time and end_time must carry the full DATE_TIME pattern with seconds; a date-only
        // text throws ParseException. isPrivate is read as an int, not a boolean.
        return Answer.of(EventOperations.updateEvent(json.getInt("event_id"), json.getString("event_type"),
                json.getString("event_name"), json.getString("event_description"),
                date(json.getString("start_time"), DATE_TIME), date(json.getString("end_time"), DATE_TIME),
                json.getInt("location_id"), json.getInt("isPrivate")), "Event Updated");
    }

    @POST
    @Path("/joinEvent")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String joinEvent(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // The event id and the user id go to EventOperations in that order; a false result gives
        // the error key.
        return Answer.of(EventOperations.joinEvent(json.getInt("event_id"), json.getInt("user_id")),
                "You joined the event");
    }

    @POST
    @Path("/deleteJoin")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String deleteJoin(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        return Answer.of(EventOperations.deleteJoin(json.getInt("event_id"), json.getInt("user_id")),
                "You left the event");
    }

    @POST
    @Path("/commentOnEvent")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String commentOnEvent(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        return Answer.of(EventOperations.commentOnEvent(json.getInt("event_id"), json.getInt("user_id"),
                json.getString("comment")), "Comment added");
    }

    @POST
    @Path("/updateComment")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String updateComment(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // The comment to change is picked by its current text together with the event and the
        // user, so the client sends that text as oldcomment.
        return Answer.of(EventOperations.updateComment(json.getInt("event_id"), json.getInt("user_id"),
                json.getString("oldcomment"), json.getString("newcomment")), "Comment updated");
    }

    @POST
    @Path("/deleteComment")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String deleteComment(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // Deletion also picks the comment by its text rather than by an id.
        return Answer.of(EventOperations.deleteComment(json.getInt("event_id"), json.getInt("user_id"),
                json.getString("comment")), "Comment deleted");
    }

    @POST
    @Path("/shareEvent")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String shareEvent(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        return Answer.of(EventOperations.shareEvent(json.getInt("event_id"), json.getInt("user_id")),
                "Event shared");
    }

    /** Answers the new average rating under "currentRate:". */
    @POST
    @Path("/rateEvent")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String rateEvent(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        int event_id = json.getInt("event_id");
        // The rating is passed on as given. On a false result the answer carries the error key,
        // and Answer ignores the null message in that branch.
        if (!EventOperations.rateEvent(event_id, json.getInt("user_id"), json.getInt("rating")))
            return Answer.of(false, null);
        // getRating runs after the rating is stored, so the average in the answer already counts
        // it.
        return "{\"message\": \"Event rated\", \"currentRate:\": " + EventOperations.getRating(event_id) + "}";
    }
}
