/*
 * Picker selection modes; PhotoPickerIntent stores the chosen constant's name as an extra.
 */
package com.prisavan.photopicker;

public enum PhotoPickerMode {
    MULTI, SINGLE
}
