/*
 * Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize, not served on Maven Central):
 * the interface alone, see README.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
