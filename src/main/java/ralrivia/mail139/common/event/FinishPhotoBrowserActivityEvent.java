/*
 * Empty event type; subscribers react to its arrival alone, since it carries no data.
 */
package ralrivia.mail139.common.event;

public class FinishPhotoBrowserActivityEvent {

}
