package app.adapter.item.util;

/**
 * Single-method element test, so a lambda or method reference can implement it.
 */
public interface FilterPredicate<T> {

    /**
     * Tests the given element.
     *
     * @param t the element to be tested
     * @return the result of the test
     */
    boolean test(T t);
}
