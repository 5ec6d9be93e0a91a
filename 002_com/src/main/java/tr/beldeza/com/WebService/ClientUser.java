/*
 * Exercises the REST service from the command line. One Jersey WebResource, built from getBaseURI,
 * carries both calls. First it posts a form-encoded username and password to rest/login and maps
 * the JSON reply onto a UserImplementation. Then it builds a registration body with JSONObject,
 * posts it as JSON to rest/register, and prints the raw reply.
 */
package tr.beldeza.com.WebService;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.representation.Form;

import java.net.URI;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriBuilder;

import org.primefaces.json.JSONException;
import org.primefaces.json.JSONObject;

import tr.beldeza.com.Objects.UserImplementation;
import tr.beldeza.com.Util.ObjectJSONConverter;

public class ClientUser {

  
    public static void main(String[] args) {
        
        
        ClientConfig config = new DefaultClientConfig();
        Client client = Client.create(config);
        // Each path() call below appends a segment to this base, so the requests go to
        // base/rest/login and base/rest/register.
        WebResource service = client.resource(getBaseURI());
        Form form = new Form();
        form.add("username", "hebe");
        form.add("password", "hebe");
        // The form-encoded type matches the @Consumes of Login.login. post blocks until the reply
        // arrives and returns its body as a String.
        String json = service.path("rest").path("login").type(MediaType.APPLICATION_FORM_URLENCODED).
              accept(MediaType.APPLICATION_JSON).post(String.class, form);
        
        // On a failed login the server sends a {"message": ...} object instead of user fields, and
        // that object is what reaches the converter.
        UserImplementation user = (UserImplementation)ObjectJSONConverter.JsonToObject(json,UserImplementation.class);
        
        
        System.out.println("Hello World");
        
          JSONObject jsonObject = new JSONObject();

        // The catch below handles only JSONException from put. A failure of the HTTP post is not
        // caught here and ends main.
        try 
        {
           
            jsonObject.put("first_name","Alex");
            jsonObject.put("last_name", "Sample");
            jsonObject.put("email","alex.sample@mail.example");
            jsonObject.put("password", "1234");
            jsonObject.put("city", "Ankara");
            // The date uses the same dd-MM-yyyy shape that Login.facebookLogin parses.
            jsonObject.put("date_of_birth", "22-04-1991");
            jsonObject.put("gender", "male");
            
            // convert JSONObject to JSON to String
            System.out.println(jsonObject.toString());
            
            // The body is the JSON text sent as a String with a JSON content type.
            String response = service.path("rest").path("register")
            .type(MediaType.APPLICATION_JSON)
            .post(String.class, jsonObject.toString());

            System.out.println(response);
        }
        
        catch (JSONException e) 
        {
                e.printStackTrace();
        }

       


    }

    private static URI getBaseURI() {
        return UriBuilder.fromUri("http://localhost:8080/BeldeZa/").build();
    }
}
