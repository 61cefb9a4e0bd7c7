package com.alnolia.kankanbaby.model.event;

/**
 * Asks the home page to reload its work table counters; carries nothing beyond its type.
 */
public class RefreshWorkTableEvent {
}
