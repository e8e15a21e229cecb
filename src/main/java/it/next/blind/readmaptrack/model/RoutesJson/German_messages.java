/*
 * Type of a tag's German message list, returned for language index 3.
 */
package it.next.blind.readmaptrack.model.RoutesJson;

public class German_messages extends Messages {
}
