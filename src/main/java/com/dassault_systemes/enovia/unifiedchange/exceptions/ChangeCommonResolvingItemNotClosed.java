package com.dassault_systemes.enovia.unifiedchange.exceptions;

/**
 * Thrown by ChangeCommonServices.isTransitionAllowed when a resolving item is not Complete or Cancelled.
 */
public class ChangeCommonResolvingItemNotClosed extends Exception {

    public ChangeCommonResolvingItemNotClosed(String message) {
        super(message);
    }
}
