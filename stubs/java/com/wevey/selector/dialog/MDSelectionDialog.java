// The selector library's MDSelectionDialog, reduced to what the app uses: the app only declares a
// field of this type and never builds one.
package com.wevey.selector.dialog;

public class MDSelectionDialog {
}
