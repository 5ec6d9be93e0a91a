/*
 * Stores and searches places under /location, answering with hand-built JSON around the results of
 * LocationOperations.
 */
package tr.beldeza.com.WebService;

import com.google.gson.Gson;

import java.util.ArrayList;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.primefaces.json.JSONException;
import org.primefaces.json.JSONObject;

import tr.beldeza.com.Objects.LocationImplementation;
import tr.beldeza.com.Objects.LocationOperations;

@Path("/location")
public class Location {

    /** Stores the location and answers its id, which is read back by its secondary_id. */
    @POST
    @Path("/addLocation")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String addLocation(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        String secondary_id = json.getString("secondary_id");
        LocationImplementation stored = null;
        // addLocation gives only true or false, so the new row is looked up by secondary_id right
        // after. A failed insert and a failed lookup both end in the error answer.
        if (LocationOperations.addLocation(json.getDouble("latitude"), json.getDouble("longitude"),
                json.getString("name"), json.getString("formatted_address"), secondary_id))
            stored = LocationOperations.getLocation(secondary_id);
        if (stored == null)
            return Answer.of(false, null);
        // The answer holds only the id, for example {"id": 12}.
        return "{\"id\": " + stored.getLocation_id() + "}";
    }

    /** The stored locations whose name contains the text, with the status "OK", or "ZERO_RESULTS". */
    @GET
    @Path("/searchLocation/{text}")
    @Produces("application/json;charset=utf-8")
    public String searchLocation(@PathParam("text") String text) {
        ArrayList<LocationImplementation> found = LocationOperations.searchLocation(text);
        // A null list and an empty list both give ZERO_RESULTS, with no results key.
        if (found == null || found.isEmpty())
            return "{\"status\": \"ZERO_RESULTS\"}";
        // Gson writes each location with its field names as keys.
        return "{\"status\": \"OK\", \"results\": " + new Gson().toJson(found) + "}";
    }
}
