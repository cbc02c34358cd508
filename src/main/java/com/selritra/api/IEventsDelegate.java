/*
 * Empty interface that declares no methods.
 */
package com.selritra.api;

public interface IEventsDelegate {
}
