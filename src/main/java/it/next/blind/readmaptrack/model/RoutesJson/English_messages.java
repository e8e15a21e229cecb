/*
 * Type of a tag's English message list, returned for language index 1.
 */
package it.next.blind.readmaptrack.model.RoutesJson;

public class English_messages extends Messages {
}
