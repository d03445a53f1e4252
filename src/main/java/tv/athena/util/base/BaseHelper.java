/*
 * Empty public, non-final class with a default constructor and no members.
 */
package tv.athena.util.base;

public class BaseHelper {
}
