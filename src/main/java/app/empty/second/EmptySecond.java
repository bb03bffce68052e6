/*
 * Declares a second empty public class; like the first, it has only the implicit default
 * constructor.
 */
package app.empty.second;

public class EmptySecond {
}
