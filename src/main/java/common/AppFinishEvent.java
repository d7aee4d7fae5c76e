/*
 * An empty event object: its type alone is the message, and it carries no data.
 */
package common;

public class AppFinishEvent {
}
