/*
 * Declares no members of its own beyond those of Messages.
 */
package it.next.blind.readmaptrack.model.RoutesJson;

public class Spanish_messages extends Messages {
}
