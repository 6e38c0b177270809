/*
 * Presents the name list and the screen list of one ComponentList as a single Enumeration. Both
 * enumerations are taken at construction, all of the first list is returned before any of the
 * second, and more elements are reported while either still has one.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Enumerates the elements of both lists of a ComponentList, first list first.
 */
final class CombinedEnumeration implements Enumeration {

    private Enumeration first;
    private Enumeration second;
    private final ComponentList owner;

    CombinedEnumeration(ComponentList owner) {
        this.owner = owner;
        first = ComponentList.getNameList(this.owner).elements();
        second = ComponentList.getScreenList(this.owner).elements();
    }

    public final boolean hasMoreElements() {
        if (first.hasMoreElements() || second.hasMoreElements()) {
            return true;
        }
        return false;
    }

    public final Object nextElement() {
        if (first.hasMoreElements()) {
            return first.nextElement();
        }
        return second.nextElement();
    }
}
