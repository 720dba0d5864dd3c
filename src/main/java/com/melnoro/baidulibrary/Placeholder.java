/*
 * An empty final class that declares no members and has no behavior.
 */
package com.melnoro.baidulibrary;

public final class Placeholder {}
