/*
 * Checked exception whose text lives only in its public errorMessage field, optionally naming the
 * field the lookup failed on.
 */
package tr.beldeza.com.Exception;

/**
 * Exception for user
 */
public class UserDoesNotExistException extends Exception
{
    public String errorMessage = "";
    public UserDoesNotExistException(){
        errorMessage = "User does not exist";
    }
    public UserDoesNotExistException(String field){
        errorMessage = "User does not exist with the field: " + field;
    }
}
