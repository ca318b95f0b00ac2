/** Stand-in for the EasyFloat library (not served here): which edge the floating window settles on. */
package com.lzf.easyfloat.enums;

public enum SidePattern {
    RESULT_SIDE
}
