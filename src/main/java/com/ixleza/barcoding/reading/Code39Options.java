package com.ixleza.barcoding.reading;

/**
 Options for reading Code 39 symbols
 **/
public enum Code39Options {
    /**
     Read the full-ASCII (extended) form of Code 39
     **/
    EXTENDED
}
