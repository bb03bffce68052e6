/*
 * Declares an empty public class; it has no fields or methods, only Java's implicit no-argument
 * constructor.
 */
package app.empty.first;

public class EmptyFirst {
}
