package tr.beldeza.com.Exception;

/**
 * Exception that user tries to sign up already used email
 */
public class EmailAlreadyExist extends Exception
{
    /**
     * Callers must read this field. getMessage() stays null because no message is passed to super.
     */
    public String errorMessage = "";
    public EmailAlreadyExist(){
        // The no-argument form always sets this fixed text.
        errorMessage = "Email already exist";
    }
    public EmailAlreadyExist(String field){
        errorMessage = "Email already exist with the field: " + field;
    }
}
