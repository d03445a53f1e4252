/*
 * Declares an empty marker interface that AlertDialogBuilder implements.
 */
package com.dalvitix.muslim.widget.dialog;

public interface DialogSpec {
}
