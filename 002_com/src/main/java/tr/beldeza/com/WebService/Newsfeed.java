/*
 * Serves a user's newsfeed as a JSON array. The items come from NewsfeedOperations.getNewsfeed and
 * Gson writes them, with dates formatted as dd-MM-yyyy HH:mm:ss.
 */
package tr.beldeza.com.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import tr.beldeza.com.Objects.NewsfeedItem;
import tr.beldeza.com.Objects.NewsfeedOperations;

@Path("/newsfeed")
public class Newsfeed
{
  
	@GET
	@Path("/getNewsfeed/{user_id}")        
	@Produces(MediaType.APPLICATION_JSON)
	public String getNewsfeed(@PathParam("user_id") int user_id)
	{
		ArrayList<NewsfeedItem> items = new ArrayList<>();
		try
		{
			items=NewsfeedOperations.getNewsfeed(user_id);

			Gson gson = new GsonBuilder().setDateFormat("dd-MM-yyyy HH:mm:ss").create();
			return gson.toJson(items);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception, whether from the lookup or from serialization, yields this fixed
			// object instead of an array.
			return "{\"message\": \"NULL\"}";
		}

	}
}
