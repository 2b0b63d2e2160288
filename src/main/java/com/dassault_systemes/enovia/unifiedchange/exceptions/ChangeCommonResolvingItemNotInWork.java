package com.dassault_systemes.enovia.unifiedchange.exceptions;

/**
 * Thrown by ChangeCommonServices.isTransitionAllowed when a resolving item has not reached In Work.
 */
public class ChangeCommonResolvingItemNotInWork extends Exception {

    public ChangeCommonResolvingItemNotInWork(String message) {
        super(message);
    }
}
