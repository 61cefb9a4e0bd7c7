/*
 * Member-less marker annotation; with no @Retention it keeps the default class-file retention.
 */
package com.alnolia.kankanbaby.model;

public @interface ModelMarkerAnnotation {
}
