/*
 * Checked exception whose text lives only in its public errorMessage field, optionally naming the
 * field the clash occurred on.
 */
package tr.beldeza.com.Exception;

/**
 * Exception for username
 */
public class UsernameAlreadyExist extends Exception
{
    public String errorMessage = "";
    public UsernameAlreadyExist(){
        errorMessage = "Username already exist";
    }
    public UsernameAlreadyExist(String field){
        errorMessage = "Username already exist with the field: " + field;
    }

}
