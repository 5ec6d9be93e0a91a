/*
 * Signs users up under /register from a JSON body and answers whether the account was stored.
 */
package tr.beldeza.com.WebService;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.primefaces.json.JSONException;
import org.primefaces.json.JSONObject;

import tr.beldeza.com.Exception.EmailAlreadyExist;
import tr.beldeza.com.Objects.UserImplementation;

@Path("/register")
public class Register {

    /**
     * Signs a user up from the fields first_name, last_name, email, password, gender,
     * date_of_birth (dd-MM-yyyy) and city.
     */
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces("application/json;charset=utf-8")
    public String register(String body) throws JSONException, ParseException {
        JSONObject json = new JSONObject(body);
        try {
            // The birth date is parsed by a lenient SimpleDateFormat with the pattern dd-MM-yyyy;
            // text that does not parse throws ParseException out of the method. A false from
            // register, which it returns on a database error, yields the error key.
            return Answer.of(UserImplementation.register(json.getString("first_name"), json.getString("last_name"),
                    json.getString("email"), json.getString("password"), json.getString("gender"),
                    new SimpleDateFormat("dd-MM-yyyy").parse(json.getString("date_of_birth")),
                    json.getString("city")), "User registered");
        } catch (EmailAlreadyExist e) {
            // An existing email is answered under the message key with the exception's own text,
            // not through Answer.
            return "{\"message\": \"" + e.errorMessage + "\"}";
        }
    }
}
