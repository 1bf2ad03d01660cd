/*
 * A final class with no fields or methods.
 */
package com.mivorio.dev714841.app788881;

public final class EmptyMarker {

}
