// AndroidAutoSize's CancelAdapt, reduced to what the app uses: a marker interface for screens that
// are not rescaled (nothing rescales screens here).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
