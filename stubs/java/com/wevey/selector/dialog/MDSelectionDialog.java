// Stand-in for the selector library's MDSelectionDialog, which no registry serves here: the app only
// declares a field of this type and never builds one.
package com.wevey.selector.dialog;

public class MDSelectionDialog {
}
