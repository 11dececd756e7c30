/*
 * Subclass of ComponentBase that adds no members of its own, so all of its behaviour comes from
 * the base.
 */
package unnamed;

public final class PlaceholderComponent extends ComponentBase {

}
