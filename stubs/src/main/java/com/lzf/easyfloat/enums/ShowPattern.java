/** Stand-in for the EasyFloat library (not served here): when the floating window shows. */
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    ALL_TIME
}
