package com.dassault_systemes.enovia.unifiedchange.exceptions;

/**
 * Thrown by ChangeCommonServices.isTransitionAllowed when a resolving item has reached In Work.
 */
public class ChangeCommonResolvingItemPassedInWork extends Exception {

    public ChangeCommonResolvingItemPassedInWork(String message) {
        super(message);
    }
}
