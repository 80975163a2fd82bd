/*
 * Declares no methods; implementing it only marks a type.
 */
package com.alnoro.listener;

public interface ContentMarker {
}
