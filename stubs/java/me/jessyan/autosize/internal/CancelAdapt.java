// Stand-in for AndroidAutoSize's CancelAdapt, which no registry serves here: a marker interface for
// screens that are not rescaled (nothing rescales screens here).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
