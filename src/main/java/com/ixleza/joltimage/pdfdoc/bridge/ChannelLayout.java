package com.ixleza.joltimage.pdfdoc.bridge;

/**
 * The byte layout in which {@link ScanlineStream} gives an image's rows.
 */
enum ChannelLayout {
    /** The row's bytes as stored. */
    R_G_B_ALL,
    /** RGB from 24-bit BGR or 32-bit BGR/BGRA, the fourth byte dropped. */
    R_G_B_GRID,
    /** 32-bit BGRA, all four bytes as stored. */
    BGRA_B,
    /** The alpha byte of 32-bit BGRA, as one gray sample (for a soft mask). */
    BGRA_G,
    /** 16-bit gray with its two bytes swapped to big-endian order. */
    M_M,
    /** 32-bit CMYK as stored. */
    C_C_M_M_Y_Y_K_K
}
