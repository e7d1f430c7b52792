/*
 * Empty concrete subclass of BaseComponent, adding no members of its own.
 */
package app2;

import service.BaseComponent;

public class AppComponent extends BaseComponent {

}
