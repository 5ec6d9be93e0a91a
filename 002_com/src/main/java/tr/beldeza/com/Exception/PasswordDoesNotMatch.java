package tr.beldeza.com.Exception;

/**
 * Exception for user when password does not match
 */
public class PasswordDoesNotMatch extends Exception {

    /**
     * Callers must read this field. getMessage() returns null because no message reaches super.
     */
    public String errorMessage = "";
    public PasswordDoesNotMatch(){
        // The no-argument form always sets this fixed text.
        errorMessage = "Password does not match";
    }
    public PasswordDoesNotMatch(String field){
        errorMessage = "Password does not match with the field: " + field;
    }
}
