/** Stand-in for the AndroidAutoSize library (not served here): the secondary units. */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
