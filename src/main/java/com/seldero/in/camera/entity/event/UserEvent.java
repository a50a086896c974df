/*
 * An empty class whose instances carry no data beyond their type.
 */
package com.seldero.in.camera.entity.event;

public class UserEvent {
}
