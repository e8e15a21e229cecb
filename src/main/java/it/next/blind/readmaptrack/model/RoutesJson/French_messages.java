/*
 * Type of a tag's French message list, returned for language index 4.
 */
package it.next.blind.readmaptrack.model.RoutesJson;

public class French_messages extends Messages {
}
