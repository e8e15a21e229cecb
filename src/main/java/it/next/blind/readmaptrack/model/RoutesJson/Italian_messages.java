/*
 * Type of a tag's Italian message list, returned for language index 0.
 */
package it.next.blind.readmaptrack.model.RoutesJson;

public class Italian_messages extends Messages {
}
