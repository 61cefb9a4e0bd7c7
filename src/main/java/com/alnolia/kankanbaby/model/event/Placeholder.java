package com.alnolia.kankanbaby.model.event;

/**
 * Declares no members, so an instance carries nothing beyond its type.
 */
public class Placeholder {
}
