/*
 * Exposes friend requests over REST under /friendship. Each of the two GET methods writes the
 * result of FriendshipOperations with a default Gson. Each of the three POST methods reads two
 * user ids from the JSON body and turns the true or false from FriendshipOperations into an
 * Answer. A missing or non-numeric id throws JSONException before any operation runs.
 */
package tr.beldeza.com.WebService;

import com.google.gson.Gson;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.primefaces.json.JSONException;
import org.primefaces.json.JSONObject;

import tr.beldeza.com.Objects.FriendshipOperations;

/**
 * Friend requests and friends. user_id is the user who calls; accept and reject act on the
 * request that friend_user_id sent to that user.
 */
@Path("/friendship")
public class Friendship {

    @GET
    @Path("/getFriendRequestsOfUser/{user_id}")
    @Produces("application/json;charset=utf-8")
    public String getFriendRequestsOfUser(@PathParam("user_id") int user_id) {
        // A fresh default Gson is used here, so any dates come out in Gson's default form, not in
        // the DATE_TIME pattern of the event resource.
        return new Gson().toJson(FriendshipOperations.getFriendRequestsOfUser(user_id));
    }

    /** Two arrays: the friends that match, then the other users. */
    @GET
    @Path("/searchUser/{text}/{user_id}")
    @Produces("application/json;charset=utf-8")
    public String searchUser(@PathParam("text") String text, @PathParam("user_id") int user_id) {
        // Jersey decodes the path value, so text that WebServiceConnector.pathSegment encoded
        // arrives with its / and . intact.
        return new Gson().toJson(FriendshipOperations.searchUser(text, user_id));
    }

    @POST
    @Path("/addRequest")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String addRequest(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // user_id sends the request and requested_user_id receives it.
        return Answer.of(FriendshipOperations.addRequest(json.getInt("user_id"), json.getInt("requested_user_id")),
                "Request added");
    }

    @POST
    @Path("/acceptRequest")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String acceptRequest(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // For user 7 accepting a request from user 8, the body is {"user_id": 7, "friend_user_id":
        // 8}.
        return Answer.of(FriendshipOperations.acceptRequest(json.getInt("user_id"), json.getInt("friend_user_id")),
                "Friend added");
    }

    @POST
    @Path("/rejectRequest")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String rejectRequest(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        return Answer.of(FriendshipOperations.rejectRequest(json.getInt("user_id"), json.getInt("friend_user_id")),
                "Request rejected");
    }
}
