package com.ixleza.pdfdoc;

/**
 * Common base class for pages.
 */
public class BasePage {

    protected BasePage() {
    }
}
