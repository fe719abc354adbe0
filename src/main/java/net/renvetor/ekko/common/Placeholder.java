/*
 * Declares an empty class with no fields, methods or constructors.
 */
package net.renvetor.ekko.common;

public class Placeholder {
}
