/*
 * Stand-in for the bootstrap of the Titanium facebook module, which no registry serves: the app
 * only names the class when it registers the module.
 */
package facebook;

public class FacebookBootstrap {
}
