/*
 * Declares a controller class that has no fields or methods.
 */
package tr.beldeza.com.Controller;

public class NotificationController {
}
