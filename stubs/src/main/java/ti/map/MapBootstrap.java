/*
 * Stand-in for the bootstrap of the Titanium ti.map module, which no registry serves: the app
 * only names the class when it registers the module.
 */
package ti.map;

public class MapBootstrap {
}
