// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo;

/**
 * The same image painter as {@link org.torbevo.imageloader.VanGogh}, reachable from the library's
 * root package: {@code VanGogh.paper(imageView).paint...}.
 */
public class VanGogh extends org.torbevo.imageloader.VanGogh {

    private VanGogh() {
        super(null);
    }
}
