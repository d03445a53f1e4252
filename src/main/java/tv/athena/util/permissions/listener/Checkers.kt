/*
 * All three are empty classes, told apart only by their type.
 */
package tv.athena.util.permissions.listener

/** The checkers PermissionHelper keeps: strict, double and single checks of a permission. */
class StrictChecker

class DoubleChecker

class SingleChecker
