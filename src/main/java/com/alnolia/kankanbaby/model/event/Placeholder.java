package com.alnolia.kankanbaby.model.event;

/**
 * Declares no members, so an instance carries nothing beyond its type. It is the refresh event
 * (EventPoster.postRefreshEvent) a release posts, so it also reaches the home page's work table.
 */
public class Placeholder extends RefreshWorkTableEvent {
}
